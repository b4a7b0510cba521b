/*
 * Lists stored UnsentData entries as rows that show the form type and time stamp, plus a sent
 * marker when the entry's flag equals 1. Each row's arrow image reports the holder's current
 * adapter position to the OnRowClick callback given to the constructor. setData replaces the list
 * and rebinds every row.
 */
package pk.gov.valletia.measaafpunjab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pk.gov.valletia.measaafpunjab.R;
import pk.gov.valletia.measaafpunjab.model.UnsentData;

public class AdapterUnsent extends RecyclerView.Adapter<AdapterUnsent.ViewHolder> {

    private ArrayList<UnsentData> mDataset;
    private Context context;
    private OnRowClick onRowClick;

    public interface OnRowClick {
        void onItemClick(int position);
    }

    public AdapterUnsent(Context context, ArrayList<UnsentData> myDataset, OnRowClick onRowClick) {
        mDataset = myDataset;
        this.context = context;
        this.onRowClick = onRowClick;
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.tv_activity_name)
        TextView textViewActivityName;

        @BindView(R.id.tv_time_stamp)
        TextView textViewTimeStamp;

        @BindView(R.id.iv_arrow)
        ImageView imageViewSend;

        @BindView(R.id.iv_sent)
        ImageView imageViewSent;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            final ViewHolder holder = this;
            // The listener is attached once per holder rather than in onBindViewHolder, so a
            // recycled holder never stacks listeners. The position is read at click time, so it
            // reflects the row's current place in the list.
            imageViewSend.setOnClickListener(view -> {
                try {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is
                    // being removed, and that value is passed to the callback unchanged. Any
                    // exception from the callback is printed instead of crashing the click.
                    onRowClick.onItemClick(holder.getAdapterPosition());
                } catch (Exception e){
                    e.printStackTrace();
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_unsent, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        UnsentData data = mDataset.get(position);
        holder.textViewActivityName.setText(data.getFormType());
        holder.textViewTimeStamp.setText(data.getDateTime());
        // Only a flag of exactly 1 shows the marker; 0 or any other value hides it. Setting GONE
        // explicitly also clears a marker left on a recycled row.
        if (data.getIsSent() == 1) {
            holder.imageViewSent.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewSent.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * The list is kept by reference and all rows are redrawn.
     */
    public void setData(ArrayList<UnsentData> myDataset) {
        mDataset = myDataset;
        notifyDataSetChanged();
    }
}
