package pk.gov.valletia.measaafpunjab.library.server;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A StringRequest that sends the given headers, and the given form params as the body of a POST.
 * Either map may be null.
 */
public class CustomStringRequest extends StringRequest {

    private final Map<String, String> headers;
    private final Map<String, String> params;

    public CustomStringRequest(Context context, int method, String url, Map<String, String> headers, Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headers = headers;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers != null ? headers : new HashMap<>();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
