/*
 * Connects RiskAlarmDetailActivity to its layout. The constructor looks up five views into the
 * activity's fields and hooks the back button to onViewClicked. unbind then clears those fields
 * and the listener. Between the two calls the object keeps the target and the button view, and a
 * null target marks the binding as spent.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;

/**
 * Binds RiskAlarmDetailActivity's views into its fields and sends clicks on the action bar's
 * leftBtn to onViewClicked. unbind reverses both and may run only once.
 */
public class RiskAlarmDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null here is what makes a second unbind fail.
   */
  private RiskAlarmDetailActivity target;

  private View leftBtnView;

  @UiThread
  public RiskAlarmDetailActivity_ViewBinding(RiskAlarmDetailActivity target) {
    // With only the activity given, views are searched from the window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiskAlarmDetailActivity_ViewBinding(final RiskAlarmDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view_risk_detail, "field 'mMapView'", MapView.class);
    target.cl_root = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'cl_root'", ConstraintLayout.class);
    target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
    target.ll_risk_banner = Utils.findRequiredViewAsType(source, R.id.ll_risk_banner, "field 'll_risk_banner'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.leftBtn, "method 'onViewClicked'");
    // Kept so that unbind can detach the listener later.
    leftBtnView = view;
    // The debouncing listener drops a further click that arrives before the main thread has
    // handled the one just taken.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RiskAlarmDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.cl_root = null;
    target.viewBar = null;
    target.actionbar = null;
    target.ll_risk_banner = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
