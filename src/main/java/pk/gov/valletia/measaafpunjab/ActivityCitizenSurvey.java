/*
 * Runs a field worker's citizen survey form, checks it and posts it to the survey server, saving a
 * local unsent copy when the post fails or the server reports failure. onCreate blocks the form
 * unless a location is already known, and initActivity wires radio-group listeners that show, hide
 * and clear follow-up questions. onSubmit checks location, the daily quota and isValid in that
 * order, then builds the payload with createQuestionsJson plus the citizen fields. The daily count
 * is kept in AppPreference under "today_survey_count" and rises after every send attempt, whether
 * it succeeds or fails.
 */
package pk.gov.valletia.measaafpunjab;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.measaafpunjab.adapter.ArrayAdapterSpinner;
import pk.gov.valletia.measaafpunjab.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.library.utils.SpinnerInterface;
import pk.gov.valletia.measaafpunjab.location.BaseActivityLocation;
import pk.gov.valletia.measaafpunjab.model.ApiResponse;
import pk.gov.valletia.measaafpunjab.util.AppConstants;

public class ActivityCitizenSurvey extends BaseActivityLocation {

    /**
     * ButterKnife fills these view fields; initActivity then adds the listeners that make the
     * question groups depend on one another.
     */
    @BindView(R.id.tab_sync)
    LinearLayout linearLayoutSync;

    @BindView(R.id.tv_header_title)
    TextView textViewHeader;

    @BindView(R.id.tv_survey_count)
    TextView textViewSurveyCount;

    /**
     * Answer groups for questions 2 to 5c; 3, 5b and 5c are follow-ups whose containers are shown
     * or hidden by the answer before them.
     */
    @BindView(R.id.rg_options_2)
    RadioGroup radioGroupOption2;

    @BindView(R.id.rg_options_3)
    RadioGroup radioGroupOption3;

    @BindView(R.id.rg_options_4)
    RadioGroup radioGroupOption4;

    @BindView(R.id.rg_options_5a)
    RadioGroup radioGroupOption5a;

    @BindView(R.id.rg_options_5b)
    RadioGroup radioGroupOption5b;

    @BindView(R.id.rg_options_5c)
    RadioGroup radioGroupOption5c;

    /**
     * The three rank spinners share one list whose first entry is a placeholder, so position 0
     * means "not chosen" in isValid.
     */
    @BindView(R.id.sp_rank_1)
    Spinner spinnerRank1;

    @BindView(R.id.rl_question_no_3)
    RelativeLayout relativeLayoutQuestion3;

    @BindView(R.id.rl_question_no_5b)
    RelativeLayout relativeLayoutQuestion5b;

    @BindView(R.id.rl_question_no_5c)
    RelativeLayout relativeLayoutQuestion5c;

    @BindView(R.id.et_others)
    EditText editTextOtherQuestion3;

    @BindView(R.id.sp_rank_2)
    Spinner spinnerRank2;

    @BindView(R.id.sp_rank_3)
    Spinner spinnerRank3;

    @BindView(R.id.et_question_6)
    EditText editTextOption6;

    @BindView(R.id.ll_options_1)
    LinearLayout linearLayoutOptions1;

    /**
     * Citizen status, age and gender groups are always required by isValid and are read without a
     * -1 guard in onSubmit.
     */
    @BindView(R.id.rg_status)
    RadioGroup radioGroupStatus;

    @BindView(R.id.rb_pay_fee_yes)
    RadioButton radioButtonPayFeeYes;

    @BindView(R.id.rb_pay_fee_no)
    RadioButton radioButtonPayFeeNo;

    @BindView(R.id.rb_pay_fee_dont_know)
    RadioButton radioButtonPayFeeDntKnw;

    @BindView(R.id.ll_pay_fee_yes)
    LinearLayout linearLayoutPayFeeYes;

    @BindView(R.id.ll_pay_fee_no)
    LinearLayout linearLayoutPayFeeNo;

