/*
 * Collects the API endpoints, preference keys, intent keys, numeric ids and request field names
 * the app shares, plus three static helpers. addUserInfoInACRA attaches the device id from
 * Constants.getImei to crash reports. createUnsentObject turns a JSON body and optional image
 * bytes into a saved UnsentData row for later sending. isInRange parses two "lat,lng" strings and
 * measures the distance between them in metres; it shows a toast whenever it returns false.
 */
package pk.gov.valletia.measaafpunjab.util;

import android.content.Context;
import android.location.Location;
import android.widget.Toast;

import org.acra.ACRA;
import org.json.JSONObject;

import pk.gov.valletia.measaafpunjab.R;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.library.utils.ImageUtils;
import pk.gov.valletia.measaafpunjab.model.UnsentData;

/**
 * Contains important constants
 * such as keys and values
 */
public class AppConstants {
    public static final String URL_LOGIN = "https://app.example/api/post_login";
    public static final String URL_CRASH = "https://app.example/api/crash_report";
    public static final String URL_SUBMIT_SCORECARD = "https://app.example/api/save_assignment";
    public static final String URL_QUESTIONS = "https://app.example/api/get_servey_questions";
    public static final String URL_FACILITIES = "https://app.example/api/get_facilities";
    public static final String URL_SUBMIT_CITIZEN_SURVEY = "https://app.example/api/save_survey";
    public static final String URL_PMO_FACILITIES = "https://app.example/api/get_visited_facilities";
    public static final String URL_SUBMIT_PMO_SCORECARD = "https://app.example/api/save_pmo_score";
    public static final String URL_MEA_PERFORMANCE = "https://app.example/api/get_mea_performance";
    public static final String URL_SUBMIT_UNASSIGNED = "https://app.example/api/save_unassigned";
    public static final String URL_TAG_FACILITY = "https://app.example/api/save_facility";
    /**
     * BASE_URL is the prefix shared by every URL_ constant above.
     */
    public static final String BASE_URL = "https://app.example/api/";

    /**
     * ApiStatusType contains response values of API status
     */
    public static final class ApiStatusType {
        public static final String SUCCESS = "success";
        public static final String ERROR = "error";
    }

    /**
     * PreferenceConstants contain key used in preferences
     * for storing values
     */
    public static final class PreferenceConstants {
        public final static String KEY_DB_VERSION = "db_version";
        public final static String KEY_APP_INITIALIZED = "app_init";
        public final static String KEY_QUESTION = "key_question";
        public final static String KEY_FACILITY = "key_facility";
        public final static String IS_LOGGED_IN = "is_logged_in";
        public final static String TODAYS_SCORECARD_COUNT = "today_count";
        public final static String TODAYS_CITIZEN_SURVEY_COUNT = "today_survey_count";
        public final static String DATE_RANGE = "date_range";
        public final static String DATE_OF_COUNT = "date_for_count";

        /**
         * Key under which the assigned role is saved;
         * UC_MEA_ROLE is the value saved for the ucmea role
         */
        public final static String ROLE = "role";
        public final static String UC_MEA_ROLE = "uc_mea";
        public final static String MEA_ID = "mea_id";
    }


    /**
     * INTENT_KEYS and VALUES are non-static inner classes, but their fields are compile-time
     * constants. Callers can therefore read them as AppConstants.VALUES.MARKET_ID without creating
     * an instance.
     */
    public class INTENT_KEYS {
        public static final String FACILITY = "facility";
    }

    public class VALUES {
        public static final int ROAD_TYPE_ID = 21;
        public static final int MARKET_ID = 22;
        public static final int SECONDARY_ROAD_TYPE_ID = 26;
    }

    /**
     * This class contains the keys which are used in many requests
     */
    public static class APIKEY {
        public final static String ANSWER_ID = "answer_id";
        public final static String CITIZEN_AGE_GROUP = "citizen_age_group";
        public final static String CITIZEN_GENDER = "citizen_gender";

        public final static String CITIZEN_STATUS = "citizen_status";
        public final static String CITIZEN_PAY_FEE = "citizen_pay_fee";
        public final static String CITIZEN_PAY_FEE_YES = "citizen_pay_fee_yes";
        public final static String CITIZEN_PRIVATE = "citizen_private";
        public final static String CITIZEN_PRIVATE_YES = "citizen_private_yes";
        public final static String CITIZEN_PRIVATE_NO = "citizen_private_no";
        public final static String CITIZEN_PHONE = "citizen_phone";
        public final static String CITIZEN_NAME = "citizen_name";
        /**
         * CITIZEN_REMARKS and REMARKS both hold "remarks". If both are put into the same
         * JSONObject, the second put overwrites the first value.
         */
        public final static String CITIZEN_REMARKS = "remarks";
        public final static String SEARCH_DATE = "search_date";

