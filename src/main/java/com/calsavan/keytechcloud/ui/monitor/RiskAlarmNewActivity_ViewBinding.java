/*
 * Looks up the risk alarm screen's views in a root view, stores them in the activity's fields, and
 * routes clicks on the back button, the mark-all-read text and the search field to the activity's
 * single onViewClicked(View), which must tell them apart by view id. All binding happens in the
 * constructor. unbind() reverses it once, clearing the activity's fields and detaching the three
 * listeners.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RiskAlarmNewActivity_ViewBinding implements Unbinder {
  private RiskAlarmNewActivity target;

  /**
   * Kept only so unbind() can detach the click listener; the same holds for allReadView and
   * etContentView.
   */
  private View leftBtnView;

  private View allReadView;

  private View etContentView;

  @UiThread
  public RiskAlarmNewActivity_ViewBinding(RiskAlarmNewActivity target) {
    // Binding from the activity alone uses its window's decor view as the root, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiskAlarmNewActivity_ViewBinding(final RiskAlarmNewActivity target, View source) {
    this.target = target;

    View view;
    target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
    // findRequiredView throws if the id is absent from the root, and castView throws if the view
    // is not the declared type, so a layout change shows up here rather than as a null field
    // later.
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", ImageButton.class);
    leftBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has finished with
    // the one already taken, so one tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRiskAlarmTitle = Utils.findRequiredViewAsType(source, R.id.tv_risk_alarm_title, "field 'tvRiskAlarmTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_risk_alarm_all_read, "field 'tvRiskAlarmAllRead' and method 'onViewClicked'");
    target.tvRiskAlarmAllRead = Utils.castView(view, R.id.tv_risk_alarm_all_read, "field 'tvRiskAlarmAllRead'", TextView.class);
    allReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRiskAlarmTitle = Utils.findRequiredViewAsType(source, R.id.ll_risk_alarm_title, "field 'llRiskAlarmTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onViewClicked'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
    etContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRiskAlarmSearch = Utils.findRequiredViewAsType(source, R.id.ll_risk_alarm_search, "field 'llRiskAlarmSearch'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.vpRiskAlarm = Utils.findRequiredViewAsType(source, R.id.vp_risk_alarm, "field 'vpRiskAlarm'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiskAlarmNewActivity target = this.target;
    // A second unbind() throws instead of running again, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBar = null;
    target.leftBtn = null;
    target.tvRiskAlarmTitle = null;
    target.tvRiskAlarmAllRead = null;
    target.llRiskAlarmTitle = null;
    target.etContent = null;
    target.llRiskAlarmSearch = null;
    target.magicIndicator = null;
    target.vpRiskAlarm = null;

    // Listeners are removed through the kept views, not the activity fields, because those fields
    // are already null at this point.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    allReadView.setOnClickListener(null);
    allReadView = null;
    etContentView.setOnClickListener(null);
    etContentView = null;
  }
}
