/*
 * Looks up each view of a performance row by id and stores it in the matching field of an
 * AdapterMeaPerformance.ViewHolder, then clears those fields again on unbind. The constructor has
 * to run before the holder's fields are read, and unbind can succeed only once per binding.
 */
package pk.gov.valletia.measaafpunjab.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.measaafpunjab.R;

public class AdapterMeaPerformance$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMeaPerformance.ViewHolder target;

  @UiThread
  public AdapterMeaPerformance$ViewHolder_ViewBinding(AdapterMeaPerformance.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not of
    // the given class, so a layout change that drops or retypes one of these ids fails as soon as
    // the holder is created.
    target.linearLayoutRow = Utils.findRequiredViewAsType(source, R.id.ll_mea_row, "field 'linearLayoutRow'", LinearLayout.class);
    target.textViewSrNo = Utils.findRequiredViewAsType(source, R.id.tv_sr_no, "field 'textViewSrNo'", TextView.class);
    target.textViewMeaName = Utils.findRequiredViewAsType(source, R.id.tv_mea_name, "field 'textViewMeaName'", TextView.class);
    target.textViewCityZone = Utils.findRequiredViewAsType(source, R.id.tv_mea_city_zone, "field 'textViewCityZone'", TextView.class);
    target.textViewFacCount = Utils.findRequiredViewAsType(source, R.id.tv_facility_count, "field 'textViewFacCount'", TextView.class);
    target.textViewSurveyCount = Utils.findRequiredViewAsType(source, R.id.tv_survey_count, "field 'textViewSurveyCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMeaPerformance.ViewHolder target = this.target;
    // A second unbind throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are nulled, so this binding no longer
    // keeps the holder reachable.
    this.target = null;

    target.linearLayoutRow = null;
    target.textViewSrNo = null;
    target.textViewMeaName = null;
    target.textViewCityZone = null;
    target.textViewFacCount = null;
    target.textViewSurveyCount = null;
  }
}
