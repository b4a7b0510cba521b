/*
 * Hosts the home screen after login: a navigation drawer showing the signed-in user's details,
 * tiles that open other screens, a logout that wipes local data, and a two-step sync. onCreate
 * binds the drawer header views and fills them from the inherited userInfo, then reads the stored
 * role that the tile click handlers check. Tapping sync runs loadFacilities and then loadQuestions
 * in sequence. A single non-cancelable progress dialog stays up across both requests and is
 * dismissed only on an error, a false status, or after the questions are saved.
 */
package pk.gov.valletia.measaafpunjab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.util.HashMap;

import pk.gov.valletia.measaafpunjab.asynctasks.AsyncTaskSaveFacilities;
import pk.gov.valletia.measaafpunjab.asynctasks.AsyncTaskSaveQuestions;
import pk.gov.valletia.measaafpunjab.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.location.BaseActivityLocation;
import pk.gov.valletia.measaafpunjab.model.City;
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.FacilityAPIResponse;
import pk.gov.valletia.measaafpunjab.model.FacilityType;
import pk.gov.valletia.measaafpunjab.model.LoginResponse.MEAData;
import pk.gov.valletia.measaafpunjab.model.Problem;
import pk.gov.valletia.measaafpunjab.model.QuestionAPIResponse;
import pk.gov.valletia.measaafpunjab.model.SurveyQuestion;
import pk.gov.valletia.measaafpunjab.model.SurveyQuestionsOption;
import pk.gov.valletia.measaafpunjab.model.UnionCouncil;
import pk.gov.valletia.measaafpunjab.model.UnsentData;
import pk.gov.valletia.measaafpunjab.model.UserInfo;
import pk.gov.valletia.measaafpunjab.model.Zone;

public class ActivityMain extends BaseActivityLocation {

    @BindView(R.id.ll_roster_tab)
    LinearLayout linearLayoutRoster;

    @BindView(R.id.ll_user_dependent)
    LinearLayout linearLayoutUserDependent;

    @BindView(R.id.iv_user_dependent)
    ImageView imageViewUserDependent;

    @BindView(R.id.tv_user_dependent)
    TextView textViewUserDependent;

    @BindView(R.id.ll_unassigned)
    LinearLayout linearLayoutUnassigned;

    @BindView(R.id.ll_tag_facility)
    LinearLayout linearLayoutTagFacility;

    @BindView(R.id.tab_home)
    LinearLayout linearLayoutHome;

    @BindView(R.id.tv_version)
    TextView textViewVersion;

    TextView textViewName, textViewCity, textViewZone, textViewImei;
    RelativeLayout relativeLayoutHelp, relativeLayoutLogout;
    ProgressDialog progressDialog;

    /**
     * Starts empty so the "uc_mea" checks fail until onCreate reads the stored role. If no role
     * was saved, the stored default of "" also leaves every tile enabled.
     */
    String userRole = "";

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Kept as a field so the drawer listener registered in initToolbar stays the same object whose
     * state was synced.
     */
    private ActionBarDrawerToggle toggle;

