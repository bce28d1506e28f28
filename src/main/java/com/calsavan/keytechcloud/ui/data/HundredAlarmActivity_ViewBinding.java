/*
 * Wires the activity's view fields and its click handler to the inflated layout, then clears them
 * again on unbind. The constructor looks up each required view by id and assigns it to the
 * matching activity field. Only the merchant-name view gets a listener, and that listener forwards
 * taps to onViewClicked. unbind nulls every field and detaches that listener, and it may run only
 * once per binding.
 */
package com.calsavan.keytechcloud.ui.data;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HundredAlarmActivity_ViewBinding implements Unbinder {
  private HundredAlarmActivity activity;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View merchantNameView;

  @UiThread
  public HundredAlarmActivity_ViewBinding(HundredAlarmActivity activity) {
    // The window's decor view serves as the root in which every view id is searched.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public HundredAlarmActivity_ViewBinding(final HundredAlarmActivity activity, View source) {
    this.activity = activity;

    activity.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
    View view;
    // The lookup throws with this description if the id is missing from the layout. The same view
    // is then cast to TextView for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_hundred_alarm_merchant_name, "field 'tvHundredAlarmMerchantName' and method 'onViewClicked'");
    activity.tvHundredAlarmMerchantName = Utils.castView(view, R.id.tv_hundred_alarm_merchant_name, "field 'tvHundredAlarmMerchantName'", TextView.class);
    merchantNameView = view;
    // Rapid repeated taps are collapsed, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvHundredAlarmTrend = Utils.findRequiredViewAsType(source, R.id.tv_hundred_alarm_trend, "field 'tvHundredAlarmTrend'", TextView.class);
    activity.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    activity.clContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'clContent'", ConstraintLayout.class);
    activity.tvTodayRiskCount = Utils.findRequiredViewAsType(source, R.id.tv_today_risk_count, "field 'tvTodayRiskCount'", TextView.class);
    activity.tvLast7RiskCount = Utils.findRequiredViewAsType(source, R.id.tv_last_7_risk_count, "field 'tvLast7RiskCount'", TextView.class);
    activity.tvLast30RiskCount = Utils.findRequiredViewAsType(source, R.id.tv_last_30_risk_count, "field 'tvLast30RiskCount'", TextView.class);
    activity.llHundredStatisticsContent = Utils.findRequiredViewAsType(source, R.id.ll_hundred_statistics_content, "field 'llHundredStatisticsContent'", LinearLayout.class);
    activity.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HundredAlarmActivity activity = this.activity;
    // A second call to unbind throws instead of clearing the fields twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared first, so any later call to unbind hits the check above.
    this.activity = null;

    activity.actionbar = null;
    activity.tvHundredAlarmMerchantName = null;
    activity.tvHundredAlarmTrend = null;
    activity.lineChart = null;
    activity.clContent = null;
    activity.tvTodayRiskCount = null;
    activity.tvLast7RiskCount = null;
    activity.tvLast30RiskCount = null;
    activity.llHundredStatisticsContent = null;
    activity.magicIndicator = null;

    // Removing the listener drops its reference to the activity, which the anonymous class
    // captured.
    merchantNameView.setOnClickListener(null);
    merchantNameView = null;
  }
}
