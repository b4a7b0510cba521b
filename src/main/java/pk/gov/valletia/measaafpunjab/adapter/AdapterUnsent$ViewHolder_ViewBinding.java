/*
 * Looks up the text and image views of an unsent-data row by id and stores them in an
 * AdapterUnsent.ViewHolder's fields, then nulls them on unbind. It must be constructed before the
 * holder touches those views, and unbind works only once.
 */
package pk.gov.valletia.measaafpunjab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.measaafpunjab.R;

public class AdapterUnsent$ViewHolder_ViewBinding implements Unbinder {
  private AdapterUnsent.ViewHolder target;

  @UiThread
  public AdapterUnsent$ViewHolder_ViewBinding(AdapterUnsent.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or has the wrong view type. The
    // holder's constructor relies on imageViewSend being set by this point.
    target.textViewActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'textViewActivityName'", TextView.class);
    target.textViewTimeStamp = Utils.findRequiredViewAsType(source, R.id.tv_time_stamp, "field 'textViewTimeStamp'", TextView.class);
    target.imageViewSend = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'imageViewSend'", ImageView.class);
    target.imageViewSent = Utils.findRequiredViewAsType(source, R.id.iv_sent, "field 'imageViewSent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterUnsent.ViewHolder target = this.target;
    // Calling unbind twice fails here, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewActivityName = null;
    target.textViewTimeStamp = null;
    target.imageViewSend = null;
    target.imageViewSent = null;
  }
}
