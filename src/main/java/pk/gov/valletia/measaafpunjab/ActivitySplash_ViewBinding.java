/*
 * Binds the splash screen's version label: the constructor finds tv_version in the source view, by
 * default the window decor view, and stores it on the activity, while unbind clears that field and
 * throws if called again.
 */
package pk.gov.valletia.measaafpunjab;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivitySplash_ViewBinding implements Unbinder {
  private ActivitySplash target;

  @UiThread
  public ActivitySplash_ViewBinding(ActivitySplash target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySplash_ViewBinding(ActivitySplash target, View source) {
    this.target = target;

    target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'textViewVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySplash target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewVersion = null;
  }
}
