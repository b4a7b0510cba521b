package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.SurveyQuestion;
import pk.gov.valletia.measaafpunjab.model.UserInfo;

public class StartUpTest extends AppTestBase {

    @Test
    public void launcherReachesLoginWithItsFields() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends android.app.Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        assertTrue(login._cnicText.isShown() && login._passwordText.isShown() && login._loginButton.isShown());
    }

    @Test
    public void logInDownloadsTheUsersDataAndOpensHome() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        assertTrue(loggedIn());
        assertEquals("11", AppPreference.getInstance().getString("mea_id", ""));
        assertEquals("Ali Raza", UserInfo.getUser().getEmpName());
        assertEquals(3, Facility.getAllFacilities().size());
        assertEquals(2, SurveyQuestion.listAll(SurveyQuestion.class).size());
        assertTrue(AppPreference.getInstance().getBoolean("key_facility", false));
        assertTrue(AppPreference.getInstance().getBoolean("key_question", false));
        assertEquals("Dec 1, 2026-Dec 31, 2026", AppPreference.getInstance().getString("date_range", ""));
    }
}
