/*
 * Adapts a list of SpinnerInterface items for a Spinner. The closed spinner shows each item's view
 * label. The open dropdown shows its dropdown label, with a check icon on the right when the item
 * reports itself checked. getCount and getItem read this class's own objects field, and setObjects
 * replaces that field before redrawing.
 */
package pk.gov.valletia.measaafpunjab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import pk.gov.valletia.measaafpunjab.R;
import pk.gov.valletia.measaafpunjab.library.utils.SpinnerInterface;

public class ArrayAdapterSpinner<T extends SpinnerInterface> extends ArrayAdapter<T> {

    private ArrayList<T> objects;

    public ArrayAdapterSpinner(Context context, ArrayList<T> objects) {
        super(context, R.layout.spinner_item, objects);
        this.objects = objects;
    }

    @Override
    public TextView getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
        // A fresh row is inflated for every dropdown entry and convertView is ignored, so the
        // check icon state never carries over between entries.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item_dropdown, parent, false);
        TextView tv = (TextView) view;
        T object = getItem(position);

        if (tv != null) {
            tv.setText(object.getDropDownViewLabel());
        }


        // The third drawable argument is the right-hand side. The non-checked branch clears all
        // four sides, so each dropdown row shows the icon only when its own item is checked.
        if (object.isChecked()) {
            tv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_checked, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        }


        return tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses R.layout.spinner_item. The cast needs that layout's
        // root to be a TextView.
        TextView tv = (TextView) super.getView(position, convertView, parent);

        T object = getItem(position);

        if (tv != null) {
            tv.setText(object.getViewLabel());
        }

        return tv;
    }

    @Override
    public int getCount() {
        // The count follows the current objects list, so a list swapped in by setObjects changes
        // how many entries the Spinner asks for.
        return objects.size();
    }

    @Override
    @Nullable
    public T getItem(int index) {
       return objects.get(index);
    }

    public void setObjects(ArrayList<T> myObjects) {
        this.objects = myObjects;
        notifyDataSetChanged();
    }
}
