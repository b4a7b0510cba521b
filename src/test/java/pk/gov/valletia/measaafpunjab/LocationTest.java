/*
 * Checks how the main screen handles location and time settings after a login. The first test
 * feeds location fixes and expects the application-wide location and provider to follow them until
 * the last started screen is paused and stopped. The other tests rebuild ActivityMain with
 * permissions denied, providers disabled or automatic time off. Each then follows the dialog this
 * raises, either to the settings screen it opens or to the activity finishing.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocationTest extends AppTestBase {

    @Test
    public void fixesReachTheApplicationUntilTheScreenStops() {
        logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // getLocation gives the latest fix as "lat,lng"; the second fix moves the first one into
        // oldLocation.
        giveFix(31.5, 74.25, 12f);
        assertEquals("31.5,74.25", MeaSaafPunjabApplication.getLocation());

        giveFix(31.6, 74.35, 8f);
        assertEquals(31.5, MeaSaafPunjabApplication.oldLocation.getLatitude(), 1e-9);
        assertEquals("gps", MeaSaafPunjabApplication.locationProvider);

        // Once the screen has been paused and stopped, the fix at 32.0,75.0 no longer changes the
        // stored location, which keeps the previous value.
        lastStarted.pause().resume().pause().stop();
        giveFix(32.0, 75.0, 5f);
        assertEquals("31.6,74.35", MeaSaafPunjabApplication.getLocation());
    }

    @Test
    public void deniedPermissionOffersSettingsOrExit() {
        logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // Permissions are denied before the activity is built, so setup asks for them, and the
        // fine location permission is the first one requested.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The result is delivered by hand. A denial raises the explanation dialog, whose positive
        // button opens the app's details settings; after a second denial, the negative button
        // finishes the activity.
        main.onRequestPermissionsResult(2000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Location permission is compulsory for Accessing location.", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        main.onRequestPermissionsResult(2000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void providersOffAskToTurnThemOn() {
        logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // Both providers must be off for the screen to ask; the positive button then opens the
        // location source settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals("Your location is turned off. Do you want to turn it on?", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void automaticTimeOffSendsTheUserToDateSettings() {
        logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // With default settings no alert shows after login, so the dialog below comes only from
        // AUTO_TIME being 0.
        assertFalse(alertShown());
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals("Please enable Auto Time in the clock settings.", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
