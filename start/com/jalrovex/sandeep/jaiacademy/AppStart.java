package com.jalrovex.sandeep.jaiacademy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start (start.sh): runs the app under Robolectric, its host here, against the service that
 * -DServerKey names, as the student that -DidKey and -DSessionKey sign in, and prints both screens.
 * Not part of the test run: surefire only picks *Test classes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static final PausedExecutorService tasks = new PausedExecutorService();

    // Launches an activity and lets its load from the service finish
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        finishLoads();
        return activity;
    }

    // Lets the screens' loads from the service finish and shows their results
    static void finishLoads() {
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Each row of the screen's list as its cells' texts joined by |
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listView2);
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            StringBuilder cells = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.append(c == 0 ? "" : " | ").append(((TextView) row.getChildAt(c)).getText());
            }
            rows.add(cells.toString());
        }
        return rows;
    }

    @Test
    public void start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("ServerKey", System.getProperty("ServerKey"))
                .putString("idKey", System.getProperty("idKey"))
                .putString("SessionKey", System.getProperty("SessionKey")).commit();
        MainActivity main = launch(MainActivity.class, null);
        List<String> exams = rows(main);
        System.out.println("== " + main.getTitle() + " (ExamType | Weightage)");
        exams.forEach(System.out::println);
        ListView list = main.findViewById(R.id.listView2);
        for (int i = 0; i < exams.size(); i++) {
            list.performItemClick(null, i, i);
            ExaminationDetail detail = launch(ExaminationDetail.class, shadowOf(main).getNextStartedActivity());
            System.out.println("== " + detail.getTitle() + ": " + ((TextView) detail.findViewById(R.id.txtHeading)).getText()
                    + " (Subject | Unit marks | Marks | Grade)");
            rows(detail).forEach(System.out::println);
        }
    }
}