    /**
     * Hands the layout resource to the base class rather than setting it here.
     */
    public ActivityMain() {
        super(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on first creation, so location fetching restarts each
        // time the screen returns to the foreground.
        initLocationFetching(ActivityMain.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initUserBasedFields looks up the header TextViews that initDrawerFields
        // then writes into, so swapping these two calls would dereference null fields.
        initUserBasedFields();
        initToolbar();
        initDrawerFields();
        Constants.setSelector(context, linearLayoutRoster, R.color.roster_tab_click, R.color.roster_tab);
        Constants.setSelector(context, linearLayoutUserDependent, R.color.user_dependent_card_click, R.color.user_dependent_card);
        Constants.setSelector(context, linearLayoutUnassigned, R.color.unassigned_loc_click, R.color.unassigned_loc);
        Constants.setSelector(context, linearLayoutTagFacility, R.color.citizen_survey_click, R.color.citizen_survey);

        // One shared dialog for the whole sync chain; non-cancelable so the user cannot dismiss it
        // while facilities and questions are still being fetched and saved.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Syncing...");
        progressDialog.setCancelable(false);

        // The home tab is hidden because this activity is itself the home screen.
        linearLayoutHome.setVisibility(View.GONE);
        userRole = AppPreference.getInstance().getString("role", "");
    }

    private void initUserBasedFields() {
        // All header lookups use header index 0, the first header view of the NavigationView.
        textViewName = navigationView.getHeaderView(0).findViewById(R.id.tv_name);
        textViewCity = navigationView.getHeaderView(0).findViewById(R.id.tv_city);
        textViewZone = navigationView.getHeaderView(0).findViewById(R.id.tv_zone);
        textViewImei = navigationView.getHeaderView(0).findViewById(R.id.tv_imei);
        relativeLayoutHelp = navigationView.getHeaderView(0).findViewById(R.id.rl_help);
        relativeLayoutLogout = navigationView.getHeaderView(0).findViewById(R.id.rl_logout);
        relativeLayoutHelp.setVisibility(View.GONE);

        // PMO users see the MEA performance tile; all others see the citizen survey tile.
        // userDependentClick branches on the same flag, so the label and the opened screen always
        // match.
        if(userInfo.isPmo()){
            imageViewUserDependent.setImageResource(R.drawable.logo_mea_performance);
            textViewUserDependent.setText(getResources().getString(R.string.mea_performance_tab));
        }
        else {
            imageViewUserDependent.setImageResource(R.drawable.logo_citizen);
            textViewUserDependent.setText(getResources().getString(R.string.citizen_tab));
        }

        relativeLayoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the positive button runs the logout, and the
                // dialog's final argument is false.
                AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.logout_heading),
                        getResources().getString(R.string.logout_confirm),
                        (dialog, which) -> {
                            // The logged-in flag is cleared before the tables are wiped, so even
                            // if the wipe logs an exception the app no longer treats the user as
                            // logged in.
                            AppPreference.getInstance().put("is_logged_in", false);
                            resetAllDatabase();
                            Intent i = new Intent(ActivityMain.this, LoginActivity.class);
                            // CLEAR_TOP removes any activities above an existing LoginActivity in
                            // the task. finish then drops this screen, so Back from the login
                            // screen cannot return here.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }, null, false);
            }
        });
    }

    /**
     * Static so it can be called without an activity instance. Each deleteAll empties every stored
     * record of one model type, including saved facilities, questions and unsent data.
     */
    public static void resetAllDatabase(){
        try
        {
            City.deleteAll(City.class);
            Facility.deleteAll(Facility.class);
            FacilityType.deleteAll(FacilityType.class);
            Problem.deleteAll(Problem.class);
            SurveyQuestion.deleteAll(SurveyQuestion.class);
            SurveyQuestionsOption.deleteAll(SurveyQuestionsOption.class);
            UnionCouncil.deleteAll(UnionCouncil.class);
            UnsentData.deleteAll(UnsentData.class);
            UserInfo.deleteAll(UserInfo.class);
            Zone.deleteAll(Zone.class);

            MEAData.deleteAll(MEAData.class);
        }
        catch (Exception e)
        {
            // Any exception from a delete is only logged; tables after the failing one in the list
            // are left as they were.
            e.printStackTrace();
        }
    }

    /**
     * Each label is a resource prefix plus the user's value, for example the name prefix followed
     * by getEmpName().
     */
    private void initDrawerFields() {
        textViewName.setText(getResources().getString(R.string.name) + userInfo.getEmpName());
        textViewImei.setText(getResources().getString(R.string.imei) + userInfo.getEmpImei());
        textViewCity.setText(getResources().getString(R.string.cities) + userInfo.getCitiesString());
        if(userInfo.isPmo()){
            textViewZone
                    .setVisibility(View.GONE);
        }
        else {
            textViewZone.setText(getResources().getString(R.string.zones) + userInfo.getZonesString());
        }
        // Applied after the PMO branch, so a non-PMO user whose zones string is empty or only
        // spaces also has the zone line hidden. A PMO user's zone line stays hidden either way.
        if(userInfo.getZonesString().trim().length() == 0) {
            textViewZone.setVisibility(View.GONE);
        }
        textViewVersion.setText("Version 4.0");
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Wires the toolbar's navigation icon to open and close the drawer, using the two strings
        // as accessibility descriptions.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Sets the toolbar icon to the drawer's current open or closed state; without it the
        // indicator can show the wrong state.
        toggle.syncState();
    }

    @OnClick(R.id.ll_roster_tab)
    public void rosterTabClick(View v){
        // Users whose role is exactly "uc_mea" get a toast instead of the roster screen; the
        // comparison is case-sensitive.
        if(userRole.equals("uc_mea")){
            Toast.makeText(context, "This option is not available", Toast.LENGTH_SHORT).show();
        }
        else {
            startActivity(new Intent(context, ActivityRosterTab.class));
        }
    }

    @OnClick(R.id.ll_user_dependent)
    public void userDependentClick(View v){
        if(userRole.equals("uc_mea")){
            Toast.makeText(context, "This option is not available", Toast.LENGTH_SHORT).show();
        }
        else {
            // Same PMO test as the tile label in initUserBasedFields, so a PMO user opens MEA
            // performance and everyone else opens the citizen survey.
            if(userInfo.isPmo()) {
                startActivity(new Intent(context, ActivityMeaPerformance.class));
            } else {
                startActivity(new Intent(context, ActivityCitizenSurvey.class));
            }
        }
    }

    @OnClick(R.id.ll_tag_facility)
    public void tagFacilityClick(View v){
        if(userRole.equals("uc_mea")){
            Toast.makeText(context, "This option is not available", Toast.LENGTH_SHORT).show();
        }
        else {
            startActivity(new Intent(context, ActivityTagFacility.class));
        }
    }

    @OnClick(R.id.ll_unassigned)
    public void unassignedLocationClick(View v){
        // Unlike the other tiles, this one has no role check, so "uc_mea" users can open it.
        startActivity(new Intent(context, ActivityUnassignedLocations.class));
    }

    @OnClick(R.id.tab_sync)
    public void onSync(View view) {

        // Sync always starts with facilities; questions are fetched only from the facilities
        // success callback.
        loadFacilities();
    }

    @OnClick(R.id.tab_unsent)
    public void onUnsent(View view) {

        startActivity(new Intent(context, ActivityUnsent.class));
    }

    private void loadFacilities() {
        // Shown here and dismissed by whichever step ends the chain; loadQuestions does not show
        // it again.
        progressDialog.show();

        String facilitiesURL = String.format("https://app.example/api/get_facilities", Constants.getImei(context));
        HashMap<String, String> paramsApi = new HashMap<>();
        // The request sends the device IMEI and the stored mea_id, which defaults to "" if none
        // was saved.
        paramsApi.put("imei", Constants.getImei(context));
        paramsApi.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
        Constants.apiGetRequest(context, facilitiesURL, paramsApi, null, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String strResponse) {
                // A null response body takes no branch, so the progress dialog is not dismissed on
                // this path.
                if(strResponse != null) {
                    FacilityAPIResponse facilityAPIResponse = new Gson().fromJson(strResponse, FacilityAPIResponse.class);
                    // Server-side failure comes back as a false status in the JSON body; its
                    // message is shown and the chain stops before questions are requested.
                    if(!facilityAPIResponse.getStatus()){
                        progressDialog.dismiss();

                        AlertDialogs.getInstance().showDialogOK(context, "Facilities", facilityAPIResponse.getMessage(), null, false);
                    }
                    else {
                        // Facilities are saved off the UI thread. The callback then marks them
                        // loaded, shows the server message, and only then requests questions, so
                        // questions are never fetched before the facilities are saved.
                        new AsyncTaskSaveFacilities(facilityAPIResponse, () -> {

                            AppPreference.getInstance().put("key_facility", true);
                            Toast.makeText(context, facilityAPIResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            loadQuestions();

                        }).execute();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

                // Dismisses the shared dialog first, then picks a message by error type: auth,
                // server and parse errors, as well as any unlisted type, get the server-error
                // text; network, timeout and no-connection errors get the connection text.
                try {
                    progressDialog.dismiss();

                    if (error instanceof AuthFailureError || error instanceof ServerError || error instanceof ParseError) {

                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                    } else if (error instanceof NetworkError || error instanceof TimeoutError || error instanceof NoConnectionError) {

                        AlertDialogs.getInstance().showDialogOK(context, "Connection Error", "Try again when you are connected to the internet.", null, false);
                    } else {

                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                    }
                } catch (WindowManager.BadTokenException e) {
                    // BadTokenException is raised when a dialog is shown for a window that is no
                    // longer valid, such as after the activity has gone; it is logged and the
                    // generic server-error dialog is shown.
                    e.printStackTrace();

                    AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                }
            }
        });
    }

    /**
     * Second step of sync, started only from the facilities save callback. It relies on the
     * progress dialog already being shown and sends the same IMEI and mea_id parameters.
     */
    final void loadQuestions() {
        String questionsURL = String.format("https://app.example/api/get_servey_questions", Constants.getImei(context));

        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("imei", Constants.getImei(context));
        paramsApi.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));

        Constants.apiGetRequest(context, questionsURL, paramsApi, null, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String strResponse) {
                if(strResponse != null) {
                    QuestionAPIResponse questionAPIResponse = new Gson().fromJson(strResponse, QuestionAPIResponse.class);

                    // A false status ends the chain here with the server message, after facilities
                    // have already been saved and key_facility set.
                    if(!questionAPIResponse.getStatus()){
                        progressDialog.dismiss();

                        AlertDialogs.getInstance().showDialogOK(context, "Questions", questionAPIResponse.getMessage(), null, false);
                    }
                    else {
                        // Questions are saved in the background. The dialog is dismissed only
                        // after saving finishes, so it covers both the network call and the save.
                        new AsyncTaskSaveQuestions(questionAPIResponse, () -> {
                            progressDialog.dismiss();

                            AppPreference.getInstance().put("key_question", true);
                            Toast.makeText(context, questionAPIResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        }).execute();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Error handling matches loadFacilities: the dialog is dismissed, then the error
                // is mapped to a server or connection message.
                try {
                    progressDialog.dismiss();

                    if (error instanceof AuthFailureError || error instanceof ServerError || error instanceof ParseError) {

                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                    } else if (error instanceof NetworkError || error instanceof TimeoutError || error instanceof NoConnectionError) {

                        AlertDialogs.getInstance().showDialogOK(context, "Connection Error", "Try again when you are connected to the internet.", null, false);
                    } else {

                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                    }
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();

                    AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                }
            }
        });
    }
}
