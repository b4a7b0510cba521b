/*
 * Binds an ActivityTagFacility to the views of its layout. The constructor looks up each required
 * view by id, stores it in the matching activity field, and attaches click listeners that forward
 * taps to the activity's handler methods. Seven clickable views are also kept here so that unbind
 * can detach their listeners later. The expected order is to construct once after the layout
 * exists and then call unbind once, because a second unbind throws. A missing id or a wrong widget
 * type makes the constructor throw.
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

/**
 * Implements Unbinder so the owner can release every bound view reference and listener through a
 * single call.
 */
public class ActivityTagFacility_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and unbind uses it as the
   * marker that the bindings are still live.
   */
  private ActivityTagFacility target;

  /**
   * Kept only so that unbind can clear the start-location button's listener; the same holds for
   * the six view fields below.
   */
  private View startLocButtonView;

  private View endLocButtonView;

  private View takeLocButtonView;

  private View takePicButtonView;

  private View submitButtonView;

  /**
   * The unsent and home tabs have no field in the activity, so these references are the only
   * handle for removing their listeners.
   */
  private View unsentTabView;

  private View homeTabView;

  @UiThread
  public ActivityTagFacility_ViewBinding(ActivityTagFacility target) {
    // Searches the whole window's decor view, so the activity's content view must already be set;
    // otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, but that root must contain every id used below, because each lookup is
   * mandatory.
   */
  @UiThread
  public ActivityTagFacility_ViewBinding(final ActivityTagFacility target, View source) {
    this.target = target;

    // Reused temporary for views that need both a field and a listener, so one view object can be
    // cast, stored and given its listener.
    View view;
    // Each required lookup throws an IllegalStateException naming the field if the id is absent or
    // the view is not of the given class. A layout change therefore fails here rather than as a
    // later NullPointerException.
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'textViewHeader'", TextView.class);
    target.linearLayoutSync = Utils.findRequiredViewAsType(source, R.id.tab_sync, "field 'linearLayoutSync'", LinearLayout.class);
    target.radioGroupTagType = Utils.findRequiredViewAsType(source, R.id.rg_tag_type, "field 'radioGroupTagType'", RadioGroup.class);
    target.radioButtonNewFacility = Utils.findRequiredViewAsType(source, R.id.rb_new_facility, "field 'radioButtonNewFacility'", RadioButton.class);
    target.radioButtonUpdateFacility = Utils.findRequiredViewAsType(source, R.id.rb_update_facility, "field 'radioButtonUpdateFacility'", RadioButton.class);
    target.spinnerFacilityName = Utils.findRequiredViewAsType(source, R.id.sp_facility, "field 'spinnerFacilityName'", Spinner.class);
    target.spinnerFacilityType = Utils.findRequiredViewAsType(source, R.id.sp_facility_type, "field 'spinnerFacilityType'", Spinner.class);
    target.spinnerZone = Utils.findRequiredViewAsType(source, R.id.sp_zone, "field 'spinnerZone'", Spinner.class);
    target.spinnerUc = Utils.findRequiredViewAsType(source, R.id.sp_uc, "field 'spinnerUc'", Spinner.class);
    target.editTextFacilityName = Utils.findRequiredViewAsType(source, R.id.et_facility_name, "field 'editTextFacilityName'", EditText.class);
    target.editTextFacilityArea = Utils.findRequiredViewAsType(source, R.id.et_facility_area, "field 'editTextFacilityArea'", EditText.class);
    target.imageViewEditName = Utils.findRequiredViewAsType(source, R.id.iv_edit_name, "field 'imageViewEditName'", ImageView.class);
    target.imageViewEditArea = Utils.findRequiredViewAsType(source, R.id.iv_edit_area, "field 'imageViewEditArea'", ImageView.class);
    target.linearLayoutFacilityBtn = Utils.findRequiredViewAsType(source, R.id.ll_loc_facility_btn, "field 'linearLayoutFacilityBtn'", LinearLayout.class);
    target.linearLayoutRoadBtn = Utils.findRequiredViewAsType(source, R.id.ll_loc_road_btn, "field 'linearLayoutRoadBtn'", LinearLayout.class);
    target.linearLayoutRoadLatLong = Utils.findRequiredViewAsType(source, R.id.ll_loc_road_lat_long, "field 'linearLayoutRoadLatLong'", LinearLayout.class);
    target.linearLayoutFacilityLatLong = Utils.findRequiredViewAsType(source, R.id.ll_loc_facility_lat_long, "field 'linearLayoutFacilityLatLong'", LinearLayout.class);
    target.linearLayoutPmoDropdowns = Utils.findRequiredViewAsType(source, R.id.ll_pmo_dropdowns, "field 'linearLayoutPmoDropdowns'", LinearLayout.class);
    target.linearLayoutFacilityName = Utils.findRequiredViewAsType(source, R.id.ll_facility_name, "field 'linearLayoutFacilityName'", LinearLayout.class);
    target.linearLayoutFacilityType = Utils.findRequiredViewAsType(source, R.id.ll_facility_type, "field 'linearLayoutFacilityType'", LinearLayout.class);
    // Looks the view up once as a plain View and casts it afterwards, so a missing id reports both
    // the field and the handler method that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_start_loc, "field 'buttonStartLoc' and method 'onStartLocation'");
    target.buttonStartLoc = Utils.castView(view, R.id.btn_start_loc, "field 'buttonStartLoc'", Button.class);
    // Stored separately because unbind clears the activity's buttonStartLoc field before it
    // detaches listeners, and it needs this reference to do so.
    startLocButtonView = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the tapped view through unchanged, so the handler receives the same button
        // instance that was clicked.
        target.onStartLocation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_loc, "field 'buttonEndLoc' and method 'onEndLocation'");
    target.buttonEndLoc = Utils.castView(view, R.id.btn_end_loc, "field 'buttonEndLoc'", Button.class);
    endLocButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEndLocation(clickedView);
      }
    });
    // The take-location button follows the same pattern: it is bound to a field, kept for unbind,
    // and forwards to onTakeLocation.
    view = Utils.findRequiredView(source, R.id.btn_take_loc, "field 'buttonTakeLoc' and method 'onTakeLocation'");
    target.buttonTakeLoc = Utils.castView(view, R.id.btn_take_loc, "field 'buttonTakeLoc'", Button.class);
    takeLocButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTakeLocation(clickedView);
      }
    });
    target.editTextStartLat = Utils.findRequiredViewAsType(source, R.id.et_start_lat, "field 'editTextStartLat'", EditText.class);
    target.editTextStartLongi = Utils.findRequiredViewAsType(source, R.id.et_start_longi, "field 'editTextStartLongi'", EditText.class);
    target.editTextEndLat = Utils.findRequiredViewAsType(source, R.id.et_end_lat, "field 'editTextEndLat'", EditText.class);
    target.editTextEndLongi = Utils.findRequiredViewAsType(source, R.id.et_end_longi, "field 'editTextEndLongi'", EditText.class);
    target.editTextLati = Utils.findRequiredViewAsType(source, R.id.et_lati, "field 'editTextLati'", EditText.class);
    target.editTextLongi = Utils.findRequiredViewAsType(source, R.id.et_longi, "field 'editTextLongi'", EditText.class);
    target.linearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail_parent, "field 'linearLayoutDetail'", LinearLayout.class);
    target.textViewDetailCat = Utils.findRequiredViewAsType(source, R.id.tv_detail_category, "field 'textViewDetailCat'", TextView.class);
    target.textViewDetailArea = Utils.findRequiredViewAsType(source, R.id.tv_detail_area, "field 'textViewDetailArea'", TextView.class);
    target.textViewDetailZone = Utils.findRequiredViewAsType(source, R.id.tv_detail_zone, "field 'textViewDetailZone'", TextView.class);
    target.textViewDetailUc = Utils.findRequiredViewAsType(source, R.id.tv_detail_uc, "field 'textViewDetailUc'", TextView.class);
    target.textViewDetailLat = Utils.findRequiredViewAsType(source, R.id.tv_detail_lat, "field 'textViewDetailLat'", TextView.class);
    target.textViewDetailLong = Utils.findRequiredViewAsType(source, R.id.tv_detail_long, "field 'textViewDetailLong'", TextView.class);
    // The picture button is wired like the location buttons, and imageViewPreview below is bound
    // next to it as a plain field with no listener.
    view = Utils.findRequiredView(source, R.id.btn_take_picture, "field 'buttonTakePic' and method 'onPicture'");
    target.buttonTakePic = Utils.castView(view, R.id.btn_take_picture, "field 'buttonTakePic'", Button.class);
    takePicButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPicture(clickedView);
      }
    });
    target.imageViewPreview = Utils.findRequiredViewAsType(source, R.id.iv_image_preview, "field 'imageViewPreview'", ImageView.class);
    target.editTextRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'editTextRemarks'", EditText.class);
    // The submit button forwards to onSubmit, and the debounce also applies here, so a double tap
    // does not submit twice within one dispatch.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'buttonSubmit' and method 'onSubmit'");
    target.buttonSubmit = Utils.castView(view, R.id.btn_submit, "field 'buttonSubmit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmit(clickedView);
      }
    });
    // The tab is looked up as a plain View with no cast, because only its click handler is bound
    // and the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tab_unsent, "method 'onUnsent'");
    unsentTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUnsent(clickedView);
      }
    });
    // Same as the unsent tab: the home tab is bound for its onHome handler only.
    view = Utils.findRequiredView(source, R.id.tab_home, "method 'onHome'");
    homeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHome(clickedView);
      }
    });
  }

  /**
   * Subclasses that override this must call super so that the fields and listeners below are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so that the remaining lines can still null
    // the activity's view fields.
    ActivityTagFacility target = this.target;
    // A second call finds target null and throws. This also stops the listener views below from
    // being dereferenced after they have been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call reaches the check above even if clearing the fields below
    // fails partway.
    this.target = null;

    // Nulling these fields drops the activity's references to the views. Any activity code that
    // reads them after unbind gets null.
    target.textViewHeader = null;
    target.linearLayoutSync = null;
    target.radioGroupTagType = null;
    target.radioButtonNewFacility = null;
    target.radioButtonUpdateFacility = null;
    target.spinnerFacilityName = null;
    target.spinnerFacilityType = null;
    target.spinnerZone = null;
    target.spinnerUc = null;
    target.editTextFacilityName = null;
    target.editTextFacilityArea = null;
    target.imageViewEditName = null;
    target.imageViewEditArea = null;
    target.linearLayoutFacilityBtn = null;
    target.linearLayoutRoadBtn = null;
    target.linearLayoutRoadLatLong = null;
    target.linearLayoutFacilityLatLong = null;
    target.linearLayoutPmoDropdowns = null;
    target.linearLayoutFacilityName = null;
    target.linearLayoutFacilityType = null;
    target.buttonStartLoc = null;
    target.buttonEndLoc = null;
    target.buttonTakeLoc = null;
    target.editTextStartLat = null;
    target.editTextStartLongi = null;
    target.editTextEndLat = null;
    target.editTextEndLongi = null;
    target.editTextLati = null;
    target.editTextLongi = null;
    target.linearLayoutDetail = null;
    target.textViewDetailCat = null;
    target.textViewDetailArea = null;
    target.textViewDetailZone = null;
    target.textViewDetailUc = null;
    target.textViewDetailLat = null;
    target.textViewDetailLong = null;
    target.buttonTakePic = null;
    target.imageViewPreview = null;
    target.editTextRemarks = null;
    target.buttonSubmit = null;

    // Detaching the listener stops taps from reaching the activity after unbind and drops the
    // listener's reference to the target. The view references are never null here, because the
    // constructor assigns every one of them.
    startLocButtonView.setOnClickListener(null);
    startLocButtonView = null;
    endLocButtonView.setOnClickListener(null);
    endLocButtonView = null;
    takeLocButtonView.setOnClickListener(null);
    takeLocButtonView = null;
    takePicButtonView.setOnClickListener(null);
    takePicButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    unsentTabView.setOnClickListener(null);
    unsentTabView = null;
    homeTabView.setOnClickListener(null);
    // After this, every field in this object is null, and the instance cannot be bound again.
    homeTabView = null;
  }
}
