/*
 * Connects MonitorCarBaseInfoFragment's annotated fields and its onViewClicked handler to the
 * views under a given root. The constructor looks up each view by id, assigns the fields and
 * attaches click listeners to seven views, all of which forward to onViewClicked. References to
 * the clickable views are kept so that unbind can detach their listeners and clear every field.
 * Construction must run on the UI thread, and unbind may be called once only.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;

public class MonitorCarBaseInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value here marks the bindings as already
   * released.
   */
  private MonitorCarBaseInfoFragment target;

  /**
   * This and the following view fields exist only so unbind can remove the listeners it attached.
   */
  private View driverPhoneView;

  private View cmpNameView;

  private View videoPlaybackView;

  private View carLiveView;

  private View mapTrackView;

  private View sendMessageView;

  private View closeView;

  /**
   * Every lookup here is required: a missing view or a wrong type throws at once, with the quoted
   * field or method description in the message.
   */
  @UiThread
  public MonitorCarBaseInfoFragment_ViewBinding(final MonitorCarBaseInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivCarBaseInfoHead = Utils.findRequiredViewAsType(source, R.id.iv_car_base_info_head, "field 'ivCarBaseInfoHead'", ImageView.class);
    target.tvCarBaseInfoCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_base_info_car_id, "field 'tvCarBaseInfoCarId'", TextView.class);
    target.tvCarBaseInfoStatus = Utils.findRequiredViewAsType(source, R.id.tv_car_base_info_status, "field 'tvCarBaseInfoStatus'", TextView.class);
    target.tvCarBaseInfoSafeLevel = Utils.findRequiredViewAsType(source, R.id.tv_car_base_info_safe_level, "field 'tvCarBaseInfoSafeLevel'", TextView.class);
    target.tvCarBaseInfoDriverName = Utils.findRequiredViewAsType(source, R.id.tv_car_base_info_driver_name, "field 'tvCarBaseInfoDriverName'", TextView.class);
    // The phone view is both a bound field and a click source. It is found once, cast for the
    // field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_item_driver_phone, "field 'tvCarBaseInfoDriverPhone' and method 'onViewClicked'");
    target.tvCarBaseInfoDriverPhone = Utils.castView(view, R.id.tv_item_driver_phone, "field 'tvCarBaseInfoDriverPhone'", TextView.class);
    driverPhoneView = view;
    // DebouncingOnClickListener suppresses repeated taps that arrive before the previous click has
    // finished dispatching, so onViewClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The company-name view also gets a listener, even though onViewClicked has no branch for its
    // id.
    view = Utils.findRequiredView(source, R.id.tv_car_base_info_cmp_name, "field 'tvCarBaseInfoCmpName' and method 'onViewClicked'");
    target.tvCarBaseInfoCmpName = Utils.castView(view, R.id.tv_car_base_info_cmp_name, "field 'tvCarBaseInfoCmpName'", TextView.class);
    cmpNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCarBaseInfoCarSpeed = Utils.findRequiredViewAsType(source, R.id.tv_car_base_info_car_speed, "field 'tvCarBaseInfoCarSpeed'", TextView.class);
    target.tvCarBaseInfoDate = Utils.findRequiredViewAsType(source, R.id.tv_car_base_info_date, "field 'tvCarBaseInfoDate'", TextView.class);
    target.tvCarBaseInfoLocation = Utils.findRequiredViewAsType(source, R.id.tv_car_base_info_location, "field 'tvCarBaseInfoLocation'", TextView.class);
    target.cl_root_car_base_info = Utils.findRequiredViewAsType(source, R.id.cl_root_car_base_info, "field 'cl_root_car_base_info'", ConstraintLayout.class);
    // This view and the next three are click-only: they get a listener but no field on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.tv_monitor_video_playback, "method 'onViewClicked'");
    videoPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monitor_car_live, "method 'onViewClicked'");
    carLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monitor_map_track, "method 'onViewClicked'");
    mapTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monitor_send_message, "method 'onViewClicked'");
    sendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dialog_monitor_car_close, "method 'onViewClicked'");
    closeView = view;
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
    MonitorCarBaseInfoFragment target = this.target;
    // A second unbind throws instead of passing silently, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later call hits the check above.
    this.target = null;

    target.ivCarBaseInfoHead = null;
    target.tvCarBaseInfoCarId = null;
    target.tvCarBaseInfoStatus = null;
    target.tvCarBaseInfoSafeLevel = null;
    target.tvCarBaseInfoDriverName = null;
    target.tvCarBaseInfoDriverPhone = null;
    target.tvCarBaseInfoCmpName = null;
    target.tvCarBaseInfoCarSpeed = null;
    target.tvCarBaseInfoDate = null;
    target.tvCarBaseInfoLocation = null;
    target.cl_root_car_base_info = null;

    // The anonymous listeners capture the fragment, so removing them drops the views' references
    // to it after unbinding.
    driverPhoneView.setOnClickListener(null);
    driverPhoneView = null;
    cmpNameView.setOnClickListener(null);
    cmpNameView = null;
    videoPlaybackView.setOnClickListener(null);
    videoPlaybackView = null;
    carLiveView.setOnClickListener(null);
    carLiveView = null;
    mapTrackView.setOnClickListener(null);
    mapTrackView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
