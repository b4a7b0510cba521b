/*
 * Contract for fragments to validate input, report on a change given a direction flag, and parse
 * JSON, which may throw.
 */
package pk.gov.valletia.measaafpunjab.library.interfaces;

import org.json.JSONException;

public interface InterfaceFragmentCallBack
{
	boolean isValid(boolean toValidate);

	String onFragmentChanged(boolean direction);
	
	void parseJson() throws JSONException;
}
