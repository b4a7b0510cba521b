/*
 * Connects an ActivityScoreCard to its layout by looking up each required view by id inside a
 * source view and storing it in the activity's fields. It also attaches debounced click listeners
 * that forward to the activity's onPicture, onSubmit, onUnsent and onHome handlers. The four
 * clicked views are kept in this binding's own fields so unbind can detach their listeners later.
 * unbind may run only once after construction; it clears the activity's view fields and this
 * object's references so the activity no longer holds the layout.
 */
package pk.gov.valletia.measaafpunjab;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityScoreCard_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private ActivityScoreCard target;

  /**
   * Clicked views are held here so unbind can still remove their listeners after the activity's
   * own fields are nulled.
   */
  private View viewTakePicture;

  private View viewSubmit;

  /**
   * viewUnsent and viewHome exist only here, because the activity has no field for these two tabs,
   * just click handlers.
   */
  private View viewUnsent;

  private View viewHome;

  @UiThread
  public ActivityScoreCard_ViewBinding(ActivityScoreCard target) {
    // Uses the activity window's decor view as the search root, so every id below must be present
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityScoreCard_ViewBinding(final ActivityScoreCard target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or of the wrong type; the quoted description names
    // the field in that error message.
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'textViewHeader'", TextView.class);
    target.linearLayoutSync = Utils.findRequiredViewAsType(source, R.id.tab_sync, "field 'linearLayoutSync'", LinearLayout.class);
    target.textViewLabelParameter = Utils.findRequiredViewAsType(source, R.id.tv_label_parameter, "field 'textViewLabelParameter'", TextView.class);
    target.textViewDetailName = Utils.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'textViewDetailName'", TextView.class);
    target.textViewDetailType = Utils.findRequiredViewAsType(source, R.id.tv_detail_type, "field 'textViewDetailType'", TextView.class);
    target.textViewDetailArea = Utils.findRequiredViewAsType(source, R.id.tv_detail_area, "field 'textViewDetailArea'", TextView.class);
    target.textViewDetailZone = Utils.findRequiredViewAsType(source, R.id.tv_detail_zone, "field 'textViewDetailZone'", TextView.class);
    target.textViewDetailUc = Utils.findRequiredViewAsType(source, R.id.tv_detail_uc, "field 'textViewDetailUc'", TextView.class);
    target.textViewDetailLat = Utils.findRequiredViewAsType(source, R.id.tv_detail_lati, "field 'textViewDetailLat'", TextView.class);
    target.textViewDetailLong = Utils.findRequiredViewAsType(source, R.id.tv_detail_longi, "field 'textViewDetailLong'", TextView.class);
    target.textViewDetailMeaName = Utils.findRequiredViewAsType(source, R.id.tv_detail_mea_name, "field 'textViewDetailMeaName'", TextView.class);
    target.textViewDetailMeaRating = Utils.findRequiredViewAsType(source, R.id.tv_detail_mea_rating, "field 'textViewDetailMeaRating'", TextView.class);
    target.radioGroupParameter = Utils.findRequiredViewAsType(source, R.id.rg_parameters, "field 'radioGroupParameter'", RadioGroup.class);
    // Lookup and cast are split here because the same view both fills a field and receives a
    // listener; the local view is reused for each of the four clickable views.
    view = Utils.findRequiredView(source, R.id.btn_take_picture, "field 'buttonTakePic' and method 'onPicture'");
    target.buttonTakePic = Utils.castView(view, R.id.btn_take_picture, "field 'buttonTakePic'", Button.class);
    viewTakePicture = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap does not run
    // the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPicture(p0);
      }
    });
    target.imageViewPreview = Utils.findRequiredViewAsType(source, R.id.iv_image_preview, "field 'imageViewPreview'", ImageView.class);
    target.editTextRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'editTextRemarks'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_score_card, "field 'buttonSubmit' and method 'onSubmit'");
    target.buttonSubmit = Utils.castView(view, R.id.btn_submit_score_card, "field 'buttonSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
    // The unsent and home tabs are only wired for clicks; no activity field receives them.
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
    ActivityScoreCard target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first so any later unbind sees the cleared state, while the local
    // copy is used to null the fields below.
    this.target = null;

    target.textViewHeader = null;
    target.linearLayoutSync = null;
    target.textViewLabelParameter = null;
    target.textViewDetailName = null;
    target.textViewDetailType = null;
    target.textViewDetailArea = null;
    target.textViewDetailZone = null;
    target.textViewDetailUc = null;
    target.textViewDetailLat = null;
    target.textViewDetailLong = null;
    target.textViewDetailMeaName = null;
    target.textViewDetailMeaRating = null;
    target.radioGroupParameter = null;
    target.buttonTakePic = null;
    target.imageViewPreview = null;
    target.editTextRemarks = null;
    target.buttonSubmit = null;

    // Listeners are removed before the references go, so these views no longer call back into the
    // released activity.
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
