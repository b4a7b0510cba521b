/*
 * Exercises the facility tagging screen. After login and a fix at 31.5401,74.3602, the user either
 * tags a new facility or updates a stored one, takes its location and a picture, and submits. The
 * facility type decides whether one point or a road's start and end points are asked for. The
 * tests check the fields that reach the save_facility endpoint and the order in which missing
 * input is reported.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

public class TagFacilityTest extends AppTestBase {

    private ActivityTagFacility open() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        giveFix(31.5401, 74.3602, 10f);
        click(main.linearLayoutTagFacility);
        return next(main, ActivityTagFacility.class);
    }

    @Test
    public void newRoadWithStartAndEndPointsReachesTheServer() {
        ActivityTagFacility screen = open();
        // Choosing a new facility shows the type list and leaves zone disabled, yet zone_id 10 is
        // still sent.
        screen.radioGroupTagType.check(R.id.rb_new_facility);
        assertTrue(screen.linearLayoutFacilityType.isShown());
        assertFalse(screen.spinnerZone.isEnabled());
        // Type position 3, sent as facility_type 21, is a road, so start and end buttons replace
        // the single location button.
        select(screen.spinnerFacilityType, 3);
        assertTrue(screen.linearLayoutRoadBtn.isShown());
        assertFalse(screen.linearLayoutFacilityBtn.isShown());
        // UC position 2 is sent as uc 101.
        select(screen.spinnerUc, 2);
        screen.editTextFacilityName.setText("Canal Link Road");
        screen.editTextFacilityArea.setText("Gulberg II");
        // The start point takes the fix at 31.5401,74.3602; the end point, taken after the new
        // fix, gets 31.5450,74.3650.
        click(screen.buttonStartLoc);
        giveFix(31.5450, 74.3650, 10f);
        click(screen.buttonEndLoc);
        assertEquals("31.5401", screen.editTextStartLat.getText().toString());
        ScoreCardTest.takePicture(screen, screen.buttonTakePic);
        click(screen.buttonSubmit);
        waitFor("facility sent", screen::isFinishing);

        JsonObject sent = server.records("save_facility").get(0);
        assertEquals(1, sent.get("new_facility").getAsInt());
        assertEquals(21, sent.get("facility_type").getAsInt());
        assertEquals(10, sent.get("zone_id").getAsInt());
        assertEquals(101, sent.get("uc").getAsInt());
        assertEquals("Canal Link Road", sent.get("facility_name").getAsString());
        assertEquals("74.3602", sent.get("start_longi").getAsString());
        // The end latitude goes out as "31.545", a double's text with the trailing zero dropped,
        // while the start field shows "31.5401".
        assertEquals("31.545", sent.get("end_lati").getAsString());
        assertTrue(sent.get("picture_size").getAsInt() > 0);
    }

    @Test
    public void storedFacilityIsUpdatedWithItsOwnPointShape() {
        ActivityTagFacility screen = open();
        screen.radioGroupTagType.check(R.id.rb_update_facility);
        // Picking stored facility 1 fills its category and name from the local record and locks
        // the name.
        select(screen.spinnerFacilityName, 1);
        assertEquals("Category: Park", screen.textViewDetailCat.getText().toString());
        assertEquals("Jilani Park", screen.editTextFacilityName.getText().toString());
        assertFalse(screen.editTextFacilityName.isEnabled());
        assertTrue(screen.linearLayoutFacilityBtn.isShown());

        // The edit icon unlocks the name so a changed one can be sent.
        click(screen.imageViewEditName);
        screen.editTextFacilityName.setText("Jilani Park (Race Course)");
        // A park has a single point, taken from the current fix and sent as lati.
        click(screen.buttonTakeLoc);
        ScoreCardTest.takePicture(screen, screen.buttonTakePic);
        click(screen.buttonSubmit);
        waitFor("facility sent", screen::isFinishing);

        JsonObject sent = server.records("save_facility").get(0);
        // An update sends new_facility 0 with the stored facility's id, 501.
        assertEquals(0, sent.get("new_facility").getAsInt());
        assertEquals(501, sent.get("facility_id").getAsInt());
        assertEquals("Jilani Park (Race Course)", sent.get("facility_name").getAsString());
        assertEquals("31.5401", sent.get("lati").getAsString());
    }

    @Test
    public void validationNamesWhatIsMissingInOrder() {
        ActivityTagFacility screen = open();
        // Each submit reports only the first missing input, in this order: tag type, facility
        // type, area, location, picture. The name is filled early, so its check passes.
        click(screen.buttonSubmit);
        assertEquals("Select Tag Type", toast());
        screen.radioGroupTagType.check(R.id.rb_new_facility);
        click(screen.buttonSubmit);
        assertEquals("Select Facility Type", toast());
        select(screen.spinnerFacilityType, 1);
        screen.editTextFacilityName.setText("Model Park");
        click(screen.buttonSubmit);
        assertEquals("Enter Facility Area", toast());
        screen.editTextFacilityArea.setText("Gulberg");
        click(screen.buttonSubmit);
        assertEquals("Take location by clicking on 'Take Location' button", toast());
        click(screen.buttonTakeLoc);
        click(screen.buttonSubmit);
        assertEquals("Please take a picture", toast());
        // The lat/long block shows once a location is taken, and no failed check posts anything.
        assertEquals(View.VISIBLE, screen.linearLayoutFacilityLatLong.getVisibility());
        assertTrue(server.records("save_facility").isEmpty());
    }
}