        public final static String IMEI = "imei";
        public final static String PASSWORD = "password";
        public static final String USERNAME = "user_name";

        public final static String TIMESTAMP = "timestamp";
        public final static String LOCATION_ID = "location_id";
        public final static String ASSIGNMENT_ID = "assignment_id";
        public final static String PARAMETER = "parameter";
        public final static String PROBLEM_ID = "problem_id";
        public final static String PRIORITY = "priority";
        public final static String REMARKS = "remarks";
        public final static String LOCATION = "location";
        public final static String PICTURE = "picture";
        public final static String QUESTIONS_ID = "question_id";
        public final static String SUBMISSION_ID = "submission_id";
        public final static String CITY_ID = "city_id";
        public final static String ZONE_ID = "zone_id";
        public final static String VERSION_NAME = "version_name";
        public final static String VERSION_CODE = "version_code";
        /**
         * This is an HTTP header name, not a field of the request body.
         */
        public final static String CONTENT_TYPE = "Content-Type";
        public final static String FORM_DATA = "data";
        /**
         * Holds the same string as PreferenceConstants.MEA_ID and the mea_id JSON key read into
         * MEAData.
         */
        public final static String MEA_ID = "mea_id";
        public final static String QUESTIONS = "questions";
    }

    /**
     * Add user information in ACRA reports
     *
     * @param context context to use
     */
    public static void addUserInfoInACRA(Context context) {
        // Custom data added through putCustomData stays attached to crash reports sent after this
        // call, under the key device_id_custom.
        ACRA.getErrorReporter().putCustomData("device_id_custom", Constants.getImei(context));
    }

    /**
     * Number of PMO facilities allowed in a single day
     */
    public static final int SINGLE_DAY_PMO_FACILITIES_COUNT = 5;

    /*
    This generic method creates unsentData object and saves to db
     */

    public static void createUnsentObject(Context context, String dateTime, String formType, String url, JSONObject jsonObject, byte[] imageArray) {

        // jsonObject must not be null, since toString is called on it before anything is saved.
        // The body is stored as its string form.
        String json = jsonObject.toString();
        // Image bytes are kept as Base64 text so they fit in a String column. Null bytes store
        // null, which marks a submission with no image.
        String imageArrayInBase64String = imageArray != null ? ImageUtils.getInstance().encodeToBase64String(imageArray) : null;
        // Each call inserts a new row, so calling twice with the same data queues two copies.
        // isSent on the new row stays 0.
        new UnsentData(json, dateTime, formType, imageArrayInBase64String, url).save();
    }

    /**
     * Returns true when fromLocation is null or empty, or when both points parse and lie within
     * range metres of each other; otherwise it shows the not_in_range toast and returns false. For
     * example, "31.5,74.3" and "31.5,74.301" are about 95 m apart, so a range of 100 passes and a
     * range of 50 fails.
     */
    public static boolean isInRange(Context mContext, String fromLocation, String toLocation, float range) {

        try {
            // A missing starting point skips the distance check entirely and counts as in range.
            if (fromLocation == null || fromLocation.equals("")) {
                return true;
            }
            // A null or empty toLocation skips this block and falls through to the toast and
            // false.
            if (toLocation != null && fromLocation != null && !fromLocation.equals("") && !toLocation.equals("")) {
                Location loc1 = new Location("");
                // Each location must be "lat,lng". A value without a comma, or with non-numeric
                // parts, throws out of this method, because only NullPointerException is caught
                // below.
                loc1.setLatitude(Double.parseDouble(fromLocation.split(",")[0].trim()));
                loc1.setLongitude(Double.parseDouble(fromLocation.split(",")[1].trim()));

                Location loc2 = new Location("");
                loc2.setLatitude(Double.parseDouble(toLocation.split(",")[0].trim()));
                loc2.setLongitude(Double.parseDouble(toLocation.split(",")[1].trim()));

                //Calculate distance in meters
                float distanceInMeters = loc1.distanceTo(loc2);
                // The bound is inclusive: a distance exactly equal to range still returns true.
                if (distanceInMeters <= range) {
                    return true;
                }
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        // Reached on every false result, including after a caught NullPointerException.
        Toast.makeText(mContext, mContext.getResources().getString(R.string.not_in_range), Toast.LENGTH_SHORT).show();
        return false;
    }

}
