package com.jalrovex.sandeep.jaiacademy;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExaminationDetail extends AppCompatActivity {

    JSONObject jobj;
    String id,ExamType;
    /**
     * Filled once per activity by populateExamDetailsList and read by the adapter at draw time.
     */
    private List<ExamDetailsChildclass> myExamsDetails = new ArrayList<ExamDetailsChildclass>();
    ListView list;
    ProgressBar progressBarshow1;
    JsonParser jsonparser;
    LinearLayout LinearlayoutProgressbar;
    SQLiteDatabase db;
    String ExaminationDetailedData =null;
    String CurrentSession;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.examresultsdetailed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list=(ListView)findViewById(R.id.listView2);
        // getExtras() must be non-null, so the starting intent has to carry this extra; the value
        // also selects the field set during parsing.
        ExamType = getIntent().getExtras().getString("ExamType");

        LinearlayoutProgressbar = (LinearLayout) findViewById(R.id.LinearlayoutProgressbar);

        TextView Heading=(TextView)findViewById(R.id.txtHeading);
        progressBarshow1=(ProgressBar)findViewById(R.id.progressBar);
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xFF0066FF, android.graphics.PorterDuff.Mode.MULTIPLY);
        jsonparser = new JsonParser();
        jobj = new JSONObject();
        Heading.setText(ExamType);
        setTitle("Exam details");
        // Opened here and closed in onDestroy.
        db = openOrCreateDatabase("Studentdb", Context.MODE_PRIVATE, null);

        Boolean isInternetPresent = false;
        // get Internet status
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // Offline means a toast and an empty list; nothing is read from the database here.
        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent) {
            // Internet Connection is Present
            new LoadExaminationJS().execute("");

        } else  {
            // Internet connection is not present
            // Ask user to connect to Internet
            Toast.makeText(getApplicationContext(), "Check Internet Connection",Toast.LENGTH_LONG).show();
        }


    }

    @Override
    protected void onDestroy() {
        // Releases the database handle opened in onCreate.
        db.close();
        super.onDestroy();
    }

    /*-----------------------Options Menu----------------------------*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, simply finishes the
        // activity.
        finish();
        return true;
    }

    /*------------------------------------ Fetch Online Data----------------------*/
    private  class LoadExaminationJS extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            progressBarshow1.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                id = prefs.getString("idKey", null);
                CurrentSession = prefs.getString("SessionKey", null);
                // Session and student id both come from preferences; a missing value is
                // concatenated as the text "null".
                String weburl=prefs.getString("ServerKey", "http://203.0.113.10")+"/schoolweb/classes.asmx/GetAllExamsDetails?session="+CurrentSession+"&"+"studentid="+id;
                ExaminationDetailedData=jsonparser.getJSON(weburl);

            } catch (Exception e) {
                // This text is not JSON, so parsing fails and the list stays empty.
                ExaminationDetailedData="No data Found";
            }

            return ExaminationDetailedData;
        }
        @Override
        protected void onPostExecute(String Data) {
            try {
                progressBarshow1.setVisibility(View.INVISIBLE);
                // Hides the spinner and its container once the fetch returns.
                LinearlayoutProgressbar.setVisibility(View.GONE);
                // Rows must be added before the adapter is created over the list.
                populateExamDetailsList();
                populateListView();
            } catch (Exception e)
            {


            }
        }
        private void populateExamDetailsList() {

            try {
                // Same envelope stripping as the exam list: the XML declaration and string tags
                // become spaces, leaving the bare JSON array.
                String data = ExaminationDetailedData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>"," ");
                String data2 = data.replace("<string xmlns=\"http://tempuri.org/\">", " ");
                String data3 = data2.replace("</string>", " ");
                JSONArray ExaminationDetail = new JSONArray(data3);


                int iSize=ExaminationDetail.length();
                for (int i = 0; i < iSize; i++) {
                    if(ExamType.equals("Term I")) {
                        myExamsDetails.add(new ExamDetailsChildclass(
                                ExaminationDetail.getJSONObject(i).getString("subject_name"),
                                ExaminationDetail.getJSONObject(i).getString("Total"),
                                ExaminationDetail.getJSONObject(i).getString("marks"),
                                ExaminationDetail.getJSONObject(i).getString("per_testmarks")
                        ));
                    }
                    else if(ExamType.equals("Term II"))
                    {
                        myExamsDetails.add(new ExamDetailsChildclass(
                                ExaminationDetail.getJSONObject(i).getString("subject_name"),
                                ExaminationDetail.getJSONObject(i).getString("Total2"),
                                ExaminationDetail.getJSONObject(i).getString("marks2"),
                                ExaminationDetail.getJSONObject(i).getString("per_testmarks2")
                        ));
                    }
                }
            } catch (Exception ee)
            {

            }

        }
        //Binds the exam details list to the ListView


        private void populateListView() {
            ArrayAdapter<ExamDetailsChildclass> adapter = new MyListAdapter();
            list.setAdapter(adapter);
        }

        /************ Nested Classes *******************/
        private class MyListAdapter extends ArrayAdapter<ExamDetailsChildclass> {
            public MyListAdapter() {
                // The application context is passed here, while rows are inflated with the
                // activity's inflater below.
                super(getApplicationContext(), R.layout.examdetailed_view, myExamsDetails);
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null)
                    view = ExaminationDetail.this.getLayoutInflater().inflate(R.layout.examdetailed_view, parent,
                            false);
                ExamDetailsChildclass currentExam = myExamsDetails.get(position);

                TextView aName = (TextView) view.findViewById(R.id.txtExaminationName);
                aName.setText(currentExam.getSubjectName());

                TextView UnitMarks = (TextView) view.findViewById(R.id.txtUnitMarks);
                // getString turns a JSON null into the text "null", so that text is shown as
                // blank.
                if(!"null".equals(currentExam.getUnitMarks()))
                {
                    UnitMarks.setText(currentExam.getUnitMarks());
                }
                else
                {
                    UnitMarks.setText("");
                }
                TextView Marks = (TextView) view.findViewById(R.id.txtMarks);
                if(!"null".equals(currentExam.getMarks()))
                {
                    Marks.setText(currentExam.getMarks());
                }
                else
                {
                    Marks.setText("");
                }
                TextView TotalMarks = (TextView) view.findViewById(R.id.txttotalMarks);
                // Shown as received, without the "null" check applied to the other two fields.
                TotalMarks.setText(currentExam.getGrade());

                return view;
            }
        }


    }
}
