/*
 * Robolectric tests of the exam list screen and the exam details screen, run against a local HTTP
 * server that wraps JSON in an XML string element. Each test signs in through shared preferences
 * and points ServerKey at the server. It launches screens with AppStart.launch so their background
 * loads finish, then compares the shown rows from AppStart.rows and the rows saved in the
 * Studentdb database. Offline cases clear the active network so the connection check fails.
 */
package com.jalrovex.sandeep.jaiacademy;

import static com.jalrovex.sandeep.jaiacademy.AppStart.launch;
import static com.jalrovex.sandeep.jaiacademy.AppStart.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExaminationScreensTest {
    /**
     * Two exams, each with ExamType and Weightage, shown as rows like "Term I | 40%".
     */
    static final String EXAMS = "[{\"ExamType\":\"Term I\",\"Weightage\":\"40%\"},{\"ExamType\":\"Term II\",\"Weightage\":\"60%\"}]";
    static final String MARKS = "[{\"subject_name\":\"Maths\",\"Total\":\"18\",\"marks\":null,\"per_testmarks\":\"A\","
            + "\"Total2\":\"19\",\"marks2\":null,\"per_testmarks2\":\"A+\"},"
            + "{\"subject_name\":\"English\",\"Total\":null,\"marks\":\"70\",\"per_testmarks\":\"B\","
            + "\"Total2\":null,\"marks2\":\"75\",\"per_testmarks2\":\"B+\"}]";

    Context context = RuntimeEnvironment.getApplication();
    HttpServer server;
    String lastRequest;

    /**
     * Runs before each test: ServerKey points at port 1 until serve replaces it, and idKey and
     * SessionKey become the studentid and session query values.
     */
    @Before
    public void signIn() {
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("ServerKey", "http://127.0.0.1:1").putString("idKey", "7").putString("SessionKey", "2025").commit();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    // Starts a local service answering every call with this JSON, wrapped as the school's service wraps it
    void serve(String json) throws IOException {
        // Stopping any earlier server first lets one test change the reply partway, as the
        // service-down test does.
        if (server != null) server.stop(0);
        // Port 0 lets the system choose a free port, which is then read back to set ServerKey.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Keeps the path and query of the latest call so tests can check the endpoint and
            // parameters the screen used.
            lastRequest = exchange.getRequestURI().toString();
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + json + "</string>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("ServerKey", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    void offline() {
        // With no active network, ConnectionDetector reports no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    ExaminationDetail details(String examType) {
        // The ExamType extra selects which term's columns the details screen lists.
        return launch(ExaminationDetail.class, new Intent(context, ExaminationDetail.class).putExtra("ExamType", examType));
    }

    List<String> savedExams() {
        // Joins the first two columns of each saved row the same way the list rows are joined, so
        // both can be compared with one expected list.
        Cursor c = context.openOrCreateDatabase("Studentdb", Context.MODE_PRIVATE, null).rawQuery("Select * from studentExams", null);
        List<String> saved = new ArrayList<>();
        while (c.moveToNext()) saved.add(c.getString(0) + " | " + c.getString(1));
        c.close();
        return saved;
    }

    @Test
    public void examsListShowsAndSavesTheSessionsExams() throws IOException {
        serve(EXAMS);
        MainActivity activity = launch(MainActivity.class, null);

        assertEquals("/schoolweb/classes.asmx/GetAllExams?session=2025", lastRequest);
        assertEquals("Examination", activity.getTitle().toString());
        assertEquals(Arrays.asList("Term I | 40%", "Term II | 60%"), rows(activity));
        assertEquals(Arrays.asList("Term I | 40%", "Term II | 60%"), savedExams());

        // the screen's view made again, as on coming back to it, lists each exam once
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment exams = fm.getFragments().get(0);
        // Detach then attach rebuilds the fragment's view without removing the fragment, so its
        // setup and load run again.
        fm.beginTransaction().detach(exams).commitNow();
        fm.beginTransaction().attach(exams).commitNow();
        AppStart.finishLoads();
        assertEquals(Arrays.asList("Term I | 40%", "Term II | 60%"), rows(activity));
    }

    @Test
    public void offlineListShowsTheLastSavedExamsAndOpensThem() throws IOException {
        serve(EXAMS);
        launch(MainActivity.class, null);
        // With the server stopped and the device offline, the second launch can only show rows
        // from the saved database copy.
        server.stop(0);
        offline();
        MainActivity activity = launch(MainActivity.class, null);

        assertEquals(Arrays.asList("Term I | 40%", "Term II | 60%"), rows(activity));
        ((ListView) activity.findViewById(R.id.listView2)).performItemClick(null, 0, 0);
        // Position 0 of the list built from saved rows still opens details for the first exam.
        assertEquals("Term I", shadowOf(activity).getNextStartedActivity().getStringExtra("ExamType"));
    }

    @Test
    public void tappingAnExamOpensItsDetails() throws IOException {
        serve(EXAMS);
        MainActivity activity = launch(MainActivity.class, null);
        ((ListView) activity.findViewById(R.id.listView2)).performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExaminationDetail.class.getName(), opened.getComponent().getClassName());

        // Launching the intent from the click at position 1 shows that exam's type as the heading.
        ExaminationDetail detail = launch(ExaminationDetail.class, opened);
        assertEquals("Term II", ((TextView) detail.findViewById(R.id.txtHeading)).getText().toString());
        assertEquals("Exam details", detail.getTitle().toString());
    }

    @Test
    public void detailsListTheChosenTermsMarksWithNullsBlank() throws IOException {
        serve(MARKS);
        // Term II reads the 2-suffixed fields: Maths has Total2 19, a null marks2 shown blank, and
        // A+.
        assertEquals(Arrays.asList("Maths | 18 |  | A", "English |  | 70 | B"), rows(details("Term I")));
        // The details call adds the student id from idKey to the session.
        assertEquals("/schoolweb/classes.asmx/GetAllExamsDetails?session=2025&studentid=7", lastRequest);
        assertEquals(Arrays.asList("Maths | 19 |  | A+", "English |  | 75 | B+"), rows(details("Term II")));
    }

    @Test
    public void detailsOfflineAsksForAConnection() {
        offline();
        ExaminationDetail detail = details("Term I");

        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        // When offline, no adapter is set at all, so the list stays without rows.
        assertNull(((ListView) detail.findViewById(R.id.listView2)).getAdapter());
    }

    @Test
    public void upArrowClosesDetails() throws IOException {
        serve(MARKS);
        ExaminationDetail detail = details("Term I");

        // The home item is the up arrow; clickMenuItem returns true only if the screen handled it.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void serviceDownOrAnsweringNoArrayLeavesAnEmptyListAndKeepsTheSavedExams() throws IOException {
        serve(EXAMS);
        launch(MainActivity.class, null);

        // A reply without a JSON array leaves the list empty instead of failing.
        serve("No data Found");
        assertEquals(Arrays.asList(), rows(launch(MainActivity.class, null)));
        server.stop(0);
        // Clearing the field stops the after-test hook from stopping this server a second time,
        // while ServerKey still names its now closed port.
        server = null;
        assertEquals(Arrays.asList(), rows(launch(MainActivity.class, null)));
        // Failed loads leave the rows saved by the first launch unchanged.
        assertEquals(Arrays.asList("Term I | 40%", "Term II | 60%"), savedExams());
        assertEquals(Arrays.asList(), rows(details("Term I")));
    }

    @Test
    public void anExamTypeThatIsNeitherTermListsNothing() throws IOException {
        serve(MARKS);
        // An ExamType that matches neither term selects no columns, so no rows appear.
        assertEquals(Arrays.asList(), rows(details("Unit Test")));
    }
}
