/*
 * Shows a roster of facilities in one of two modes chosen by whether the signed-in user is a PMO.
 * In the non-PMO mode, all locally stored facilities fill one spinner, with saved-count and
 * daily-count labels. In PMO mode, the city spinner fills the zone spinner; each zone selection
 * asks the server for that district and zone's facilities, and a background task turns the reply,
 * or null on error, into the list behind a second facility spinner. Both modes keep a placeholder
 * at index 0 of shared arrayListFacilities, so a spinner position indexes it directly. Picking a
 * facility reveals its details and buttons for Maps directions or a score card, the latter gated
 * by the daily count in the "today_count" preference.
 */
package pk.gov.valletia.measaafpunjab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import pk.gov.valletia.measaafpunjab.adapter.ArrayAdapterSpinner;
import pk.gov.valletia.measaafpunjab.asynctasks.AsyncTaskSavePmoFacilities;
import pk.gov.valletia.measaafpunjab.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.model.City;
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.UserInfo;
import pk.gov.valletia.measaafpunjab.model.FacilityAPIResponse;
import pk.gov.valletia.measaafpunjab.model.Zone;
import pk.gov.valletia.measaafpunjab.util.AppConstants;

public class ActivityRosterTab extends BaseActivity {
    /**
     * Request code used for both the map and the score card launches; onActivityResult checks only
     * this code, so an OK result from either screen rebuilds the current mode's lists and counts.
     */
    private static final int CODE_SCORECARD = 100;
    @BindView(R.id.tv_header_title)
    TextView textViewHeader;
    @BindView(R.id.tab_sync)
    LinearLayout linearLayoutSync;
    @BindView(R.id.tab_unsent)
    LinearLayout linearLayoutUnsent;

    @BindView(R.id.ll_pmo_work)
    LinearLayout linearLayoutPmo;
    @BindView(R.id.sp_city)
    Spinner spinnerCity;
    @BindView(R.id.sp_zone)
    Spinner spinnerZone;
    @BindView(R.id.sp_pmo_visited)
    Spinner spinnerPmoVisited;
    @BindView(R.id.tv_pmo_count)
    TextView textViewPmoCount;

    @BindView(R.id.ll_mea_work)
    LinearLayout linearLayoutMea;
    @BindView(R.id.tv_facility_count)
    TextView textViewFacilityCount;
    @BindView(R.id.tv_date_range)
    TextView textViewDateRange;
    @BindView(R.id.tv_facility_daily_count)
    TextView textViewDailyCount;
    @BindView(R.id.ll_no_facility_selected_btn)
    LinearLayout linearLayoutNoFacilityBtn;
    @BindView(R.id.et_mea_name)
    EditText editTextMeaName;
    @BindView(R.id.sp_facility_name)
    Spinner spinnerFacilityName;

    @BindView(R.id.ll_facility_selected_btn)
    LinearLayout linearLayoutFacilityBtn;
    @BindView(R.id.ll_detail_parent)
    LinearLayout linearLayoutDetailParent;
    @BindView(R.id.tv_detail_uc)
    TextView textViewDetailUc;
    @BindView(R.id.tv_detail_name)
    TextView textViewDetailName;
    @BindView(R.id.tv_detail_area)
    TextView textViewDetailArea;
    @BindView(R.id.tv_detail_type)
    TextView textViewDetailType;
    @BindView(R.id.sp_facility_visited)
    Spinner spinnerMeaFacilities;

    @BindView(R.id.btn_goto_location)
    Button buttonGotoLocation;
    @BindView(R.id.btn_goto_map)
    Button buttonGotoMap;
    @BindView(R.id.btn_scorecard)
    Button buttonScorecard;

    private ArrayList<City> arrayListCities;
    private ArrayList<Zone> arrayListZones;
    private ArrayList<Facility> arrayListPmoVisited;
    /**
     * Backs whichever facility spinner the current mode shows; index 0 is always a placeholder
     * with id 0. It is replaced by a new list on each rebuild or server load, so anything reading
     * it must use the current field value.
     */
    ArrayList<Facility> arrayListFacilities;

