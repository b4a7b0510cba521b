/*
 * Sets up preferences, the Sugar database context and crash reporting before any screen starts.
 * Also holds the device location in static fields that any class can read. getLocation turns the
 * current fix into latitude,longitude text, which LoginActivity sends with a login.
 */
package pk.gov.valletia.measaafpunjab;

import android.app.Application;
import android.location.Location;

import com.orm.SugarContext;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;

/**
 * ACRA reads this annotation when init runs and posts the listed fields to formUri after a crash.
 */
@ReportsCrashes(
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.AVAILABLE_MEM_SIZE,
                ReportField.TOTAL_MEM_SIZE,
                ReportField.BUILD_CONFIG,
                ReportField.REPORT_ID,
                ReportField.USER_APP_START_DATE,
                ReportField.BRAND,
                ReportField.INSTALLATION_ID,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT
        },
        // report URL
        formUri = "https://portal.example/api/crash_report",
        // notify the user of the crash with a toast
        mode = ReportingInteractionMode.TOAST,
        // resource string to display with the toast
        resToastText = R.string.crash_toast_text,
        // the socket timeout for the form connection
        socketTimeout = 60000
)

public class MeaSaafPunjabApplication extends Application {

    // Read by getLocation; while it is null, the location reads as an empty string.
    public static Location mCurrentLocation = null;
    public static Location oldLocation = null;

    public static String locationProvider;
    public static String locationTime;


    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so AppPreference is ready before any activity reads mea_id or is_logged_in.
        AppPreference.setInstance(this);
        SugarContext.init(this);

        // The following line triggers the initialization of ACRA
        ACRA.init(this);
    }


    public static String getLocation() {
        // A fix at 10.25, 20.5 yields 10.25,20.5; with no fix the result is the empty string,
        // never null.
        return (mCurrentLocation != null) ? mCurrentLocation.getLatitude() + "," +
                mCurrentLocation.getLongitude() : "";
    }


    public static boolean isLocationEmpty() {
        // True exactly when mCurrentLocation is null, since a fix always produces text containing
        // a comma.
        return (getLocation() == null || getLocation().equals("")) ? true : false;
    }

}
