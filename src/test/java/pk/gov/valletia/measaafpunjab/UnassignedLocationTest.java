/*
 * Covers the report of a problem at a place with no assignment. MEA and PMO users fill the same
 * form, but only a PMO picks the city, while an MEA's city comes from stored data. The report
 * helper fills every field so a test can vary just the city, and the home activity is kept in a
 * field so a test can return to it. Tests read what save_unassigned received, or the kept unsent
 * record when nothing was sent.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import pk.gov.valletia.measaafpunjab.model.City;
import pk.gov.valletia.measaafpunjab.model.UnsentData;

public class UnassignedLocationTest extends AppTestBase {

    /**
     * Home screen from the latest login, reused to reopen the form.
     */
    private ActivityMain main;

    private ActivityUnassignedLocations open(String cnic, String password, String imei) {
        main = logIn(cnic, password, imei);
        giveFix(31.5000, 74.3000, 10f);
        click(main.linearLayoutUnassigned);
        return next(main, ActivityUnassignedLocations.class);
    }

    private static void report(ActivityUnassignedLocations screen, int cityPosition) {
        // Problem position 2 goes out as problem_id 2.
        screen.spinnerProblems.setSelection(2);
        screen.spinnerCity.setSelection(cityPosition);
        // Idling lets the city selection be handled before the priority and picture are set.
        shadowOf(Looper.getMainLooper()).idle();
        screen.radioGroupPriority.check(R.id.rb_high);
        ScoreCardTest.takePicture(screen, screen.buttonTakePic);
        screen.editTextRemarks.setText("Near the school");
    }

    @Test
    public void meaReportReachesTheServerWithItsCity() {
        ActivityUnassignedLocations screen = open(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // For an MEA the city spinner is hidden, and city_id 1 is sent without a pick.
        assertEquals(View.GONE, screen.spinnerCity.getVisibility());
        report(screen, 0);
        click(screen.buttonSubmit);
        waitFor("report sent", screen::isFinishing);
        JsonObject sent = server.records("save_unassigned").get(0);
        assertEquals(2, sent.get("problem_id").getAsInt());
        assertEquals(1, sent.get("city_id").getAsInt());
        assertEquals("High", sent.get("priority").getAsString());
        assertEquals("Near the school", sent.get("remarks").getAsString());
        assertTrue(sent.get("picture_size").getAsInt() > 0);
    }

    @Test
    public void meaWithoutStoredCitiesStillSubmits() {
        main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // With stored cities deleted, an MEA's report carries city_id 0 and still closes the form;
        // the test finds it among the kept records.
        City.deleteAll(City.class);
        giveFix(31.5000, 74.3000, 10f);
        click(main.linearLayoutUnassigned);
        ActivityUnassignedLocations screen = next(main, ActivityUnassignedLocations.class);
        report(screen, 0);
        click(screen.buttonSubmit);
        waitFor("report answered", screen::isFinishing);
        assertTrue(UnsentData.first(UnsentData.class).getJson().contains("\"city_id\":0"));
    }

    @Test
    public void pmoPicksTheCity() {
        ActivityUnassignedLocations screen = open(PMO_CNIC, PMO_PASSWORD, PMO_IMEI);
        assertEquals(View.VISIBLE, screen.spinnerCity.getVisibility());
        report(screen, 0);
        click(screen.buttonSubmit);
        // Position 0 is refused as a city for a PMO; position 2 is sent as city_id 2.
        assertEquals("Please select a city", toast());
        report(screen, 2);
        click(screen.buttonSubmit);
        waitFor("report sent", screen::isFinishing);
        assertEquals(2, server.records("save_unassigned").get(0).get("city_id").getAsInt());
    }

    @Test
    public void validationAndLeavingAFilledForm() {
        ActivityUnassignedLocations screen = open(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // Leaving an untouched form closes it at once.
        click(screen.findViewById(R.id.tab_home));
        assertTrue(screen.isFinishing());

        click(main.linearLayoutUnassigned);
        screen = next(main, ActivityUnassignedLocations.class);
        click(screen.buttonSubmit);
        assertEquals("Please select a problem", toast());
        screen.spinnerProblems.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.buttonSubmit);
        assertEquals("Please select a priority", toast());
        screen.radioGroupPriority.check(R.id.rb_low);
        click(screen.buttonSubmit);
        assertEquals("Please take a picture", toast());

        // Once fields are filled, leaving asks first and the form stays open.
        click(screen.findViewById(R.id.tab_home));
        assertFalse(screen.isFinishing());
        assertEquals("Entered data will be lost. Do you want to exit?", dialogMessage());
    }
}
