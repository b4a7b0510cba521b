/*
 * Runs a screen where the user reports a problem at the current location. The user picks a problem
 * (and a city, for PMO users), a priority and a camera photo, adds optional remarks, and submits
 * them as one multipart request. onResume starts location fetching, and locationFetched copies
 * each non-null fix into a field of MeaSaafPunjabApplication, which onSubmit checks and embeds in
 * the JSON. On a false server status or any request error, the same timestamp, URL, JSON and photo
 * bytes go to AppConstants.createUnsentObject. Changing either spinner clears the priority, photo
 * and remarks, and leaving with any field filled asks for confirmation first.
 */
package pk.gov.valletia.measaafpunjab;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.measaafpunjab.adapter.ArrayAdapterSpinner;
import pk.gov.valletia.measaafpunjab.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.measaafpunjab.library.server.VolleyMultipartRequest;
import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.library.utils.ImageUtils;
import pk.gov.valletia.measaafpunjab.location.BaseActivityLocation;
import pk.gov.valletia.measaafpunjab.model.ApiResponse;
import pk.gov.valletia.measaafpunjab.model.City;
import pk.gov.valletia.measaafpunjab.model.Problem;
import pk.gov.valletia.measaafpunjab.model.UserInfo;
import pk.gov.valletia.measaafpunjab.util.AppConstants;

public class ActivityUnassignedLocations extends BaseActivityLocation
{
    @BindView(R.id.sp_problems)
    Spinner spinnerProblems;

    @BindView(R.id.sp_city)
    Spinner spinnerCity;

    @BindView(R.id.tv_city)
    TextView textViewCity;

    @BindView(R.id.rg_priority)
    RadioGroup radioGroupPriority;

    @BindView(R.id.rb_high)
    RadioButton radioButtonHigh;

    @BindView(R.id.rb_low)
    RadioButton radioButtonLow;

    @BindView(R.id.btn_take_picture)
    Button buttonTakePic;

    @BindView(R.id.iv_image_preview)
    ImageView imageViewPreview;

    @BindView(R.id.et_remarks)
    EditText editTextRemarks;

    @BindView(R.id.btn_submit)
    Button buttonSubmit;

    @BindView(R.id.tab_sync)
    LinearLayout linearLayoutSync;

    @BindView(R.id.tv_header_title)
    TextView textViewHeader;

    /**
     * Request code that onActivityResult matches to tell the camera result apart from other
     * results.
     */
    private static final int CODE_PICTURE_NEW = 100;

    private ArrayAdapterSpinner adapterProblems, adapterCity;
    private ArrayList<Problem> arrayListProblems;
    private ArrayList<City> arrayListCity;
    private ProgressDialog progressDialog;
    /**
     * Photo bytes produced by ImageUtils from the camera thumbnail. Null means no photo: isValid
     * rejects it, isAnyFieldFilled counts it as empty, and either spinner's listener sets it back
     * to null.
     */
    private byte[] picArray;

    /**
     * Loaded in onCreate before initActivity, because isPmo decides whether the city spinner is
     * shown, validated and read at submit.
     */
    protected UserInfo userInfo;

