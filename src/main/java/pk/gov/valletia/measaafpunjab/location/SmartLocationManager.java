/*
 * Registers itself with the platform location service for each enabled provider at construction.
 * On every fix it passes the new location, the one before it and a formatted time to the caller's
 * interface. Registration lasts until abortLocationFetching removes it. The static methods cover
 * what comes before and around this: the fine-location permission check and request, the
 * denied-permission dialog, and the jumps to app and location settings.
 */
package pk.gov.valletia.measaafpunjab.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.permission.PermissionManagerInterface;

/**
 * Requests fixes from the GPS and network providers of android.location.LocationManager and hands
 * each one, with the one before it, to a LocationManagerInterface.
 */
public class SmartLocationManager implements LocationListener {

    public static final int PERMISSION_REQUEST_CODE = 2000;

    private final LocationManagerInterface locationManagerInterface;
    private final LocationManager locationManager;
    /**
     * Kept only to hand the next callback its previous location; it is null until the first fix,
     * so the first call passes null as previous.
     */
    private Location currentLocation;

    /**
     * Updates come at most every updateInterval ms. fetchMode, providerType, fastestInterval and
     * priority are taken as the callers pass them; both providers are always asked.
     */
    public SmartLocationManager(Context context, int fetchMode, LocationManagerInterface locationManagerInterface, int providerType,
                                long updateInterval, long fastestInterval, int minDistance, int priority) {
        this.locationManagerInterface = locationManagerInterface;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Each provider is checked once here, so updates come only from those enabled now; one
        // turned on later is not picked up by this instance.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = isCheckNetworkProviderEnable();
        // With both providers off, no listener is registered and the interface receives a message
        // to ask the user with.
        if (!gpsEnabled && !networkEnabled) {
            locationManagerInterface.onLocationNotEnabled("Your location is turned off. Do you want to turn it on?");
            return;
        }
        try {
            // Passing the main looper makes onLocationChanged run on the UI thread, so the
            // interface may touch views directly.
            if (gpsEnabled)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, updateInterval, minDistance, this, Looper.getMainLooper());
            if (networkEnabled)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, updateInterval, minDistance, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            // If the GPS request succeeded before the network one threw, the GPS updates stay
            // registered.
            locationManagerInterface.onLocationFetchingFailed(0, new ConnectionResult(ConnectionResult.INTERNAL_ERROR));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Location previousLocation = currentLocation;
        currentLocation = location;
        // The time comes from the fix itself, not from now, formatted in the device's time zone as
        // 24-hour yyyy-MM-dd HH:mm:ss with English digits.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(location.getTime()));
        locationManagerInterface.locationFetched(location, previousLocation, time, location.getProvider());
    }

    /**
     * Provider changes are not acted on while running; a provider switched off simply stops
     * sending fixes.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public boolean isCheckNetworkProviderEnable() {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void abortLocationFetching() {
        // Removes this listener from every provider at once; fixes stop until a new instance
        // registers.
        locationManager.removeUpdates(this);
    }

    /**
     * Only fine location is checked, though coarse is requested alongside it.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the location permissions under PERMISSION_REQUEST_CODE. When the user has already
     * refused once, the interface is told instead, so it can explain and send them to settings.
     */
    public static void requestPermission(Context context, PermissionManagerInterface permissionManagerInterface) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        // True only after the user has refused once without choosing not to be asked again; on the
        // first request, and after that choice, it is false and the request goes ahead.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionManagerInterface.onPermissionDenied("Location permission is compulsory for Accessing location.");
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    public static void showLocationDeniedDialog(Context context, String message, DialogInterface.OnClickListener settingsListener,
                                                DialogInterface.OnClickListener exitListener) {
        AlertDialogs.getInstance().showDialogPosNeg(context, "Permission Denied", message,
                "Settings", settingsListener, "Exit", exitListener, false);
    }

    public static void startInstalledAppDetailsActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static void buildAlertMessageTurnOnLocationProviders(Context context, String message) {
        // Yes opens the system location settings; no listener is attached for No.
        AlertDialogs.getInstance().showDialogYesNo(context, "Location", message,
                (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)), null, false);
    }
}
