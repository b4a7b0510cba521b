/*
 * Copies each view of the citizen survey layout into the activity's fields and attaches click
 * handlers that call its onSubmit, onUnsent and onHome. Both constructors end in the second, which
 * looks up every view under the given root. Unbind then clears those fields and listeners in one
 * pass. Between these calls the binding keeps the target and the three clickable views. Unbind may
 * run only once, because the target reference is what marks the bindings as live.
 */
package pk.gov.valletia.measaafpunjab;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the citizen survey layout's views into ActivityCitizenSurvey and wires submit, unsent and
 * home. One instance serves one activity until unbind is called.
 */
public class ActivityCitizenSurvey_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings were already
   * cleared.
   */
  private ActivityCitizenSurvey target;

  /**
   * Kept only so unbind can detach the submit listener; the button itself also lives in
   * target.buttonSubmit.
   */
  private View viewSubmit;

  /**
   * The unsent and home tabs have no field on the activity, so these two references are the only
   * way unbind can reach them to remove their listeners.
   */
  private View viewUnsent;

  private View viewHome;

  /**
   * Uses the window's decor view as the root, so each id below is searched across the whole
   * activity window; call it only after the content view is set, or the required lookups fail.
   */
  @UiThread
  public ActivityCitizenSurvey_ViewBinding(ActivityCitizenSurvey target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCitizenSurvey_ViewBinding(final ActivityCitizenSurvey target, View source) {
    this.target = target;

    // Reused for the three clickable views, each looked up once and then both cast and given a
    // listener.
    View view;
    // Each required lookup throws IllegalStateException, naming the field in its message, when the
    // id is absent from source or the view is not of the given class. A layout change that drops
    // or retypes one of these ids therefore fails here at bind time, not later as a null field.
    target.linearLayoutSync = Utils.findRequiredViewAsType(source, R.id.tab_sync, "field 'linearLayoutSync'", LinearLayout.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'textViewHeader'", TextView.class);
    target.textViewSurveyCount = Utils.findRequiredViewAsType(source, R.id.tv_survey_count, "field 'textViewSurveyCount'", TextView.class);
    target.radioGroupOption2 = Utils.findRequiredViewAsType(source, R.id.rg_options_2, "field 'radioGroupOption2'", RadioGroup.class);
    target.radioGroupOption3 = Utils.findRequiredViewAsType(source, R.id.rg_options_3, "field 'radioGroupOption3'", RadioGroup.class);
    target.radioGroupOption4 = Utils.findRequiredViewAsType(source, R.id.rg_options_4, "field 'radioGroupOption4'", RadioGroup.class);
    target.radioGroupOption5a = Utils.findRequiredViewAsType(source, R.id.rg_options_5a, "field 'radioGroupOption5a'", RadioGroup.class);
    target.radioGroupOption5b = Utils.findRequiredViewAsType(source, R.id.rg_options_5b, "field 'radioGroupOption5b'", RadioGroup.class);
    target.radioGroupOption5c = Utils.findRequiredViewAsType(source, R.id.rg_options_5c, "field 'radioGroupOption5c'", RadioGroup.class);
    target.spinnerRank1 = Utils.findRequiredViewAsType(source, R.id.sp_rank_1, "field 'spinnerRank1'", Spinner.class);
    target.relativeLayoutQuestion3 = Utils.findRequiredViewAsType(source, R.id.rl_question_no_3, "field 'relativeLayoutQuestion3'", RelativeLayout.class);
    target.relativeLayoutQuestion5b = Utils.findRequiredViewAsType(source, R.id.rl_question_no_5b, "field 'relativeLayoutQuestion5b'", RelativeLayout.class);
    target.relativeLayoutQuestion5c = Utils.findRequiredViewAsType(source, R.id.rl_question_no_5c, "field 'relativeLayoutQuestion5c'", RelativeLayout.class);
    // Field name and id differ here: the EditText with id et_others lands in
    // editTextOtherQuestion3, just as et_question_6 lands in editTextOption6 below.
    target.editTextOtherQuestion3 = Utils.findRequiredViewAsType(source, R.id.et_others, "field 'editTextOtherQuestion3'", EditText.class);
    target.spinnerRank2 = Utils.findRequiredViewAsType(source, R.id.sp_rank_2, "field 'spinnerRank2'", Spinner.class);
    target.spinnerRank3 = Utils.findRequiredViewAsType(source, R.id.sp_rank_3, "field 'spinnerRank3'", Spinner.class);
    target.editTextOption6 = Utils.findRequiredViewAsType(source, R.id.et_question_6, "field 'editTextOption6'", EditText.class);
    target.linearLayoutOptions1 = Utils.findRequiredViewAsType(source, R.id.ll_options_1, "field 'linearLayoutOptions1'", LinearLayout.class);
    target.radioGroupStatus = Utils.findRequiredViewAsType(source, R.id.rg_status, "field 'radioGroupStatus'", RadioGroup.class);
    target.radioButtonPayFeeYes = Utils.findRequiredViewAsType(source, R.id.rb_pay_fee_yes, "field 'radioButtonPayFeeYes'", RadioButton.class);
    target.radioButtonPayFeeNo = Utils.findRequiredViewAsType(source, R.id.rb_pay_fee_no, "field 'radioButtonPayFeeNo'", RadioButton.class);
    target.radioButtonPayFeeDntKnw = Utils.findRequiredViewAsType(source, R.id.rb_pay_fee_dont_know, "field 'radioButtonPayFeeDntKnw'", RadioButton.class);
    target.linearLayoutPayFeeYes = Utils.findRequiredViewAsType(source, R.id.ll_pay_fee_yes, "field 'linearLayoutPayFeeYes'", LinearLayout.class);
    target.linearLayoutPayFeeNo = Utils.findRequiredViewAsType(source, R.id.ll_pay_fee_no, "field 'linearLayoutPayFeeNo'", LinearLayout.class);
    target.radioButtonPayPrivateYes = Utils.findRequiredViewAsType(source, R.id.rb_pay_private_yes, "field 'radioButtonPayPrivateYes'", RadioButton.class);
    target.radioButtonPayPrivateNo = Utils.findRequiredViewAsType(source, R.id.rb_pay_private_no, "field 'radioButtonPayPrivateNo'", RadioButton.class);
    target.linearLayoutPrivateYes = Utils.findRequiredViewAsType(source, R.id.ll_pay_private_yes, "field 'linearLayoutPrivateYes'", LinearLayout.class);
    target.linearLayoutPrivateNo = Utils.findRequiredViewAsType(source, R.id.ll_pay_private_no, "field 'linearLayoutPrivateNo'", LinearLayout.class);
    target.radioGroupPayFeeYes = Utils.findRequiredViewAsType(source, R.id.rg_pay_fee_yes, "field 'radioGroupPayFeeYes'", RadioGroup.class);
    target.radioGroupPayPrivateYes = Utils.findRequiredViewAsType(source, R.id.rg_pay_private_yes, "field 'radioGroupPayPrivateYes'", RadioGroup.class);
    target.radioGroupPayPrivateNo = Utils.findRequiredViewAsType(source, R.id.rg_pay_private_no, "field 'radioGroupPayPrivateNo'", RadioGroup.class);
    target.radioGroupPayPrivate = Utils.findRequiredViewAsType(source, R.id.rg_pay_private, "field 'radioGroupPayPrivate'", RadioGroup.class);
    target.radioGroupPayFee = Utils.findRequiredViewAsType(source, R.id.rg_pay_fee, "field 'radioGroupPayFee'", RadioGroup.class);
    target.editTextRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'editTextRemarks'", EditText.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'editTextPhone'", EditText.class);
    target.linearLayoutQuestions = Utils.findRequiredViewAsType(source, R.id.ll_questions, "field 'linearLayoutQuestions'", LinearLayout.class);
    target.radioGroupAge = Utils.findRequiredViewAsType(source, R.id.rg_age, "field 'radioGroupAge'", RadioGroup.class);
    target.radioGroupGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'radioGroupGender'", RadioGroup.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'editTextName'", EditText.class);
    // The submit button is found once as a plain View, so the same object serves as the typed
    // field and as the click source; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'buttonSubmit' and method 'onSubmit'");
    target.buttonSubmit = Utils.castView(view, R.id.btn_submit, "field 'buttonSubmit'", Button.class);
    viewSubmit = view;
    // The debouncing listener lets one click through, then ignores clicks on every debouncing
    // listener until a runnable it posts to the main thread re-enables them, so a double tap
    // submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
    // The description names only the method, because this tab is bound for clicks and not stored
    // on the activity.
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

  /**
   * Clears every view field on the activity so it no longer points into a dead view tree, then
   * removes the three click listeners, which hold the target and would keep it reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityCitizenSurvey target = this.target;
    // A second unbind fails here instead of dereferencing the already nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as used even if a later step throws.
    this.target = null;

    target.linearLayoutSync = null;
    target.textViewHeader = null;
    target.textViewSurveyCount = null;
    target.radioGroupOption2 = null;
    target.radioGroupOption3 = null;
    target.radioGroupOption4 = null;
    target.radioGroupOption5a = null;
    target.radioGroupOption5b = null;
    target.radioGroupOption5c = null;
    target.spinnerRank1 = null;
    target.relativeLayoutQuestion3 = null;
    target.relativeLayoutQuestion5b = null;
    target.relativeLayoutQuestion5c = null;
    target.editTextOtherQuestion3 = null;
    target.spinnerRank2 = null;
    target.spinnerRank3 = null;
    target.editTextOption6 = null;
    target.linearLayoutOptions1 = null;
    target.radioGroupStatus = null;
    target.radioButtonPayFeeYes = null;
    target.radioButtonPayFeeNo = null;
    target.radioButtonPayFeeDntKnw = null;
    target.linearLayoutPayFeeYes = null;
    target.linearLayoutPayFeeNo = null;
    target.radioButtonPayPrivateYes = null;
    target.radioButtonPayPrivateNo = null;
    target.linearLayoutPrivateYes = null;
    target.linearLayoutPrivateNo = null;
    target.radioGroupPayFeeYes = null;
    target.radioGroupPayPrivateYes = null;
    target.radioGroupPayPrivateNo = null;
    target.radioGroupPayPrivate = null;
    target.radioGroupPayFee = null;
    target.editTextRemarks = null;
    target.editTextPhone = null;
    target.linearLayoutQuestions = null;
    target.radioGroupAge = null;
    target.radioGroupGender = null;
    target.editTextName = null;
    target.buttonSubmit = null;

    // Each listener is removed before its reference is dropped; the reverse order would lose the
    // view while its listener still holds the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewUnsent.setOnClickListener(null);
    viewUnsent = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