    public ActivityUnassignedLocations()
    {
        super(R.layout.activity_unassigned_locations);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so fetching restarts after returning from the camera or the unsent
        // screen.
        initLocationFetching(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfo = UserInfo.getUser();

        // initActivity writes to the bound views, so the views must already be bound when
        // super.onCreate returns.
        initActivity();
    }

    private void initActivity()
    {
        textViewHeader.setText(context.getResources().getString(R.string.unassigned_tab));
        linearLayoutSync.setVisibility(View.GONE);

        arrayListProblems = Problem.getAllProblems();
        // Position 0 is a placeholder with id 0, and position 0 means "nothing chosen" in isValid
        // and isAnyFieldFilled. It is inserted directly into the list that getAllProblems
        // returned.
        arrayListProblems.add(0, new Problem(0, context.getResources().getString(R.string.select) + context.getResources().getString(R.string.label_problems)));
        adapterProblems = new ArrayAdapterSpinner(context, arrayListProblems);
        spinnerProblems.setAdapter(adapterProblems);

        ArrayList<City> list = City.getAllCities();
        // The placeholder is inserted into a new list, not into the one returned by getAllCities.
        // A null or empty result gives a list holding only the placeholder, whose id 0 a non-PMO
        // report then sends as its city.
        if (list == null)
            arrayListCity = new ArrayList<>();
        else
            arrayListCity = new ArrayList<>(list);
        arrayListCity.add(0, new City(0, context.getResources().getString(R.string.select) + context.getResources().getString(R.string.label_city)));

        adapterCity = new ArrayAdapterSpinner(context, arrayListCity);
        spinnerCity.setAdapter(adapterCity);

        // Not cancelable, so it stays up until a request callback dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Submitting data...");
        progressDialog.setCancelable(false);

        // A new problem selection discards the priority, photo and remarks, so they must be
        // entered again for that problem.
        spinnerProblems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                radioGroupPriority.clearCheck();
                picArray = null;
                imageViewPreview.setVisibility(View.GONE);
                editTextRemarks.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                radioGroupPriority.clearCheck();
                picArray = null;
                imageViewPreview.setVisibility(View.GONE);
                editTextRemarks.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only PMO users see and choose a city; for other users onSubmit picks the city itself.
        if (userInfo.isPmo())
        {
            spinnerCity.setVisibility(View.VISIBLE);
            textViewCity.setVisibility(View.VISIBLE);
        }
        else
        {
            spinnerCity.setVisibility(View.GONE);
            textViewCity.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false only when every input is still at its default. The city counts only for PMO
     * users, and whitespace-only remarks count as empty. Example: a non-PMO user with a photo and
     * nothing else returns true, so leaving asks for confirmation.
     */
    private boolean isAnyFieldFilled()
    {
        if(spinnerProblems.getSelectedItemPosition() == 0 && radioGroupPriority.getCheckedRadioButtonId() == -1 && picArray == null &&
                editTextRemarks.getText().toString().trim().equals("") && !(userInfo.isPmo() && spinnerCity.getSelectedItemPosition() != 0))
            return false;

        return true;
    }

    @OnClick(R.id.tab_unsent)
    public void onUnsent(View v)
    {
        // Opens the unsent list on top of this screen without finishing it.
        context.startActivity(new Intent(context, ActivityUnsent.class));
    }

    @OnClick(R.id.tab_home)
    public void onHome(View v)
    {
        // Choosing yes finishes the screen; the null listener means choosing no just closes the
        // dialog.
        if (isAnyFieldFilled())
            AlertDialogs.getInstance().showDialogYesNo(context, context.getResources().getString(R.string.warning),
                    context.getResources().getString(R.string.exit), (dialogInterface, i) -> finish(), null, false);
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same filled-field check as the home tab.
        onHome(null);
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit(View v)
    {
        // Disabled at once to block a second submit. Every branch below re-enables it: invalid
        // input, missing location, JSON failure and both request callbacks.
        buttonSubmit.setEnabled(false);
        // Requires a stored location and an enabled network provider before anything is validated.
        if(!MeaSaafPunjabApplication.isLocationEmpty() && mLocationManager.isCheckNetworkProviderEnable())
        {
            if(isValid())
            {
                JSONObject jsonObject = new JSONObject();

                try {

                    // Taken once and reused for the JSON and for any unsent record, so both carry
                    // the same timestamp.
                    String timeStamp = Constants.getCurrentTimeStamp();

                    jsonObject.put("problem_id", arrayListProblems.get(spinnerProblems.getSelectedItemPosition()).getProblemId());
                    // A non-PMO user sends index 1, the first real city after the placeholder, or
                    // index 0 (id 0) when the list holds only the placeholder. Example:
                    // getAllCities returns [C], the list becomes [placeholder, C], and C's
                    // district id is sent.
                    if (userInfo.isPmo())
                        jsonObject.put("city_id", arrayListCity.get(spinnerCity.getSelectedItemPosition()).getDistrictId());
                    else
                        jsonObject.put("city_id", arrayListCity.get(arrayListCity.size() > 1 ? 1 : 0).getDistrictId());
                    // isValid has already ensured that a button is checked, so the lookup never
                    // receives -1. The button's label text is sent as the priority.
                    jsonObject.put("priority", ((RadioButton) findViewById(radioGroupPriority.getCheckedRadioButtonId())).getText());
                    jsonObject.put("remarks", editTextRemarks.getText().toString().trim());
                    jsonObject.put("version_name", "4.0");
                    jsonObject.put("version_code", 13);
                    jsonObject.put("imei", Constants.getImei(context));
                    jsonObject.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
                    jsonObject.put("timestamp", timeStamp);
                    jsonObject.put("location", MeaSaafPunjabApplication.getLocation());

                    // Shown only after the JSON is fully built, so a JSONException cannot leave
                    // the dialog open.
                    progressDialog.show();

                    HashMap<String, String> mParams = new HashMap<>();
                    // The whole JSON object travels as one string form field, "data".
                    mParams.put("data", jsonObject.toString());

                    HashMap<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                    // isValid has already rejected a null picArray, so this part always carries
                    // the photo bytes.
                    params.put("picture", new VolleyMultipartRequest.DataPart("picture.jpg", picArray));

                    // imei and mea_id are sent both as headers and inside the JSON.
                    HashMap<String, String> mHeaders = new HashMap<>();
                    mHeaders.put("imei", Constants.getImei(context));
                    mHeaders.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));

                    Constants.apiMultiPartRequest(context, "https://app.example/api/save_unassigned", mHeaders, mParams, params, new ResponseListenerForApiCall() {
                        @Override
                        public void onSuccess(String response) {
                            progressDialog.dismiss();
                            ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                            // When status is true, only the server's message is shown. When it is
                            // false, the report is stored as unsent. Either way the button is
                            // re-enabled and the screen closes.
                            if (apiResponse.getStatus())
                            {
                                Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            else
                                AppConstants.createUnsentObject(context, timeStamp, "Unassigned Location", "https://app.example/api/save_unassigned", jsonObject, picArray);
                            buttonSubmit.setEnabled(true);
                            finish();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            progressDialog.dismiss();
                            // The error body is only logged; it does not change the branch taken
                            // below.
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                String result = new String(error.networkResponse.data);
                                Log.v("here", result);
                            }
                            // Every error stores the report as unsent before any dialog appears.
                            // The dialog's OK then finishes the screen through onOkClickListener.
                            AppConstants.createUnsentObject(context, timeStamp, "Unassigned Location", "https://app.example/api/save_unassigned", jsonObject, picArray);
                            buttonSubmit.setEnabled(true);
                            // Auth and parse failures and the final fallback show the same server
                            // message; network, timeout and no-connection errors show the
                            // connection message.
                            if (error instanceof AuthFailureError || error instanceof ParseError)
                                AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.\nData Saved Locally.", onOkClickListener, false);
                            else if (error instanceof NetworkError || error instanceof TimeoutError || error instanceof NoConnectionError)
                                AlertDialogs.getInstance().showDialogOK(context, "Connection Error", "Try again when you are connected to the internet.\nData Saved Locally.", onOkClickListener, false);
                            else
                                AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.\nData Saved Locally.", onOkClickListener, false);
                        }
                    });
                }
                catch (JSONException e)
                {
                    // On a JSON failure the dialog was never shown, no request is sent and nothing
                    // is stored.
                    e.printStackTrace();
                    buttonSubmit.setEnabled(true);
                }
            }
            else
                buttonSubmit.setEnabled(true);
        }
        else
        {
            // The null listener keeps the screen open, so the user can retry once a location
            // arrives.
            AlertDialogs.getInstance().showDialogOK(context, "No location", "Location not fetched. Please try again.", null, false);
            buttonSubmit.setEnabled(true);
        }
    }

    /**
     * Shared by the request error dialogs, so their OK always closes the screen.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialogInterface, i) -> {
        finish();
    };

    @OnClick(R.id.btn_take_picture)
    public void onPicture(View v)
    {
        // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail bitmap in the result
        // extras under "data".
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, CODE_PICTURE_NEW);
    }

    /**
     * Checks run in order, and only the first failure is shown. Remarks are never required.
     */
    private boolean isValid()
    {
        if(spinnerProblems.getSelectedItemPosition() == 0)
        {
            Toast.makeText(context, R.string.error_problems, Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(userInfo.isPmo() && spinnerCity.getSelectedItemPosition() == 0)
        {
            Toast.makeText(context, context.getResources().getString(R.string.error_city), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(radioGroupPriority.getCheckedRadioButtonId() == -1)
        {
            Toast.makeText(context, context.getResources().getString(R.string.error_priority), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(picArray == null)
        {
            Toast.makeText(context, context.getResources().getString(R.string.error_picture), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled capture leaves any earlier picArray and preview untouched.
        if(resultCode == RESULT_OK)
        {
            if(requestCode == CODE_PICTURE_NEW)
            {
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                imageViewPreview.setVisibility(View.VISIBLE);
                picArray =  ImageUtils.getInstance().getBytes(imageBitmap);
                // The preview is decoded back from picArray, so it shows the bytes that will be
                // uploaded rather than the raw thumbnail.
                Bitmap convertedBitmap =  ImageUtils.getInstance().convertToBitmap(picArray, false);
                imageViewPreview.setImageBitmap(convertedBitmap);
            }
        }
    }

    @Override
    public void locationFetched(Location mCurrentLocation, Location oldLocation, String locationTime, String locationProvider) {
        try {
            super.locationFetched(mCurrentLocation, oldLocation, locationTime, locationProvider);
            // The stored fix is what isLocationEmpty and getLocation read at submit time; null
            // fixes leave the previous one in place.
            if (mCurrentLocation != null)
                MeaSaafPunjabApplication.mCurrentLocation = mCurrentLocation;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
