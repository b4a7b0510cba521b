/*
 * Shows one MEA's performance records for a chosen date in a vertical list. On creation it sets
 * the header, hides the sync tab, wires an adapter over an initially empty list and immediately
 * requests data for the date from Constants.getDate(). Tapping the date opens a picker that
 * requests data again for the picked date. Each request moves the screen to the loading state
 * first and then to the data or no-data state, and Gson parses the response JSON into
 * MeaPerformanceAPIResponse, whose records go to the adapter.
 */
package pk.gov.valletia.measaafpunjab;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import pk.gov.valletia.measaafpunjab.adapter.AdapterMeaPerformance;
import pk.gov.valletia.measaafpunjab.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.measaafpunjab.library.utils.AlertDialogs;
import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.model.MeaPerformance;
import pk.gov.valletia.measaafpunjab.model.MeaPerformanceAPIResponse;

public class ActivityMeaPerformance extends BaseActivity  {

    /**
     * Only the starting list given to the adapter at setup; later results reach the adapter
     * through setData, not through this list.
     */
    private ArrayList<MeaPerformance> meaPerformanceArrayList;
    private AdapterMeaPerformance adapterMeaPerformance;

    /**
     * The three display states that setVisibility understands; any other value leaves every view
     * as it is.
     */
    private static final int LOADING = 0;
    private static final int NO_DATA = 1;
    private static final int DATA = 2;

    @BindView(R.id.tv_header_title)
    TextView textViewHeader;
    @BindView(R.id.tab_sync)
    LinearLayout linearLayoutSync;

    @BindView(R.id.tv_date)
    TextView textViewDate;

    @BindView(R.id.tv_no_data)
    TextView textViewNoData;
    @BindView(R.id.pb_loading)
    ProgressBar progressBar;
    @BindView(R.id.rv_performance)
    RecyclerView recyclerViewPerformance;
    @BindView(R.id.ll_rv_detail)
    LinearLayout linearLayoutDetail;

    public ActivityMeaPerformance()
    {
        super(R.layout.activity_mea_performance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run after super.onCreate, because it uses the bound view fields directly and they
        // must already hold views.
        initActivity();

    }

    private void initActivity()
    {
        textViewHeader.setText(getResources().getString(R.string.mea_performance_tab));
        linearLayoutSync.setVisibility(View.GONE);
        meaPerformanceArrayList=new ArrayList<>();
        adapterMeaPerformance=new AdapterMeaPerformance(this.context,meaPerformanceArrayList,null);
        recyclerViewPerformance.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
        recyclerViewPerformance.setLayoutManager(linearLayoutManager);
        recyclerViewPerformance.setAdapter(adapterMeaPerformance);
        // At startup the label and the request both use the same Constants.getDate() string,
        // whereas a picked date supplies separate display and search strings.
        textViewDate.setText(Constants.getDate());

        apiCallForPerformance(Constants.getDate());
    }

    @OnClick(R.id.tab_unsent)
    public void onUnsent(View view)
    {
        // Opens the unsent screen on top of this one, so this activity stays on the back stack.
        Intent intent = new Intent(context, ActivityUnsent.class);
        startActivity(intent);
    }
    @OnClick(R.id.tab_home)
    public void onHome(View view)
    {
        // Home just finishes this screen, which returns to whichever activity launched it.
        finish();
    }

    @OnClick(R.id.tv_date)
    public void onDateClick(View view)
    {
        // The picker callback supplies two strings: displayDate updates the label and searchDate
        // goes to the server, so the two can differ in format.
        Constants.showDatePicker(ActivityMeaPerformance.this, (searchDate, displayDate) -> {
            textViewDate.setText(displayDate);
            apiCallForPerformance(searchDate);
        });
    }


    /**
     * Sends a GET request with imei, mea_id and search_date. The loading state is shown before the
     * call, and whichever callback fires replaces it with DATA or NO_DATA.
     */
    private void apiCallForPerformance(String searchDate)
    {
        setVisibility(LOADING);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("imei", Constants.getImei(this.context));
        // If preferences hold no MEA id, the parameter is sent as an empty string rather than left
        // out.
        params.put("mea_id", AppPreference.getInstance().getString("mea_id", ""));
        params.put("search_date", searchDate);

        String url= "https://backend.example/api/get_mea_performance";
        Constants.apiGetRequest(this.context, url, params,null, new ResponseListenerForApiCall() {//anonymous class for response listener
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                MeaPerformanceAPIResponse apiResponse = gson.fromJson(response, MeaPerformanceAPIResponse.class);

                // When status is true, the records are shown and the server message appears as a
                // toast. When it is false, the no-data view is shown and the message appears in a
                // dialog instead.
                if (apiResponse.getStatus())
                {

                    Toast.makeText(ActivityMeaPerformance.this.context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Switches to the list view, then replaces the adapter's rows with the parsed
                    // records.
                    setVisibility(DATA);
                    adapterMeaPerformance.setData(apiResponse.getMeaPerformanceData().getMeaPerformances());



                }
                else
                {
                    setVisibility(NO_DATA);
                    AlertDialogs.getInstance().showDialogOK(ActivityMeaPerformance.this.context, "MEA Performance", apiResponse.getMessage(), null,false);
                }
            }

            @Override
            public void onError(VolleyError error) {

                setVisibility(NO_DATA);
                // Logs the raw error body only when the server actually sent one; failures with no
                // response skip this.
                if (error.networkResponse!=null&&error.networkResponse.data!=null) {
                    String content= new String(error.networkResponse.data);
                    Log.v("here",content);
                }

                // Auth and parse failures get the same server-error dialog as the fallback branch.
                // Only network, timeout and no-connection errors get the connection message.
                if (error instanceof AuthFailureError||error instanceof ParseError) {
                    AlertDialogs.getInstance().showDialogOK(ActivityMeaPerformance.this.context, "Server Error", "Invalid response from Server. Please contact admin.", null,false);
                }

                else if (error instanceof NetworkError||error instanceof TimeoutError||error instanceof NoConnectionError) {
                    AlertDialogs.getInstance().showDialogOK(ActivityMeaPerformance.this.context, "Connection Error", "Try again when you are connected to the internet.", null,false);
                }
                else
                {
                    AlertDialogs.getInstance().showDialogOK(ActivityMeaPerformance.this.context, "Server Error", "Invalid response from Server. Please contact admin.", null,false);

                }
            }
        });
    }
    /**
     * Each state makes exactly one of the progress bar, the no-data text and the detail list
     * visible. For example, DATA hides the bar and the text and shows linearLayoutDetail.
     */
    private void setVisibility(int state)
    {
        if (state==LOADING)
        {
            progressBar.setVisibility(View.VISIBLE);
            textViewNoData.setVisibility(View.GONE);
            linearLayoutDetail.setVisibility(View.GONE);
        }
        else if (state==NO_DATA)
        {
            progressBar.setVisibility(View.GONE);
            textViewNoData.setVisibility(View.VISIBLE);
            linearLayoutDetail.setVisibility(View.GONE);
        }
        else if (state==DATA)
        {
            progressBar.setVisibility(View.GONE);
            textViewNoData.setVisibility(View.GONE);
            linearLayoutDetail.setVisibility(View.VISIBLE);
        }
    }
}
