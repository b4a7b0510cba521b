/*
 * Shows a list of MeaPerformance records in a RecyclerView, one row per record, with alternating
 * background colours. Each row shows a 1-based serial number, the name, "district,zone" and two
 * "done/allowed" counts. The allowed values come from the UserInfo read once in the constructor.
 * setData swaps in a new list and redraws every row.
 */
package pk.gov.valletia.measaafpunjab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pk.gov.valletia.measaafpunjab.R;
import pk.gov.valletia.measaafpunjab.model.MeaPerformance;
import pk.gov.valletia.measaafpunjab.model.UserInfo;

public class AdapterMeaPerformance extends RecyclerView.Adapter<AdapterMeaPerformance.ViewHolder> {

    private ArrayList<MeaPerformance> mDataset;
    private Context context;
    private OnRowClick onRowClick;
    private UserInfo userInfo;

    public interface OnRowClick {
        void onItemClick(int id);
    }

    public AdapterMeaPerformance(Context context, ArrayList<MeaPerformance> myDataset,
                                 OnRowClick onRowClick) {
        mDataset = myDataset;
        this.context = context;
        this.onRowClick = onRowClick;
        // The user is fetched once here and reused as the limit source for every row this adapter
        // binds.
        userInfo = UserInfo.getUser();
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.ll_mea_row)
        LinearLayout linearLayoutRow;

        @BindView(R.id.tv_sr_no)
        TextView textViewSrNo;

        @BindView(R.id.tv_mea_name)
        TextView textViewMeaName;

        @BindView(R.id.tv_mea_city_zone)
        TextView textViewCityZone;

        @BindView(R.id.tv_facility_count)
        TextView textViewFacCount;

        @BindView(R.id.tv_survey_count)
        TextView textViewSurveyCount;

        public ViewHolder(View v) {
            super(v);
            // ButterKnife fills the @BindView fields from v, which is why they are package-visible
            // rather than private.
            ButterKnife.bind(this, v);
        }

    }

    @Override
    public AdapterMeaPerformance.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_mea_performance, parent, false);
        return new AdapterMeaPerformance.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterMeaPerformance.ViewHolder holder, final int position) {
        MeaPerformance performance = mDataset.get(position);
        // Positions are 0-based, so the first row shows "1".
        holder.textViewSrNo.setText(String.valueOf(position+1));
        holder.textViewMeaName.setText(performance.getMeaName());
        // There is no space after the comma: district "A" and zone "B" show as "A,B".
        holder.textViewCityZone.setText(performance.getDistrictName() + "," + performance.getZoneName());
        // The value is visits over the user's daily allowance. For example, 3 visits with an
        // allowance of 5 shows "3/5".
        holder.textViewFacCount.setText(performance.getVisitRoaster()+"/"+ userInfo.getEmpAllowedRoastersPerDay());
        holder.textViewSurveyCount.setText(performance.getCitizenSurvey()+"/"+ userInfo.getEmpAllowedSurveysPerDay());

        // Every bind sets a colour, so a recycled row never keeps its old shade. Positions 0, 2,
        // 4… take the even colour and 1, 3, 5… the odd one.
        if (position%2 == 0) {
            holder.linearLayoutRow.setBackgroundColor(context.getResources().getColor(R.color.even_mea_color));
        } else {
            holder.linearLayoutRow.setBackgroundColor(context.getResources().getColor(R.color.odd_mea_color));
        }


    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setData(ArrayList<MeaPerformance> myDataset) {
        // The caller's list is kept by reference. notifyDataSetChanged rebinds all visible rows,
        // with no per-item animation.
        mDataset = myDataset;
        notifyDataSetChanged();
    }
}
