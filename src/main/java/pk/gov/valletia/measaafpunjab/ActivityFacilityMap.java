/*
 * Asks the support map fragment for its map asynchronously, then places one tagged marker per
 * located facility. Marker taps go through a bottom sheet whose two callbacks come back to this
 * activity. Both callbacks hand the work to static helpers of ActivityRosterTab, and the score
 * card opens only after its count check passes.
 */
package pk.gov.valletia.measaafpunjab;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import pk.gov.valletia.measaafpunjab.dialogs.BottomSheetDialogLocation;
import pk.gov.valletia.measaafpunjab.model.Facility;

/**
 * Shows the roster's facilities as markers (for a PMO, the visits still to score), at the single
 * point or the start point of each. A tapped marker opens BottomSheetDialogLocation for its
 * facility. A completed score card ends this screen with RESULT_OK, so the roster refreshes.
 */
public class ActivityFacilityMap extends BaseActivity implements OnMapReadyCallback, BottomSheetDialogLocation.OnLocationBottomSheet {

    /**
     * Matched in onActivityResult to tell a score-card return from any other result.
     */
    private static final int CODE_SCORECARD = 100;

    public ActivityFacilityMap() {
        super(R.layout.activity_facility_map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The list depends on the logged-in role in userInfo, so a PMO sees only what
        // getUnsavedFacilities returns.
        for (Facility facility : userInfo.isPmo() ? Facility.getUnsavedFacilities() : Facility.getAllFacilities()) {
            // A stored location wins over the start location; a facility with neither gets no
            // marker.
            String latLong = facility.getLocLatLong() != null ? facility.getLocLatLong() : facility.getLocStartLatLong();
            if (latLong == null) {
                continue;
            }
            // The value is a "lat,long" string: "31.52, 74.35" splits into "31.52" and " 74.35",
            // and trim drops the space before parsing.
            LatLng position = new LatLng(Double.parseDouble(latLong.split(",")[0].trim()), Double.parseDouble(latLong.split(",")[1].trim()));
            Marker marker = googleMap.addMarker(new MarkerOptions().position(position).title(facility.getViewLabel()));
            // The tag carries the facility to the click listener, which casts it back.
            marker.setTag(facility);
        }
        // Returning true marks the tap as handled, so the map skips its default of centring on the
        // marker and opening its info window.
        googleMap.setOnMarkerClickListener(marker -> {
            BottomSheetDialogLocation bottomSheet = BottomSheetDialogLocation.getInstance();
            bottomSheet.setFacility((Facility) marker.getTag());
            bottomSheet.setOnLocationBottomSheet(this);
            bottomSheet.show(getSupportFragmentManager(), "location");
            return true;
        });
    }

    @Override
    public void onGotoLocation(Facility facility) {
        ActivityRosterTab.gotoLocationProceed(context, facility);
    }

    @Override
    public void onScoreCard(Facility facility) {
        if (ActivityRosterTab.isCountLessThanMaxCount(context, userInfo)) {
            Intent intent = new Intent(context, ActivityScoreCard.class);
            intent.putExtra("facility", facility);
            startActivityForResult(intent, CODE_SCORECARD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_SCORECARD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
