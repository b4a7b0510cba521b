package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import pk.gov.valletia.measaafpunjab.library.server.CustomVolleyRequestQueue;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import server.ApiServer;

/**
 * Gives each test a phone as its users have one (IMEI, automatic time, permissions, providers on)
 * and a fresh API stand-in that the app reaches through server.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String MEA_CNIC = "35202-1234567-1", MEA_PASSWORD = "mea123", MEA_IMEI = "867530900000011";
    static final String PMO_CNIC = "35202-3456789-3", PMO_PASSWORD = "pmo789", PMO_IMEI = "867530900000021";

    protected ApiServer server;
    protected Application app;

    @Before
    public void startDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sugar keeps its database open for the app's whole life, as a phone does; no leak warnings.
        CloseGuard.setEnabled(false);
        server = new ApiServer(0);
        System.setProperty("server.url", server.url());
        Field queue = CustomVolleyRequestQueue.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        // ButterKnife ignores clicks until a posted runnable runs; a looper reset between tests can drop it.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        MeaSaafPunjabApplication.mCurrentLocation = null;
        MeaSaafPunjabApplication.oldLocation = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        setImei(MEA_IMEI);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void stopServer() {
        CustomVolleyRequestQueue.getInstance(app).getRequestQueue().stop();
        server.stop();
        System.clearProperty("server.url");
    }

    /** A form that MEA 11 sent from its own phone today, as the app sends it: multipart data and picture. */
    void sendFromAnotherPhone(String endpoint, String fields) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        String body = "--b\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n{" + fields + ",\"imei\":\"" + MEA_IMEI
                + "\",\"mea_id\":\"11\",\"timestamp\":\"" + Constants.getCurrentTimeStamp() + "\"}\r\n"
                + "--b\r\nContent-Disposition: form-data; name=\"picture\"; filename=\"picture.jpg\"\r\n\r\nJPEG\r\n--b--\r\n";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"status\":true"));
    }

    void scoreCardFromAnotherPhone(int assignmentId) throws Exception {
        sendFromAnotherPhone("save_assignment", "\"assignment_id\":" + assignmentId + ",\"parameter\":\"4\",\"remarks\":\"ok\"");
    }

    void setImei(String imei) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
    }

    /** Feeds a fix to the device's providers, as the phone's GPS would. */
    void giveFix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // Listeners take a fix at most every 2 s of the device's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (Volley and AsyncTask answer there). */
    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("Timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity that the given one starts, built and resumed as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("Started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        }
        // Android hands the started activity a copy of the intent, parcelled across processes.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        lastStarted = Robolectric.buildActivity(expected, Intent.CREATOR.createFromParcel(parcel)).setup();
        parcel.recycle();
        return expected.cast(lastStarted.get());
    }

    /** The controller of the activity that next() built last, to drive its lifecycle. */
    static ActivityController<? extends Activity> lastStarted;

    /** Taps a view and lets the main looper run what the tap posted. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a spinner item and lets its selection listener run. */
    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickDialog(int button) {
        click(latestDialog().getButton(button));
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Logs in through the app's screens and lets the splash download everything, ending on ActivityMain. */
    ActivityMain logIn(String cnic, String password, String imei) {
        setImei(imei);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        login._cnicText.setText(cnic);
        login._passwordText.setText(password);
        click(login._loginButton);
        ActivitySplash loggedIn = next(login, ActivitySplash.class);
        return next(loggedIn, ActivityMain.class);
    }

    static boolean alertShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) return true;
        }
        return false;
    }

    static AlertDialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
        }
        fail("no dialog is shown");
        return null;
    }

    static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    static boolean loggedIn() {
        return AppPreference.getInstance().getBoolean("is_logged_in", false);
    }
}
