/*
 * Covers records kept while the server can't be reached and sent later from the unsent list. Tests
 * log in and stop the server, then create kept records through the real forms or save one
 * directly. They then start a new server on the same port, open the list, lay it out, and send one
 * row or all rows. The main field must be set before the helpers run, since they start from it.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.net.URL;

import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.model.UnsentData;
import server.ApiServer;

public class UnsentTest extends AppTestBase {

    private ActivityMain main;

    /** Sends an unassigned report while the server is down, so the app keeps it. */
    private void reportWhileOffline() {
        click(main.linearLayoutUnassigned);
        ActivityUnassignedLocations report = next(main, ActivityUnassignedLocations.class);
        report.spinnerProblems.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        report.radioGroupPriority.check(R.id.rb_low);
        ScoreCardTest.takePicture(report, report.buttonTakePic);
        // Counting before the submit lets the wait work whatever was kept earlier.
        long before = UnsentData.count(UnsentData.class);
        click(report.buttonSubmit);
        waitFor("report kept", () -> UnsentData.count(UnsentData.class) == before + 1);
        assertEquals("Try again when you are connected to the internet.\nData Saved Locally.", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private ActivityUnsent openUnsent() {
        click(main.findViewById(R.id.tab_unsent));
        ActivityUnsent unsent = next(main, ActivityUnsent.class);
        // A fixed 1000×2000 measure and layout makes the RecyclerView create its row views, which
        // getChildAt needs.
        unsent.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        unsent.recyclerView.layout(0, 0, 1000, 2000);
        return unsent;
    }

    private void restartServer() throws Exception {
        // Builds a new ApiServer on the port from the server.url system property, so the app's
        // requests reach it again; it starts with no records.
        server = new ApiServer(new URL(System.getProperty("server.url")).getPort());
    }

    @Test
    public void keptRecordsAreSentOnceTheServerIsBack() throws Exception {
        main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        giveFix(31.5000, 74.3000, 10f);
        server.stop();
        // Both kept records come from real forms, first the report and then a filled citizen
        // survey.
        reportWhileOffline();
        click(main.linearLayoutUserDependent);
        ActivityCitizenSurvey survey = next(main, ActivityCitizenSurvey.class);
        CitizenSurveyTest.fill(survey);
        click(survey.buttonSubmit);
        waitFor("survey kept", () -> UnsentData.count(UnsentData.class) == 2);
        // The survey count rises even though the survey was only kept.
        assertEquals(1, AppPreference.getInstance().getInt("today_survey_count", 0));

        restartServer();
        ActivityUnsent unsent = openUnsent();
        // Rows follow the order the records were kept.
        assertEquals(2, unsent.recyclerView.getAdapter().getItemCount());
        assertEquals("Unassigned Location", ((android.widget.TextView) unsent.recyclerView.getChildAt(0)
                .findViewById(R.id.tv_activity_name)).getText().toString());
        assertEquals("Citizen Survey", ((android.widget.TextView) unsent.recyclerView.getChildAt(1)
                .findViewById(R.id.tv_activity_name)).getText().toString());
        // Send all reaches both endpoints, picture included, empties the table and closes the
        // list.
        click(unsent.findViewById(R.id.btn_send_all));
        waitFor("all sent", unsent::isFinishing);
        assertEquals("All data sent", toast());
        assertEquals(0, UnsentData.count(UnsentData.class));
        assertTrue(server.records("save_unassigned").get(0).get("picture_size").getAsInt() > 0);
        assertEquals("Bilal Ahmed", server.records("save_survey").get(0).get("citizen_name").getAsString());
    }

    @Test
    public void rejectedRecordStaysInTheList() throws Exception {
        main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        giveFix(31.5204, 74.3587, 10f);
        server.stop();
        reportWhileOffline();
        // A hand-made ScoreCard record for an assignment the server doesn't know is saved after
        // the report, so it shows as the second row.
        new UnsentData("{\"assignment_id\":9999,\"parameter\":\"3\",\"imei\":\"" + MEA_IMEI + "\",\"mea_id\":\"11\"}",
                "2026-12-16 09:00:00", "ScoreCard", null, "https://backend.example/api/save_assignment").save();
        restartServer();
        ActivityUnsent unsent = openUnsent();
        // Sending that row alone shows the server's refusal and keeps both rows and the screen.
        click(unsent.recyclerView.getChildAt(1).findViewById(R.id.iv_arrow));
        waitFor("answer", () -> "Unknown assignment".equals(toast()));
        assertEquals(2, UnsentData.count(UnsentData.class));
        assertFalse(unsent.isFinishing());

        // Sending the report row removes only that row, leaving the refused record as the single
        // remaining row.
        click(unsent.recyclerView.getChildAt(0).findViewById(R.id.iv_arrow));
        waitFor("report sent", () -> UnsentData.count(UnsentData.class) == 1);
        assertEquals("ScoreCard", UnsentData.first(UnsentData.class).getFormType());
        assertEquals(1, unsent.recyclerView.getAdapter().getItemCount());
    }
}
