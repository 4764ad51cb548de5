/*
 * Shows the list of exam types with their weightage, from the server when online and from a local
 * SQLite cache when not. When online, LoadExaminationJS reads the server, session and student keys
 * from SharedPreferences and fetches the list on a background thread. On the UI thread it strips
 * the XML wrapper and parses the JSON array. It then rebuilds the studentExams table, fills
 * myExams and binds it to the ListView. When offline, BindOfflineData reads studentExams into
 * myExams if rows exist. Either path installs a click listener that opens ExaminationDetail with
 * the chosen exam's name.
 */
package com.jalrovex.sandeep.jaiacademy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Examination extends Fragment {
    JSONObject jobj;
    String id;
    /**
     * Backing list for both adapters, shared by the online and offline paths; clearing and
     * refilling it changes what the list shows.
     */
    private List<ExaminationClass> myExams = new ArrayList<ExaminationClass>();
    ListView list;
    ProgressBar progressBarshow1;
    JsonParser jsonparser;

    SQLiteDatabase db;
    /**
     * Raw response written in doInBackground and read in populateExamList after the task returns
     * to the UI thread.
     */
    String ExaminationData =null;
    String CurrentSession;
    /**
     * Name of the SharedPreferences file that idKey, SessionKey and ServerKey are read from.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    public Examination() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View v=inflater.inflate(R.layout.fragment_examination, container, false);

        list=(ListView)v.findViewById(R.id.listView2);
        progressBarshow1=(ProgressBar)v.findViewById(R.id.progressBar);

        jsonparser = new JsonParser();
        jobj = new JSONObject();
        getActivity().setTitle("Examination");
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xFF0066FF, android.graphics.PorterDuff.Mode.MULTIPLY);
        // Opens the app-private Studentdb database, creating it if absent; its studentExams table
        // is the offline cache of the exam list.
        db = getActivity().openOrCreateDatabase("Studentdb", Context.MODE_PRIVATE, null);

        Boolean isInternetPresent = false;
        // get Internet status
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // The result picks the path: a network fetch, or the cached table.
        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent) {
            // Internet Connection is Present
            new LoadExaminationJS().execute("");

        } else  {
            // Internet connection is not present
            // Ask user to connect to Internet
            db.execSQL("CREATE TABLE IF NOT EXISTS studentExams(ExamType VARCHAR(500)," +
                    "Weightage VARCHAR(500));");
            // Creating the table just above lets this query run on a first offline launch; zero
            // rows then means nothing has been cached yet.
            Cursor c =db.rawQuery("Select * from studentExams", null);
            if(c.getCount()==0)
            {
                // Reached only when offline with an empty cache.
                Toast.makeText(getActivity(), "Check Internet Connection",Toast.LENGTH_LONG).show();
            }
            else
            {
                // show the exams cached in the local database
                new BindOfflineData().BindData();

            }
            // This cursor is used only for its count; BindData opens its own.
            c.close();
        }
        return v;
    }
    /*------------------------------------ Fetch Online Data----------------------*/
    private  class LoadExaminationJS extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch starts.
            progressBarshow1.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                // If the fragment has detached, getActivity() returns null and the exception lands
                // in the catch below.
                SharedPreferences prefs = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().MODE_PRIVATE);
                id = prefs.getString("idKey", null);
                CurrentSession = prefs.getString("SessionKey", null);
                // The ServerKey default is used when no server is stored; a missing SessionKey is
                // concatenated as the text "null".
                String weburl=prefs.getString("ServerKey", "http://203.0.113.10")+"/schoolweb/classes.asmx/GetAllExams?session="+CurrentSession;
                ExaminationData=jsonparser.getJSON(weburl);

            } catch (Exception e) {
                // This text is not JSON, so the parse in populateExamList throws and the
                // transaction rolls back, leaving the previous cache in place.
                ExaminationData="No data Found";
            }

            return ExaminationData;
        }
        @Override
        protected void onPostExecute(String Data) {
            try {
                progressBarshow1.setVisibility(View.INVISIBLE);
                // The list must be filled before the adapter is built over it; the listener comes
                // last.
                populateExamList();
                populateListView();
                registerClickCallback();
            } catch (Exception e)
            {


            }
        }
        private void populateExamList() {

             // Drop, create and inserts commit together. Any exception before
             // setTransactionSuccessful rolls all of them back, so the old table survives.
             db.beginTransaction();
             try {
                // The JSON array comes inside an XML string envelope. Replacing the declaration,
                // opening tag and closing tag with spaces leaves text like "  [{"ExamType":"Term
                // I","Weightage":"50"}] ", which JSONArray accepts.
                String data = ExaminationData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>"," ");
                String data2 = data.replace("<string xmlns=\"http://tempuri.org/\">", " ");
                String data3 = data2.replace("</string>", " ");
                JSONArray Exams = new JSONArray(data3);
                // Cleared only after the parse succeeds.
                myExams.clear();

                // Dropping and recreating replaces the whole cache with this response instead of
                // appending to it.
                db.execSQL("DROP TABLE IF EXISTS studentExams");
                 db.execSQL("CREATE TABLE IF NOT EXISTS studentExams(ExamType VARCHAR(500)," +
                         "Weightage VARCHAR(500));");
                 int iSize=Exams.length();
                for (int i = 0; i < iSize; i++) {

                    // getString throws on a missing key. That ends the loop and rolls back the
                    // table changes.
                    myExams.add(new ExaminationClass(
                            Exams.getJSONObject(i).getString("ExamType"),
                            Exams.getJSONObject(i).getString("Weightage")
                            ));
                    // Bound parameters keep quotes in exam names from breaking the statement.
                    db.execSQL("INSERT INTO studentExams VALUES(?,?);", new Object[]{
                            Exams.getJSONObject(i).getString("ExamType"),
                            Exams.getJSONObject(i).getString("Weightage")});
                }
                // Reached only after every row has been inserted.
                db.setTransactionSuccessful();
            } catch (Exception ee)
            {

            } finally {
                // Commits if marked successful, otherwise rolls back.
                db.endTransaction();
            }

        }
        //Binds the exam list to the ListView
        private void populateListView() {
            ArrayAdapter<ExaminationClass> adapter = new MyListAdapter();
            list.setAdapter(adapter);
        }

        /************ Nested Classes *******************/
        private class MyListAdapter extends ArrayAdapter<ExaminationClass> {
            /**
             * The adapter reads myExams directly, so it reflects whatever that list holds at draw
             * time.
             */
            public MyListAdapter(){super(getActivity(), R.layout.exam_view, myExams);}

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Recycled rows are reused; a row is inflated only when none is passed in.
                if (view == null)
                    view = getActivity().getLayoutInflater().inflate(R.layout.exam_view, parent,
                            false);
                ExaminationClass currentExam = myExams.get(position);

                TextView aName = (TextView) view.findViewById(R.id.txtExaminationName);
                aName.setText(currentExam.getExamName());

                TextView weightage = (TextView) view.findViewById(R.id.txtExamWeighatge);
                weightage.setText(currentExam.getWeightage());

                return view;
            }
        }
        //Opens the details of the clicked exam

        private void registerClickCallback() {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View viewClicked,
                                        int position, long idInDB) {

                    // The position indexes straight into myExams because that list backs the
                    // adapter.
                    ExaminationClass cl = myExams.get(position);
                    Intent intent=new Intent(getActivity(),ExaminationDetail.class);
                    intent.putExtra("ExamType",cl.getExamName());
                    startActivity(intent);

                }
            });

        }

    }
    /**
     * Rebuilds myExams from the studentExams cache and binds it; used only offline when the cache
     * has rows.
     */
    private class BindOfflineData {
        public void BindData() {
            // Columns come back in table order, ExamType then Weightage, matching getString(0) and
            // getString(1).
            Cursor CursorExamsData =db.rawQuery("Select * from studentExams", null);
            if (CursorExamsData != null) {
                if  (CursorExamsData != null)
                {
                    myExams.clear();
                    // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop
                    // body is skipped.
                    CursorExamsData.moveToFirst();
                    while (CursorExamsData.isAfterLast() == false){
                        myExams.add(new ExaminationClass(
                                CursorExamsData.getString(0),
                                CursorExamsData.getString(1)
                        ));
                        // Each pass installs a fresh adapter over myExams, so after the last row
                        // the list shows every cached exam.
                        populateListView1();
                        registerClickCallback1();
                        CursorExamsData.moveToNext();
                    }
                    CursorExamsData.close();
                }

            }

        }

        //Binds the exam list to the ListView


        private void populateListView1() {
            ArrayAdapter<ExaminationClass> adapter = new MyListAdapter();
            list.setAdapter(adapter);
        }

        /************ Nested Classes *******************/
        private class MyListAdapter extends ArrayAdapter<ExaminationClass> {
            public MyListAdapter() {
                // Backed by the same shared myExams list as the online adapter.
                super(getActivity(), R.layout.exam_view, myExams);
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null)
                    view = getActivity().getLayoutInflater().inflate(R.layout.exam_view, parent,
                            false);
                ExaminationClass currentExam = myExams.get(position);

                TextView aName = (TextView) view.findViewById(R.id.txtExaminationName);
                aName.setText(currentExam.getExamName());

                TextView weightage = (TextView) view.findViewById(R.id.txtExamWeighatge);
                weightage.setText(currentExam.getWeightage());

                return view;
            }
        }
        //Opens the details of the clicked exam

        private void registerClickCallback1() {
            // Same behaviour as the online listener: the row position picks the exam from myExams.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View viewClicked,
                                        int position, long idInDB) {

                    ExaminationClass cl = myExams.get(position);
                    Intent intent=new Intent(getActivity(),ExaminationDetail.class);
                    intent.putExtra("ExamType",cl.getExamName());
                    startActivity(intent);

                }
            });

        }
    }
}