    private ArrayAdapterSpinner adapterCities;
    private ArrayAdapterSpinner adapterZones;
    private ArrayAdapterSpinner adapterPmoVistedFacilities;
    private ArrayAdapterSpinner adapterFacilities;
    /**
     * Adapter for the PMO facility spinner; it is updated in place through setObjects, so the
     * spinner never needs a new adapter after a fetch.
     */
    ArrayAdapterSpinner adapterMeaFacilities;


    /**
     * One dialog is reused for every facility request; it is not cancelable, so the user cannot
     * change the city or zone while a fetch is in progress.
     */
    ProgressDialog progressDialog;

    public ActivityRosterTab() {
        super(R.layout.activity_roster_tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must have already made the views and userInfo
        // available.
        initActivity();
    }

    private void initActivity() {
        textViewHeader.setText(getResources().getString(R.string.roster_tab));
        linearLayoutSync.setVisibility(View.GONE);
        linearLayoutUnsent.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting Facilities...");
        progressDialog.setCancelable(false);

        // The user's role picks which panel is shown and which set of spinners and listeners gets
        // wired up.
        if (userInfo.isPmo()) {
            linearLayoutPmo.setVisibility(View.VISIBLE);
            initPmo();
        } else {
            linearLayoutMea.setVisibility(View.VISIBLE);

            initMea();
        }
    }

    /**
     * The adapter is set before the listener is attached; once the listener is in place, any
     * selection callback for position 0 simply resets the detail panel to its empty state.
     */
    private void initMea() {
        initFieldsForMea();

        spinnerFacilityName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setFacilitySelectedView(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initFieldsForMea() {
        ArrayList<Facility> arrayListAll = Facility.getAllFacilities();
        // The counts compare stored values with their limits. For example, 12 saved out of 40
        // facilities gives "Total Count: 12/40", and a today_count of 3 against an allowance of 5
        // gives "Daily Count: 3/5".
        textViewDateRange.setText(getResources().getString(R.string.date_range)+AppPreference.getInstance().getString("date_range",""));
        int countSaved = Facility.getSavedFacilitiesCount();
        textViewFacilityCount.setText("Total Count: "+countSaved+"/"+arrayListAll.size());
        int countToday = AppPreference.getInstance().getInt("today_count",0);
        textViewDailyCount.setText("Daily Count: "+countToday+"/"+userInfo.getEmpAllowedRoastersPerDay());
        // The facilities are copied into a new list so that inserting the placeholder changes only
        // this list, not the list returned by getAllFacilities.
        arrayListFacilities = new ArrayList<>();
        arrayListFacilities.addAll(arrayListAll);
        // The placeholder takes index 0, so real facilities start at position 1 and
        // setFacilitySelectedView treats position 0 as no selection.
        arrayListFacilities.add(0, new Facility(0, getResources().getString(R.string.select) + getResources().getString(R.string.label_facility_name)));

        adapterFacilities = new ArrayAdapterSpinner(context, arrayListFacilities);
        spinnerFacilityName.setAdapter(adapterFacilities);
    }

    /**
     * Position 0 hides the details, shows the no-facility buttons and clears the MEA name. Any
     * other position reads arrayListFacilities at the same index, which only holds because both
     * facility spinners are built from that list with the placeholder first.
     */
    private void setFacilitySelectedView(int position) {
        if (position == 0) {
            linearLayoutDetailParent.setVisibility(View.GONE);
            linearLayoutNoFacilityBtn.setVisibility(View.VISIBLE);
            linearLayoutFacilityBtn.setVisibility(View.GONE);
            editTextMeaName.setText("");
            changeVisibilityOnFacility(false);
        } else {
            // If the lookup or a resource fetch throws, the stack trace is printed and the panel
            // is left partly updated rather than closing the screen.
            try {
                changeVisibilityOnFacility(true);
                linearLayoutDetailParent.setVisibility(View.VISIBLE);
                Facility facility = arrayListFacilities.get(position);

                textViewDetailName.setText(getResources().getString(R.string.name) + facility.getLocName());
                textViewDetailType.setText(getResources().getString(R.string.loc_type) + facility.getLocationType());
                textViewDetailArea.setText(getResources().getString(R.string.area) + facility.getLocArea());
                textViewDetailUc.setText(getResources().getString(R.string.uc) + facility.getUcName());

                // The MEA name is filled in only in PMO mode; in the other mode the field keeps
                // whatever text it already had.
                if (userInfo.isPmo())
                    editTextMeaName.setText(facility.getMeaName());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initPmo() {
        arrayListCities = City.getAllCities();
        // The city placeholder sits at index 0, so city positions match list indexes for the
        // district-id lookups in the listeners below.
        arrayListCities.add(0, new City(0, getResources().getString(R.string.select) + getResources().getString(R.string.city)));

        adapterCities = new ArrayAdapterSpinner(context, arrayListCities);
        spinnerCity.setAdapter(adapterCities);

        arrayListZones = new ArrayList<>();

        // Until a city is chosen, the zone spinner holds only its placeholder.
        arrayListZones.add(0, new Zone(0, getResources().getString(R.string.select) + getResources().getString(R.string.zone)));
        adapterZones = new ArrayAdapterSpinner(context, arrayListZones);
        spinnerZone.setAdapter(adapterZones);

        // initFieldsForPmo runs before the listeners below are attached, so its setSelection calls
        // happen while no listener exists yet.
        initFieldsForPmo();

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected city's district id fetches its zones. The placeholder is put back
                // at index 0 and the new list is handed to the existing adapter, keeping zone
                // positions aligned with list indexes.
                arrayListZones.clear();
                arrayListZones = Zone.getZonesOfCities(arrayListCities.get(position).getDistrictId());
                arrayListZones.add(0, new Zone(0, getResources().getString(R.string.select) + getResources().getString(R.string.zone)));
                adapterZones.setObjects(arrayListZones);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every zone selection, including the placeholder at position 0, triggers a server
                // fetch. The fetch uses the district of whichever city is currently selected and
                // the zone id at the same index as the spinner position.
                apiCallForFacilities(arrayListCities.get(spinnerCity.getSelectedItemPosition()).getDistrictId(),arrayListZones.get(position).getZoneId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerMeaFacilities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The PMO facility spinner shares setFacilitySelectedView with MEA mode, which
                // reads from the same arrayListFacilities.
                setFacilitySelectedView(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initFieldsForPmo() {
        ArrayList<Facility> arrayListAll = Facility.getSavedFacilities();
        arrayListPmoVisited = new ArrayList<>();
        arrayListPmoVisited.addAll(arrayListAll);
        // This placeholder uses the label alone, without the "Select" prefix used by the other
        // spinners.
        arrayListPmoVisited.add(0, new Facility(0, getResources().getString(R.string.label_facility_name)));
        adapterPmoVistedFacilities = new ArrayAdapterSpinner(context, arrayListPmoVisited);
        spinnerPmoVisited.setAdapter(adapterPmoVistedFacilities);
        int countToday = AppPreference.getInstance().getInt("today_count",0);
        // The PMO count is shown against a fixed app-wide limit, not the per-user allowance used
        // in MEA mode.
        textViewPmoCount.setText(countToday+"/"+AppConstants.SINGLE_DAY_PMO_FACILITIES_COUNT);

        // The facility list is reset to just its placeholder, so after a rebuild the PMO facility
        // spinner stays empty until a zone selection fetches new data.
        arrayListFacilities = new ArrayList<>();
        arrayListFacilities.add(0, new Facility(0, getResources().getString(R.string.select) + getResources().getString(R.string.label_facility_name)));
        adapterMeaFacilities = new ArrayAdapterSpinner(context, arrayListFacilities);
        spinnerMeaFacilities.setAdapter(adapterMeaFacilities);


        spinnerCity.setSelection(0);
        spinnerZone.setSelection(0);
    }

    // fetch facilities of the given district and zone from the server
    private void apiCallForFacilities(int districtId, int zoneId) {
        // Request parameters are the device IMEI, the stored mea_id (empty if it was never saved),
        // and the district and zone ids as strings.
        progressDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("imei", Constants.getImei(context));
        hashMap.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
        hashMap.put("city_id", String.valueOf(districtId));
        hashMap.put("zone_id", String.valueOf(zoneId));

        Constants.apiGetRequest(context, "https://measaaf.punjab.gov.pk/api/get_visited_facilities", hashMap, null, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The dialog is dismissed before parsing, so it closes even if parsing fails.
                    progressDialog.dismiss();

                    FacilityAPIResponse apiResponse = new Gson().fromJson(response, FacilityAPIResponse.class);
                    // The server message is shown only when the status is true, but the parsed
                    // response is passed on in either case.
                    if (apiResponse.getStatus()) {
                        Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    continueAfterApiCall(apiResponse);

                } catch (Exception e) {
                    // If the body cannot be parsed, or parses to null, the exception lands here
                    // and continueAfterApiCall is skipped, so the facility spinner keeps its
                    // previous list.
                    Toast.makeText(context, "Invalid response from Server. Please contact admin.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    String jsonError = new String(error.networkResponse.data);
                    // Any error body is only logged; it does not affect what is shown to the user.
                    Log.v("here", jsonError);
                }

                // The save task still runs on failure, but it receives null instead of a parsed
                // response.
                continueAfterApiCall(null);

                // Auth and parse failures, and any unrecognised error type, show the contact-admin
                // message, while network, timeout and no-connection errors ask the user to retry
                // when online.
                if (error instanceof AuthFailureError || error instanceof ParseError) {
                    Toast.makeText(context, "Invalid response from Server. Please contact admin.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError ||
                        error instanceof TimeoutError ||
                        error instanceof NoConnectionError) {
                    Toast.makeText(context, "Try again when you are connected to the internet.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Invalid response from Server. Please contact admin.", Toast.LENGTH_SHORT).show();
                }
            }

            private void continueAfterApiCall(FacilityAPIResponse apiResponse) {
                // The task's callback replaces arrayListFacilities with the list the task
                // delivers, adds the placeholder at index 0 and pushes the result into the PMO
                // adapter, keeping positions and indexes aligned.
                AsyncTaskSavePmoFacilities asyncTaskSavePmoFacilities = new AsyncTaskSavePmoFacilities(apiResponse,districtId, zoneId, facilities -> {
                    arrayListFacilities = facilities;
                    arrayListFacilities.add(0, new Facility(0, getResources().getString(R.string.select) + getResources().getString(R.string.label_facility_name)));
                    adapterMeaFacilities.setObjects(arrayListFacilities);
                });
                asyncTaskSavePmoFacilities.execute();
            }
        });
    }

    @OnClick(R.id.btn_home)
    public void onHome(View view) {
        finish();
    }

    /**
     * The map is opened with the score card request code, so an OK result from it also triggers a
     * rebuild.
     */
    @OnClick(R.id.btn_goto_map)
    public void gotoMap(View view) {
        Intent in = new Intent(context, ActivityFacilityMap.class);
        ActivityRosterTab.this.startActivityForResult(in, CODE_SCORECARD);
    }

    @OnClick(R.id.btn_goto_location)
    public void gotoLocation(View view) {
        // The spinner checked depends on the role; position 0 means nothing is selected, and a
        // toast is shown instead of navigating.
        if (userInfo.isPmo()) {
            if (spinnerMeaFacilities.getSelectedItemPosition() == 0) {
                Toast.makeText(context, getResources().getString(R.string.error_goto_loc_facility), Toast.LENGTH_SHORT).show();
            } else {
                Facility facility = arrayListFacilities.get(spinnerMeaFacilities.getSelectedItemPosition());
                gotoLocationProceed(context, facility);
            }
        } else {
            if (spinnerFacilityName.getSelectedItemPosition() == 0) {
                Toast.makeText(context, getResources().getString(R.string.error_goto_loc_facility), Toast.LENGTH_SHORT).show();
            } else {
                Facility facility = arrayListFacilities.get(spinnerFacilityName.getSelectedItemPosition());

                gotoLocationProceed(context, facility);
            }
        }
    }

    static void gotoLocationProceed(Context context, Facility facility) {
        // By default this builds a directions URL from the facility's start and end coordinates.
        // If a single coordinate pair exists, it is replaced by a geo URI with a label; for
        // example, latLong "31.5,74.3" and name "X" become geo:31.5,74.3?q= followed by the
        // encoded text "31.5,74.3(X)".
        String url = "http://maps.google.com/maps?saddr=" + facility.getLocStartLatLong() + "&daddr=" + facility.getLocEndLatLong();

        String latLong = facility.getLocLatLong();

        if (latLong != null) {
            //coordinates with label
            url = "geo:" + latLong + "?q=" + Uri.encode(latLong + "(" + facility.getLocName() + ")");
        }

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        // The intent is limited to the Google Maps package. resolveActivity returns null when that
        // app is missing, so a toast is shown instead of starting an activity that nothing can
        // handle.
        intent.setPackage("com.google.android.apps.maps");

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "No Google Maps Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_scorecard)
    public void gotoScorecard(View view) {
        if (userInfo.isPmo()) {
            if (spinnerMeaFacilities.getSelectedItemPosition() == 0) {
                Toast.makeText(context, getResources().getString(R.string.error_goto_loc_facility), Toast.LENGTH_SHORT).show();
            } else {
                // The selection check runs first, then the daily limit check; the score card opens
                // only when both pass, with the selected facility passed under the "facility"
                // extra.
                if (isCountLessThanMaxCount(context, userInfo)) {
                    Facility facility = arrayListFacilities.get(spinnerMeaFacilities.getSelectedItemPosition());
                    Intent intent = new Intent(context, ActivityScoreCard.class);
                    intent.putExtra("facility", facility);
                    ActivityRosterTab.this.startActivityForResult(intent, CODE_SCORECARD);
                }
            }
        } else {
            if (spinnerFacilityName.getSelectedItemPosition() == 0) {
                Toast.makeText(context, getResources().getString(R.string.error_goto_loc_facility), Toast.LENGTH_SHORT).show();
            } else {
                if (isCountLessThanMaxCount(context, userInfo)) {
                    Facility facility = arrayListFacilities.get(spinnerFacilityName.getSelectedItemPosition());
                    Intent intent = new Intent(context, ActivityScoreCard.class);
                    intent.putExtra("facility", facility);
                    ActivityRosterTab.this.startActivityForResult(intent, CODE_SCORECARD);
                }
            }
        }
    }

    /**
     * The two button rows are mutually exclusive: exactly one of them is visible at a time.
     */
    private void changeVisibilityOnFacility(boolean isFacilitySelected) {
        linearLayoutNoFacilityBtn.setVisibility(isFacilitySelected ? View.GONE : View.VISIBLE);
        linearLayoutFacilityBtn.setVisibility(isFacilitySelected ? View.VISIBLE : View.GONE);
    }

    /**
     * If no count is stored it counts as 0. PMO users are compared with the fixed constant and
     * others with their own allowance; for example, an allowance of 5 with today_count 5 fails,
     * shows an OK-only error dialog and returns false.
     */
    static boolean isCountLessThanMaxCount(Context context, UserInfo userInfo) {
        int countToday = AppPreference.getInstance().getInt("today_count",0);

        if(userInfo.isPmo()){
            if (countToday < AppConstants.SINGLE_DAY_PMO_FACILITIES_COUNT) {
                return true;
            } else {
                AlertDialogs.getInstance().showDialogOK(context,
                        context.getResources().getString(R.string.error),
                        context.getResources().getString(R.string.count_check_error), null, false);
                return false;
            }
        }else{
            if (countToday < userInfo.getEmpAllowedRoastersPerDay()) {
                return true;
            } else {
                AlertDialogs.getInstance().showDialogOK(context,
                        context.getResources().getString(R.string.error),
                        context.getResources().getString(R.string.count_check_error), null, false);
                return false;
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with this request code rebuilds the screen; cancelled returns leave
        // the spinners and counts as they were.
        if (requestCode == CODE_SCORECARD && resultCode == RESULT_OK) {

            // Rebuilding rereads today_count and the stored facilities, so the labels reflect any
            // change made by the screen that just returned.
            if (userInfo.isPmo()){
                initFieldsForPmo();
            }else {
                initFieldsForMea();
            }
        }
    }
}
