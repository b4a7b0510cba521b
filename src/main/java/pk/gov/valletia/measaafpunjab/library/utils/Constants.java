/*
 * Static helpers shared by the app's screens: Volley request builders, date and time formatting,
 * form validation feedback, expand/collapse animations, and connectivity, settings and permission
 * checks. The three api*Request methods take the shared queue from CustomVolleyRequestQueue, set a
 * one-minute timeout with no retries, and route each response body through deliver, which turns an
 * exception thrown inside the listener's onSuccess into an onError call. The date helpers build a
 * new SimpleDateFormat on each call, so no formatter is shared between calls or threads. The
 * validation helpers show a Toast and move focus to the widget that failed, and several cast the
 * Context to Activity, so callers should pass an Activity.
 */
package pk.gov.valletia.measaafpunjab.library.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import pk.gov.valletia.measaafpunjab.library.interfaces.DatePickerInterface;
import pk.gov.valletia.measaafpunjab.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.measaafpunjab.library.interfaces.TimePickerInterface;
import pk.gov.valletia.measaafpunjab.library.server.CustomStringRequest;
import pk.gov.valletia.measaafpunjab.library.server.CustomVolleyRequestQueue;
import pk.gov.valletia.measaafpunjab.library.server.VolleyMultipartRequest;
import pk.gov.valletia.measaafpunjab.permission.Enums;
import pk.gov.valletia.measaafpunjab.permission.PermissionManagerInterface;

/**
 * Holds no instance state; every field and method is static.
 */
public class Constants {
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=pk.gov.valletia.measaafpunjab";

    /**
     * Starts with a newline so it can be appended to another message and show on its own line.
     */
    public static final String DATA_SAVED_LOCALLY = "\nData Saved Locally.";
    public static final int DEFAULT_BATCH_SIZE = 10;
    public static final String SERVER_HEADING = "Server Error";
    public static final String SERVER_DESC = "Invalid response from Server. Please contact admin.";
    public static final String LOCATION_HEADING = "No location";
    public static final String LOCATION_DESC = "Location not fetched. Please try again.";
    public static final String INTERNET_HEADING = "Connection Error";
    public static final String INTERNET_DESC = "Try again when you are connected to the internet.";
    public static final String FORMAT_DATE_SERVER="yyyy-MM-dd";
    public static final String FORMAT_TIME_SERVER="HH:mm:ss";
    /**
     * Evaluates to "yyyy-MM-dd HH:mm:ss", the same pattern that getCurrentTimeStamp and
     * getDateInFormatWithTime write out literally.
     */
    public static final String FORMAT_DATE_TIME_SERVER= FORMAT_DATE_SERVER + " "+ FORMAT_TIME_SERVER;
    public static final int AC_HTTP_REQUEST_SUCCESS = 2, AC_HTTP_REQUEST_ERROR = 3;
    public static final boolean B_DEBUG = false;
    public static final boolean B_HARDCODE = false;
    /**
     * 1 * 60 * 1000 = 60000 ms, used as the initial socket timeout by all three request builders.
     */
    private static final int REQUEST_TIME_OUT = 1 * 60 * 1000; // 1 MINUTE

    /**
     * Queues a POST that carries the caller's headers and params; the result arrives later on the
     * listener, so this method returns before the server answers.
     */
    public static void apiPostRequest(Context pContext, String pUrl, Map<String, String> headers, final Map<String, String> params,
                                      final ResponseListenerForApiCall responseListener) {
        // The queue comes from a getInstance call, so requests from every screen share it.
        RequestQueue lVolleyRequestQueue = CustomVolleyRequestQueue.getInstance(pContext).getRequestQueue();
        // Both callbacks go to responseListener, so it must be non-null.
        CustomStringRequest retryStringRequest = new CustomStringRequest(pContext, Request.Method.POST, pUrl, headers, params, response ->
                deliver(responseListener, response), error -> responseListener.onError(error));
        // Zero retries means a request that gets no answer within 60 s fails once and goes to
        // onError; the backoff multiplier only matters when a retry happens, so it has no effect
        // here.
        retryStringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        lVolleyRequestQueue.add(retryStringRequest);
    }