    @BindView(R.id.rb_pay_private_yes)
    RadioButton radioButtonPayPrivateYes;

    @BindView(R.id.rb_pay_private_no)
    RadioButton radioButtonPayPrivateNo;

    @BindView(R.id.ll_pay_private_yes)
    LinearLayout linearLayoutPrivateYes;

    @BindView(R.id.ll_pay_private_no)
    LinearLayout linearLayoutPrivateNo;

    /**
     * Nested fee groups; onSubmit reads each one only if it has a check, so a cleared group is
     * sent as an empty string.
     */
    @BindView(R.id.rg_pay_fee_yes)
    RadioGroup radioGroupPayFeeYes;

    @BindView(R.id.rg_pay_private_yes)
    RadioGroup radioGroupPayPrivateYes;

    @BindView(R.id.rg_pay_private_no)
    RadioGroup radioGroupPayPrivateNo;

    @BindView(R.id.rg_pay_private)
    RadioGroup radioGroupPayPrivate;

    @BindView(R.id.rg_pay_fee)
    RadioGroup radioGroupPayFee;

    @BindView(R.id.et_remarks)
    EditText editTextRemarks;

    @BindView(R.id.et_phone)
    EditText editTextPhone;

    @BindView(R.id.ll_questions)
    LinearLayout linearLayoutQuestions;

    @BindView(R.id.rg_age)
    RadioGroup radioGroupAge;

    @BindView(R.id.rg_gender)
    RadioGroup radioGroupGender;

    @BindView(R.id.et_name)
    EditText editTextName;

    @BindView(R.id.btn_submit)
    Button buttonSubmit;

    /**
     * Built in initActivity; it stays null if onCreate took the no-location path.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds the placeholder followed by the six service labels; the same list instance backs all
     * three spinner adapters.
     */
    ArrayList<SpinnerInterface> ranksArrayList;

    /**
     * Created empty in the constructor; getQuestionAnswersJson turns its entries into
     * question/answer pairs.
     */
    private HashMap<Integer, Integer> questionAnswers;

    /**
     * Hands the screen's layout resource to BaseActivityLocation and prepares the answer map
     * before any lifecycle call runs.
     */
    public ActivityCitizenSurvey() {
        super(R.layout.activity_citizen_survey);
        questionAnswers = new HashMap<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initLocationFetching(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MeaSaafPunjabApplication.getLocation() == null || MeaSaafPunjabApplication.getLocation().equals("")) {
            AlertDialogs.getInstance().showDialogOK(context, "No location", "Location not fetched. Please try again.", onOkClickListener, false);
        } else
            initActivity();
    }

