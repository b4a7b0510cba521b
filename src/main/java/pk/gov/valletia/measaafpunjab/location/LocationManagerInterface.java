package pk.gov.valletia.measaafpunjab.location;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callbacks for location fixes and failures. BaseActivityLocation implements them and stores fixes
 * in application statics.
 */
public interface LocationManagerInterface {
    void locationFetched(Location currentLocation, Location oldLocation, String locationTime, String locationProvider);

    void onPermissionDenied(String permissionMessage);

    void onLocationNotEnabled(String will_you_turn_on_gps);

    void onLocationFetchingFailed(int result, ConnectionResult connectionResult);
}
