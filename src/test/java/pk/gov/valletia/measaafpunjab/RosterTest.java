/*
 * Tests the roster of facilities to be scored. MEA tests open ActivityRosterTab from the home
 * card, pick a facility, and score it either on site or through the map screen. scoreOnSite fills
 * and submits ActivityScoreCard, and returnResult then delivers the card's result to the caller so
 * the roster's counters and list refresh. PMO tests pick a city and zone to list facilities that
 * MEAs scored, score one within the daily limit, and check that it leaves both the list and the
 * map. Daily limits are set through AppPreference keys before the score card button is tapped.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.model.Facility;

public class RosterTest extends AppTestBase {

    private ActivityRosterTab openRoster(ActivityMain main) {
        click(main.linearLayoutRoster);
        return next(main, ActivityRosterTab.class);
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Hands a finished activity's result back to the one that started it for a result, as Android does. */
    private static void returnResult(Activity caller, Activity finished) {
        // receiveResult matches a result to its request by the intent that started the finished
        // activity, so that activity's own getIntent is passed along with its result code and
        // data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Scores the facility that the activity opens a score card for, on site, and hands the result back. */
    private static void scoreOnSite(Activity from) {
        // Answers the card through ScoreCardTest's helper so its submission can go through.
        ActivityScoreCard card = next(from, ActivityScoreCard.class);
        ScoreCardTest.rateAndShoot(card);
        click(card.buttonSubmit);
        // The card finishing marks the server's answer; only after that is the result handed back.
        waitFor("score card sent", card::isFinishing);
        returnResult(from, card);
    }

    @Test
    public void meaRosterShowsCountsDetailsAndScoresAFacilityOnce() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        giveFix(31.5204, 74.3587, 10f);
        ActivityRosterTab roster = openRoster(main);
        // Counts read done/target; this MEA starts with none of three facilities scored, either
        // today or in total.
        assertEquals("Total Count: 0/3", roster.textViewFacilityCount.getText().toString());
        assertEquals("Daily Count: 0/3", roster.textViewDailyCount.getText().toString());
        assertEquals("Date Range: Dec 1, 2026-Dec 31, 2026", roster.textViewDateRange.getText().toString());

        // Position 0 of the spinner is a prompt (four entries for three facilities), so 1 is the
        // first facility; selecting it fills the details and shows the action buttons.
        select(roster.spinnerFacilityName, 1);
        assertEquals("Name: Jilani Park", roster.textViewDetailName.getText().toString());
        assertEquals("UC: UC-100 Gulberg III", roster.textViewDetailUc.getText().toString());
        assertTrue(roster.linearLayoutFacilityBtn.isShown());

        click(roster.buttonScorecard);
        scoreOnSite(roster);
        // Both counts rise to 1/3, and the list keeps all four entries, marking the scored
        // facility as checked instead of removing it.
        assertEquals("Total Count: 1/3", roster.textViewFacilityCount.getText().toString());
        assertEquals("Daily Count: 1/3", roster.textViewDailyCount.getText().toString());
        assertEquals(4, roster.spinnerFacilityName.getAdapter().getCount());
        assertTrue(((Facility) roster.spinnerFacilityName.getAdapter().getItem(1)).isChecked());
    }

    @Test
    public void goToLocationNeedsMapsAndAFacility() {
        ActivityRosterTab roster = openRoster(logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI));
        // With nothing selected, the button only shows a toast.
        click(roster.buttonGotoLocation);
        assertEquals("Please select a facility first", toast());

        select(roster.spinnerFacilityName, 1);
        click(roster.buttonGotoLocation);
        // With no activity that can handle the map intent, a second toast says so.
        assertEquals("No Google Maps Application Installed", toast());

        // Registering an activity for VIEW with geo and http schemes gives the button a handler to
        // start.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("geo");
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        click(roster.buttonGotoLocation);
        // The two facilities produce different links: the first a geo URI with its coordinates and
        // its name as the label, the second a directions link with a start point and an end point.
        assertEquals(Uri.parse("geo:31.5204,74.3587?q=" + Uri.encode("31.5204,74.3587(Jilani Park)")),
                shadowOf(roster).getNextStartedActivity().getData());

        select(roster.spinnerFacilityName, 2);
        click(roster.buttonGotoLocation);
        assertEquals("http://maps.google.com/maps?saddr=31.5160,74.3420&daddr=31.5310,74.3510",
                shadowOf(roster).getNextStartedActivity().getDataString());
    }

    @Test
    public void dailyLimitStopsTheScoreCard() {
        ActivityRosterTab roster = openRoster(logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI));
        // The MEA daily limit is 3, matching the 0/3 daily target, so a count of 3 raises the
        // dialog and no activity starts.
        AppPreference.getInstance().put("today_count", 3);
        select(roster.spinnerFacilityName, 1);
        click(roster.buttonScorecard);
        assertEquals("You have reached today's limit of score cards.", dialogMessage());
        assertEquals(null, shadowOf(roster).getNextStartedActivity());
    }

    /** Waits until the AsyncTasks started so far have run, then lets their results reach the main looper. */
    private static void waitForBackgroundTasks() {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this latch drops to 0 only after
        // every AsyncTask queued earlier has run. The main looper is then idled so that the
        // callbacks those tasks posted run as well.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor("background tasks", () -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the map a GoogleMap whose addMarker gives back markers that keep their tags, as real ones do. */
    private static GoogleMap readyMap(ActivityFacilityMap map, List<Marker> markers) {
        GoogleMap googleMap = mock(GoogleMap.class);
        // Each added marker is a new mock with its own one-element array holding its tag, so
        // setTag and getTag round-trip per marker, as click handling needs. Markers are collected
        // so tests can count or click them.
        when(googleMap.addMarker(any())).thenAnswer(call -> {
            Marker marker = mock(Marker.class);
            Object[] tag = new Object[1];
            doAnswer(set -> tag[0] = set.getArgument(0)).when(marker).setTag(any());
            when(marker.getTag()).thenAnswer(get -> tag[0]);
            markers.add(marker);
            return marker;
        });
        // onMapReady is called by hand; this is when the screen adds its markers and its click
        // listener.
        map.onMapReady(googleMap);
        return googleMap;
    }

    @Test
    public void pmoRosterListsWhatMeasScoredInTheZoneUntilThePmoScoresIt() throws Exception {
        // The one score card an MEA sent from another phone is what the PMO later sees listed for
        // the zone.
        scoreCardFromAnotherPhone(9001);
        ActivityMain main = logIn(PMO_CNIC, PMO_PASSWORD, PMO_IMEI);
        giveFix(31.5204, 74.3587, 10f);
        ActivityRosterTab roster = openRoster(main);
        assertTrue(roster.linearLayoutPmo.isShown());
        // The PMO's daily target is 5.
        assertEquals("0/5", roster.textViewPmoCount.getText().toString());

        select(roster.spinnerCity, 1);
        // Three entries: the prompt and two zones.
        assertEquals(3, roster.spinnerZone.getAdapter().getCount());
        select(roster.spinnerZone, 1);
        // The listing loads in the background; a count of 2 means the prompt plus the one facility
        // an MEA scored.
        waitFor("visited facilities", () -> roster.spinnerMeaFacilities.getAdapter().getCount() == 2);
        select(roster.spinnerMeaFacilities, 1);
        assertEquals("Ali Raza", roster.editTextMeaName.getText().toString());
        assertEquals("Name: Jilani Park", roster.textViewDetailName.getText().toString());

        // At the PMO limit of 5 the card is refused; at 4 one more is allowed, which brings the
        // count to 5/5.
        AppPreference.getInstance().put("today_count", 5);
        click(roster.buttonScorecard);
        assertEquals("You have reached today's limit of score cards.", dialogMessage());
        AppPreference.getInstance().put("today_count", 4);
        click(roster.buttonScorecard);
        scoreOnSite(roster);
        assertEquals("5/5", roster.textViewPmoCount.getText().toString());

        // The roster's reset asks for the placeholder zone; the zone is chosen again once that is listed.
        waitFor("reset answered", () -> !roster.progressDialog.isShowing());
        // Draining the background tasks first ensures that the listing read below comes from the
        // new selection.
        waitForBackgroundTasks();
        // The old list reference is kept so that the wait below ends only when a new list object
        // has been assigned.
        ArrayList<Facility> listed = roster.arrayListFacilities;
        select(roster.spinnerCity, 1);
        select(roster.spinnerZone, 1);
        waitFor("visited facilities", () -> roster.arrayListFacilities != listed);
        // Only the prompt remains, because the facility the PMO scored is no longer listed.
        assertEquals(1, roster.spinnerMeaFacilities.getAdapter().getCount());

        click(roster.buttonGotoMap);
        List<Marker> markers = new ArrayList<>();
        readyMap(next(roster, ActivityFacilityMap.class), markers);
        // The map adds no marker for it either.
        assertTrue(markers.isEmpty());
    }

    @Test
    public void mapMarkerOpensScoreCardAndTheRosterRefreshes() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        giveFix(31.5204, 74.3587, 10f);
        ActivityRosterTab roster = openRoster(main);
        click(roster.buttonGotoMap);
        ActivityFacilityMap map = next(roster, ActivityFacilityMap.class);

        List<Marker> markers = new ArrayList<>();
        GoogleMap googleMap = readyMap(map, markers);
        ArgumentCaptor<MarkerOptions> options = ArgumentCaptor.forClass(MarkerOptions.class);
        // One marker per facility; the first title puts a code before the facility name, and the
        // second marker sits at the second facility's latitude.
        verify(googleMap, times(3)).addMarker(options.capture());
        assertEquals("5-501 Jilani Park", options.getAllValues().get(0).getTitle());
        assertEquals(31.5160, options.getAllValues().get(1).getPosition().latitude, 1e-9);

        ArgumentCaptor<GoogleMap.OnMarkerClickListener> listener = ArgumentCaptor.forClass(GoogleMap.OnMarkerClickListener.class);
        verify(googleMap).setOnMarkerClickListener(listener.capture());
        // The first marker is clicked through the captured listener, and idling lets the screen
        // show its "location" fragment, whose score card button is clicked next.
        listener.getValue().onMarkerClick(markers.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        click(map.getSupportFragmentManager().findFragmentByTag("location").getView().findViewById(R.id.btn_scorecard));
        scoreOnSite(map);
        // The saved record carries assignment id 9001, so the marker led to that facility's
        // assignment.
        assertEquals(9001, server.records("save_assignment").get(0).get("assignment_id").getAsInt());
        assertTrue(map.isFinishing());

        // The map finishes after the card returns; handing its result to the roster makes the
        // total count refresh to 1/3.
        returnResult(roster, map);
        assertEquals("Total Count: 1/3", roster.textViewFacilityCount.getText().toString());
    }
}