    @Override
    public void locationFetched(Location location, Location oldLocation, String locationTime, String locationProvider) {
        try {
            super.locationFetched(location, oldLocation, locationTime, locationProvider);
            if (location != null)
                MeaSaafPunjabApplication.mCurrentLocation = location;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets the header, hides the sync tab, builds the non-cancelable progress dialog, shows the
     * quota line and attaches the branching listeners and spinner adapters; it must run before
     * onSubmit can work.
     */
    private void initActivity() {
        textViewHeader.setText(getResources().getString(R.string.citizen_tab));
        linearLayoutSync.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Submitting data...");
        progressDialog.setCancelable(false);
        // Shows the quota as count over limit, e.g. 3 surveys done today with a limit of 10 gives
        // the label text followed by "3/10".
        textViewSurveyCount.setText(getResources().getString(R.string.survey_count)
                + AppPreference.getInstance().getInt("today_survey_count", 0) + "/" + userInfo.getEmpAllowedSurveysPerDay());
        // Choosing the first answer of question 2 hides question 3; any change clears question 3
        // so a stale answer cannot survive a branch switch.
        radioGroupOption2.setOnCheckedChangeListener((group, checkedId) -> {
            radioGroupOption3.clearCheck();
            relativeLayoutQuestion3.setVisibility(checkedId == R.id.rb_question2_1 ? View.GONE : View.VISIBLE);
        });
        // Only the sixth answer of question 3 shows the free-text box; clearing the group passes
        // -1 here and hides it.
        radioGroupOption3.setOnCheckedChangeListener((group, checkedId) -> {
            editTextOtherQuestion3.setVisibility(checkedId == R.id.rb_question3_6 ? View.VISIBLE : View.GONE);
        });
        // Clearing 5b runs its listener with -1, which is not rb_question5b_4 and so makes 5c
        // visible; hiding 5c afterwards is what leaves it closed until 5b is answered again.
        radioGroupOption5a.setOnCheckedChangeListener((group, checkedId) -> {
            radioGroupOption5c.clearCheck();
            radioGroupOption5b.clearCheck();
            relativeLayoutQuestion5b.setVisibility(checkedId == R.id.rb_question5a_1 ? View.VISIBLE : View.GONE);
            relativeLayoutQuestion5c.setVisibility(View.GONE);
        });
        // Every 5b answer except rb_question5b_4 opens question 5c, and each change wipes the 5c
        // choice.
        radioGroupOption5b.setOnCheckedChangeListener((group, checkedId) -> {
            radioGroupOption5c.clearCheck();
            relativeLayoutQuestion5c.setVisibility(checkedId == R.id.rb_question5b_4 ? View.GONE : View.VISIBLE);
        });
        radioGroupPayFee.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == radioButtonPayFeeYes.getId()) {
                    linearLayoutPayFeeYes.setVisibility(View.VISIBLE);
                    linearLayoutPayFeeNo.setVisibility(View.GONE);
                    // Clearing the hidden group fires its own listener with -1, which hides and
                    // clears the groups under it.
                    radioGroupPayPrivate.clearCheck();
                } else if (group.getCheckedRadioButtonId() == radioButtonPayFeeNo.getId()) {
                    // Choosing "No" opens the private-provider question and drops any fee amount
                    // picked under "Yes".
                    linearLayoutPayFeeYes.setVisibility(View.GONE);
                    linearLayoutPayFeeNo.setVisibility(View.VISIBLE);
                    radioGroupPayFeeYes.clearCheck();
                } else if (group.getCheckedRadioButtonId() == radioButtonPayFeeDntKnw.getId()) {
                    linearLayoutPayFeeYes.setVisibility(View.GONE);
                    linearLayoutPayFeeNo.setVisibility(View.GONE);
                    radioGroupPayPrivate.clearCheck();
                    radioGroupPayFeeYes.clearCheck();
                }
            }
        });
        // The same pattern as the fee group, one level down: the chosen branch is shown, the other
        // branch's amount is cleared, and a -1 from clearCheck hides and clears both.
        radioGroupPayPrivate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == radioButtonPayPrivateYes.getId()) {
                    linearLayoutPrivateYes.setVisibility(View.VISIBLE);
                    linearLayoutPrivateNo.setVisibility(View.GONE);
                    radioGroupPayPrivateNo.clearCheck();
                } else if (group.getCheckedRadioButtonId() == radioButtonPayPrivateNo.getId()) {
                    linearLayoutPrivateYes.setVisibility(View.GONE);
                    linearLayoutPrivateNo.setVisibility(View.VISIBLE);
                    radioGroupPayPrivateYes.clearCheck();
                } else {
                    linearLayoutPrivateYes.setVisibility(View.GONE);
                    linearLayoutPrivateNo.setVisibility(View.GONE);
                    radioGroupPayPrivateYes.clearCheck();
                    radioGroupPayPrivateNo.clearCheck();
                }
            }
        });
        // Index 0 is the "Select Rank" placeholder that isValid rejects; the other six entries use
        // the same text for the closed and the drop-down view.
        ranksArrayList = new ArrayList<>();
        ranksArrayList.add(new SpinnerInterface() {
            @Override
            public String getDropDownViewLabel() {
                return "Select Rank";
            }

            @Override
            public String getViewLabel() {
                return "Select Rank";
            }

            @Override
            public boolean isChecked() {
                return false;
            }
        });
        ranksArrayList.add(new SpinnerInterface() {
            @Override
            public String getDropDownViewLabel() {
                return "Water Supply";
            }

            @Override
            public String getViewLabel() {
                return "Water Supply";
            }

            @Override
            public boolean isChecked() {
                return false;
            }
        });
        ranksArrayList.add(new SpinnerInterface() {
            @Override
            public String getDropDownViewLabel() {
                return "Sewerage/drainage";
            }

            @Override
            public String getViewLabel() {
                return "Sewerage/drainage";
            }

            @Override
            public boolean isChecked() {
                return false;
            }
        });
        ranksArrayList.add(new SpinnerInterface() {
            @Override
            public String getDropDownViewLabel() {
                return "Road infrastructure";
            }

            @Override
            public String getViewLabel() {
                return "Road infrastructure";
            }

            @Override
            public boolean isChecked() {
                return false;
            }
        });
        ranksArrayList.add(new SpinnerInterface() {
            @Override
            public String getDropDownViewLabel() {
                return "Solid Waste Management";
            }

            @Override
            public String getViewLabel() {
                return "Solid Waste Management";
            }

            @Override
            public boolean isChecked() {
                return false;
            }
        });
        ranksArrayList.add(new SpinnerInterface() {
            @Override
            public String getDropDownViewLabel() {
                return "Street Lights";
            }

            @Override
            public String getViewLabel() {
                return "Street Lights";
            }

            @Override
            public boolean isChecked() {
                return false;
            }
        });
        ranksArrayList.add(new SpinnerInterface() {
            @Override
            public String getDropDownViewLabel() {
                return "Others";
            }

            @Override
            public String getViewLabel() {
                return "Others";
            }

            @Override
            public boolean isChecked() {
                return false;
            }
        });
        // Three adapters over the one shared list, so all three spinners offer the same options in
        // the same order.
        ArrayAdapterSpinner adapterRank1 = new ArrayAdapterSpinner(context, ranksArrayList);
        spinnerRank1.setAdapter(adapterRank1);
        ArrayAdapterSpinner adapterRank2 = new ArrayAdapterSpinner(context, ranksArrayList);
        spinnerRank2.setAdapter(adapterRank2);
        ArrayAdapterSpinner adapterRank3 = new ArrayAdapterSpinner(context, ranksArrayList);
        spinnerRank3.setAdapter(adapterRank3);
    }

    @OnClick(R.id.tab_unsent)
    public void onUnsent(View view) {
        startActivity(new Intent(context, ActivityUnsent.class));
    }

    @OnClick(R.id.tab_home)
    public void onHome(View view) {
        AlertDialogs.getInstance().showDialogYesNo(context,
                getResources().getString(R.string.warning),
                getResources().getString(R.string.exit),
                (dialog, which) -> finish(),
                null,
                false);
    }

    @Override
    public void onBackPressed() {
        onHome(null);
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit(View view) {
        buttonSubmit.setEnabled(false);
        // An empty location or a disabled network provider stops the send; the null listener keeps
        // the form open so the worker can retry.
        if (MeaSaafPunjabApplication.isLocationEmpty()
                || !mLocationManager.isCheckNetworkProviderEnable()) {
            AlertDialogs.getInstance().showDialogOK(context, "No location", "Location not fetched. Please try again.", null, false);
            buttonSubmit.setEnabled(true);

        } else if (isCountLessThanMaxCount() && isValid()) {
            JSONObject jsonObject = new JSONObject();
            try {
                // createQuestionsJson reads checked buttons without -1 guards, so it relies on
                // isValid having passed just before.
                jsonObject.put("questions", createQuestionsJson());
                jsonObject.put("citizen_name", editTextName.getText().toString().trim());
                jsonObject.put("citizen_age_group",
                        ((RadioButton) findViewById(radioGroupAge.getCheckedRadioButtonId())).getText());
                jsonObject.put("citizen_gender",
                        ((RadioButton) findViewById(radioGroupGender.getCheckedRadioButtonId())).getText());
                jsonObject.put("citizen_status",
                        ((RadioButton) findViewById(radioGroupStatus.getCheckedRadioButtonId())).getText());
                // Because the listeners clear hidden groups, only the answered branch carries
                // text; e.g. fee "Yes" with an amount fills pay_fee and pay_fee_yes and sends the
                // three private fields as "".
                String pay_fee = "", pay_fee_yes = "", pay_private = "", pay_private_yes = "", pay_private_no = "";
                if (radioGroupPayFee.getCheckedRadioButtonId() != -1) {
                    pay_fee = ((RadioButton) findViewById(radioGroupPayFee.getCheckedRadioButtonId())).getText().toString().trim();
                }
                if (radioGroupPayFeeYes.getCheckedRadioButtonId() != -1) {
                    pay_fee_yes = ((RadioButton) findViewById(radioGroupPayFeeYes.getCheckedRadioButtonId())).getText().toString().trim();
                }
                if (radioGroupPayPrivate.getCheckedRadioButtonId() != -1) {
                    pay_private = ((RadioButton) findViewById(radioGroupPayPrivate.getCheckedRadioButtonId())).getText().toString().trim();
                }
                if (radioGroupPayPrivateYes.getCheckedRadioButtonId() != -1) {
                    pay_private_yes = ((RadioButton) findViewById(radioGroupPayPrivateYes.getCheckedRadioButtonId())).getText().toString().trim();
                }
                if (radioGroupPayPrivateNo.getCheckedRadioButtonId() != -1) {
                    pay_private_no = ((RadioButton) findViewById(radioGroupPayPrivateNo.getCheckedRadioButtonId())).getText().toString().trim();
                }
                jsonObject.put("citizen_pay_fee", pay_fee);
                jsonObject.put("citizen_pay_fee_yes", pay_fee_yes);
                jsonObject.put("citizen_private", pay_private);
                jsonObject.put("citizen_private_yes", pay_private_yes);
                jsonObject.put("citizen_private_no", pay_private_no);
                jsonObject.put("citizen_phone", editTextPhone.getText().toString().trim());
                jsonObject.put("remarks", editTextRemarks.getText().toString().trim());
                jsonObject.put("version_name", "4.0");
                jsonObject.put("version_code", 13);
                jsonObject.put("imei", Constants.getImei(context));
                jsonObject.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
                // The timestamp is taken once, before the request, so both the sent payload and
                // any local unsent copy carry the same submit time.
                String time_stamp = Constants.getCurrentTimeStamp();
                jsonObject.put("timestamp", time_stamp);
                jsonObject.put("location", MeaSaafPunjabApplication.getLocation());
                // The non-cancelable dialog blocks the form until one of the two callbacks
                // dismisses it.
                progressDialog.show();
                Log.e("json_citizen", jsonObject.toString());
                // The whole survey travels as one JSON string in the "data" form field; imei and
                // mea_id go in the headers as well as in the payload.
                HashMap<String, String> mParams = new HashMap<>();
                mParams.put("data", jsonObject.toString());
                HashMap<String, String> headers = new HashMap<>();
                headers.put("imei", Constants.getImei(context));
                headers.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
                Constants.apiPostRequest(context, "https://survey-portal.example/api/save_survey", headers, mParams, new ResponseListenerForApiCall() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("response_citizen", jsonObject.toString());
                        progressDialog.dismiss();
                        ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                        // A parsed status of false is treated like a failed send: the payload is
                        // stored as an unsent "Citizen Survey" entry instead of showing the server
                        // message.
                        if (apiResponse.getStatus()) {
                            Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else
                            AppConstants.createUnsentObject(context, time_stamp, "Citizen Survey", "https://survey-portal.example/api/save_survey", jsonObject, null);
                        // The daily count rises whether the server accepted the survey or it was
                        // saved locally, and the screen then closes.
                        int noOfSurvey = AppPreference.getInstance().getInt("today_survey_count", 0);
                        noOfSurvey = noOfSurvey + 1;
                        AppPreference.getInstance().put("today_survey_count", noOfSurvey);
                        buttonSubmit.setEnabled(true);
                        finish();
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        progressDialog.dismiss();
                        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                            String errorString = new String(volleyError.networkResponse.data);
                            Log.v("here", errorString);
                        }
                        int noOfSurvey = AppPreference.getInstance().getInt("today_survey_count", 0);
                        noOfSurvey = noOfSurvey + 1;
                        AppPreference.getInstance().put("today_survey_count", noOfSurvey);
                        // Keep the survey locally so it can be sent later
                        AppConstants.createUnsentObject(context, time_stamp, "Citizen Survey", "https://survey-portal.example/api/save_survey", jsonObject, null);
                        buttonSubmit.setEnabled(true);
                        // Auth and parse failures and any other unmatched error get the server
                        // message; network, timeout and no-connection errors get the connection
                        // message. Each dialog's OK closes the screen.
                        if (volleyError instanceof AuthFailureError || volleyError instanceof ParseError)
                            AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.\nData Saved Locally.", onOkClickListener, false);
                        else if (volleyError instanceof NetworkError || volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError)
                            AlertDialogs.getInstance().showDialogOK(context, "Connection Error", "Try again when you are connected to the internet.\nData Saved Locally.", onOkClickListener, false);
                        else
                            AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.\nData Saved Locally.", onOkClickListener, false);
                    }
                });
            } catch (JSONException e) {
                // A JSON build failure never reaches the network, so only the button is re-enabled
                // for another try.
                e.printStackTrace();
                buttonSubmit.setEnabled(true);
            }
        } else {
            // Quota or validation failed; that check has already shown its message.
            buttonSubmit.setEnabled(true);
        }
    }

    /**
     * Builds the answers object keyed by question; each value is a one-item array except q1, and
     * follow-up keys appear only on the branches isValid required.
     */
    private JSONObject createQuestionsJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Rank labels are stored in spinner order, first rank first, e.g. ["Water Supply","Street
        // Lights","Others"].
        JSONArray q1_options = new JSONArray();
        q1_options.put(((SpinnerInterface) spinnerRank1.getSelectedItem()).getViewLabel());
        q1_options.put(((SpinnerInterface) spinnerRank2.getSelectedItem()).getViewLabel());
        q1_options.put(((SpinnerInterface) spinnerRank3.getSelectedItem()).getViewLabel());
        jsonObject.put("q1_options", q1_options);

        JSONArray q2_options = new JSONArray();
        q2_options.put(((RadioButton) findViewById(radioGroupOption2.getCheckedRadioButtonId())).getText());
        jsonObject.put("q2_options", q2_options);

        // q3 is left out entirely when question 2's first answer was chosen, matching the hidden
        // question 3 on screen.
        JSONArray q3_options = new JSONArray();
        if (radioGroupOption2.getCheckedRadioButtonId() != R.id.rb_question2_1) {
            // The sixth answer sends the typed text in place of the button label.
            if (radioGroupOption3.getCheckedRadioButtonId() == R.id.rb_question3_6) {
                q3_options.put(editTextOtherQuestion3.getText().toString().trim());
                jsonObject.put("q3_options", q3_options);
            } else {
                q3_options.put(((RadioButton) findViewById(radioGroupOption3.getCheckedRadioButtonId())).getText());
                jsonObject.put("q3_options", q3_options);
            }
        }
        JSONArray q4_options = new JSONArray();
        q4_options.put(((RadioButton) findViewById(radioGroupOption4.getCheckedRadioButtonId())).getText());
        jsonObject.put("q4_options", q4_options);

        JSONArray q5a_options = new JSONArray();
        q5a_options.put(((RadioButton) findViewById(radioGroupOption5a.getCheckedRadioButtonId())).getText());
        jsonObject.put("q5a_options", q5a_options);
        // q5b is only sent for 5a's first answer, and q5c only when 5b is not rb_question5b_4, the
        // same tree the listeners show.
        if (radioGroupOption5a.getCheckedRadioButtonId() == R.id.rb_question5a_1) {
            JSONArray q5b_options = new JSONArray();
            q5b_options.put(((RadioButton) findViewById(radioGroupOption5b.getCheckedRadioButtonId())).getText());
            jsonObject.put("q5b_options", q5b_options);
            if (radioGroupOption5b.getCheckedRadioButtonId() != R.id.rb_question5b_4) {
                JSONArray q5c_options = new JSONArray();
                q5c_options.put(((RadioButton) findViewById(radioGroupOption5c.getCheckedRadioButtonId())).getText());
                jsonObject.put("q5c_options", q5c_options);
            }
        }
        // Question 6 is optional; blank or whitespace-only text leaves the q6 key out.
        if (!editTextOption6.getText().toString().trim().equals("")) {
            JSONArray q6_options = new JSONArray();
            q6_options.put(editTextOption6.getText().toString().trim());
            jsonObject.put("q6_options", q6_options);
        }
        return jsonObject;
    }

    /**
     * Allows a send only while today's count is strictly below the user's limit; e.g. with a limit
     * of 10 a count of 9 passes and 10 shows the error dialog.
     */
    private boolean isCountLessThanMaxCount() {
        if (AppPreference.getInstance().getInt("today_survey_count", 0) < userInfo.getEmpAllowedSurveysPerDay()) {
            return true;
        } else {
            AlertDialogs.getInstance().showDialogOK(context,
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.count_survey_check_error),
                    null,
                    false);
            return false;
        }
    }

    /**
     * Turns each map entry into a {question_id, answer_id} object; the array order follows HashMap
     * iteration, not the order answers were added.
     */
    private JSONArray getQuestionAnswersJson() throws JSONException {
        JSONArray selected_questions = new JSONArray();
        for (Integer questionId : questionAnswers.keySet()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("question_id", questionId);
            jsonObject.put("answer_id", questionAnswers.get(questionId));
            selected_questions.put(jsonObject);
        }
        return selected_questions;
    }

    /**
     * Checks the form top to bottom and stops at the first gap with a toast, so the worker fixes
     * one field at a time.
     */
    private boolean isValid() {
        // Position 0 in any of the three spinners is the placeholder, so all three ranks must be
        // chosen.
        if (spinnerRank1.getSelectedItemPosition() == 0 || spinnerRank2.getSelectedItemPosition() == 0 || spinnerRank3.getSelectedItemPosition() == 0) {
            Toast.makeText(context, getResources().getString(R.string.select_rank), Toast.LENGTH_SHORT).show();
            return false;
        } else if (radioGroupOption2.getCheckedRadioButtonId() == -1) {
            Toast.makeText(context, getResources().getString(R.string.select_option_question2), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Question 3 is required only when it is visible, and the "other" answer also needs
        // non-blank text.
        if (radioGroupOption2.getCheckedRadioButtonId() != R.id.rb_question2_1) {
            if (radioGroupOption3.getCheckedRadioButtonId() == -1) {
                Toast.makeText(context, getResources().getString(R.string.select_option_question3), Toast.LENGTH_SHORT).show();
                return false;
            } else if (radioGroupOption3.getCheckedRadioButtonId() == R.id.rb_question3_6 && editTextOtherQuestion3.getText().toString().trim().equals("")) {
                Toast.makeText(context, getResources().getString(R.string.enter_option_question3), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (radioGroupOption4.getCheckedRadioButtonId() == -1) {
            Toast.makeText(context, getResources().getString(R.string.select_option_question4), Toast.LENGTH_SHORT).show();
            return false;
        } else if (radioGroupOption5a.getCheckedRadioButtonId() == -1) {
            Toast.makeText(context, getResources().getString(R.string.select_option_question5a), Toast.LENGTH_SHORT).show();
            return false;
        }
        // For 5a's first answer, 5b is required, and 5c is required unless 5b is rb_question5b_4.
        if (radioGroupOption5a.getCheckedRadioButtonId() == R.id.rb_question5a_1) {
            if (radioGroupOption5b.getCheckedRadioButtonId() == -1) {
                Toast.makeText(context, getResources().getString(R.string.select_option_question5b), Toast.LENGTH_SHORT).show();
                return false;
            } else if (radioGroupOption5b.getCheckedRadioButtonId() != R.id.rb_question5b_4)
                if (radioGroupOption5c.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(context, getResources().getString(R.string.select_option_question5c), Toast.LENGTH_SHORT).show();
                    return false;
                }
        }
        // Pay fee is required; "Yes" needs an amount, "No" needs the private answer and then that
        // branch's amount, and "Don't know" needs nothing more.
        if (radioGroupPayFee.getCheckedRadioButtonId() == -1) {
            Toast.makeText(context, "Select pay fee", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (radioGroupPayFee.getCheckedRadioButtonId() == radioButtonPayFeeYes.getId()) {
                if (radioGroupPayFeeYes.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(context, "Select how much fee paid", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    for (int i = 0; i < radioGroupPayFeeYes.getChildCount(); i++) {
                        if (radioGroupPayFeeYes.getCheckedRadioButtonId() == radioGroupPayFeeYes.getChildAt(i).getId()) {
                            ((RadioButton) radioGroupPayFeeYes.getChildAt(i)).getText().toString().trim();
                            break;
                        }
                    }
                }
            } else if (radioGroupPayFee.getCheckedRadioButtonId() == radioButtonPayFeeNo.getId()) {
                if (radioGroupPayPrivate.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(context, "Select if any private or not", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (radioGroupPayPrivate.getCheckedRadioButtonId() == radioButtonPayPrivateYes.getId()) {
                        if (radioGroupPayPrivateYes.getCheckedRadioButtonId() == -1) {
                            Toast.makeText(context, "Select how much fee paid", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            for (int i = 0; i < radioGroupPayPrivateYes.getChildCount(); i++) {
                                if (radioGroupPayPrivateYes.getCheckedRadioButtonId() == radioGroupPayPrivateYes.getChildAt(i).getId()) {
                                    ((RadioButton) radioGroupPayPrivateYes.getChildAt(i)).getText().toString().trim();
                                    break;
                                }
                            }
                        }
                    } else {
                        if (radioGroupPayPrivateNo.getCheckedRadioButtonId() == -1) {
                            Toast.makeText(context, "Select how much can pay", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            for (int i = 0; i < radioGroupPayPrivateNo.getChildCount(); i++) {
                                if (radioGroupPayPrivateNo.getCheckedRadioButtonId() == radioGroupPayPrivateNo.getChildAt(i).getId()) {
                                    ((RadioButton) radioGroupPayPrivateNo.getChildAt(i)).getText().toString().trim();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The citizen's name, age, gender and status are checked last and are required on
            // every branch.
            if (editTextName.getText().toString().trim().equals("")) {
                Toast.makeText(context, getResources().getString(R.string.error_name), Toast.LENGTH_SHORT).show();
                return false;
            } else if (radioGroupAge.getCheckedRadioButtonId() == -1) {
                Toast.makeText(context, getResources().getString(R.string.error_age), Toast.LENGTH_SHORT).show();
                return false;
            } else if (radioGroupGender.getCheckedRadioButtonId() == -1) {
                Toast.makeText(context, getResources().getString(R.string.error_gender), Toast.LENGTH_SHORT).show();
                return false;
            } else if (radioGroupStatus.getCheckedRadioButtonId() == -1) {
                Toast.makeText(context, getResources().getString(R.string.error_status), Toast.LENGTH_SHORT).show();
                return false;
            } else
                return true;
        }

    }

    /**
     * Shared OK handler that closes the screen, used by the startup no-location dialog and by
     * every send-error dialog.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> finish();
}
