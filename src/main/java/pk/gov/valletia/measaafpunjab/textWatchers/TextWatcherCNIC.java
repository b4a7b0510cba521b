/*
 * Formats a Pakistani CNIC typed into an EditText as 5, 7 and 1 digits separated by dashes. The
 * constructor installs input filters that reject any inserted chunk containing a character other
 * than a digit or dash, and caps the text at 15 characters (13 digits plus two dashes).
 * onTextChanged rebuilds the whole text and moves the cursor to the end whenever a dash is missing
 * from its expected place. Each rebuild calls setText, which fires the watcher again; that second
 * pass finds the dashes in place and changes nothing.
 */
package pk.gov.valletia.measaafpunjab.textWatchers;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcherCNIC is used to format the cnic number field properly it wil automatically add '-' to the text
 *
 * <p>
 * <B>How to use:</B><br>
 * TextWatcherCNIC is used with EditText as <br>
 *
 * <pre>
 *     {@code
 *     EditText etCnic = (EditText) findViewById(R.id.et_id);
 *     etCnic.addTextChangedListener(new TextWatcherCNIC(etCnic));}
 * </pre>
 */
public class TextWatcherCNIC implements TextWatcher {
    private EditText editText = null;

    public TextWatcherCNIC(EditText editText) {
        this.editText = editText;

        // setFilters replaces any filters already on the EditText. Returning "" drops the whole
        // inserted chunk, for example a paste of "12a4"; returning null accepts the chunk
        // unchanged.
        this.editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isDigit(source.charAt(i)) && !(source.charAt(i) == '-')) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(15)});

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String data = editText.getText().toString().trim();
            String data_without_dashes = data.replaceAll("-", "").trim();

            //for pakistan's CNIC only
            if ((data_without_dashes.length() >= 13) && ((data.length() <= data_without_dashes.length()) || (data.charAt(13) != '-'))) {
                editText.setText(data_without_dashes.substring(0, 5) + "-" +
                        data_without_dashes.substring(5, 12) + "-" +
                        data_without_dashes.substring(12));
                editText.setSelection(editText.getText().toString().length());
            } else if ((data_without_dashes.length() >= 6) && (data.charAt(5) != '-')) {
                editText.setText(data_without_dashes.substring(0, 5) + "-" + data_without_dashes.substring(5));
                editText.setSelection(editText.getText().toString().length());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
