/*
 * Connects ActivityMeaPerformance's annotated view fields and click handlers to the views of a
 * layout. The constructor finds each required view under the given root, which defaults to the
 * window's decor view, and stores it in the activity's field. It also attaches debouncing click
 * listeners that forward taps to onDateClick, onUnsent and onHome. unbind reverses this: it nulls
 * the activity's fields, detaches the three listeners and drops the held views, and a second call
 * throws.
 */
package pk.gov.valletia.measaafpunjab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityMeaPerformance_ViewBinding implements Unbinder {
  private ActivityMeaPerformance target;

  /**
   * Held so that unbind can detach the date label's listener; tv_date is both a bound field and a
   * click target, so one lookup serves both.
   */
  private View viewDate;

  private View viewUnsent;

  private View viewHome;

  @UiThread
  public ActivityMeaPerformance_ViewBinding(ActivityMeaPerformance target) {
    // Uses the whole window as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMeaPerformance_ViewBinding(final ActivityMeaPerformance target, View source) {
    this.target = target;

    View view;
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'textViewHeader'", TextView.class);
    target.linearLayoutSync = Utils.findRequiredViewAsType(source, R.id.tab_sync, "field 'linearLayoutSync'", LinearLayout.class);
    // findRequiredView fails if the id is absent from the layout, and castView then checks that
    // the view has the type the field needs.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'textViewDate' and method 'onDateClick'");
    target.textViewDate = Utils.castView(view, R.id.tv_date, "field 'textViewDate'", TextView.class);
    viewDate = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick(p0);
      }
    });
    target.textViewNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'textViewNoData'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
    target.recyclerViewPerformance = Utils.findRequiredViewAsType(source, R.id.rv_performance, "field 'recyclerViewPerformance'", RecyclerView.class);
    target.linearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.ll_rv_detail, "field 'linearLayoutDetail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_unsent, "method 'onUnsent'");
    viewUnsent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnsent(p0);
      }
    });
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
    ActivityMeaPerformance target = this.target;
    // Clearing target before anything else makes unbind single-use: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewHeader = null;
    target.linearLayoutSync = null;
    target.textViewDate = null;
    target.textViewNoData = null;
    target.progressBar = null;
    target.recyclerViewPerformance = null;
    target.linearLayoutDetail = null;

    // The listeners are removed so the views no longer call into the activity after unbinding.
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewUnsent.setOnClickListener(null);
    viewUnsent = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
