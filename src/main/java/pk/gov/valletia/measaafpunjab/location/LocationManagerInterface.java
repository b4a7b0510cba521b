/*
 * Callbacks a location manager uses to report to its host: a new fix with the previous one, denied
 * permission, disabled providers, or a failure.
 */
package pk.gov.valletia.measaafpunjab.location;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;

public interface LocationManagerInterface {
    void locationFetched(Location currentLocation, Location oldLocation, String locationTime, String locationProvider);

    void onPermissionDenied(String permissionMessage);

    void onLocationNotEnabled(String message);

    void onLocationFetchingFailed(int errorCode, ConnectionResult connectionResult);
}