    /**
     * Same flow as apiPostRequest, with only the HTTP method changed to GET; the params map goes
     * to the same CustomStringRequest constructor.
     */
    public static void apiGetRequest(Context pContext, String pUrl, Map<String, String> headers, final Map<String, String> params,
                                     final ResponseListenerForApiCall responseListener) {
        RequestQueue lVolleyRequestQueue = CustomVolleyRequestQueue.getInstance(pContext).getRequestQueue();
        CustomStringRequest retryStringRequest = new CustomStringRequest(pContext, Request.Method.GET, pUrl, headers, params, response ->
                deliver(responseListener, response), error -> responseListener.onError(error));
        retryStringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        lVolleyRequestQueue.add(retryStringRequest);
    }

    /**
     * Multipart upload: params become text fields and byData becomes file parts, both supplied
     * through the overrides below.
     */
    public static void apiMultiPartRequest(Context pContext, String pUrl, Map<String, String> headers, final Map<String, String> params,
                                           final Map<String, VolleyMultipartRequest.DataPart> byData, ResponseListenerForApiCall responseListenerForApiCall) {
        RequestQueue lVolleyRequestQueue = CustomVolleyRequestQueue.getInstance(pContext).getRequestQueue();
        // The anonymous subclass hands back the caller's maps by reference; they are not copied
        // here.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(pUrl, headers, response -> deliver(responseListenerForApiCall, response),
                error -> responseListenerForApiCall.onError(error)) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return params;
            }

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                return byData;
            }
        };
        // Same one-minute, no-retry policy as the string requests, so a slow upload is not sent
        // twice.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.REQUEST_TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        lVolleyRequestQueue.add(multipartRequest);
    }

    /**
     * A body that onSuccess can't read as its JSON (an HTML page, an empty body) goes to onError as
     * a ParseError, which every screen answers with its invalid-response path.
     */
    private static void deliver(ResponseListenerForApiCall responseListener, String response) {
        try {
            responseListener.onSuccess(response);
        } catch (JsonParseException | NullPointerException e) {
            // Only JsonParseException and NullPointerException are converted; any other exception
            // from onSuccess is not caught here and propagates out of the Volley callback. An NPE
            // raised anywhere inside onSuccess is also reported as a ParseError.
            responseListener.onError(new ParseError(e));
        }
    }

    /**
     * Formats the current moment with the caller's pattern in the device's default locale and time
     * zone; for example, FORMAT_TIME_SERVER at five past nine and three seconds gives "09:05:03".
     */
    public static String getCurrentTimeStampInFormat(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Parses value with inputFormat, then reuses the same formatter for output by swapping its
     * pattern with applyPattern. For example, "yyyy-MM-dd" to "MMM, dd yyyy" turns a month 03, day
     * 05 value into the short month name, then ", 05 " and the year.
     */
    public static String changeFormat(String inputFormat, String outputFormat, String value) {
        SimpleDateFormat format1 = new SimpleDateFormat(inputFormat);
        Date dt1;
        String reformattedStr = "";
        try {
            dt1 = format1.parse(value);
            format1.applyPattern(outputFormat);
            reformattedStr = format1.format(dt1);
        } catch (ParseException e) {
            // An unparsable value yields "" rather than null; only ParseException is caught, so a
            // null value is not handled here.
            e.printStackTrace();
        }
        return reformattedStr;
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date getDateInFormatWithTime(String date){
        // date format: yyyy-MM-dd HH:mm:ss; the result is shifted forward by 5 hours
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date1 = format.parse(date);
            // 5 * 60 * 60 * 1000 = 18,000,000 ms, which fits in an int before being added to the
            // long. For example, a parsed "… 10:00:00" comes back as 15:00:00, and a value after
            // 19:00 rolls into the next day.
            long mills = date1.getTime() + 5 * 60 * 60 * 1000;
            date1 = new Date(mills);

            return date1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Returns null for a null date. A null or blank zone falls back to the device's current zone
     * ID, so the result then matches the two-argument overload.
     */
    public static String formatDateToString(Date date, String format, String timeZoneString) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        if (timeZoneString == null || "".equalsIgnoreCase(timeZoneString.trim())) {
            Calendar mCal = Calendar.getInstance();
            TimeZone currentTimeZone = mCal.getTimeZone();
            timeZoneString = currentTimeZone.getID();
        }
        // An ID that TimeZone does not recognise gives GMT rather than an error.
        TimeZone time_zone = TimeZone.getTimeZone(timeZoneString);
        formatter.setTimeZone(time_zone);
        return formatter.format(date);
    }

    /**
     * Uses the device's default time zone and locale; returns null for a null date.
     */
    public static String formatDateToString(Date date, String format) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * Casts the Context to Activity and reads its focused view; if the Context is not an Activity
     * or nothing has focus, the exception is caught and printed and the keyboard stays as it is.
     */
    public static void closeKeyBoard(Context pContext) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) pContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(((Activity) pContext).getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pFontName is a path inside the app's assets; each call creates a new Typeface instead of
     * reusing one.
     */
    public static Typeface setFont(Context pContext, String pFontName) {
        // Loading Font Face
        return Typeface.createFromAsset(pContext.getAssets(), pFontName);
    }

    /**
     * This method is used for set the selector drawable for ImageView or Button
     *
     * @param imageBtn     :- ImageView/Button
     * @param selectedImg: clicked image
     * @param normalImg:   normal image
     */
    public static void setSelector(Context context, View imageBtn, int selectedImg, int normalImg) {
        // StateListDrawable shows the first added state that matches the view, so the specific
        // states come first and the catch-all comes last.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(selectedImg));
        states.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(selectedImg));
        states.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(selectedImg));
        // An empty state set matches every state, so normalImg is shown whenever the view is not
        // pressed, focused or selected.
        states.addState(new int[]{}, context.getResources().getDrawable(normalImg));
        imageBtn.setBackgroundDrawable(states);
    }

    /**
     * Converts a duration given in seconds to hours and minutes.
     *
     * @return time in h:m
     */

    public static String timeConversion(int time) {
        // Integer division drops leftover seconds. For example, 3725 s gives 62 minutes, then
        // minutes 62 % 60 = 2 and hours 62 / 60 = 1, so the result is "1:2", with no zero padding.
        int minutes_temp = time / 60;

        int minutes = minutes_temp % 60;
        int hours = minutes_temp / 60;
        String duration = hours + ":" + minutes;

        return duration;
    }

    /**
     * Checks if automatic time flag is 'off'/'disabled'.
     *
     * @return boolean True if automatic flag is 'off', false if otherwise.
     */
    public static boolean isAutomaticFlagOff(Context _context) {
        // The initial value is always overwritten by one of the branches below.
        boolean autoTimeFlag = true;//Flag if automatic time flag is OFF/disabled
        // Android 4.2 (API 17) and later read the flag from Settings.Global, older releases from
        // Settings.System. A missing setting defaults to 0, which counts as off and returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            autoTimeFlag = (Settings.Global.getInt(_context.getContentResolver(),
                    Settings.Global.AUTO_TIME, 0) == 0);
        } else {
            autoTimeFlag = (Settings.System.getInt(_context.getContentResolver(),
                    Settings.System.AUTO_TIME, 0) == 0);
        }
        return autoTimeFlag;
    }


    /**
     * Same pattern as FORMAT_DATE_TIME_SERVER, but uses the default locale, unlike getDate and
     * getTime.
     */
    public static String getCurrentTimeStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        String strDate = dateFormat.format(now);
        return strDate;
    }

    public static String getDate() {
        Date c = new Date();
        // Locale.ENGLISH keeps the digits and symbols fixed whatever the device language is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return dateFormat.format(c);
    }

    public static String getTime() {
        Date c = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        return dateFormat.format(c);
    }

    /**
     * Returns null when dateStr does not match the format, so callers must check the result before
     * using it.
     */
    public static Date getDateFromString(String dateStr, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = formatter.parse(dateStr);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ImageName is used as a full file path. A missing file is created empty first, then b is
     * written to it, replacing what it held. I/O errors are only printed, and the File is returned
     * either way.
     */
    public static File getFileForImage(byte[] b, String ImageName) {
        File myDir = new File(ImageName);

        if (!myDir.exists()) {
            try {
                // createNewFile does not create parent folders; if they are missing, the
                // IOException is printed and the write below fails the same way.
                myDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(ImageName);
            fos.write(b);
            fos.close();

            System.out.println("Done");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return myDir;
    }

    /**
     * This method Checks only that Active network type connected or not
     *
     * @param objContext :current activity context
     * @return :true is connected else false
     */
    public static boolean isInternetAvailable(Context objContext) {
        // Returns false when there is no active network, or one exists but is not connected.
        boolean connected = true;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) objContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            connected = netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            //  return true as in case of exception, if internet is connected , it should proceed without issue
            return true;
        }
        return connected;
    }

    public static void showDatePicker(Context context, final DatePickerInterface datePickerInterface) {
        // The dialog opens on today's date in the device's default time zone.
        Calendar date = GregorianCalendar.getInstance();
        int year = date.get(GregorianCalendar.YEAR);
        int month = date.get(GregorianCalendar.MONTH);
        int day = date.get(GregorianCalendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are 0-based, hence month + 1. For example, year, month index 2
                // and day 5 give "…-03-05"; pad only adds a zero below 10, so the year passes
                // through unchanged.
                String serverDate = pad(year) + "-" + pad(month + 1) + "-" + pad(day);
                // The listener receives the server-format string first, then a display form built
                // by changeFormat.
                datePickerInterface.onDatePicked(serverDate, changeFormat(Constants.FORMAT_DATE_SERVER, "MMM, dd yyyy", serverDate));
            }

            private String pad(int c) {
                if (c >= 10)
                    return String.valueOf(c);
                else
                    return "0" + String.valueOf(c);
            }
        }, year, month, day);
        dialog.show();
    }

    public static void showTimePicker(Context context, final TimePickerInterface timePickerInterface) {
        Calendar date = GregorianCalendar.getInstance();
        int year = date.get(GregorianCalendar.YEAR);
        int month = date.get(GregorianCalendar.MONTH);
        int day = date.get(GregorianCalendar.DAY_OF_MONTH);
        // The final false makes the dialog show a 12-hour clock, but onTimeSet still receives 0-23
        // hours, so the result is 24-hour "HH:mm". For example, 14 and 5 give "14:05"; seconds are
        // not included.
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String serverDate = pad(hourOfDay) + ":" + pad(minute);
                // The second argument is always an empty string.
                timePickerInterface.onTimePicked(serverDate, "");
            }

            private String pad(int c) {
                if (c >= 10)
                    return String.valueOf(c);
                else
                    return "0" + String.valueOf(c);
            }
        }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);
        dialog.show();
    }

    /**
     * Only EditText is checked; any other kind of view passes. Text made only of whitespace counts
     * as empty, and the message is shown both on the field and as a Toast.
     */
    public static boolean isValueSet(final Context context, View v, String errMsg) {

        if (v instanceof EditText) {
            final EditText eTxt = (EditText) v; //Check EditText.isEditText

            String value = eTxt.getText().toString();

            if (value.trim().equals("")) {
                eTxt.setError("Enter " +errMsg +" to proceed" );
                Toast.makeText(context, "Enter " +errMsg +" to proceed", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    public static void expand(final View v) {
        // Measures the view at its content height so the animation knows its final size before the
        // view is shown.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // The height is set very small before the view becomes visible, so the first frame does
        // not flash at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows in step with the interpolation; for example, at 0.5 with a 200 px
                // target it is 100 px. On the last frame it is set to WRAP_CONTENT so the view can
                // resize later.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Both expand and collapse run for 500 ms.
        a.setDuration(500);
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Uses the last measured height, so the view must already have been laid out for the
        // collapse to animate from its real size.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is set to GONE and its height is left at the last
                // shrunk value; expand resets the height, so a collapsed view can be expanded
                // again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    public static boolean setErrorRadioGroup(Context context, RadioGroup radioGroup,
                                             String Field) {
        boolean returnValue;

        // Passes only when the first or second child is checked; no selection (-1) or a third
        // child being checked fails. The group needs at least two children, because getChildAt
        // returns null otherwise.
        if (((radioGroup.getCheckedRadioButtonId() != radioGroup.getChildAt(1).getId()) //second radio button is at index 1
                && (radioGroup.getCheckedRadioButtonId() != radioGroup.getChildAt(0).getId()))) {

            Toast.makeText(context, "Please Select one value " + Field
                    , Toast.LENGTH_SHORT).show();

            // After the Toast, focus moves to the group and the keyboard is requested, so the user
            // is taken back to the field that failed.
            radioGroup.requestFocus();
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(radioGroup, InputMethodManager.SHOW_IMPLICIT);

            returnValue = false;
        } else {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Method to set error message on spinner
     *
     * @param context  - it is an activity context
     * @param spinner  - spinner
     * @param errorMsg - error text as string
     */
    public static void setErrorSpinner(Context context, Spinner spinner, String errorMsg) {
        // Only reports the error and refocuses; it does not check the spinner's selection, so the
        // caller decides when it has failed.
        Toast.makeText(context, "Please Select " + errorMsg
                , Toast.LENGTH_LONG).show();

        spinner.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(spinner, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Method to set error message on editText
     *
     * @param context  - it is an activity context
     * @param editText
     * @param errorMsg
     */

    public static void setErrorEditText(Context context, EditText editText, String errorMsg) {
        // Like setErrorSpinner, this only reports and refocuses; it does not read the text, unlike
        // isValueSet.
        Toast.makeText(context, "Please Enter " + errorMsg
                , Toast.LENGTH_SHORT).show();

        editText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Same Toast, focus and keyboard sequence, applied to a TextView.
     */
    public static void setErrorTextView(Context context, TextView textView, String errorMsg) {
        Toast.makeText(context, "Please Enter " + errorMsg
                , Toast.LENGTH_SHORT).show();

        textView.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Maps the checked child to 1 for the first and 0 for the second, else -1. It needs the same
     * two children as setErrorRadioGroup.
     */
    public static int getRGValue(RadioGroup radioGroup) {
        int checkedRG = -1;//0:No ; 1: Yes
        if (radioGroup.getCheckedRadioButtonId() == radioGroup.getChildAt(0).getId()) {
            checkedRG = 1; //Yes i.e: Checked R/G is 1st
        }

        if (radioGroup.getCheckedRadioButtonId() == radioGroup.getChildAt(1).getId()) {
            checkedRG = 0; //No i.e: Checked R/G is 2nd
        }

        return checkedRG;
    }

    /**
     * Returns "" only when there is no TelephonyManager; otherwise it returns whatever getDeviceId
     * gives, which can be null. The call needs READ_PHONE_STATE.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (tm != null) {
            imei = tm.getDeviceId();
        }

        return imei;
    }

    /**
     * True only when the permission is currently granted; it never prompts the user.
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Activity.requestPermissions exists only from API 23, hence the annotation; the Context must
     * be an Activity because of the cast.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(Context context, String permission, int requestCode, PermissionManagerInterface permissionManagerInterface) {
        Activity activity = (Activity) context;
        // When a rationale should be shown, no request is sent. Only READ_PHONE_STATE reports back
        // through onPermissionDenied; for any other permission this branch does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE))
                permissionManagerInterface.onPermissionDenied(Enums.phoneStateMessage);
        } else {
            // The result arrives in the Activity's onRequestPermissionsResult under requestCode,
            // not through permissionManagerInterface.
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
