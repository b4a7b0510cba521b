/*
 * Screen where a user rates one facility: they choose a parameter, take a photo, add optional
 * remarks, and submit. onCreate continues only when an app-wide location string is present;
 * otherwise a dialog closes the screen. The facility comes from the intent extra "facility" and
 * fills the detail labels. PMO users see extra MEA fields and post to a different endpoint.
 * Submission checks location, input and distance to the facility, then posts the JSON and the
 * photo as a multipart request. A failure, or a reply whose status is false, stores the record as
 * unsent. Either way the facility is marked saved and the daily count increases.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.measaafpunjab.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.measaafpunjab.library.server.VolleyMultipartRequest;
import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.library.utils.ImageUtils;
import pk.gov.valletia.measaafpunjab.location.BaseActivityLocation;
import pk.gov.valletia.measaafpunjab.model.ApiResponse;
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.util.AppConstants;

public class ActivityScoreCard extends BaseActivityLocation {

    /**
     * Request code for the camera intent; onActivityResult only handles results that carry this
     * code.
     */
    private static final int CODE_PICTURE_NEW = 100;
    @BindView(R.id.btn_submit_score_card)
    Button buttonSubmit;
    @BindView(R.id.iv_image_preview)
    ImageView imageViewPreview;
    @BindView(R.id.rg_parameters)
    RadioGroup radioGroupParameter;
    @BindView(R.id.et_remarks)
    EditText editTextRemarks;
    @BindView(R.id.btn_take_picture)
    Button buttonTakePic;
    @BindView(R.id.tab_sync)
    LinearLayout linearLayoutSync;
    @BindView(R.id.tv_header_title)
    TextView textViewHeader;
    @BindView(R.id.tv_detail_name)
    TextView textViewDetailName;
    @BindView(R.id.tv_detail_type)
    TextView textViewDetailType;
    @BindView(R.id.tv_detail_area)
    TextView textViewDetailArea;
    @BindView(R.id.tv_detail_uc)
    TextView textViewDetailUc;
    @BindView(R.id.tv_detail_zone)
    TextView textViewDetailZone;
    @BindView(R.id.tv_label_parameter)
    TextView textViewLabelParameter;
    @BindView(R.id.tv_detail_mea_name)
    TextView textViewDetailMeaName;
    @BindView(R.id.tv_detail_mea_rating)
    TextView textViewDetailMeaRating;
    @BindView(R.id.tv_detail_longi)
    TextView textViewDetailLong;
    @BindView(R.id.tv_detail_lati)
    TextView textViewDetailLat;
    /**
     * Bytes of the captured picture from ImageUtils; null until a picture is taken, and both
     * isValid and isAnyFieldFilled treat null as no picture.
     */
    private byte[] picArray;
    private Facility facility;
    private ProgressDialog progressDialog;
    /**
     * Shared by the dialogs that must end the screen; closeActivity returns RESULT_OK to the
     * caller.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> closeActivity();

    public ActivityScoreCard() {
        super(R.layout.activity_score_card);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location fetching restarts on every resume, including the return from the camera.
        initLocationFetching(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When no location is present, initActivity never runs, so facility and progressDialog
        // stay null and the dialog's OK button simply closes the screen.
        if (MeaSaafPunjabApplication.getLocation() != null && !MeaSaafPunjabApplication.getLocation().equals("")) {
            initActivity();
        } else {
            AlertDialogs.getInstance().showDialogOK(context, "No location",
                    "Location not fetched. Please try again.", onOkClickListener, false);
        }
    }

    private void closeActivity() {
        Intent returnIntent = new Intent();
        // RESULT_OK is returned whether the submission was accepted or stored as unsent.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void initActivity() {
        textViewHeader.setText(getResources().getString(R.string.scorecard_tab));
        linearLayoutSync.setVisibility(View.GONE);

        // Getting values stored in intent
        facility = (Facility) getIntent().getSerializableExtra("facility");
        // The facility extra must be present, because populateFields dereferences it straight
        // away.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Submitting data...");
        progressDialog.setCancelable(false);
        populateFields();
    }

    private void populateFields() {
        textViewDetailName.setText(getResources().getString(R.string.name) + facility.getLocName());
        textViewDetailType.setText(getResources().getString(R.string.loc_type) + facility.getLocationType());
        textViewDetailArea.setText(getResources().getString(R.string.area) + facility.getLocArea());
        textViewDetailZone.setText(getResources().getString(R.string.zone_colon) + facility.getLocZoneName());
        textViewDetailUc.setText(getResources().getString(R.string.uc) + facility.getUcName());
        // A facility with one lat,long shows that point; otherwise it has start and end points,
        // and those are shown instead.
        if (facility.getLocLatLong() != null) {
            textViewDetailLat.setText(getResources().getString(R.string.lati) + facility.getLocLatLong().split(",")[0].trim());
            textViewDetailLong.setText(getResources().getString(R.string.longi) + facility.getLocLatLong().split(",")[1].trim());
        } else {
            String start = facility.getLocStartLatLong();
            String end = facility.getLocEndLatLong();
            String startLat = start.split(",")[0].trim();
            String startLong = start.split(",")[1].trim();
            String endLat = end.split(",")[0].trim();
            String endLong = end.split(",")[1].trim();
            // For example, a start of "31.5204123, 74.3587" becomes "31.5204,74.3587": the
            // latitude is cut to seven characters, and the longitude is already shorter.
            start = startLat.substring(0, startLat.length() > 7 ? 7 : startLat.length()) + "," + startLong.substring(0, startLong.length() > 7 ? 7 : startLong.length()); // trim string to maximum length of 7 chars
            end = endLat.substring(0, endLat.length() > 7 ? 7 : endLat.length()) + "," + endLong.substring(0, endLong.length() > 7 ? 7 : endLong.length()); // trim string to maximum length of 7 chars

            textViewDetailLat.setText(getResources().getString(R.string.start_point) + start);
            textViewDetailLong.setText(getResources().getString(R.string.end_point) + end);
        }

        // Only PMO users see the MEA name and rating, and the parameter label reads as a PMO
        // rating; others get the MEA rating label.
        if (userInfo.isPmo()) {
            textViewDetailMeaName.setVisibility(View.VISIBLE);
            textViewDetailMeaRating.setVisibility(View.VISIBLE);
            textViewDetailMeaName.setText(getResources().getString(R.string.mea_name_colon) + facility.getMeaName());
            textViewDetailMeaRating.setText(getResources().getString(R.string.mea_rating_colon) + String.valueOf(facility.getMeaRank()));
            textViewLabelParameter.setText(getResources().getString(R.string.pmo_rating));
        } else {
            textViewLabelParameter.setText(getResources().getString(R.string.mea_rating));
        }
    }

    @OnClick(R.id.tab_unsent)
    public void onUnsent(View view) {
        startActivity(new Intent(context, ActivityUnsent.class));
    }

    @OnClick(R.id.tab_home)
    public void onHome(View view) {
        // The exit confirmation appears only when a parameter, picture or remark has been entered;
        // otherwise the screen closes at once.
        if (isAnyFieldFilled()) {
            AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning),
                    getResources().getString(R.string.exit), (dialog, which) -> {
                        // Yes button clicked
                        finish();
                    }, null, false);
        } else {
            finish();
        }
    }

    private boolean isAnyFieldFilled() {
        int selectedParamId = radioGroupParameter.getCheckedRadioButtonId();
        // -1 is what RadioGroup returns when no button is checked; remarks that are only
        // whitespace count as empty.
        if (selectedParamId != -1 || picArray != null || !editTextRemarks.getText().toString().trim().equals(""))
            return true;
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes through onHome, so the same unsaved-input confirmation applies.
        onHome(null);
    }

    @OnClick(R.id.btn_submit_score_card)
    public void onSubmit(View view) {

        // Disabled to block a second submission while this one runs; every early return below
        // enables it again.
        buttonSubmit.setEnabled(false);

        // Submission needs both a stored location and the network location provider enabled.
        if (MeaSaafPunjabApplication.isLocationEmpty() || !mLocationManager.isCheckNetworkProviderEnable()) {
            AlertDialogs.getInstance().showDialogOK(context, "No location",
                    "Location not fetched. Please try again.", null, false);
            buttonSubmit.setEnabled(true);
            return;
        }

        // Because of short-circuiting, checkRange runs only when isValid passes, so the input
        // toasts come first.
        if (!isValid() || !checkRange(facility)) {
            buttonSubmit.setEnabled(true);
            return;
        }

        JSONObject object = new JSONObject();
        try {
            final String timeStamp = Constants.getCurrentTimeStamp();
            // PMO submissions also carry location_id and submission_id; other submissions identify
            // the work only by assignment_id.
            if (userInfo.isPmo()) {
                object.put("location_id", facility.getLocationId());
                object.put("submission_id", facility.getSubmissionId());
            }
            object.put("assignment_id", facility.getAssignmentId());
            // Sends the label text of the checked radio button, not its id; isValid has already
            // ensured that a button is checked.
            CharSequence parameter = ((RadioButton) findViewById(radioGroupParameter.getCheckedRadioButtonId())).getText();
            object.put("parameter", parameter);
            object.put("remarks", editTextRemarks.getText().toString().trim());
            object.put("version_name", "4.0");
            object.put("version_code", 13);
            object.put("imei", Constants.getImei(context));
            object.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
            object.put("timestamp", timeStamp);
            object.put("location", MeaSaafPunjabApplication.getLocation());
            // The progress dialog cannot be cancelled; both callbacks dismiss it.
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            // The whole JSON object travels as a single form field "data", and the photo goes as a
            // separate part named "picture".
            params.put("data", object.toString());

            HashMap<String, VolleyMultipartRequest.DataPart> dataImages = new HashMap<>();
            dataImages.put("picture", new VolleyMultipartRequest.DataPart("picture.jpg", picArray));

            HashMap<String, String> headers = new HashMap<>();
            // imei and mea_id are sent both inside the JSON and as request headers.
            headers.put("imei", Constants.getImei(context));
            headers.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));

            String url = "";
            // The endpoint depends on the user's role; the same URL is stored with any unsent
            // record.
            if(userInfo.isPmo()){
                url = "https://backend.example/api/save_pmo_score";
            } else {
                url = "https://backend.example/api/save_assignment";
            }

            // A final copy is needed because the anonymous listener captures it.
            final String finalUrl = url;
            Constants.apiMultiPartRequest(context,
                    finalUrl,
                    headers,
                    params,
                    dataImages,
                    new ResponseListenerForApiCall() {

                        @Override
                        public void onSuccess(String response) {

                            progressDialog.dismiss();
                            Gson gson = new Gson();
                            // When the reply's status is false, no message is shown; the
                            // submission is stored as unsent instead.
                            ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                            if (apiResponse.getStatus()) {
                                Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                AppConstants.createUnsentObject(context, timeStamp, "ScoreCard", finalUrl, object, picArray);
                            }
                            // Runs on both outcomes, so the facility is marked saved even when its
                            // data was only stored locally.
                            proceedAfterApiCall();
                            closeActivity();
                        }

                        private void proceedAfterApiCall() {
                            // Setting isAlreadySaved to 1 and saving records this facility as
                            // done.
                            facility.setIsAlreadySaved(1);
                            facility.save();
                            int todaySubCount = AppPreference.getInstance().getInt("today_count", 0);
                            // The pre-increment stores the new value, so a count of 4 is saved as
                            // 5.
                            AppPreference.getInstance().put("today_count", ++todaySubCount);
                            buttonSubmit.setEnabled(true);
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            progressDialog.dismiss();

                            // The raw server body is logged only when the server actually replied
                            // with data.
                            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                                Log.v("here", new String(volleyError.networkResponse.data));
                            }

                            // The submission is stored locally before any dialog appears, which is
                            // what lets each dialog say the data was saved locally.
                            AppConstants.createUnsentObject(context, timeStamp, "ScoreCard", finalUrl, object, picArray);
                            proceedAfterApiCall();

                            // Auth and parse failures are treated as server errors, and network,
                            // timeout and no-connection failures as connection errors; any other
                            // error gets the server message. Every dialog closes the screen on OK.
                            if (volleyError instanceof AuthFailureError ||
                                    volleyError instanceof ParseError) {
                                AlertDialogs.getInstance().showDialogOK(context, "Server Error",
                                        "Invalid response from Server. Please contact admin.\nData Saved Locally.", onOkClickListener, false);
                            } else if (volleyError instanceof NetworkError ||
                                    volleyError instanceof TimeoutError ||
                                    volleyError instanceof NoConnectionError) {
                                AlertDialogs.getInstance().showDialogOK(context, "Connection Error",
                                        "Try again when you are connected to the internet.\nData Saved Locally.", onOkClickListener, false);
                            } else {
                                AlertDialogs.getInstance().showDialogOK(context, "Server Error",
                                        "Invalid response from Server. Please contact admin.\nData Saved Locally.", onOkClickListener, false);
                            }
                        }
                    }
            );
        } catch (JSONException e) {
            // No request was sent in this case, so enabling the button again allows a retry.
            e.printStackTrace();
            buttonSubmit.setEnabled(true);
        }
    }

    private boolean checkRange(Facility facility) {
        // The allowed radius is widened by the fix's accuracy: a radius of 50 with an accuracy of
        // 12.5 allows 62.5. mCurrentLocation is the value that locationFetched assigns.
        float accuracy = MeaSaafPunjabApplication.mCurrentLocation.getAccuracy();
        if (facility.getLocLatLong() != null) {
            return AppConstants.isInRange(context, MeaSaafPunjabApplication.getLocation(), facility.getLocLatLong(), facility.getLocationRadius() + accuracy);
        } else {
            // A facility with start and end points counts as in range when the user is near either
            // one.
            boolean isInStart = AppConstants.isInRange(context, MeaSaafPunjabApplication.getLocation(), facility.getLocStartLatLong(), facility.getLocationRadius() + accuracy);
            boolean isInEnd = AppConstants.isInRange(context, MeaSaafPunjabApplication.getLocation(), facility.getLocEndLatLong(), facility.getLocationRadius() + accuracy);
            return isInStart || isInEnd;
        }
    }

    @OnClick(R.id.btn_take_picture)
    public void onPicture(View view) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The result arrives in onActivityResult with CODE_PICTURE_NEW.
        startActivityForResult(intent, CODE_PICTURE_NEW);
    }

    private boolean isValid() {

        if (radioGroupParameter.getCheckedRadioButtonId() == -1) {
            Toast.makeText(context, getResources().getString(R.string.error_parameter), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (picArray == null) {
            Toast.makeText(context, getResources().getString(R.string.error_picture), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled capture leaves any earlier picArray and preview as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_PICTURE_NEW) {

                try {
                    // Without an output URI, the camera returns a small bitmap in the "data"
                    // extra.
                    Bitmap bitmap = (Bitmap) intent.getExtras().get("data");

                    picArray = ImageUtils.getInstance().getBytes(bitmap);
                    // The preview is decoded from the stored bytes, so it shows exactly what will
                    // be uploaded.
                    Bitmap newBitmap = ImageUtils.getInstance().convertToBitmap(picArray, false);
                    imageViewPreview.setVisibility(View.VISIBLE);
                    imageViewPreview.setImageBitmap(newBitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                    // If getBytes had already succeeded, picArray keeps the new bytes even though
                    // no preview is shown.
                    Toast.makeText(context, "An exception has been occurred due to memory", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * this function is called when user's location is fetched
     * @param location
     */
    @Override
    public void locationFetched(Location location, Location oldLocation, String locationTime, String locationProvider) {
        // Exceptions from the base handler or from the assignment are only logged.
        try {
            super.locationFetched(location, oldLocation, locationTime, locationProvider);
            // A null fix keeps the previous current location, so checkRange keeps using the last
            // known accuracy.
            if (location != null) {
                MeaSaafPunjabApplication.mCurrentLocation = location;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
