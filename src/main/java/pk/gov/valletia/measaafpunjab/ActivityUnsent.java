/*
 * Lists stored UnsentData rows that are not yet sent and uploads them as multipart requests,
 * either one at a time or all in sequence. initActivity loads the rows and hooks each list item's
 * tap to sendData. The send-all button starts the same sendData at index counter. On a successful
 * reply the row is flagged sent and saved, and in send-all mode onSuccess calls sendData for the
 * next index, so only one request is in flight. updateList then deletes flagged rows, reloads the
 * rest and resets counter; it runs after a finished batch, a single send, an exception or a
 * network error.
 */
package pk.gov.valletia.measaafpunjab;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import pk.gov.valletia.measaafpunjab.adapter.AdapterUnsent;
import pk.gov.valletia.measaafpunjab.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.measaafpunjab.library.server.VolleyMultipartRequest;
import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.library.utils.ImageUtils;
import pk.gov.valletia.measaafpunjab.model.ApiResponse;
import pk.gov.valletia.measaafpunjab.model.UnsentData;

public class ActivityUnsent extends BaseActivity {

    @BindView(R.id.rv_unsent_list)
    RecyclerView recyclerView;

    @BindView(R.id.tv_header_title)
    TextView textViewHeader;

    /**
     * Backing list shared with the adapter; updateList replaces this reference and passes the new
     * list to the adapter through setData.
     */
    private ArrayList<UnsentData> unsentDataArrayList;
    private AdapterUnsent adapterUnsent;

    /**
     * Index of the next row the send-all chain will upload; it advances only on a successful reply
     * and returns to 0 in updateList.
     */
    private int counter = 0;

    /**
     * Created once in initActivity and not cancelable, so the screen stays blocked until onSuccess
     * or onError dismisses it.
     */
    private ProgressDialog progressDialog;

    public ActivityUnsent() {
        super(R.layout.activity_unsent_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because the base onCreate sets the layout, binds the views and sets
        // context, and initActivity uses all of them.
        super.onCreate(savedInstanceState);

        initActivity();
    }

    private void initActivity() {
        textViewHeader.setText(getResources().getString(R.string.unsent_tab));
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Sending data...");
        progressDialog.setCancelable(false);

        // Loads only rows with is_sent = 0, so a row marked sent but not yet deleted is not sent
        // again.
        unsentDataArrayList = new ArrayList<>(UnsentData.find(UnsentData.class, "is_sent=?", "0"));

        adapterUnsent = new AdapterUnsent(context, unsentDataArrayList,
                position -> sendData(false, unsentDataArrayList.get(position), position));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapterUnsent);
    }


    @OnClick(R.id.btn_send_all)
    public void sendAll(View view) {
        // An empty list sends nothing. Otherwise the chain starts at counter, which stays where an
        // earlier send-all stopped on a rejected reply, so rows already flagged sent there are not
        // uploaded again.
        if (unsentDataArrayList.size() > 0) {
            sendData(true, unsentDataArrayList.get(counter), counter);
        }
    }


    private void sendData(boolean isSendAll, UnsentData unsentData, int position) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The stored JSON text is sent unchanged as the form field data, and the target url also
        // comes from the row, so rows can go to different endpoints.
        params.put("data", unsentData.getJson());

        HashMap<String, VolleyMultipartRequest.DataPart> pictures = new HashMap<>();
        // A row without an image is sent with no file part at all.
        if (unsentData.getImageArray() != null) {
            pictures.put("picture", new VolleyMultipartRequest.DataPart("picture.jpg", ImageUtils.convertToByteArray(unsentData.getImageArray())));
        }

        HashMap<String, String> headers = new HashMap<>();
        // Every request carries the device IMEI and the stored mea_id, which is the empty string
        // if login never saved one.
        headers.put("imei", Constants.getImei(context));
        headers.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));


        Constants.apiMultiPartRequest(context, unsentData.getUrl(), headers, params, pictures, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String response) {
                try {
                    progressDialog.dismiss();
                    ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                    // A false status leaves the row unflagged and stops any send-all chain without
                    // resetting counter.
                    if (apiResponse.getStatus()) {
                        unsentDataArrayList.get(position).setIsSent(1);
                        unsentDataArrayList.get(position).save();
                        adapterUnsent.setData(unsentDataArrayList);
                        Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // With three rows, counter goes 0, 1, 2 as each succeeds; at 3 it equals
                        // the size, so updateList deletes all three flagged rows and the screen
                        // closes.
                        if (isSendAll) {
                            counter++;
                            if (counter < unsentDataArrayList.size()) {
                                sendData(true, unsentDataArrayList.get(counter), counter);
                            } else {
                                updateList();
                                Toast.makeText(context, getResources().getString(R.string.all_data_sent), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            // A single send removes its row from storage at once, and the screen
                            // closes only when no unsent rows remain.
                            updateList();
                            if (unsentDataArrayList.size() == 0) {
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the reply cannot be turned into an ApiResponse or any step
                    // above throws; updateList still purges rows already flagged so they are not
                    // sent again.
                    updateList();
                    AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                try {
                    // Purging flagged rows first keeps rows that succeeded earlier in a send-all
                    // from being uploaded again on the next attempt.
                    updateList();
                    progressDialog.dismiss();
                    // The raw error body, when the server sent one, is only logged.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String jsonError = new String(error.networkResponse.data);
                        Log.v("here", jsonError);
                    }
                    // Server-side failures and unparsable replies share one message, connection
                    // problems get a retry hint, and any other VolleyError falls back to the
                    // server message.
                    if ((error instanceof AuthFailureError) || (error instanceof ServerError) || (error instanceof ParseError)) {
                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                    } else if ((error instanceof NetworkError) || (error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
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


    private void updateList() {
        // Deletes every flagged row in the table, not only those that were in this screen's list.
        UnsentData.deleteAll(UnsentData.class, "is_sent=?", "1");
        unsentDataArrayList.clear();
        unsentDataArrayList = new ArrayList<>(UnsentData.find(UnsentData.class, "is_sent=?", "0"));
        // sent entries are gone, so the send-all position starts over
        counter = 0;
        adapterUnsent.setData(unsentDataArrayList);
    }


}
