/*
 * Binds the views of a drive alarm detail screen to fields of DriveAlarmDetailActivity. It also
 * sends clicks on the handle-time text and the handle button to the activity's one
 * onViewClicked(View) method. The constructor finds each view by id inside a source view, casts it
 * and stores it on the activity. The two clickable views are also kept here so that unbind can
 * remove their listeners. Call unbind once, after construction: it clears every bound field on the
 * activity and drops both listeners.
 */
package com.calsavan.keytechcloud.ui.data;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;

public class DriveAlarmDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private DriveAlarmDetailActivity target;

  /**
   * Kept only so that unbind can take the click listener off the handle-time text;
   * handleButtonView plays the same role for the button.
   */
  private View handleTimeView;

  private View handleButtonView;

  /**
   * Binds against the activity's window decor view, so the content view must already be set or the
   * required lookups below will throw.
   */
  @UiThread
  public DriveAlarmDetailActivity_ViewBinding(DriveAlarmDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriveAlarmDetailActivity_ViewBinding(final DriveAlarmDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: it is found as a plain View,
    // cast for the field, then remembered for unbind.
    View view;
    // Each required lookup throws IllegalStateException, naming the field, if the id is missing
    // from source. A layout without any one of these ids therefore fails during binding, not at
    // first use.
    target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
    target.tvDriveAlarmDetailStart = Utils.findRequiredViewAsType(source, R.id.tv_drive_alarm_detail_start, "field 'tvDriveAlarmDetailStart'", TextView.class);
    target.tvDriveAlarmDetailStartTime = Utils.findRequiredViewAsType(source, R.id.tv_drive_alarm_detail_start_time, "field 'tvDriveAlarmDetailStartTime'", TextView.class);
    target.tvDriveAlarmDetailStartPosition = Utils.findRequiredViewAsType(source, R.id.tv_drive_alarm_detail_start_position, "field 'tvDriveAlarmDetailStartPosition'", TextView.class);
    target.tvDriveAlarmDetailEnd = Utils.findRequiredViewAsType(source, R.id.tv_drive_alarm_detail_end, "field 'tvDriveAlarmDetailEnd'", TextView.class);
    target.tvDriveAlarmDetailEndTime = Utils.findRequiredViewAsType(source, R.id.tv_drive_alarm_detail_end_time, "field 'tvDriveAlarmDetailEndTime'", TextView.class);
    target.tvDriveAlarmDetailEndPosition = Utils.findRequiredViewAsType(source, R.id.tv_drive_alarm_detail_end_position, "field 'tvDriveAlarmDetailEndPosition'", TextView.class);
    target.tvDriveAlarmDetailAlarmTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_drive_alarm_detail_alarm_total_time, "field 'tvDriveAlarmDetailAlarmTotalTime'", TextView.class);
    target.tvDriveAlarmDetailHandleState = Utils.findRequiredViewAsType(source, R.id.tv_drive_alarm_detail_handle_state, "field 'tvDriveAlarmDetailHandleState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_drive_alarm_detail_handle_time, "field 'tvDriveAlarmDetailHandleTime' and method 'onViewClicked'");
    target.tvDriveAlarmDetailHandleTime = Utils.castView(view, R.id.tv_drive_alarm_detail_handle_time, "field 'tvDriveAlarmDetailHandleTime'", TextView.class);
    handleTimeView = view;
    // Both click targets call the same handler, so onViewClicked has to tell them apart by the
    // clicked view's id. The debouncing listener drops repeat clicks that arrive before it
    // re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drive_alarm_detail_handle, "field 'btnDriveAlarmDetailHandle' and method 'onViewClicked'");
    target.btnDriveAlarmDetailHandle = Utils.castView(view, R.id.btn_drive_alarm_detail_handle, "field 'btnDriveAlarmDetailHandle'", Button.class);
    handleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The map view is only looked up and stored; this binding does not drive any of its lifecycle
    // calls.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview_drive_alarm_detail, "field 'mMapView'", MapView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.cl_drive_alarm_detail_root = Utils.findRequiredViewAsType(source, R.id.cl_drive_alarm_detail_root, "field 'cl_drive_alarm_detail_root'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriveAlarmDetailActivity target = this.target;
    // A second unbind fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBar = null;
    target.actionbar = null;
    target.tvDriveAlarmDetailStart = null;
    target.tvDriveAlarmDetailStartTime = null;
    target.tvDriveAlarmDetailStartPosition = null;
    target.tvDriveAlarmDetailEnd = null;
    target.tvDriveAlarmDetailEndTime = null;
    target.tvDriveAlarmDetailEndPosition = null;
    target.tvDriveAlarmDetailAlarmTotalTime = null;
    target.tvDriveAlarmDetailHandleState = null;
    target.tvDriveAlarmDetailHandleTime = null;
    target.btnDriveAlarmDetailHandle = null;
    target.mMapView = null;
    target.flMain = null;
    target.cl_drive_alarm_detail_root = null;

    // Each anonymous listener holds the activity, so leaving them on the views would keep the
    // activity reachable for as long as the views exist.
    handleTimeView.setOnClickListener(null);
    handleTimeView = null;
    handleButtonView.setOnClickListener(null);
    handleButtonView = null;
  }
}
