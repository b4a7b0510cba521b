/*
 * Drives the score card screen end to end. Each test logs in, gives a location fix and walks from
 * home through the roster to a facility's score card. It then rates the facility, answers the
 * camera request and submits. What the app sent is read back from the test server's records by
 * endpoint name, and checked against the toast, the result code and the counters kept in
 * preferences and the local database. The two static helpers are shared with the other screen
 * tests, which attach pictures the same way.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.UnsentData;

public class ScoreCardTest extends AppTestBase {

    /** Logs in, takes a fix on the home screen, and opens the score card of the roster's facility at that position. */
    private ActivityScoreCard open(String cnic, String password, String imei, double latitude, double longitude, int position) {
        ActivityMain main = logIn(cnic, password, imei);
        giveFix(latitude, longitude, 10f);
        click(main.linearLayoutRoster);
        ActivityRosterTab roster = next(main, ActivityRosterTab.class);
        // A PMO reaches a facility through city, zone and a list of visited facilities, while
        // other users pick straight from their own facility spinner; both branches use the same
        // position.
        if (roster.userInfo.isPmo()) {
            roster.spinnerCity.setSelection(1);
            // Running the main looper lets the city selection be handled before a zone is chosen.
            shadowOf(Looper.getMainLooper()).idle();
            roster.spinnerZone.setSelection(1);
            // The visited facilities arrive asynchronously, so the test waits until the spinner
            // holds more than one entry before choosing the position.
            waitFor("visited facilities", () -> roster.spinnerMeaFacilities.getAdapter().getCount() > 1);
            roster.spinnerMeaFacilities.setSelection(position);
        } else {
            roster.spinnerFacilityName.setSelection(position);
        }
        // Idling again lets the facility selection be handled before the score card button reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        click(roster.buttonScorecard);
        return next(roster, ActivityScoreCard.class);
    }

    /**
     * Clicks the button and checks that it fired an image-capture intent. It then answers that
     * intent with RESULT_OK and a 160×120 ARGB_8888 bitmap under the "data" extra, the form a
     * camera returns when no output file is given. The next started activity must be that camera
     * request.
     */
    static void takePicture(Activity activity, View button) {
        click(button);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Checks the fourth rating button, which is sent as parameter "4", and takes a picture; the
     * preview turning visible shows the bitmap reached the screen.
     */
    static void rateAndShoot(ActivityScoreCard card) {
        card.radioGroupParameter.check(R.id.rb_parameter_4);
        takePicture(card, card.buttonTakePic);
        assertEquals(View.VISIBLE, card.imageViewPreview.getVisibility());
    }

    @Test
    public void scoreCardInRangeReachesTheServer() {
        // The fix at 31.5204,74.3587 is in range of the facility at position 1, whose assignment
        // is 9001.
        ActivityScoreCard card = open(MEA_CNIC, MEA_PASSWORD, MEA_IMEI, 31.5204, 74.3587, 1);
        assertEquals("Name: Jilani Park", card.textViewDetailName.getText().toString());
        assertEquals("MEA Rating", card.textViewLabelParameter.getText().toString());
        rateAndShoot(card);
        click(card.buttonSubmit);
        // Submission runs in the background, so the activity finishing is what marks the server's
        // answer.
        waitFor("score card sent", card::isFinishing);

        JsonObject sent = server.records("save_assignment").get(0);
        assertEquals(9001, sent.get("assignment_id").getAsInt());
        assertEquals("4", sent.get("parameter").getAsString());
        // A positive picture_size shows the 160×120 bitmap was attached.
        assertTrue(sent.get("picture_size").getAsInt() > 0);
        assertEquals("Data received", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        // A successful send raises today's count to 1 and records the facility as saved.
        assertEquals(1, AppPreference.getInstance().getInt("today_count", 0));
        assertEquals(1, Facility.getSavedFacilitiesCount());
    }

    @Test
    public void roadIsInRangeFromEitherEndButNotFarAway() {
        ActivityScoreCard card = open(MEA_CNIC, MEA_PASSWORD, MEA_IMEI, 31.5310, 74.3510, 2);
        assertEquals("Start Point: 31.5160,74.3420", card.textViewDetailLat.getText().toString());
        rateAndShoot(card);
        // Moving the fix far off after the screen opened makes the submit check fail and nothing
        // is posted, so range is tested against the latest fix, not the opening one.
        giveFix(31.6000, 74.4000, 10f);
        click(card.buttonSubmit);
        assertEquals("You are not in range of the facility", toast());
        assertTrue(server.records("save_assignment").isEmpty());

        // A fix next to the opening position is in range again, and the road's assignment, 9002,
        // is sent.
        giveFix(31.5312, 74.3511, 10f);
        click(card.buttonSubmit);
        waitFor("score card sent", card::isFinishing);
        assertEquals(9002, server.records("save_assignment").get(0).get("assignment_id").getAsInt());
    }

    @Test
    public void ratingAndPictureAreRequired() {
        ActivityScoreCard card = open(MEA_CNIC, MEA_PASSWORD, MEA_IMEI, 31.5204, 74.3587, 1);
        click(card.buttonSubmit);
        assertEquals("Please select a rating", toast());
        // With a rating but no picture the next rule fires; the button staying enabled shows a
        // failed check doesn't lock the form.
        card.radioGroupParameter.check(R.id.rb_parameter_2);
        click(card.buttonSubmit);
        assertEquals("Please take a picture", toast());
        assertTrue(card.buttonSubmit.isEnabled());
    }

    @Test
    public void failedSendIsKeptAsUnsentAndStillCounted() {
        ActivityScoreCard card = open(MEA_CNIC, MEA_PASSWORD, MEA_IMEI, 31.5204, 74.3587, 1);
        rateAndShoot(card);
        // With the server stopped the send fails, and the JSON must be kept as one UnsentData row
        // of type ScoreCard with the same assignment id.
        server.stop();
        click(card.buttonSubmit);
        waitFor("connection error", () -> UnsentData.count(UnsentData.class) == 1);
        UnsentData unsent = UnsentData.first(UnsentData.class);
        assertEquals("ScoreCard", unsent.getFormType());
        assertTrue(unsent.getJson().contains("\"assignment_id\":9001"));
        // The day's count still rises to 1 though nothing reached the server.
        assertEquals(1, AppPreference.getInstance().getInt("today_count", 0));
        assertEquals("Try again when you are connected to the internet.\nData Saved Locally.", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(card.isFinishing());
    }

    @Test
    public void pmoScoresAVisitOfAnMea() throws Exception {
        // A submission for assignment 9001 must exist first, since the PMO's list only offers
        // visited facilities.
        scoreCardFromAnotherPhone(9001);
        ActivityScoreCard card = open(PMO_CNIC, PMO_PASSWORD, PMO_IMEI, 31.5204, 74.3587, 1);
        assertEquals("MEA Name: Ali Raza", card.textViewDetailMeaName.getText().toString());
        assertEquals("PMO Rating", card.textViewLabelParameter.getText().toString());
        rateAndShoot(card);
        click(card.buttonSubmit);
        waitFor("pmo score sent", card::isFinishing);
        // The PMO score goes to its own endpoint with the facility's location id, 501, and the MEA
        // submission's id, 1.
        JsonObject sent = server.records("save_pmo_score").get(0);
        assertEquals(501, sent.get("location_id").getAsInt());
        assertEquals(1, sent.get("submission_id").getAsInt());
    }

    @Test
    public void withoutAFixTheScreenCloses() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // No fix is given, and the screen is launched directly from an intent carrying the first
        // stored facility.
        Intent intent = new Intent(main, ActivityScoreCard.class).putExtra("facility", Facility.getAllFacilities().get(0));
        ActivityScoreCard card = launch(ActivityScoreCard.class, intent).get();
        assertEquals("Location not fetched. Please try again.", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(card.isFinishing());
        // The name stays empty because the screen gives up before filling its details.
        assertEquals("", card.textViewDetailName.getText().toString());
    }
}
