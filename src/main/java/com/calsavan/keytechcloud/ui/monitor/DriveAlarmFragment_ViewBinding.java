/*
 * Looks up the fragment's views in a given root view, assigns them to the fragment's fields and
 * routes clicks on the scroll-to-top image to the fragment's onViewClicked. Each required lookup
 * fails with an exception naming the field if its id is missing or has the wrong type. unbind
 * reverses this once, nulling the fields and detaching the click listener.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DriveAlarmFragment_ViewBinding implements Unbinder {
  private DriveAlarmFragment target;

  /**
   * Kept separately from the fragment field so unbind can still detach the listener after clearing
   * that field.
   */
  private View ivRiskToTopView;

  @UiThread
  public DriveAlarmFragment_ViewBinding(final DriveAlarmFragment target, View source) {
    this.target = target;

    View view;
    target.rvRiskAlarm = Utils.findRequiredViewAsType(source, R.id.rv_risk_alarm, "field 'rvRiskAlarm'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_risk_to_top, "field 'ivRiskToTop' and method 'onViewClicked'");
    target.ivRiskToTop = Utils.castView(view, R.id.iv_risk_to_top, "field 'ivRiskToTop'", ImageView.class);
    ivRiskToTopView = view;
    // The debouncing listener collapses rapid repeated taps into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.refreshRiskAlarm = Utils.findRequiredViewAsType(source, R.id.refresh_risk_alarm, "field 'refreshRiskAlarm'", SmartRefreshLayout.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_drive_alarm_main, "field 'flMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriveAlarmFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRiskAlarm = null;
    target.ivRiskToTop = null;
    target.pbLoading = null;
    target.refreshRiskAlarm = null;
    target.flMain = null;

    // Detaching the listener releases its captured reference to the fragment.
    ivRiskToTopView.setOnClickListener(null);
    ivRiskToTopView = null;
  }
}
