/*
 * Extends RadioGroup so that radio buttons placed inside nested layouts still act as one group
 * where only one can be checked. When a ViewGroup is added as a direct child, every RadioButton
 * anywhere beneath it gets an id if it lacks one, plus a listener that calls check, so
 * RadioGroup's own logic unchecks the previous choice. Removing such a child detaches those
 * listeners. Only buttons present when the layout is added are wired; buttons inserted into a
 * nested layout later are not seen. The overridden check uses a flag so that a nested call made
 * while checking returns at once.
 */
package pk.gov.valletia.measaafpunjab.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * MultiLineRadioGroup ensures that only one radio button is selected even
 * if the options are nested in child layouts and listed in multiple lines
 *
 * <p>How to use:</p><br>
 *
 * <pre>
 *     {@code
 *     MultiLineRadioGroup radioGroup = (MultiLineRadioGroup) holder.itemView.findViewById(R.id.radio_group);
 *     radioGroup.setOnCheckedChangeListener((radioGroup, isChecked) -> {
 *              (holder).setOptionId(radioGroup.getCheckedRadioButtonId());
 *          });
 *     }
 *
 * </pre>
 *
 */
public class MultiLineRadioGroup extends RadioGroup {
    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors must call init, so the hierarchy listener exists whether the view is
        // inflated from XML or created in code.
        init();
    }

    public MultiLineRadioGroup(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Acts only on direct children that are ViewGroups; direct RadioButton children
                // are skipped here, and deeper buttons are reached by the recursive scan.
                if (MultiLineRadioGroup.this == parent) {
                    if (child instanceof ViewGroup) {
                        ArrayList<RadioButton> radios = getRadioButtonFromGroup((ViewGroup) child);
                        for (RadioButton radio : radios) {
                            radio.setOnCheckedChangeListener(null);
                        }
                    }
                }
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                if (MultiLineRadioGroup.this == parent) {
                    if (child instanceof ViewGroup) {
                        ArrayList<RadioButton> radios = getRadioButtonFromGroup((ViewGroup) child);
                        for (final RadioButton radio : radios) {
                            // make sure the RadioButton has an id because id = -1 means
                            // no id is assigned.
                            int id = radio.getId();
                            // View.NO_ID is -1. check selects buttons by id, so every nested
                            // button needs a real one.
                            if (id == View.NO_ID) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    id = View.generateViewId();
                                } else {
                                    // Before API 17, generateViewId is unavailable, so the
                                    // button's hash code becomes its id; that value is not
                                    // guaranteed to be unique.
                                    id = radio.hashCode();
                                }
                                radio.setId(id);
                            }

                            // a radio button checked in xml also checks it in the group
                            if (radio.isChecked()) {
                                // Carries a button checked in XML into the group's checked id. If
                                // several are pre-checked, the last one scanned ends up checked.
                                check(id);
                            }

                            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                                    // Unchecking events are ignored; only a newly checked button
                                    // drives the group, which then unchecks the old one.
                                    if (isChecked) {
                                        // first remove the listener to avoid infinite loops
                                        // because check(...) will call this listener
                                        radio.setOnCheckedChangeListener(null);
                                        // check current radio button
                                        MultiLineRadioGroup.this.check(b.getId());
                                        // restore listener
                                        radio.setOnCheckedChangeListener(this);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private boolean checking = false; // used to prevent infinite loop
    @Override
    public void check(int id) {
        // super.check can fire listeners that call check again. While the flag is set, such a
        // nested call returns without effect.
        if (checking)
            return;

        checking = true;
        super.check(id);
        checking = false;
    }

    private ArrayList<RadioButton> getRadioButtonFromGroup(ViewGroup group) {
        // A null group yields an empty list instead of throwing.
        if (group == null) {
            return new ArrayList<RadioButton>();
        }
        ArrayList<RadioButton> list = new ArrayList<RadioButton>();
        getRadioButtonFromGroup(group, list);
        return list;
    }

    /**
     * Depth-first walk that collects RadioButtons in child order at every depth. It descends into
     * other ViewGroups and skips plain views.
     */
    private void getRadioButtonFromGroup(ViewGroup group, ArrayList<RadioButton> list) {
        int n = group.getChildCount();
        for (int i = 0; i < n; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof RadioButton) {
                list.add((RadioButton) view);
            } else if (view instanceof ViewGroup) {
                getRadioButtonFromGroup((ViewGroup) view, list);
            }
        }
    }
}
