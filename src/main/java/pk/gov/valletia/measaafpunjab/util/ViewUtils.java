/*
 * Builds form controls in code and appends each one to the end of a container: a Spinner whose
 * first entry is a hint, an EditText with a hint, or a TextView with a hint. The caller supplies
 * the view ids used to find these controls again later.
 */
package pk.gov.valletia.measaafpunjab.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewUtils {
    public static void addDropDown(Context context, int id, String hint, ArrayList<String> data, AdapterView.OnItemSelectedListener listener, ViewGroup container){
        Spinner spinner = new Spinner(context);
        // Inserts the hint into the caller's own list at index 0, so that list is changed and the
        // listener sees the hint at position 0, with real choices starting at position 1. Passing
        // the same list twice adds the hint twice.
        data.add(0, hint);
        spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data));
        spinner.setId(id);
        spinner.setOnItemSelectedListener(listener);
        container.addView(spinner);
    }
    public static void addEditText(Context context, int id, String hint, ViewGroup container){
        EditText editText = new EditText(context);
        editText.setId(id);
        editText.setHint(hint);
        container.addView(editText);
    }
    public static void addTextView(Context context, int id, String hint, ViewGroup container){
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setHint(hint);
        container.addView(tv);
    }
}
