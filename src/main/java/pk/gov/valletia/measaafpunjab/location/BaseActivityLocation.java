/*
 * Base activity that fetches the device location and reports it through the
 * LocationManagerInterface callbacks. initLocationFetching builds a SmartLocationManager once
 * location permission is held; otherwise it asks for permission and starts again from
 * onRequestPermissionsResult after a grant. New fixes arrive in locationFetched, which copies them
 * into static fields on MeaSaafPunjabApplication that any code in the process can read. Denied
 * permission and disabled providers lead to dialogs, a resolvable connection failure starts the
 * Play services resolution flow, and onStop aborts any running manager.
 */
package pk.gov.valletia.measaafpunjab.location;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import pk.gov.valletia.measaafpunjab.BaseActivity;
import pk.gov.valletia.measaafpunjab.MeaSaafPunjabApplication;

public class BaseActivityLocation extends BaseActivity implements LocationManagerInterface {
    private static final String LOG_TAG = "BaseActivityLocation";
    /**
     * Null until initLocationFetching builds a manager; each later call aborts the old one before
     * replacing it.
     */
    public SmartLocationManager mLocationManager;
    /**
     * Request code passed to startResolutionForResult, so the resolution outcome comes back to the
     * activity's onActivityResult under this code.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    public BaseActivityLocation(int layoutResID) {
        super(layoutResID);
    }

    @Override
    public void locationFetched(Location currentLocation, Location oldLocation, String locationTime, String locationProvider) {
        // Each fix overwrites these application-wide values, so readers only ever see the latest
        // fix and the one before it.
        MeaSaafPunjabApplication.mCurrentLocation = currentLocation;
        MeaSaafPunjabApplication.oldLocation = oldLocation;
        MeaSaafPunjabApplication.locationProvider = locationProvider;
        MeaSaafPunjabApplication.locationTime = locationTime;
        String logMessage = "MeaSaafPunjabApplication{" +
                "mCurrentLocation=" + MeaSaafPunjabApplication.mCurrentLocation.toString() +
                "mOldLocation=" + ((MeaSaafPunjabApplication.oldLocation != null) ? MeaSaafPunjabApplication.oldLocation.toString() : "-----") +
                ", locationProvider='" + locationProvider + '\'' +
                ", locationTime='" + MeaSaafPunjabApplication.locationTime + '\'' +
                '}';
        Log.v(LOG_TAG, logMessage);
    }

    @Override
    public void onLocationNotEnabled(String message) {
        SmartLocationManager.buildAlertMessageTurnOnLocationProviders(context, message);
    }

    @Override
    public void onPermissionDenied(String permission_msg) {
        // One dialog choice opens this app's details settings and the other finishes the activity.
        SmartLocationManager.showLocationDeniedDialog(context, permission_msg, (dialogInterface, i) ->
                        SmartLocationManager.startInstalledAppDetailsActivity(context)
                , (dialogInterface, i) -> finish());
    }

    @Override
    public void onLocationFetchingFailed(int errorCode, ConnectionResult connectionResult) {
        // Code 0 is ignored, code 1 tries the resolution offered by Play services, and any other
        // code does nothing.
        switch (errorCode) {
            case 0:
                break;
            case 1:
                // If there is no resolution, the failure is dropped without telling the user.
                if (connectionResult.hasResolution()) {
                    try {
                        connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * On API 23 and up, the manager is built only when permission is already held. Otherwise
     * permission is requested, and a grant under request code 2000 runs this method again. Any
     * exception is printed and leaves mLocationManager unset. A manager from an earlier call is
     * stopped first, so one at most is fetching.
     */
    public void initLocationFetching(Context context) {
        try {
            if (mLocationManager != null)
                mLocationManager.abortLocationFetching();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!SmartLocationManager.checkPermission(context)) {
                    // The callback receives a message and shows the same settings-or-finish dialog
                    // that a later denial shows.
                    SmartLocationManager.requestPermission(context, permissionMessage -> {
                                SmartLocationManager.showLocationDeniedDialog(context, permissionMessage,
                                        (dialogInterface, i) -> SmartLocationManager.startInstalledAppDetailsActivity(context),
                                        (dialogInterface, i) -> finish());
                            }
                    );
                } else {
                    mLocationManager = new SmartLocationManager(context, 1, this, 0, 2000L, 1000L, 0, 2);
                }
            } else
                mLocationManager = new SmartLocationManager(context, 1, this, 0, 2000L, 1000L, 0, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Fetching stops whenever the activity stops. In this class it starts again only through
        // another call to initLocationFetching.
        if (mLocationManager != null)
            mLocationManager.abortLocationFetching();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsAsked, int[] grantResults) {
        switch (requestCode) {
            case SmartLocationManager.PERMISSION_REQUEST_CODE:
                // Only the first result is checked. An empty array, as after a cancelled request,
                // counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    // The retry now finds the permission held and builds the manager.
                    initLocationFetching(context);
                } else {
                    SmartLocationManager.showLocationDeniedDialog(context, "Location permission is compulsory for Accessing location.", (dialogInterface, i) ->
                            SmartLocationManager.startInstalledAppDetailsActivity(context)
                    , (dialogInterface, i) -> finish());
                }
                break;
        }
    }
}
