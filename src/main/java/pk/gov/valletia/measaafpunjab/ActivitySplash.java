/*
 * Runs the app's start-up sequence: once the phone-state permission is held, it reads the store
 * page and compares the published version with 4.0, then either offers an update or goes on. A
 * logged-out user is sent to LoginActivity; otherwise facilities and then survey questions are
 * requested from the server and saved in the background. Two preference flags record which
 * downloads finished, which lets a failed request fall back to stored data, and checkVersion
 * clears them when the local database version rises. After both steps, initApp resets the daily
 * counters and opens ActivityMain after a delay. Every error dialog closes the splash when
 * confirmed.
 */
package pk.gov.valletia.measaafpunjab;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.util.ManifestHelper;

import org.acra.ACRA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import pk.gov.valletia.measaafpunjab.asynctasks.AsyncTaskSaveFacilities;
import pk.gov.valletia.measaafpunjab.asynctasks.AsyncTaskSaveQuestions;
import pk.gov.valletia.measaafpunjab.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.FacilityAPIResponse;
import pk.gov.valletia.measaafpunjab.model.QuestionAPIResponse;
import pk.gov.valletia.measaafpunjab.permission.Enums;
import pk.gov.valletia.measaafpunjab.util.AppConstants;

public class ActivitySplash  extends BaseActivity {

    /**
     * Looked up from tv_version by ActivitySplash_ViewBinding.
     */
    @BindView(R.id.tv_version)
    TextView textViewVersion;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's phone-state
     * request.
     */
    private final static int REQUEST_CODE_PHONE_STATE = 100;
    /**
     * Shared by the error dialogs below, so confirming any of them ends the splash screen.
     */
    DialogInterface.OnClickListener onClickPositiveButton = (dialog, which) -> finish();

