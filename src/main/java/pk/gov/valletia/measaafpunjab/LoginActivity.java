/*
 * Collects a CNIC and password, checks their lengths, and posts them with device details to the
 * login endpoint. login runs validate first and stops if it fails; otherwise it disables the
 * button, shows a progress dialog and sends the request. A successful status stores the logged-in
 * flag and the first returned mea_id in AppPreference, where requests such as those in
 * ActivityUnsent read it, then opens the splash screen and closes this one. Unlike the other
 * screens, it extends AppCompatActivity directly and binds its views itself.
 */
package pk.gov.valletia.measaafpunjab;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.model.LoginResponse.loginResponse;
import pk.gov.valletia.measaafpunjab.textWatchers.TextWatcherCNIC;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    @BindView(R.id.input_cnic)
    EditText _cnicText;
    @BindView(R.id.input_password)
    EditText _passwordText;
    @BindView(R.id.btn_login)
    Button _loginButton;

    /**
     * Does nothing when pressed; every alert here receives it so the OK button has a listener.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must follow setContentView, or the bound fields cannot be found.
        ButterKnife.bind(this);

        _cnicText.addTextChangedListener(new TextWatcherCNIC(_cnicText));

        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void login() {
        Log.d(TAG, "Login");

        if (!validate()) {
            onLoginFailed();
            return;
        }

        // Disabled before the request so repeated taps do not send more logins; the callbacks and
        // the JSON failure path turn it back on.
        _loginButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();

        final String cnic = _cnicText.getText().toString();
        final String password = _passwordText.getText().toString();

        /**
         * data obj
         */
        JSONObject jsonObject = new JSONObject();


        try {

            jsonObject.put("user_name", cnic.replace("-", "")); // sending cnic without "-"
            jsonObject.put("password", password);
            jsonObject.put("version_name", "4.0");
            jsonObject.put("version_code", 13);
            // The IMEI travels both inside the JSON and as a request header.
            jsonObject.put("imei", Constants.getImei(this));
            jsonObject.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
            jsonObject.put("timestamp", Constants.getCurrentTimeStamp());
            // Latitude,longitude text, or an empty string when no location has been stored.
            jsonObject.put("location", MeaSaafPunjabApplication.getLocation());


            HashMap<String, String> params = new HashMap<>();
            // The whole JSON object is sent as a single form field named data, the same shape
            // ActivityUnsent uses for stored rows.
            params.put("data", jsonObject.toString());

            HashMap<String, String> headers = new HashMap<>();
            headers.put("imei", Constants.getImei(this));

            Constants.apiPostRequest(this, "https://portal.example/api/post_login", headers, params, new ResponseListenerForApiCall() {
                @Override
                public void onSuccess(String response) {
                    progressDialog.dismiss();
                    loginResponse loginResponse = new Gson().fromJson(response, loginResponse.class);
                    if (loginResponse.getStatus()) {
                        Toast.makeText(LoginActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        AppPreference.getInstance().put("is_logged_in", true);
                        // mea_id is stored only when the reply lists at least one MEA entry, and
                        // only the first is kept; otherwise any earlier value remains.
                        if (loginResponse.getMEAData() != null && loginResponse.getMEAData().size() > 0) {
                            AppPreference.getInstance().put("mea_id", loginResponse.getMEAData().get(0).getMeaId());
                        }
                        // The splash screen takes over after login, and finish removes this screen
                        // from the back stack.
                        startActivity(new Intent(LoginActivity.this, ActivitySplash.class));
                        finish();
                    } else {
                        // A rejected login shows the server's own message rather than a fixed one.
                        AlertDialogs.getInstance().showDialogOK(LoginActivity.this, "Server Error", loginResponse.getMessage(), onOkClickListener, false);
                    }
                    _loginButton.setEnabled(true);
                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                    _loginButton.setEnabled(true);
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String jsonError = new String(error.networkResponse.data);
                        Log.v("here", jsonError);
                    }
                    _loginButton.setEnabled(true);
                    // ServerError is not listed here, but it reaches the final branch, which shows
                    // the same server message.
                    if ((error instanceof AuthFailureError) || (error instanceof ParseError)) {
                        AlertDialogs.getInstance().showDialogOK(LoginActivity.this, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                    } else if ((error instanceof NetworkError) || (error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        AlertDialogs.getInstance().showDialogOK(LoginActivity.this, "Connection Error", "Try again when you are connected to the internet.", onOkClickListener, false);
                    } else {
                        AlertDialogs.getInstance().showDialogOK(LoginActivity.this, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            _loginButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Send the app to the background instead of leaving the login screen
        moveTaskToBack(true);
    }


    /**
     * Re-enables the button and closes the screen without storing anything.
     */
    public void onLoginSuccess() {
        _loginButton.setEnabled(true);
        finish();
    }

    /**
     * Called when validate fails; the field errors that validate set stay visible alongside the
     * toast.
     */
    public void onLoginFailed() {
        Toast.makeText(this, "Login failed", Toast.LENGTH_LONG).show();

        _loginButton.setEnabled(true);
    }

    public boolean validate() {
        // Both fields are checked even when the first fails, so the user sees every error at once.
        boolean valid = true;

        String cnic = _cnicText.getText().toString();
        String password = _passwordText.getText().toString();

        // Measured on the text as typed, dashes included, which login strips before sending;
        // anything other than exactly 15 characters fails.
        if (cnic.isEmpty() || cnic.length() != 15) {
            _cnicText.setError("enter a valid CNIC");
            valid = false;
        } else {
            _cnicText.setError(null);
        }

        // Passwords of 6 to 8 characters pass: 5 characters fail the lower bound and 9 fail the
        // upper.
        if (password.isEmpty() || password.length() < 6 || password.length() > 8) {
            _passwordText.setError("enter a valid password");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }
}
