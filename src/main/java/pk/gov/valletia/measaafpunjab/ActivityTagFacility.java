/*
 * Runs a form for tagging a facility: either a new one, chosen by type, zone and union council, or
 * an existing one picked from the stored list. Each tag carries coordinates, a camera picture and
 * remarks. The tag-type radio group switches the layout between the two modes and resets the
 * shared fields, and spinner listeners then show either single-point or start/end-point controls.
 * Location buttons copy the application's stored "lat,long" string into the coordinate fields. On
 * submit, isValid rebuilds the shared jsonObject from the form, and onSubmit adds device and time
 * fields and sends it with the picture as a multipart request; a failed or rejected request is
 * saved as an unsent record.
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
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.FacilityType;
import pk.gov.valletia.measaafpunjab.model.UnionCouncil;
import pk.gov.valletia.measaafpunjab.model.Zone;
import pk.gov.valletia.measaafpunjab.util.AppConstants;

public class ActivityTagFacility extends BaseActivityLocation {

	/**
	 * Payload built fresh by each isValid call and then extended by onSubmit. The request
	 * callbacks read this same field when they save an unsent record, so they store whatever
	 * object the field holds at that moment.
	 */
	private JSONObject jsonObject;
	/**
	 * Bytes of the last picture taken, set in onActivityResult and cleared to null by
	 * resetCommonFields. isValid refuses to pass while it is null, and the same bytes go into the
	 * multipart picture part and into any unsent record.
	 */
	private byte[] picArray;
	private ProgressDialog progressDialog;
	private ArrayAdapterSpinner adapterZone, adapterUc, adapterFacilityType, adapterFacility;
	/**
	 * Each list backs the spinner of the same kind and holds a placeholder "Select ..." entry with
	 * id 0 at index 0. A spinner position therefore indexes straight into its list, and position 0
	 * means nothing is chosen.
	 */
	private ArrayList<Zone> arrayListZone;
	private ArrayList<UnionCouncil> arrayListUc;
	private ArrayList<FacilityType> arrayListFacilityType;
	private ArrayList<Facility> arrayListFacility;

	@BindView(R.id.tv_header_title) TextView textViewHeader;
	@BindView(R.id.tab_sync) LinearLayout linearLayoutSync;
	@BindView(R.id.et_lati) EditText editTextLati;
	@BindView(R.id.et_longi) EditText editTextLongi;
	@BindView(R.id.et_start_lat) EditText editTextStartLat;
	@BindView(R.id.et_start_longi) EditText editTextStartLongi;
	@BindView(R.id.et_end_lat) EditText editTextEndLat;
	@BindView(R.id.et_end_longi) EditText editTextEndLongi;
	@BindView(R.id.et_remarks) EditText editTextRemarks;
	@BindView(R.id.rg_tag_type) RadioGroup radioGroupTagType;
	@BindView(R.id.rb_new_facility) RadioButton radioButtonNewFacility;
	@BindView(R.id.rb_update_facility) RadioButton radioButtonUpdateFacility;
	@BindView(R.id.sp_zone) Spinner spinnerZone;
	@BindView(R.id.sp_uc) Spinner spinnerUc;
	@BindView(R.id.sp_facility_type) Spinner spinnerFacilityType;
	@BindView(R.id.sp_facility) Spinner spinnerFacilityName;
	@BindView(R.id.iv_image_preview) ImageView imageViewPreview;
	@BindView(R.id.btn_take_picture) Button buttonTakePic;
	@BindView(R.id.btn_start_loc) Button buttonStartLoc;
	@BindView(R.id.btn_end_loc) Button buttonEndLoc;
	@BindView(R.id.btn_take_loc) Button buttonTakeLoc;
	@BindView(R.id.btn_submit) Button buttonSubmit;
    @BindView(R.id.ll_loc_facility_btn) LinearLayout linearLayoutFacilityBtn;
    @BindView(R.id.ll_loc_road_btn) LinearLayout linearLayoutRoadBtn;
    @BindView(R.id.ll_loc_facility_lat_long) LinearLayout linearLayoutFacilityLatLong;
    @BindView(R.id.ll_loc_road_lat_long) LinearLayout linearLayoutRoadLatLong;
    @BindView(R.id.ll_pmo_dropdowns) LinearLayout linearLayoutPmoDropdowns;
    @BindView(R.id.ll_facility_name) LinearLayout linearLayoutFacilityName;
    @BindView(R.id.ll_facility_type) LinearLayout linearLayoutFacilityType;
    @BindView(R.id.ll_detail_parent) LinearLayout linearLayoutDetail;
    @BindView(R.id.tv_detail_category) TextView textViewDetailCat;
    @BindView(R.id.tv_detail_area) TextView textViewDetailArea;
    @BindView(R.id.tv_detail_zone) TextView textViewDetailZone;
    @BindView(R.id.tv_detail_uc) TextView textViewDetailUc;
    @BindView(R.id.tv_detail_lat) TextView textViewDetailLat;
    @BindView(R.id.tv_detail_long) TextView textViewDetailLong;
    @BindView(R.id.et_facility_name) EditText editTextFacilityName;
    @BindView(R.id.et_facility_area) EditText editTextFacilityArea;
    @BindView(R.id.iv_edit_name) ImageView imageViewEditName;
    @BindView(R.id.iv_edit_area) ImageView imageViewEditArea;

	/**
	 * Request code for the camera intent, matched in onActivityResult so that only this result is
	 * read as the picture.
	 */
	private static final int CODE_PICTURE_NEW = 10;

    /**
     * Hands the layout id to BaseActivityLocation. Fields used throughout, such as context,
     * userInfo and mLocationManager, are not declared in this class.
     */
    public ActivityTagFacility() {
        super(R.layout.activity_tag_facility);
    }

    @Override
	protected void onResume() {
		super.onResume();
		// Restarts location fetching on every resume, after the superclass has run its own resume
		// handling.
		initLocationFetching(ActivityTagFacility.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation first. Only the yes action finishes the screen; the no side
		// gets a null listener.
		AlertDialogs.getInstance().showDialogYesNo(context,
				getResources().getString(R.string.warning), getResources()
						.getString(R.string.exit), (dialog, which) -> ActivityTagFacility.this.finish(), null, false);
	}

	/**
	 * Sets up the header, the progress dialog and the listeners, then fills the spinners for both
	 * modes. Both spinner sets are filled up front, so switching the tag type only changes
	 * visibility, selections and field contents.
	 */
	private void initActivity() {
		textViewHeader.setText(getResources().getString(R.string.tag_facility_tab));
		linearLayoutSync.setVisibility(View.GONE);

		// Made non-cancelable so it stays up while the request runs; it is dismissed only in
		// onSuccess and onError.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Tagging facility...");
		progressDialog.setCancelable(false);

		// Runs on every tag-type change. resetCommonFields first empties the coordinate fields,
		// and the setText calls after it then put mode-specific label strings into those same
		// fields. isValid treats these label texts as "no location taken", so the strings written
		// here must stay in step with the ones it compares against.
		radioGroupTagType.setOnCheckedChangeListener((group, checkedId) -> {
            resetCommonFields();
            if (group.getCheckedRadioButtonId() == R.id.rb_new_facility) {
                linearLayoutPmoDropdowns.setVisibility(View.VISIBLE);
                linearLayoutFacilityType.setVisibility(View.VISIBLE);
                linearLayoutFacilityName.setVisibility(View.GONE);
                buttonTakeLoc.setText(getResources().getString(R.string.take_location));
                editTextStartLat.setText(getResources().getString(R.string.start_lat));
                editTextStartLongi.setText(getResources().getString(R.string.start_longi));
                editTextEndLat.setText(getResources().getString(R.string.end_lat));
                editTextEndLongi.setText(getResources().getString(R.string.end_longi));
                editTextLati.setText(getResources().getString(R.string.latitude));
                editTextLongi.setText(getResources().getString(R.string.longitude));
                // Clears the update-mode state: the facility selection goes back to the
                // placeholder, name and area become editable, and the detail panel and edit icons
                // are hidden.
                resetUpdateFacilityFields();
    		} else {
                linearLayoutPmoDropdowns.setVisibility(View.GONE);
                linearLayoutFacilityType.setVisibility(View.GONE);
                linearLayoutFacilityName.setVisibility(View.VISIBLE);
                buttonTakeLoc.setText(getResources().getString(R.string.update_location));
                editTextStartLat.setText(getResources().getString(R.string.update_start_lat));
                editTextStartLongi.setText(getResources().getString(R.string.update_start_longi));
                editTextEndLat.setText(getResources().getString(R.string.update_end_lat));
                editTextEndLongi.setText(getResources().getString(R.string.update_end_longi));
                editTextLati.setText(getResources().getString(R.string.update_latitude));
                editTextLongi.setText(getResources().getString(R.string.update_longitude));
                // In update mode, name and area start disabled and the edit icons are shown, so
                // the values loaded from the picked facility change only after the user taps an
                // icon.
                resetNewFacilityFields();
            }
        });

        // Each icon toggles its field between editable and locked; the field keeps its text either
        // way.
        imageViewEditName.setOnClickListener(v -> {
            if (editTextFacilityName.isEnabled())
                editTextFacilityName.setEnabled(false);
            else
                editTextFacilityName.setEnabled(true);
        });

        imageViewEditArea.setOnClickListener(v -> {
            if (editTextFacilityArea.isEnabled())
                editTextFacilityArea.setEnabled(false);
            else
                editTextFacilityArea.setEnabled(true);
        });

        initFieldsForNewFacility();
        initFieldsForUpdateFacility();
	}

    /**
     * Returns the shared part of the form to single-point mode and empties the text fields and the
     * picture, so nothing entered under one tag type carries over to the other.
     */
    private void resetCommonFields() {
        linearLayoutRoadBtn.setVisibility(View.GONE);
        linearLayoutRoadLatLong.setVisibility(View.GONE);
        linearLayoutFacilityBtn.setVisibility(View.VISIBLE);
        linearLayoutFacilityLatLong.setVisibility(View.VISIBLE);

        resetLatLongFields();
        editTextFacilityName.setText("");
        editTextFacilityArea.setText("");
        editTextRemarks.setText("");
        picArray = null;
        imageViewPreview.setVisibility(View.GONE);
    }

    /**
     * Empties all six coordinate fields. It runs when the mode, the facility type or the picked
     * facility changes, which also removes any label text the radio listener put there.
     */
    private void resetLatLongFields() {
        editTextStartLat.setText("");
        editTextStartLongi.setText("");
        editTextEndLat.setText("");
        editTextEndLongi.setText("");
        editTextLati.setText("");
        editTextLongi.setText("");
    }

    private void resetUpdateFacilityFields() {
        // Setting position 0 makes the facility listener hide the detail panel when the selection
        // actually changes; the panel is also hidden explicitly below.
        spinnerFacilityName.setSelection(0);

        editTextFacilityName.setEnabled(true);
        editTextFacilityArea.setEnabled(true);

        linearLayoutDetail.setVisibility(View.GONE);

        imageViewEditName.setVisibility(View.GONE);
        imageViewEditArea.setVisibility(View.GONE);
    }

    /**
     * Non-PMO users keep the zone that initFieldsForNewFacility fixed for them, so only PMO users
     * get the zone reset to the placeholder.
     */
    private void resetNewFacilityFields() {
        spinnerFacilityType.setSelection(0);
        if (userInfo.isPmo()) spinnerZone.setSelection(0);
        spinnerUc.setSelection(0);

        editTextFacilityName.setEnabled(false);
        editTextFacilityArea.setEnabled(false);

        imageViewEditName.setVisibility(View.VISIBLE);
        imageViewEditArea.setVisibility(View.VISIBLE);
    }

    /**
     * Loads all stored facilities behind a placeholder entry and wires the selection listener that
     * fills the detail panel and the editable name and area.
     */
    private void initFieldsForUpdateFacility() {
        arrayListFacility = Facility.getAllFacilities();
        arrayListFacility.add(0, new Facility(0, getResources().getString(R.string.select) + getResources().getString(R.string.label_facility_name)));
        adapterFacility = new ArrayAdapterSpinner<>(context, arrayListFacility);
        spinnerFacilityName.setAdapter(adapterFacility);
        spinnerFacilityName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so the panel is hidden and the fields keep what
                // they already hold.
                if (spinnerFacilityName.getSelectedItemPosition() == 0)
                    linearLayoutDetail.setVisibility(View.GONE);
                else {
                    try {
                        linearLayoutDetail.setVisibility(View.VISIBLE);
                        Facility facility = (Facility) spinnerFacilityName.getSelectedItem();
                        // Each detail line is the label string followed directly by the raw field
                        // value; the zone line shows the facility's zone id field.
                        textViewDetailCat.setText(getResources().getString(R.string.category) + facility.getLocationType());
                        textViewDetailArea.setText(getResources().getString(R.string.area) + facility.getLocArea());
                        textViewDetailZone.setText(getResources().getString(R.string.zone_colon) + facility.getLocZoneIdFk());
                        textViewDetailUc.setText(getResources().getString(R.string.uc) + facility.getUcName());

                        editTextFacilityName.setText(facility.getLocName());
                        editTextFacilityArea.setText(facility.getLocArea());
                        // Clears the coordinates so that values taken for a previously picked
                        // facility are not submitted for this one.
                        resetLatLongFields();

                        // A facility with a single "lat,long" value shows the single-point
                        // controls. Otherwise its start and end strings are split on the comma. A
                        // value without a comma throws inside this try, which leaves the
                        // coordinate lines and controls as the previous pick set them.
                        if (facility.getLocLatLong() != null) {
                            // For a stored "31.52, 74.35", this shows 31.52 as latitude and 74.35
                            // as longitude; trim removes the space after the comma.
                            textViewDetailLat.setText(getResources().getString(R.string.lati) + facility.getLocLatLong().split(",")[0].trim());
                            textViewDetailLong.setText(getResources().getString(R.string.longi) +facility.getLocLatLong().split(",")[1].trim());

                            linearLayoutRoadBtn.setVisibility(View.GONE);
                            linearLayoutRoadLatLong.setVisibility(View.GONE);
                            linearLayoutFacilityBtn.setVisibility(View.VISIBLE);
                            linearLayoutFacilityLatLong.setVisibility(View.VISIBLE);
                        } else {
                            String[] startLatLong = facility.getLocStartLatLong().split(",");
                            String[] endLatLong = facility.getLocEndLatLong().split(",");
                            // Each part is trimmed and cut to at most seven characters, for
                            // display only. "31.520370" shows as "31.5203", while "74.3587"
                            // already has seven characters and stays whole.
                            textViewDetailLat.setText(getResources().getString(R.string.start_point) + startLatLong[0].trim().substring(0, (startLatLong[0].trim().length() > 7 ? 7 : startLatLong[0].trim().length())) + "," + startLatLong[1].trim().substring(0, (startLatLong[1].trim().length() > 7 ? 7 : startLatLong[1].trim().length())));
                            textViewDetailLong.setText(getResources().getString(R.string.end_point) + endLatLong[0].trim().substring(0, (endLatLong[0].trim().length() > 7 ? 7 : endLatLong[0].trim().length())) + "," + endLatLong[1].trim().substring(0, (endLatLong[1].trim().length() > 7 ? 7 : endLatLong[1].trim().length())));
                            // Start and end points mean a two-point facility, so the start/end
                            // buttons and fields replace the single-point ones.
                            linearLayoutRoadBtn.setVisibility(View.VISIBLE);
                            linearLayoutRoadLatLong.setVisibility(View.VISIBLE);
                            linearLayoutFacilityBtn.setVisibility(View.GONE);
                            linearLayoutFacilityLatLong.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the facility type, zone and union council spinners for a new facility. The zone choice
     * decides which union councils are listed.
     */
    private void initFieldsForNewFacility() {
        arrayListFacilityType = FacilityType.getAllFacilityTypes();
        arrayListFacilityType.add(0, new FacilityType(0, getResources().getString(R.string.select) + getResources().getString(R.string.facility_type)));
        adapterFacilityType = new ArrayAdapterSpinner<>(context, arrayListFacilityType);
        spinnerFacilityType.setAdapter(adapterFacilityType);
        spinnerFacilityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Road, market and secondary road types take a start and an end point. Every
                    // other type takes a single point. The same three ids are checked again in
                    // isValid, so both places must change together.
                    if (arrayListFacilityType.get(position).getLocTypeId() == AppConstants.VALUES.ROAD_TYPE_ID || arrayListFacilityType.get(position).getLocTypeId() == AppConstants.VALUES.MARKET_ID || arrayListFacilityType.get(position).getLocTypeId() == AppConstants.VALUES.SECONDARY_ROAD_TYPE_ID) {
                        linearLayoutRoadBtn.setVisibility(View.VISIBLE);
                        linearLayoutRoadLatLong.setVisibility(View.VISIBLE);
                        linearLayoutFacilityBtn.setVisibility(View.GONE);
                        linearLayoutFacilityLatLong.setVisibility(View.GONE);
                    } else {
                        linearLayoutRoadBtn.setVisibility(View.GONE);
                        linearLayoutRoadLatLong.setVisibility(View.GONE);
                        linearLayoutFacilityBtn.setVisibility(View.VISIBLE);
                        linearLayoutFacilityLatLong.setVisibility(View.VISIBLE);
                    }

                    // Clears the coordinates whenever the type changes, so points taken under one
                    // layout are not submitted under the other.
                    resetLatLongFields();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        arrayListZone = Zone.getAllZones();
        arrayListZone.add(0, new Zone(0, getResources().getString(R.string.select) + getResources().getString(R.string.zone)));
        adapterZone = new ArrayAdapterSpinner<>(context, arrayListZone);
        spinnerZone.setAdapter(adapterZone);

        // A non-PMO user with at least one real zone gets index 1, the first entry after the
        // placeholder, selected and locked. With only the placeholder present, the spinner stays
        // free at position 0 and isValid asks for a zone.
        if (!userInfo.isPmo() && arrayListZone.size() > 1) {
            spinnerZone.setSelection(1);
            spinnerZone.setEnabled(false);
        }

        // Starts with only the placeholder; the real entries arrive when the zone listener fires.
        arrayListUc = new ArrayList<>();
        arrayListUc.add(0, new UnionCouncil(0, getResources().getString(R.string.select) + getResources().getString(R.string.label_union_council)));
        adapterUc = new ArrayAdapterSpinner<>(context, arrayListUc);
        spinnerUc.setAdapter(adapterUc);

        spinnerZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the union council list for the chosen zone and hands it to the adapter;
                // for the placeholder zone the query runs with id 0. The field is replaced, and
                // isValid indexes this field with the spinner position, so it must stay the same
                // list the adapter shows.
                arrayListUc = UnionCouncil.getUcsOfZone(arrayListZone.get(position).getZoneId());
                arrayListUc.add(0, new UnionCouncil(0, getResources().getString(R.string.select) + getResources().getString(R.string.label_union_council)));
                adapterUc.setObjects(arrayListUc);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @OnClick(R.id.btn_view_unsent)
	public void onUnsent(View view) {
		startActivity(new Intent(context, ActivityUnsent.class));
	}

	@OnClick(R.id.img_home)
	public void onHome(View view) {
		// Leaves without the confirmation that onBackPressed asks for.
		finish();
	}

	@OnClick(R.id.btn_take_picture)
	public void onPicture(View view) {
		// No output location is given, so the camera returns its picture as a bitmap in the result
		// extras, which onActivityResult reads.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                CODE_PICTURE_NEW);
	}

	@OnClick(R.id.btn_take_loc)
	public void onTakeLocation(View view) {
		// Copies only when the network provider check passes and a location is stored; otherwise
		// the tap does nothing and the fields keep their label text. A stored "31.52,74.35" fills
		// 31.52 and 74.35.
		if (mLocationManager.isCheckNetworkProviderEnable() && !MeaSaafPunjabApplication.isLocationEmpty()) {
			String location = MeaSaafPunjabApplication.getLocation();
			editTextLati.setText(location.split(",")[0]);
			editTextLongi.setText(location.split(",")[1]);
		}
	}

    @OnClick(R.id.btn_start_loc)
    public void onStartLocation(View view) {
        // Same rule as onTakeLocation, filling the start-point pair.
        if (mLocationManager.isCheckNetworkProviderEnable() && !MeaSaafPunjabApplication.isLocationEmpty()) {
            String locationStart = MeaSaafPunjabApplication.getLocation();
            editTextStartLat.setText(locationStart.split(",")[0]);
            editTextStartLongi.setText(locationStart.split(",")[1]);
        }
    }

    @OnClick(R.id.btn_end_loc)
    public void onEndLocation(View view) {
        // Same rule again, filling the end-point pair. isValid requires both pairs for two-point
        // types.
        if (mLocationManager.isCheckNetworkProviderEnable() && !MeaSaafPunjabApplication.isLocationEmpty()) {
            String location = MeaSaafPunjabApplication.getLocation();
            editTextEndLat.setText(location.split(",")[0]);
            editTextEndLongi.setText(location.split(",")[1]);
        }
    }

	@OnClick(R.id.btn_submit)
	public void onSubmit(View view) {
			// isValid rebuilds jsonObject first; this method only adds the version, device, user,
			// time and location fields to it.
			if (isValid()) {
				try {
					// One timestamp is taken here and reused by the payload and by both
					// unsent-record paths, so a stored record carries the same time as the request
					// it replaces.
					final String timeStamp = Constants.getCurrentTimeStamp();
					jsonObject.put("version_name", "4.0");
					jsonObject.put("version_code", 13);
					jsonObject.put(
							"imei",
							Constants.getImei(context));
					jsonObject.put("mea_id", AppPreference.getInstance()
							.getString("mea_id", ""));
					jsonObject.put("timestamp", timeStamp);
					// This is the stored location at send time, separate from the coordinates the
					// user took into the form.
					jsonObject.put("location", MeaSaafPunjabApplication.getLocation());

					// Shown only after all the puts, so a JSONException above leaves no dialog
					// open.
					progressDialog.show();

					HashMap<String, String> params = new HashMap<>();
					// The whole payload goes as one JSON string in the data field, beside the
					// picture part.
					params.put("data", jsonObject.toString());

					HashMap<String, VolleyMultipartRequest.DataPart> paramsPic = new HashMap<>();
					paramsPic.put("picture", new VolleyMultipartRequest.DataPart(
							"picture.jpg", picArray));

					// The imei and mea_id values are sent as headers as well as inside the
					// payload.
					HashMap<String, String> headers = new HashMap<>();
					headers.put("imei", Constants.getImei(context));
					headers.put("mea_id", AppPreference.getInstance()
							.getString("mea_id", ""));

					Constants.apiMultiPartRequest(
							context,
							"https://tagging-api.example/api/save_facility",
							headers,params,
							paramsPic,
							new ResponseListenerForApiCall() {

							@Override
							public void onSuccess(String response) {
								progressDialog.dismiss();

								// Show Result
								Gson gson = new Gson();
								ApiResponse activityResponse = gson
										.fromJson(
												response,
												ApiResponse.class);

								// A true status only shows the server message. A false status
								// keeps the payload and picture as an unsent record. The screen
								// closes in both cases.
								if (activityResponse.getStatus()) {
									Toast.makeText(context,
											activityResponse.getMessage(),
											Toast.LENGTH_SHORT).show();
								} else {
									// Save in Db records
									AppConstants.createUnsentObject(context,
											timeStamp, "Tag Facility",
											"https://tagging-api.example/api/save_facility", jsonObject,
											picArray);
								}

								proceedAfterApiCall();
								finish();
							}

							private void proceedAfterApiCall() {
								buttonSubmit.setEnabled(true);
							}

							@Override
							public void onError(
									VolleyError error) {
								progressDialog.dismiss();

								// Logs the raw error body when the server sent one.
								if (error.networkResponse != null && error.networkResponse.data != null) {
									String str = new String(error.networkResponse.data);
									Log.v("here", str);
								}

								// Save in Db records
                                AppConstants
                                        .createUnsentObject(
                                                context,
                                                timeStamp,
                                                "Tag Facility",
                                                "https://tagging-api.example/api/save_facility",
                                                jsonObject, picArray);

								// The record is saved before any dialog appears, so it is kept
								// even if the user never taps OK.
								proceedAfterApiCall();

								// Only the dialog title and text differ by error type. Every
								// branch says the data was saved locally and closes the screen on
								// OK.
								if (error instanceof AuthFailureError || error instanceof ParseError) {
									// Server Error
									AlertDialogs
											.getInstance()
											.showDialogOK(
													context,
													"Server Error",
													"Invalid response from Server. Please contact admin.\nData Saved Locally.",
													onOkClickListener, false);
								} else if (error instanceof NetworkError || error instanceof TimeoutError || error instanceof NoConnectionError) {
									// No Internet
									AlertDialogs
											.getInstance()
											.showDialogOK(
													context,
													"Connection Error",
													"Try again when you are connected to the internet.\nData Saved Locally.",
													onOkClickListener, false);
								} else {
									// Other Exceptions
									AlertDialogs
											.getInstance()
											.showDialogOK(
													context,
													"Server Error",
													"Invalid response from Server. Please contact admin.\nData Saved Locally.",
													onOkClickListener, false);
								}
							}
						});

				} catch (JSONException e) {
					e.printStackTrace();
					// The button is re-enabled on every path that ends without a request callback.
					buttonSubmit.setEnabled(true);
				}
			} else {
				buttonSubmit.setEnabled(true);
			}

	}

	/**
	 * Rebuilds jsonObject from the form and, at the first missing value, shows a toast and returns
	 * false. The checked radio id picks the branch, and new_facility is sent as 1 or 0. For a new
	 * facility, the ids come from the selected spinner entries; for an update, the type, id, zone
	 * and uc all come from the picked stored facility.
	 */
	private boolean isValid() {
		jsonObject = new JSONObject();
		try {
			if (radioGroupTagType.getCheckedRadioButtonId() == -1) {
				Toast.makeText(context, "Select Tag Type", Toast.LENGTH_SHORT).show();
				return false;
			} else if (radioGroupTagType.getCheckedRadioButtonId() == R.id.rb_new_facility) {
                jsonObject.put("new_facility", 1);

                if (spinnerFacilityType.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, "Select Facility Type", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // The position is above 0 here, so this is a real type taken from the list
                    // index that matches the spinner.
                    jsonObject.put("facility_type", arrayListFacilityType.get(spinnerFacilityType.getSelectedItemPosition()).getLocTypeId());
                }

                if (spinnerZone.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, "Select Zone", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    jsonObject.put("zone_id", arrayListZone.get(spinnerZone.getSelectedItemPosition()).getZoneId());
                }

                jsonObject.put("uc", arrayListUc.get(spinnerUc.getSelectedItemPosition()).getUcId());

                if (editTextFacilityName.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "Enter Facility Name", Toast.LENGTH_SHORT).show();
                    return false;
                } else{
                    jsonObject.put("facility_name", editTextFacilityName.getText().toString().trim());
                }

                if (editTextFacilityArea.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "Enter Facility Area", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    jsonObject.put("facility_area", editTextFacilityArea.getText().toString().trim());
                }

                // A coordinate counts as missing when it is empty or still equals one of the label
                // strings the radio listener wrote into the field.
                if (arrayListFacilityType.get(spinnerFacilityType.getSelectedItemPosition()).getLocTypeId() == AppConstants.VALUES.ROAD_TYPE_ID
                        || arrayListFacilityType.get(spinnerFacilityType.getSelectedItemPosition()).getLocTypeId() == AppConstants.VALUES.MARKET_ID
                        || arrayListFacilityType.get(spinnerFacilityType.getSelectedItemPosition()).getLocTypeId() == AppConstants.VALUES.SECONDARY_ROAD_TYPE_ID) {
                    if (editTextStartLat.getText().toString().trim().equals("") || editTextStartLongi.getText().toString().trim().equals("")
                            || editTextStartLat.getText().toString().trim().equals(getResources().getString(R.string.start_lat))
                            || editTextStartLongi.getText().toString().trim().equals(getResources().getString(R.string.start_longi))
                            || editTextStartLat.getText().toString().trim().equals(getResources().getString(R.string.update_start_lat))
                            || editTextStartLongi.getText().toString().trim().equals(getResources().getString(R.string.update_start_longi))
                            || editTextStartLat.getText().toString().trim().equals(getResources().getString(R.string.update_latitude))
                            || editTextStartLongi.getText().toString().trim().equals(getResources().getString(R.string.update_longitude))) {
                        Toast.makeText(context, "Take start location by clicking on 'Start Location' button", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        jsonObject.put("start_lati", editTextStartLat.getText().toString().trim());
                        jsonObject.put("start_longi", editTextStartLongi.getText().toString().trim());
                    }

                    if (editTextEndLat.getText().toString().trim().equals("") || editTextEndLongi.getText().toString().trim().equals("")
                            || editTextEndLat.getText().toString().trim().equals(getResources().getString(R.string.end_lat))
                            || editTextEndLongi.getText().toString().trim().equals(getResources().getString(R.string.end_longi))
                            || editTextStartLat.getText().toString().trim().equals(getResources().getString(R.string.update_end_lat))
                            || editTextStartLongi.getText().toString().trim().equals(getResources().getString(R.string.update_end_longi))
                            || editTextStartLat.getText().toString().trim().equals(getResources().getString(R.string.update_latitude))
                            || editTextStartLongi.getText().toString().trim().equals(getResources().getString(R.string.update_longitude))) {
                        Toast.makeText(context, "Take end location by clicking on 'End Location' button", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        jsonObject.put("end_lati", editTextEndLat.getText().toString().trim());
                        jsonObject.put("end_longi", editTextEndLongi.getText().toString().trim());
                    }
                } else {
                    // Single-point types need both latitude and longitude filled with values other
                    // than the new-mode labels.
                    if (editTextLati.getText().toString().trim().equals("") || editTextLongi.getText().toString().trim().equals("")
                            || editTextLati.getText().toString().trim().equals(getResources().getString(R.string.latitude))
                            || editTextLongi.getText().toString().trim().equals(getResources().getString(R.string.longitude))) {
                        Toast.makeText(context, "Take location by clicking on 'Take Location' button", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        jsonObject.put("lati", editTextLati.getText().toString().trim());
                        jsonObject.put("longi", editTextLongi.getText().toString().trim());
                    }
                }
			} else if (radioGroupTagType.getCheckedRadioButtonId() == R.id.rb_update_facility) {
                jsonObject.put("new_facility", 0);

                if (spinnerFacilityName.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, "Select Facility", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // Type, id, zone and uc are copied unchanged from the stored facility; only
                    // name, area and coordinates come from the form.
                    jsonObject.put("facility_type", arrayListFacility.get(spinnerFacilityName.getSelectedItemPosition()).getLocTypeIdFk());
                    jsonObject.put("facility_id", arrayListFacility.get(spinnerFacilityName.getSelectedItemPosition()).getLocationId());
                    jsonObject.put("zone_id", arrayListFacility.get(spinnerFacilityName.getSelectedItemPosition()).getLocZoneIdFk());
                    jsonObject.put("uc", arrayListFacility.get(spinnerFacilityName.getSelectedItemPosition()).getLocUcIdFk());
                }

                if (editTextFacilityName.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "Enter Facility Name", Toast.LENGTH_SHORT).show();
                    return false;
                } else{
                    jsonObject.put("facility_name", editTextFacilityName.getText().toString().trim());
                }

                if (editTextFacilityArea.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "Enter Facility Area", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    jsonObject.put("facility_area", editTextFacilityArea.getText().toString().trim());
                }

                // An update follows the stored facility's shape: a null single lat,long means
                // start and end points are needed, matching the controls the facility listener
                // showed.
                if (arrayListFacility.get(spinnerFacilityName.getSelectedItemPosition()).getLocLatLong() == null) {
                    if (editTextStartLat.getText().toString().trim().equals("") || editTextStartLongi.getText().toString().trim().equals("")
                            || editTextStartLat.getText().toString().trim().equals(getResources().getString(R.string.update_start_lat))
                            || editTextStartLongi.getText().toString().trim().equals(getResources().getString(R.string.update_start_longi))) {
                        Toast.makeText(context, "Take start location by clicking on 'Start Location' button", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        jsonObject.put("start_lati", editTextStartLat.getText().toString().trim());
                        jsonObject.put("start_longi", editTextStartLongi.getText().toString().trim());
                    }

                    if (editTextEndLat.getText().toString().trim().equals("") || editTextEndLongi.getText().toString().trim().equals("")
                            || editTextEndLat.getText().toString().trim().equals(getResources().getString(R.string.update_end_lat))
                            || editTextEndLongi.getText().toString().trim().equals(getResources().getString(R.string.update_end_longi))) {
                        Toast.makeText(context, "Take end location by clicking on 'End Location' button", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        jsonObject.put("end_lati", editTextEndLat.getText().toString().trim());
                        jsonObject.put("end_longi", editTextEndLongi.getText().toString().trim());
                    }
                } else {
                    if (editTextLati.getText().toString().trim().equals("") || editTextLongi.getText().toString().trim().equals("")
                            || editTextLati.getText().toString().trim().equals(getResources().getString(R.string.update_latitude))
                            || editTextLongi.getText().toString().trim().equals(getResources().getString(R.string.update_longitude))) {
                        Toast.makeText(context, "Take location by clicking on 'Take Location' button", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        jsonObject.put("lati", editTextLati.getText().toString().trim());
                        jsonObject.put("longi", editTextLongi.getText().toString().trim());
                    }
                }
			}


			// The picture is checked after all mode fields, so it is the last thing asked for.
			if (picArray == null) {
				Toast.makeText(context,getResources().getString(R.string.error_picture),Toast.LENGTH_SHORT).show();
				return false;
			}

			// Remarks are optional and are sent even when empty.
			jsonObject.put("remarks", editTextRemarks.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Shared OK action for every error dialog in onError; it closes the screen.
	 */
	private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> {
        ActivityTagFacility.this.finish();
    };

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores cancelled captures and other request codes, so any earlier picture stays in
		// place.
		if (resultCode == RESULT_OK && requestCode == CODE_PICTURE_NEW) {
			try {
				// A missing extras bundle or bitmap throws here and ends in the catch below,
				// leaving picArray unchanged.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");

				// Make byte array
				picArray = ImageUtils.getInstance().getBytes(bitmap);

				// Set the image
				Bitmap bM = ImageUtils.getInstance().convertToBitmap(picArray, false);
				// The preview is decoded back from picArray, so it shows the bytes that will be
				// sent.
				imageViewPreview.setVisibility(View.VISIBLE);
				imageViewPreview.setImageBitmap(bM);

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,
                        "An exception has been occurred due to memory",
                        Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void locationFetched(Location mCurrentLocation,
                                Location oldLocation, String locationTime, String locationProvider) {
		try {
			// The base class handling runs first. The copy to the application field is skipped for
			// a null location, so the last known one stays.
			super.locationFetched(mCurrentLocation, oldLocation,
					locationTime, locationProvider);

			if (mCurrentLocation != null) {
				MeaSaafPunjabApplication.mCurrentLocation = mCurrentLocation;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
