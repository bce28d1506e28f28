/*
 * Wires the activity's bound fields to views in its layout and clears them again later. The
 * one-argument constructor uses the window's decor view as the root. Each lookup throws, naming
 * the field in its message, when the id is missing or the view is of another type. unbind works
 * once: it nulls target first and throws on a second call.
 */
package com.calsavan.keytechcloud.ui.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;

public class PushSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null to detect a second call.
   */
  private PushSettingActivity target;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    // Searching from the decor view covers the whole window content, so every id must be in the
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    this.target = target;

    target.tvPushSettingPushSwitch = Utils.findRequiredViewAsType(source, R.id.tv_push_setting_push_switch, "field 'tvPushSettingPushSwitch'", TextView.class);
    target.viewPushSettingLine = Utils.findRequiredView(source, R.id.view_push_setting_line, "field 'viewPushSettingLine'");
    target.llPushSettingPushSwitch = Utils.findRequiredViewAsType(source, R.id.ll_push_setting_push_switch, "field 'llPushSettingPushSwitch'", ConstraintLayout.class);
    target.rvDeviceAlarmPush = Utils.findRequiredViewAsType(source, R.id.rv_device_alarm_push_setting, "field 'rvDeviceAlarmPush'", RecyclerView.class);
    target.rvPlatformAlarmPush = Utils.findRequiredViewAsType(source, R.id.rv_platform_alarm_push_setting, "field 'rvPlatformAlarmPush'", RecyclerView.class);
    target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
    target.ckAllPushSwitch = Utils.findRequiredViewAsType(source, R.id.ck_push_setting_push_switch, "field 'ckAllPushSwitch'", CheckBox.class);
    target.ckDeviceAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.ck_push_setting_one_key_switch, "field 'ckDeviceAlarmSwitch'", CheckBox.class);
    target.ckPlatformAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.ck_platform_alarm_push_setting, "field 'ckPlatformAlarmSwitch'", CheckBox.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbind; any later use of them
    // finds null.
    target.tvPushSettingPushSwitch = null;
    target.viewPushSettingLine = null;
    target.llPushSettingPushSwitch = null;
    target.rvDeviceAlarmPush = null;
    target.rvPlatformAlarmPush = null;
    target.viewBar = null;
    target.actionbar = null;
    target.ckAllPushSwitch = null;
    target.ckDeviceAlarmSwitch = null;
    target.ckPlatformAlarmSwitch = null;
    target.ll_main = null;
  }
}
