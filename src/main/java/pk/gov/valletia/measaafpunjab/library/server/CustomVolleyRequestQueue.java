package pk.gov.valletia.measaafpunjab.library.server;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.net.URL;

/**
 * One Volley queue for the whole app. When the Java system property server.url is set (for
 * example http://127.0.0.1:8089), every request goes to that base with its own path and query;
 * unset, the URLs are used as written.
 */
public class CustomVolleyRequestQueue {

    private static CustomVolleyRequestQueue instance;
    private RequestQueue requestQueue;

    private CustomVolleyRequestQueue(Context context) {
        String serverUrl = System.getProperty("server.url");
        HurlStack stack = (serverUrl == null || serverUrl.isEmpty()) ? new HurlStack() : new HurlStack(url -> {
            try {
                URL original = new URL(url);
                return serverUrl + original.getFile();
            } catch (java.net.MalformedURLException e) {
                return url;
            }
        });
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), stack);
    }

    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new CustomVolleyRequestQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
