/*
 * Binds the views of an ActivityRosterTab layout to that activity's fields, attaches four click
 * handlers, and undoes all of it in unbind. The one-argument constructor searches the activity's
 * window decor view. The two-argument constructor searches a given root and fails as soon as a
 * required id is missing or has the wrong type. Each view that gets a click handler is also kept
 * in a field here, so unbind can detach its listener. unbind must run at most once per instance,
 * because a second call throws.
 */
package pk.gov.valletia.measaafpunjab;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityRosterTab_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ActivityRosterTab target;

  /**
   * Kept only so unbind can remove this view's click listener; the activity's own button field is
   * cleared separately.
   */
  private View viewScorecard;

  private View viewGotoLocation;

  private View viewGotoMap;

  /**
   * The home tab has no field on the activity, so this reference is the only handle unbind has for
   * clearing its listener.
   */
  private View viewHome;

  @UiThread
  public ActivityRosterTab_ViewBinding(ActivityRosterTab target) {
    // Searches the whole window's view tree, so the activity's content view must already be set,
    // or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityRosterTab_ViewBinding(final ActivityRosterTab target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.spinnerFacilityName = Utils.findRequiredViewAsType(source, R.id.sp_facility_name, "field 'spinnerFacilityName'", Spinner.class);
    target.linearLayoutDetailParent = Utils.findRequiredViewAsType(source, R.id.ll_detail_parent, "field 'linearLayoutDetailParent'", LinearLayout.class);
    target.linearLayoutSync = Utils.findRequiredViewAsType(source, R.id.tab_sync, "field 'linearLayoutSync'", LinearLayout.class);
    target.linearLayoutUnsent = Utils.findRequiredViewAsType(source, R.id.tab_unsent, "field 'linearLayoutUnsent'", LinearLayout.class);
    target.linearLayoutMea = Utils.findRequiredViewAsType(source, R.id.ll_mea_work, "field 'linearLayoutMea'", LinearLayout.class);
    target.linearLayoutPmo = Utils.findRequiredViewAsType(source, R.id.ll_pmo_work, "field 'linearLayoutPmo'", LinearLayout.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'textViewHeader'", TextView.class);
    target.textViewDetailName = Utils.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'textViewDetailName'", TextView.class);
    target.textViewDetailType = Utils.findRequiredViewAsType(source, R.id.tv_detail_type, "field 'textViewDetailType'", TextView.class);
    target.textViewDetailArea = Utils.findRequiredViewAsType(source, R.id.tv_detail_area, "field 'textViewDetailArea'", TextView.class);
    target.textViewDetailUc = Utils.findRequiredViewAsType(source, R.id.tv_detail_uc, "field 'textViewDetailUc'", TextView.class);
    target.textViewDailyCount = Utils.findRequiredViewAsType(source, R.id.tv_facility_daily_count, "field 'textViewDailyCount'", TextView.class);
    target.textViewFacilityCount = Utils.findRequiredViewAsType(source, R.id.tv_facility_count, "field 'textViewFacilityCount'", TextView.class);
    target.textViewDateRange = Utils.findRequiredViewAsType(source, R.id.tv_date_range, "field 'textViewDateRange'", TextView.class);
    target.textViewPmoCount = Utils.findRequiredViewAsType(source, R.id.tv_pmo_count, "field 'textViewPmoCount'", TextView.class);
    target.spinnerPmoVisited = Utils.findRequiredViewAsType(source, R.id.sp_pmo_visited, "field 'spinnerPmoVisited'", Spinner.class);
    target.spinnerCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'spinnerCity'", Spinner.class);
    target.spinnerZone = Utils.findRequiredViewAsType(source, R.id.sp_zone, "field 'spinnerZone'", Spinner.class);
    target.spinnerMeaFacilities = Utils.findRequiredViewAsType(source, R.id.sp_facility_visited, "field 'spinnerMeaFacilities'", Spinner.class);
    target.editTextMeaName = Utils.findRequiredViewAsType(source, R.id.et_mea_name, "field 'editTextMeaName'", EditText.class);
    // Looked up as a plain View first, so one reference serves the typed field cast, the field
    // kept for unbind, and the listener.
    view = Utils.findRequiredView(source, R.id.btn_scorecard, "field 'buttonScorecard' and method 'gotoScorecard'");
    target.buttonScorecard = Utils.castView(view, R.id.btn_scorecard, "field 'buttonScorecard'", Button.class);
    viewScorecard = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // quick double tap calls gotoScorecard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoScorecard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goto_location, "field 'buttonGotoLocation' and method 'gotoLocation'");
    target.buttonGotoLocation = Utils.castView(view, R.id.btn_goto_location, "field 'buttonGotoLocation'", Button.class);
    viewGotoLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLocation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goto_map, "field 'buttonGotoMap' and method 'gotoMap'");
    target.buttonGotoMap = Utils.castView(view, R.id.btn_goto_map, "field 'buttonGotoMap'", Button.class);
    viewGotoMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMap(p0);
      }
    });
    target.linearLayoutFacilityBtn = Utils.findRequiredViewAsType(source, R.id.ll_facility_selected_btn, "field 'linearLayoutFacilityBtn'", LinearLayout.class);
    target.linearLayoutNoFacilityBtn = Utils.findRequiredViewAsType(source, R.id.ll_no_facility_selected_btn, "field 'linearLayoutNoFacilityBtn'", LinearLayout.class);
    // The home tab gets only a click handler and no activity field, as its description string
    // shows.
    view = Utils.findRequiredView(source, R.id.tab_home, "method 'onHome'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHome(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRosterTab target = this.target;
    // Guards against a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity's fields are touched, so any later call trips the
    // guard above.
    this.target = null;

    // Nulling these fields means the activity no longer refers to the views after unbinding.
    target.spinnerFacilityName = null;
    target.linearLayoutDetailParent = null;
    target.linearLayoutSync = null;
    target.linearLayoutUnsent = null;
    target.linearLayoutMea = null;
    target.linearLayoutPmo = null;
    target.textViewHeader = null;
    target.textViewDetailName = null;
    target.textViewDetailType = null;
    target.textViewDetailArea = null;
    target.textViewDetailUc = null;
    target.textViewDailyCount = null;
    target.textViewFacilityCount = null;
    target.textViewDateRange = null;
    target.textViewPmoCount = null;
    target.spinnerPmoVisited = null;
    target.spinnerCity = null;
    target.spinnerZone = null;
    target.spinnerMeaFacilities = null;
    target.editTextMeaName = null;
    target.buttonScorecard = null;
    target.buttonGotoLocation = null;
    target.buttonGotoMap = null;
    target.linearLayoutFacilityBtn = null;
    target.linearLayoutNoFacilityBtn = null;

    // Each anonymous listener captures the activity, so removing it breaks the reference from the
    // view back to the activity.
    viewScorecard.setOnClickListener(null);
    viewScorecard = null;
    viewGotoLocation.setOnClickListener(null);
    viewGotoLocation = null;
    viewGotoMap.setOnClickListener(null);
    viewGotoMap = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
