/*
 * Formats an EditText as 13 digits in a 5-7-1 dash pattern while the user types, e.g.
 * 3520112345671 becomes 35201-1234567-1. The constructor limits input to digits and dashes, at
 * most 15 characters. onTextChanged then reinserts the dashes. The constructor does not register
 * the watcher, so the caller must also pass it to addTextChangedListener.
 */
package pk.gov.valletia.measaafpunjab.library.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherCNIC implements TextWatcher {

    private EditText editText = null;

    public TextWatcherCNIC(EditText editText) {
        this.editText = editText;
        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // If any character is neither a digit nor a dash, the whole inserted chunk is dropped.
        // Returning null keeps the input unchanged. The limit of 15 fits 13 digits plus two
        // dashes.
        final InputFilter[] filters = {(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != '-') {
                    return "";
                }
            }
            return null;
        }, new InputFilter.LengthFilter(15)};
        this.editText.setFilters(filters);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            String text = editText.getText().toString().trim();
            String stringWithoutDash = text.replaceAll("-", "").trim();
            // Text "35201-12345671" has 13 digits and '1' at index 13, so it becomes
            // "35201-1234567-1". setText fires onTextChanged again, but index 13 and index 5 now
            // hold dashes, so neither branch runs and the recursion stops. Exceptions from the
            // index reads are caught and printed.
            if (stringWithoutDash.length() >= 13 && (text.length() <= stringWithoutDash.length() || text.charAt(13) != '-')) {
                editText.setText(stringWithoutDash.substring(0, 5) + "-" + stringWithoutDash.substring(5, 12) + "-" + stringWithoutDash.substring(12));
                // setText resets the cursor, so it is moved back to the end.
                editText.setSelection(editText.getText().toString().length());
            } else if (stringWithoutDash.length() >= 6 && text.charAt(5) != '-') {
                editText.setText(stringWithoutDash.substring(0, 5) + "-" + stringWithoutDash.substring(5));
                editText.setSelection(editText.getText().toString().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
