/*
 * Binds ActivityUnsent's RecyclerView and header TextView by id and routes clicks on the send-all
 * button to sendAll; unbind undoes each of these and may run only once.
 */
package pk.gov.valletia.measaafpunjab;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityUnsent_ViewBinding implements Unbinder {
  private ActivityUnsent target;

  private View viewSendAll;

  @UiThread
  public ActivityUnsent_ViewBinding(ActivityUnsent target) {
    // Looks views up in the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityUnsent_ViewBinding(final ActivityUnsent target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view is not of the requested type, rather
    // than leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_unsent_list, "field 'recyclerView'", RecyclerView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'textViewHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_all, "method 'sendAll'");
    viewSendAll = view;
    // The debouncing listener ignores further clicks until the main thread runs a post queued by
    // the first, so a quick double tap calls sendAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendAll(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUnsent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewHeader = null;

    viewSendAll.setOnClickListener(null);
    viewSendAll = null;
  }
}
