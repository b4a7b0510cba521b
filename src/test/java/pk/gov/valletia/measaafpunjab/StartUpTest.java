/*
 * Covers the way into the app. This includes the launcher declared in the manifest, the login
 * form's local checks and its server answers, and the splash screen's download of the user's
 * facilities, questions and settings. It also checks how the splash behaves with a newer store
 * version, a denied phone-state permission, a missing server or an unusable answer. Most tests
 * start a fresh splash and follow the activity it starts, so they depend on what an earlier login
 * left in preferences and the local database. Server answers are shaped by editing the test
 * server's data or by stopping it.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.acra.ACRA;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.SurveyQuestion;
import pk.gov.valletia.measaafpunjab.model.UserInfo;
import pk.gov.valletia.measaafpunjab.permission.Enums;

public class StartUpTest extends AppTestBase {

    @Test
    public void launcherReachesLoginWithItsFields() throws Exception {
        // The launcher class is read from the manifest's launch intent rather than named, so the
        // test follows whatever activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends android.app.Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // On a first run, login must be the next screen, with all three fields shown.
        LoginActivity login = next(splash, LoginActivity.class);
        assertTrue(login._cnicText.isShown() && login._passwordText.isShown() && login._loginButton.isShown());
    }

    @Test
    public void logInDownloadsTheUsersDataAndOpensHome() {
        // A full login should store the user's id, profile, 3 facilities and 2 survey questions,
        // and set both download flags. It also keeps the server's date range and today's date for
        // counting, and tags crash reports with the device's IMEI.
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        assertTrue(loggedIn());
        assertEquals("11", AppPreference.getInstance().getString("mea_id", ""));
        assertEquals("Ali Raza", UserInfo.getUser().getEmpName());
        assertEquals(3, Facility.getAllFacilities().size());
        assertEquals(2, SurveyQuestion.listAll(SurveyQuestion.class).size());
        assertTrue(AppPreference.getInstance().getBoolean("key_facility", false));
        assertTrue(AppPreference.getInstance().getBoolean("key_question", false));
        assertEquals("Dec 1, 2026-Dec 31, 2026", AppPreference.getInstance().getString("date_range", ""));
        assertEquals(Constants.getDate(), AppPreference.getInstance().getString("date_for_count", ""));
        assertEquals(MEA_IMEI, ACRA.getErrorReporter().getCustomData("device_id_custom"));
    }

    @Test
    public void newDayAndNewDatabaseVersionResetWhatIsKept() {
        logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // A count of 3 under an older date stands for a previous day's work.
        AppPreference.getInstance().put("today_count", 3);
        AppPreference.getInstance().put("date_for_count", "2020-01-01");
        SurveyQuestion.deleteAll(SurveyQuestion.class);
        // A new splash run sees the date differ from today and resets the count to 0; the
        // questions deleted before it stay at 0, so a new day alone doesn't fetch them again.
        next(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityMain.class);
        assertEquals(0, AppPreference.getInstance().getInt("today_count", -1));
        assertEquals(0, SurveyQuestion.count(SurveyQuestion.class));

        // Putting db_version back to 1 makes the next splash treat the stored data as from another
        // database version and download the 2 questions again.
        AppPreference.getInstance().put("db_version", 1);
        next(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityMain.class);
        assertEquals(2, SurveyQuestion.count(SurveyQuestion.class));
    }

    /**
     * A fresh splash on a first run leads to the login screen.
     */
    private LoginActivity loginScreen() {
        return next(Robolectric.buildActivity(ActivitySplash.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void loginFormatsTheCnicAndValidatesBeforeSending() {
        LoginActivity login = loginScreen();
        // Thirteen bare digits are rewritten, as they are typed, into the formatted value held in
        // MEA_CNIC.
        login._cnicText.setText("3520212345671");
        assertEquals(MEA_CNIC, login._cnicText.getText().toString());
        // A 5-character password fails locally: a generic toast and an error on the password field
        // only.
        login._passwordText.setText("12345");
        click(login._loginButton);
        assertEquals("Login failed", toast());
        assertEquals("enter a valid password", login._passwordText.getError().toString());
        assertNull(login._cnicText.getError());

        // A short CNIC and a 9-character password are both flagged and no activity starts; the
        // next test's "wrong1" shows that 6 characters pass the local check.
        login._cnicText.setText("35202-12345");
        login._passwordText.setText("123456789");
        click(login._loginButton);
        assertEquals("enter a valid CNIC", login._cnicText.getError().toString());
        assertEquals("enter a valid password", login._passwordText.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = loginScreen();
        login._cnicText.setText(MEA_CNIC);
        login._passwordText.setText("wrong1");
        click(login._loginButton);
        // The button's return to enabled is taken as the sign that the answer arrived.
        waitFor("answer", () -> login._loginButton.isEnabled());
        // The dialog carries the server's own message, and nothing is stored as logged in.
        assertEquals("Invalid CNIC or password", dialogMessage());
        assertFalse(loggedIn());
    }

    @Test
    public void loginAnswerThatIsNotJsonShowsTheServerError() throws Exception {
        LoginActivity login = loginScreen();
        // The server's port is kept so a plain JDK server can take its place at the address the
        // app calls.
        int port = new java.net.URL(server.url()).getPort();
        server.stop();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        proxy.createContext("/", exchange -> {
            // An HTML page sent with status 200 makes the failure come from reading the body, not
            // from the HTTP status.
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        try {
            login._cnicText.setText(MEA_CNIC);
            login._passwordText.setText(MEA_PASSWORD);
            click(login._loginButton);
            waitFor("answer", () -> login._loginButton.isEnabled());
            assertEquals("Invalid response from Server. Please contact admin.", dialogMessage());
            assertFalse(loggedIn());
        } finally {
            proxy.stop(0);
        }
    }

    @Test
    public void newerStoreVersionAsksForTheUpdate() {
        // A store_version of 4.1 in the server's data is taken as newer than the installed app.
        server.data().addProperty("store_version", "4.1");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor("update dialog", AppTestBase::alertShown);
        assertEquals("A new app version is available on play store. Do you want to update it now?", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Accepting the update opens a VIEW intent and closes the splash.
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());

        // The server data is unchanged, so a second splash asks again; declining lets it go on to
        // login.
        ActivitySplash declined = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor("update dialog", () -> latestDialog().isShowing());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        next(declined, LoginActivity.class);
    }

    @Test
    public void deniedPhoneStateClosesTheSplash() {
        // With READ_PHONE_STATE denied, the splash must request it on creation.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by hand with request code 100, and the OK on its message dialog
        // closes the splash.
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Enums.phoneStateMessage, dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutServerTheSplashNeedsCachedData() {
        LoginActivity login = loginScreen();
        login._cnicText.setText(MEA_CNIC);
        login._passwordText.setText(MEA_PASSWORD);
        click(login._loginButton);
        // Login has queued the next screen, but that screen isn't built yet; stopping the server
        // now leaves the splash with nothing downloaded and nothing cached.
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        server.stop();
        next(login, ActivitySplash.class);
        waitFor("error", AppTestBase::alertShown);
        assertEquals("Try again when you are connected to the internet.", dialogMessage());
    }

    @Test
    public void withoutServerCachedDataStillOpensHome() {
        logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        server.stop();
        // After a full login the stored data lets the splash reach home with the server down.
        next(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityMain.class);
    }

    @Test
    public void invalidResponseIsReportedToAcra() throws Exception {
        // ACRA keeps its first Application in a static; give it this test's, as a new process would.
        java.lang.reflect.Field application = ACRA.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        application.set(null, null);
        // Running onCreate again sets ACRA up with this test's application.
        app.onCreate();
        logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // A date_sets value of "none" makes the splash's answer unusable.
        server.data().addProperty("date_sets", "none");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor("error", AppTestBase::alertShown);
        assertEquals("Invalid response from Server. Please contact admin.", dialogMessage());
        // The report counts once the crash toast has shown and a file sits in ACRA's
        // unapproved-reports folder.
        waitFor("crash report", () -> app.getString(R.string.crash_toast_text).equals(toast())
                && app.getDir("ACRA-unapproved", 0).list().length > 0);
    }
}
