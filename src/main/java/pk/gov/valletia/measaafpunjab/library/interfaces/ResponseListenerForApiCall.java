package pk.gov.valletia.measaafpunjab.library.interfaces;

import com.android.volley.VolleyError;

/**
 * Volley failures go to onError, and the raw response body goes to onSuccess. A body that
 * onSuccess can't parse comes back to onError as a ParseError.
 */
public interface ResponseListenerForApiCall
{

	void onError(VolleyError volleyError);

	void onSuccess(String response);
}