    public ActivitySplash() {
        super(R.layout.activity_splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the same 4.0 that checkAppVersion compares against the store version.
        textViewVersion.setText("Version 4.0");
        // Runtime permission checks apply only from API 23 (M); older releases go straight to the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Constants.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_PHONE_STATE;
                // the lambda receives a message and shows it in a dialog whose OK finishes the
                // activity.
                Constants.requestPermission(context, Manifest.permission.READ_PHONE_STATE,
                        REQUEST_CODE_PHONE_STATE,
                        message -> {
                            AlertDialogs.getInstance().showDialogOK(
                                    context, "Permission Denied", message,
                                    (dialog, which) -> finish(), false);
                        });
            } else {
                checkAppVersion();
            }
        } else {
            checkAppVersion();
        }
    }

    // Resets the cached download flags when the local database version has increased
    private void checkVersion() {
        int versionServer = ManifestHelper.getDatabaseVersion(context);
        // The stored value defaults to 2; with a manifest database version of 3, 2 < 3 clears both
        // flags, so loadQuestions saves fresh data instead of reusing the stored set, and storing
        // 3 makes this run once per increase.
        if (AppPreference.getInstance().getInt("db_version", 2) < versionServer) {
            AppPreference.getInstance().put("key_facility", false);
            AppPreference.getInstance().put("key_question", false);
            AppPreference.getInstance().put("db_version", versionServer);
        }
    }

    private void checkAppVersion() {
        // Any failure, in the request or in reading the page, continues with loadFacilities, so
        // this check never stops start-up on its own.
        Constants.apiGetRequest(this,Constants.playStoreUrl,  null, null, new ResponseListenerForApiCall() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Scrape the published version from the store page markup
                            String[] html = response.split("htlgb");
                            int i=0;
                            // Scans for the first chunk holding "Current Version"; if none does,
                            // the index runs past the array and the exception lands in the catch
                            // below.
                            while (html[i] == null || !html[i].contains("Current Version")){
                                i++;
                            }
                            Log.e("test1",html[i]);
                            // The version number is taken from the chunk two places further on, as
                            // the text between its first '>' and the following '<'.
                            String[] html1 = html[i+2].split(">");
                            String[] html2 = html1[1].split("<");
                            // Compared as floats: a store value of 4.1 is greater than 4.0 and
                            // shows the update dialog, while 4.0 goes on to loadFacilities and a
                            // non-numeric value throws into the catch, which does the same.
                            float versionPlayStore = Float.parseFloat(html2[0]);
                            float currentVersion = Float.parseFloat("4.0");
                            if (versionPlayStore > currentVersion){
                                showDialogForUpdate();
                            }
                            else {
                                loadFacilities();
                            }
                        }
                        catch (Exception e){
                            loadFacilities();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loadFacilities();
                    }
                });
    }

    /**
     * Yes opens the store page and closes the splash, so the next start checks again. No goes on
     * with loadFacilities.
     */
    private void showDialogForUpdate() {
        AlertDialogs.getInstance().showDialogYesNo(
                context, "New Version", "A new app version is available on play store. Do you want to update it now?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL is the same playStoreUrl fetched in checkAppVersion, handed to
                        // whatever app handles ACTION_VIEW.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.playStoreUrl)));
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadFacilities();
                    }
                }, false);
    }

    private void loadFacilities() {
        // Without the is_logged_in flag no request is made; the user goes to LoginActivity and the
        // splash finishes so Back does not return here.
        if (!AppPreference.getInstance().getBoolean("is_logged_in", false)) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        } else {
            // Runs before the request so a raised database version clears the flags that the
            // callbacks below read.
            checkVersion();
            String url = String.format("https://api.example/api/get_facilities", Constants.getImei(context));
            HashMap<String, String> params = new HashMap<>();
            // The request sends the device IMEI and the stored mea_id, which is an empty string
            // when none has been stored.
            params.put("imei", Constants.getImei(context));
            params.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
            Constants.apiGetRequest(context, url, params, null, new ResponseListenerForApiCall() {
                @Override
                public void onSuccess(String result) {
                    // A null body is ignored, which leaves the splash screen open with no dialog.
                    if (result != null) {
                        try {
                            Log.e("response", result);
                            Gson gson = new Gson();
                            // A malformed body, or one that yields a null response, throws into
                            // the catch below, which reports to ACRA and shows the server error
                            // dialog.
                            FacilityAPIResponse response = gson.fromJson(result, FacilityAPIResponse.class);
                            // A false status shows the server's message and clears key_facility,
                            // so a later failed request will not fall back to earlier facilities.
                            if(!response.getStatus()){
                                AlertDialogs.getInstance().showDialogOK(
                                        context, "Oops", response.getMessage(), onClickPositiveButton, false);

                                AppPreference.getInstance().put("key_facility", false);
                            } else {
                                // The role is stored before the save starts; key_facility becomes
                                // true only inside the callback passed to AsyncTaskSaveFacilities,
                                // and that callback also starts loadQuestions, so questions are
                                // requested only after the facilities step ends.
                                AppPreference.getInstance().put("role", response.getFacilityData().getRole());
                                AsyncTaskSaveFacilities asyncTaskSaveFacilities = new AsyncTaskSaveFacilities(response,
                                        () -> {
                                            AppPreference.getInstance().put("key_facility", true);
                                            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                                            loadQuestions();
                                        });
                                asyncTaskSaveFacilities.execute();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ACRA.getErrorReporter().handleException(ex);
                            AlertDialogs.getInstance().showDialogOK(
                                    context, "Server Error",
                                    "Invalid response from Server. Please contact admin.", onClickPositiveButton, false);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // With facilities already saved, a failed request is not fatal: start-up
                    // continues to loadQuestions using the stored data.
                    if(AppPreference.getInstance().getBoolean("key_facility", false)){
                        loadQuestions();
                    } else {
                        try {
                            // Auth, server and parse failures show the server error; network,
                            // timeout and no-connection failures ask the user to reconnect;
                            // anything else also counts as a server error.
                            if (error instanceof AuthFailureError || error instanceof ServerError || error instanceof ParseError) {
                                AlertDialogs.getInstance().showDialogOK(
                                        context, "Server Error",
                                        "Invalid response from Server. Please contact admin.", onClickPositiveButton, false);

                            } else if (error instanceof NetworkError || error instanceof TimeoutError || error instanceof NoConnectionError) {
                                AlertDialogs.getInstance().showDialogOK(
                                        context, "Connection Error",
                                        "Try again when you are connected to the internet.", onClickPositiveButton, false);

                            } else {
                                AlertDialogs.getInstance().showDialogOK(
                                        context, "Server Error",
                                        "Invalid response from Server. Please contact admin.", onClickPositiveButton, false);

                            }
                        } catch (WindowManager.BadTokenException ex) {
                            // A BadTokenException while showing the dialog falls back to the
                            // server error dialog.
                            ex.printStackTrace();
                            AlertDialogs.getInstance().showDialogOK(
                                    context, "Server Error",
                                    "Invalid response from Server. Please contact admin.", onClickPositiveButton, false);

                        }
                    }
                }

            });
        }
    }

    final void loadQuestions() {
        // Called from loadFacilities once facilities were saved or kept from a previous run; it
        // sends the same imei and mea_id parameters.
        String url = String.format("https://api.example/api/get_servey_questions", Constants.getImei(context));
        HashMap<String, String> params = new HashMap<>();
        params.put("imei", Constants.getImei(context));
        params.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
        Constants.apiGetRequest(context, url, params, null, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        Gson gson = new Gson();
                        QuestionAPIResponse response = gson.fromJson(result, QuestionAPIResponse.class);
                        // A false status clears key_question and shows the message; its OK closes
                        // the splash.
                        if(!response.getStatus()){
                            AlertDialogs.getInstance().showDialogOK(
                                    context, "Oops", response.getMessage(), onClickPositiveButton, false);

                            AppPreference.getInstance().put("key_question", false);
                        } else if(AppPreference.getInstance().getBoolean("key_facility", false)
                                && AppPreference.getInstance().getBoolean("key_question", false)){
                            // Both flags set means facilities and questions are already stored, so
                            // this response is not saved again and start-up moves on.
                            initApp();
                        } else {
                            // key_question is set only in the callback passed to
                            // AsyncTaskSaveQuestions, which then calls initApp; after checkVersion
                            // clears the flags, this branch runs and writes the questions again.
                            AsyncTaskSaveQuestions asyncTaskSaveQuestions = new AsyncTaskSaveQuestions(response,
                                    () -> {
                                        AppPreference.getInstance().put("key_question", true);
                                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                                        initApp();
                                    });
                            asyncTaskSaveQuestions.execute();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ACRA.getErrorReporter().handleException(ex);
                        AlertDialogs.getInstance().showDialogOK(
                                context, "Server Error",
                                "Invalid response from Server. Please contact admin.", onClickPositiveButton, false);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Continue with the cached data when facilities and questions are already saved
                if(AppPreference.getInstance().getBoolean("key_facility", false)
                        && AppPreference.getInstance().getBoolean("key_question", false)){
                    initApp();
                } else {
                    try {
                        // Uses the same error grouping as loadFacilities.
                        if (error instanceof AuthFailureError || error instanceof ServerError || error instanceof ParseError) {
                            AlertDialogs.getInstance().showDialogOK(
                                    context, "Server Error",
                                    "Invalid response from Server. Please contact admin.", onClickPositiveButton, false);
                        } else if (error instanceof NetworkError || error instanceof TimeoutError || error instanceof NoConnectionError) {
                            AlertDialogs.getInstance().showDialogOK(
                                    context, "Connection Error",
                                    "Try again when you are connected to the internet.", onClickPositiveButton, false);
                        } else {
                            AlertDialogs.getInstance().showDialogOK(
                                    context, "Server Error",
                                    "Invalid response from Server. Please contact admin.", onClickPositiveButton, false);
                        }
                    } catch (WindowManager.BadTokenException ex) {
                        ex.printStackTrace();
                        AlertDialogs.getInstance().showDialogOK(
                                context, "Server Error",
                                "Invalid response from Server. Please contact admin.", onClickPositiveButton, false);

                    }
                }

            }
        });

    }

    public void initApp(){
        // Waits 2000 ms, then resets the daily counters, calls addUserInfoInACRA and opens
        // ActivityMain; finish removes the splash from the back stack.
        new Handler().postDelayed(() -> {
                                setTodaysDate();
                                AppConstants.addUserInfoInACRA(context);
                                startActivity(new Intent(context, ActivityMain.class));
                                finish();
                            }, 2000);
    }

    // Resets the daily counters when the stored date is older than today
    private void setTodaysDate(){
        // An empty stored date counts as the first run, so the date is set and both counters start
        // at 0.
        String dateLoggedIn = AppPreference.getInstance().getString("date_for_count","");
        String dateToday = Constants.getDate();
        if (dateLoggedIn.equals("")) {
            AppPreference.getInstance().put("date_for_count", dateToday);
            AppPreference.getInstance().put("today_count",0);
            AppPreference.getInstance().put("today_survey_count",0);
        } else {
            try {
                // Both strings are parsed as yyyy-MM-dd; a positive comparison means today is
                // later than the stored day, so the counters reset, while the same day leaves them
                // unchanged.
                if(new SimpleDateFormat("yyyy-MM-dd").parse(dateToday).compareTo(new SimpleDateFormat("yyyy-MM-dd").parse(dateLoggedIn)) > 0 ) {
                    // When userInfo reports isPmo, every saved Facility row is deleted on the
                    // first launch of a new day.
                    if (userInfo.isPmo()){
                        SugarRecord.deleteAll(Facility.class);
                    }
                    AppPreference.getInstance().put("date_for_count", dateToday);
                    AppPreference.getInstance().put("today_count",0);
                    AppPreference.getInstance().put("today_survey_count",0);
                }
            } catch (ParseException e) {
                // An unparseable date is only logged; the counters and the stored date stay as
                // they were.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the phone-state request is handled; other request codes are ignored.
        if (requestCode == REQUEST_CODE_PHONE_STATE) {
            // An empty grantResults array, as when the request is interrupted, counts as denied;
            // on grant, start-up goes directly to loadFacilities without the store version check.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFacilities();
            } else {
                AlertDialogs.getInstance().showDialogOK(
                        context, "Permission Denied", Enums.phoneStateMessage, (dialog, which) -> finish(), false);
            }
        }
    }

}
