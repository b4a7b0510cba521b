package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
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
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;


import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.model.Facility;

public class RosterTest extends AppTestBase {

    private ActivityRosterTab openRoster(ActivityMain main) {
        click(main.linearLayout1);
        return next(main, ActivityRosterTab.class);
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void meaRosterShowsCountsDetailsAndOpensScoreCard() {
        ActivityRosterTab roster = openRoster(logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI));
        assertEquals("Total Count: 0/3", roster.textViewFacilityCount.getText().toString());
        assertEquals("Daily Count: 0/3", roster.textViewDailyCount.getText().toString());
        assertEquals("Date Range: Dec 1, 2026-Dec 31, 2026", roster.textViewDateRange.getText().toString());

        select(roster.spinnerFacilityName, 1);
        assertEquals("Name: Jilani Park", roster.textViewDetailName.getText().toString());
        assertEquals("UC: UC-100 Gulberg III", roster.textViewDetailUc.getText().toString());
        assertTrue(roster.linearLayoutFacilityBtn.isShown());

        click(roster.buttonScorecard);
        Intent scoreCard = shadowOf(roster).getNextStartedActivity();
        assertEquals(ActivityScoreCard.class.getName(), scoreCard.getComponent().getClassName());
        Facility facility = (Facility) scoreCard.getSerializableExtra("facility");
        assertEquals(9001, facility.getAssignmentId());

        Facility stored = Facility.find(Facility.class, "assignment_id=?", "9001").get(0);
        stored.setIsAlreadySaved(1);
        stored.save();
        AppPreference.getInstance().put("today_count", 1);
        shadowOf(roster).receiveResult(scoreCard, Activity.RESULT_OK, new Intent());
        assertEquals("Total Count: 1/3", roster.textViewFacilityCount.getText().toString());
        assertEquals("Daily Count: 1/3", roster.textViewDailyCount.getText().toString());
    }

    @Test
    public void goToLocationNeedsMapsAndAFacility() {
        ActivityRosterTab roster = openRoster(logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI));
        click(roster.buttonGotoLocation);
        assertEquals("Please select a facility first", toast());

        select(roster.spinnerFacilityName, 1);
        click(roster.buttonGotoLocation);
        assertEquals("No Google Maps Application Installed", toast());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("geo");
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        click(roster.buttonGotoLocation);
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
        AppPreference.getInstance().put("today_count", 3);
        select(roster.spinnerFacilityName, 1);
        click(roster.buttonScorecard);
        assertEquals("You have reached today's limit of score cards.", dialogMessage());
        assertEquals(null, shadowOf(roster).getNextStartedActivity());
    }

    @Test
    public void pmoRosterListsWhatMeasScoredInTheZone() throws Exception {
        scoreCardFromAnotherPhone(9001);
        ActivityRosterTab roster = openRoster(logIn(PMO_CNIC, PMO_PASSWORD, PMO_IMEI));
        assertTrue(roster.linearLayoutPmo.isShown());
        assertEquals("0/5", roster.textViewPmoCount.getText().toString());

        select(roster.spinnerCity, 1);
        assertEquals(3, roster.spinnerZone.getAdapter().getCount());
        select(roster.spinnerZone, 1);
        waitFor("visited facilities", () -> roster.spinnerMeaFacilities.getAdapter().getCount() == 2);
        select(roster.spinnerMeaFacilities, 1);
        assertEquals("Ali Raza", roster.editTextMeaName.getText().toString());
        assertEquals("Name: Jilani Park", roster.textViewDetailName.getText().toString());

        AppPreference.getInstance().put("today_count", 4);
        click(roster.buttonScorecard);
        Facility facility = (Facility) shadowOf(roster).getNextStartedActivity().getSerializableExtra("facility");
        assertEquals(4, facility.getMeaRank());
        AppPreference.getInstance().put("today_count", 5);
        click(roster.buttonScorecard);
        assertEquals("You have reached today's limit of score cards.", dialogMessage());
    }

    @Test
    public void mapShowsFacilitiesAndOpensScoreCardFromAMarker() {
        ActivityRosterTab roster = openRoster(logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI));
        click(roster.buttonGotoMap);
        ActivityFacilityMap map = next(roster, ActivityFacilityMap.class);

        GoogleMap googleMap = mock(GoogleMap.class);
        when(googleMap.addMarker(any())).thenReturn(mock(Marker.class));
        map.onMapReady(googleMap);
        ArgumentCaptor<MarkerOptions> markers = ArgumentCaptor.forClass(MarkerOptions.class);
        verify(googleMap, times(3)).addMarker(markers.capture());
        assertEquals("5-501 Jilani Park", markers.getAllValues().get(0).getTitle());
        assertEquals(31.5160, markers.getAllValues().get(1).getPosition().latitude, 1e-9);

        ArgumentCaptor<GoogleMap.OnMarkerClickListener> listener = ArgumentCaptor.forClass(GoogleMap.OnMarkerClickListener.class);
        verify(googleMap).setOnMarkerClickListener(listener.capture());
        Marker tapped = mock(Marker.class);
        when(tapped.getTag()).thenReturn(Facility.getAllFacilities().get(0));
        listener.getValue().onMarkerClick(tapped);
        shadowOf(Looper.getMainLooper()).idle();
        click(map.getSupportFragmentManager().findFragmentByTag("location").getView().findViewById(R.id.btn_scorecard));
        Intent scoreCard = shadowOf(map).getNextStartedActivity();
        assertEquals(ActivityScoreCard.class.getName(), scoreCard.getComponent().getClassName());
        assertEquals("Jilani Park", ((Facility) scoreCard.getSerializableExtra("facility")).getLocName());

        shadowOf(map).receiveResult(scoreCard, Activity.RESULT_OK, new Intent());
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
    }
}
