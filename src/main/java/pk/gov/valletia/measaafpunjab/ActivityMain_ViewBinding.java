/*
 * Connects ActivityMain's layout to the activity: it fills each annotated view field from the
 * given root view and routes taps on six views to the matching click methods. Those six views are
 * kept in fields so that unbind can later remove their listeners and clear every field it set. A
 * binding is meant to be used once; a second unbind call fails.
 */
package pk.gov.valletia.measaafpunjab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class ActivityMain_ViewBinding implements Unbinder {
  private ActivityMain target;

  /**
   * Holds views whose listeners unbind must detach; views bound only as fields are not kept here.
   */
  private View rosterTabView;

  private View userDependentView;

  private View unassignedView;

  private View tagFacilityView;

  private View syncView;

  private View unsentView;

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target) {
    // With no explicit root, the window's decor view is searched, so any view in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMain_ViewBinding(final ActivityMain target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout. The description string names the field and
    // method that needed it, which is what the error message reports.
    view = Utils.findRequiredView(source, R.id.ll_roster_tab, "field 'linearLayoutRoster' and method 'rosterTabClick'");
    // Casts the found view to LinearLayout, failing with the named field in the message if the
    // view is of another type.
    target.linearLayoutRoster = Utils.castView(view, R.id.ll_roster_tab, "field 'linearLayoutRoster'", LinearLayout.class);
    rosterTabView = view;
    // The debouncing listener filters out repeated taps in quick succession, so one fast double
    // tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rosterTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_dependent, "field 'linearLayoutUserDependent' and method 'userDependentClick'");
    target.linearLayoutUserDependent = Utils.castView(view, R.id.ll_user_dependent, "field 'linearLayoutUserDependent'", LinearLayout.class);
    userDependentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userDependentClick(p0);
      }
    });
    target.imageViewUserDependent = Utils.findRequiredViewAsType(source, R.id.iv_user_dependent, "field 'imageViewUserDependent'", ImageView.class);
    target.textViewUserDependent = Utils.findRequiredViewAsType(source, R.id.tv_user_dependent, "field 'textViewUserDependent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_unassigned, "field 'linearLayoutUnassigned' and method 'unassignedLocationClick'");
    target.linearLayoutUnassigned = Utils.castView(view, R.id.ll_unassigned, "field 'linearLayoutUnassigned'", LinearLayout.class);
    unassignedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unassignedLocationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tag_facility, "field 'linearLayoutTagFacility' and method 'tagFacilityClick'");
    target.linearLayoutTagFacility = Utils.castView(view, R.id.ll_tag_facility, "field 'linearLayoutTagFacility'", LinearLayout.class);
    tagFacilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagFacilityClick(p0);
      }
    });
    target.linearLayoutHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'linearLayoutHome'", LinearLayout.class);
    target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'textViewVersion'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The sync and unsent tabs are bound only for clicks; no field of the activity receives them.
    view = Utils.findRequiredView(source, R.id.tab_sync, "method 'onSync'");
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSync(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_unsent, "method 'onUnsent'");
    unsentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnsent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMain target = this.target;
    // Guards against a second call, since target is nulled just below and the listener fields
    // would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutRoster = null;
    target.linearLayoutUserDependent = null;
    target.imageViewUserDependent = null;
    target.textViewUserDependent = null;
    target.linearLayoutUnassigned = null;
    target.linearLayoutTagFacility = null;
    target.linearLayoutHome = null;
    target.textViewVersion = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.toolbar = null;

    // Removing each listener drops the reference from the view back to the activity before the
    // stored view is released.
    rosterTabView.setOnClickListener(null);
    rosterTabView = null;
    userDependentView.setOnClickListener(null);
    userDependentView = null;
    unassignedView.setOnClickListener(null);
    unassignedView = null;
    tagFacilityView.setOnClickListener(null);
    tagFacilityView = null;
    syncView.setOnClickListener(null);
    syncView = null;
    unsentView.setOnClickListener(null);
    unsentView = null;
  }
}
