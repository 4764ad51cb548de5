/*
 * Starts the app by putting an Examination fragment over the window's content view.
 */
package com.jalrovex.sandeep.jaiacademy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

//The launcher: hosts the Examination screen
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // without saved state avoids showing two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Examination()).commit();
        }
    }
}
