/*
 * Binds the views of ActivityUnassignedLocations by id onto its fields and connects four clickable
 * views to its handler methods. unbind reverses this. Each lookup is required, so an id missing
 * from the layout fails while binding rather than later as a null field. The click handlers are
 * wrapped in DebouncingOnClickListener, which drops repeat clicks in quick succession. unbind must
 * run at most once, after which the activity's bound fields are null.
 */
package pk.gov.valletia.measaafpunjab;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityUnassignedLocations_ViewBinding implements Unbinder {
  private ActivityUnassignedLocations target;

  /**
   * Held only so unbind can remove the listeners. The unsent and home tabs have no field in the
   * activity, so these view references are the only way to reach them.
   */
  private View viewTakePicture;

  private View viewSubmit;

  private View viewUnsent;

  private View viewHome;

  @UiThread
  public ActivityUnassignedLocations_ViewBinding(ActivityUnassignedLocations target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityUnassignedLocations_ViewBinding(final ActivityUnassignedLocations target,
      View source) {
    this.target = target;

    View view;
    target.spinnerProblems = Utils.findRequiredViewAsType(source, R.id.sp_problems, "field 'spinnerProblems'", Spinner.class);
    target.textViewCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'textViewCity'", TextView.class);
    target.spinnerCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'spinnerCity'", Spinner.class);
    target.radioGroupPriority = Utils.findRequiredViewAsType(source, R.id.rg_priority, "field 'radioGroupPriority'", RadioGroup.class);
    target.radioButtonHigh = Utils.findRequiredViewAsType(source, R.id.rb_high, "field 'radioButtonHigh'", RadioButton.class);
    target.radioButtonLow = Utils.findRequiredViewAsType(source, R.id.rb_low, "field 'radioButtonLow'", RadioButton.class);
    // A single lookup serves both the field and the click handler; the description names both for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.btn_take_picture, "field 'buttonTakePic' and method 'onPicture'");
    target.buttonTakePic = Utils.castView(view, R.id.btn_take_picture, "field 'buttonTakePic'", Button.class);
    viewTakePicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPicture(p0);
      }
    });
    target.imageViewPreview = Utils.findRequiredViewAsType(source, R.id.iv_image_preview, "field 'imageViewPreview'", ImageView.class);
    target.editTextRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'editTextRemarks'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'buttonSubmit' and method 'onSubmit'");
    target.buttonSubmit = Utils.castView(view, R.id.btn_submit, "field 'buttonSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
    target.linearLayoutSync = Utils.findRequiredViewAsType(source, R.id.tab_sync, "field 'linearLayoutSync'", LinearLayout.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'textViewHeader'", TextView.class);
    // Method-only binding: no activity field is assigned, and the view is kept just for unbinding.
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
    ActivityUnassignedLocations target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call reaches the exception above.
    this.target = null;

    target.spinnerProblems = null;
    target.textViewCity = null;
    target.spinnerCity = null;
    target.radioGroupPriority = null;
    target.radioButtonHigh = null;
    target.radioButtonLow = null;
    target.buttonTakePic = null;
    target.imageViewPreview = null;
    target.editTextRemarks = null;
    target.buttonSubmit = null;
    target.linearLayoutSync = null;
    target.textViewHeader = null;

    // Removing the listeners stops these views from referencing the activity through the anonymous
    // listener classes after unbinding.
    viewTakePicture.setOnClickListener(null);
    viewTakePicture = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewUnsent.setOnClickListener(null);
    viewUnsent = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
