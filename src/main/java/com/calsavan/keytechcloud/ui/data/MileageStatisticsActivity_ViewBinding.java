/*
 * Connects an activity's view fields to the views in its layout, and later disconnects them. The
 * one-argument constructor passes the window's decor view to the two-argument constructor. That
 * constructor finds each required view by id, casts it to the field's type and assigns it on the
 * target. The merchant-name text view also gets a debounced click listener that forwards to the
 * target's onViewClicked. Calling unbind nulls every bound field and detaches that listener; a
 * second call throws.
 */
package com.calsavan.keytechcloud.ui.data;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MileageStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; unbind treats null here as "already cleared" and throws
   * on a repeated call.
   */
  private MileageStatisticsActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the target's own reference to this
   * view is nulled first.
   */
  private View merchantNameView;

  @UiThread
  public MileageStatisticsActivity_ViewBinding(MileageStatisticsActivity target) {
    // Lookups search the whole window hierarchy from the decor view, so the activity's content
    // view must already be set before this runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MileageStatisticsActivity_ViewBinding(final MileageStatisticsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // description names the field in that exception.
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
    // One lookup serves both the field and the click handler, so the description names both in
    // case the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_hundred_alarm_merchant_name, "field 'tvHundredAlarmMerchantName' and method 'onViewClicked'");
    target.tvHundredAlarmMerchantName = Utils.castView(view, R.id.tv_hundred_alarm_merchant_name, "field 'tvHundredAlarmMerchantName'", TextView.class);
    merchantNameView = view;
    // The debouncing listener filters rapid repeat taps before calling doClick, so onViewClicked
    // is not run several times for one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view through so the target can tell which view triggered the handler.
        target.onViewClicked(clickedView);
      }
    });
    target.tvHundredAlarmTrend = Utils.findRequiredViewAsType(source, R.id.tv_hundred_alarm_trend, "field 'tvHundredAlarmTrend'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    target.tvMileageStatisticToday = Utils.findRequiredViewAsType(source, R.id.tv_mileage_statistic_today, "field 'tvMileageStatisticToday'", TextView.class);
    target.tvMileageStatisticLast7days = Utils.findRequiredViewAsType(source, R.id.tv_mileage_statistic_last7days, "field 'tvMileageStatisticLast7days'", TextView.class);
    target.tvMileageStatisticLast30days = Utils.findRequiredViewAsType(source, R.id.tv_mileage_statistic_last30days, "field 'tvMileageStatisticLast30days'", TextView.class);
    target.tvAverageDailyToday = Utils.findRequiredViewAsType(source, R.id.tv_average_daily_today, "field 'tvAverageDailyToday'", TextView.class);
    target.tvAverageDailyLast7days = Utils.findRequiredViewAsType(source, R.id.tv_average_daily_last7days, "field 'tvAverageDailyLast7days'", TextView.class);
    target.tvAverageDailyLast30days = Utils.findRequiredViewAsType(source, R.id.tv_average_daily_last30days, "field 'tvAverageDailyLast30days'", TextView.class);
    target.tvMileageStatisticsChainRelativeRatioToday = Utils.findRequiredViewAsType(source, R.id.tv_mileage_statistics_chain_relative_ratio_today, "field 'tvMileageStatisticsChainRelativeRatioToday'", TextView.class);
    target.llMileageStatisticsChainRelativeRatioToday = Utils.findRequiredViewAsType(source, R.id.ll_mileage_statistics_chain_relative_ratio_today, "field 'llMileageStatisticsChainRelativeRatioToday'", LinearLayout.class);
    target.tvMileageStatisticsChainRelativeRatioLast7days = Utils.findRequiredViewAsType(source, R.id.tv_mileage_statistics_chain_relative_ratio_last7days, "field 'tvMileageStatisticsChainRelativeRatioLast7days'", TextView.class);
    target.llMileageStatisticsChainRelativeRatioLast7days = Utils.findRequiredViewAsType(source, R.id.ll_mileage_statistics_chain_relative_ratio_last7days, "field 'llMileageStatisticsChainRelativeRatioLast7days'", LinearLayout.class);
    target.tvMileageStatisticsChainRelativeRatioLast30days = Utils.findRequiredViewAsType(source, R.id.tv_mileage_statistics_chain_relative_ratio_last30days, "field 'tvMileageStatisticsChainRelativeRatioLast30days'", TextView.class);
    target.llMileageStatisticsChainRelativeRatioLast30days = Utils.findRequiredViewAsType(source, R.id.ll_mileage_statistics_chain_relative_ratio_last30days, "field 'llMileageStatisticsChainRelativeRatioLast30days'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MileageStatisticsActivity target = this.target;
    // Guards against a double unbind, which would otherwise null fields that are already null and
    // fail on the nulled merchantNameView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as spent before any field is touched.
    this.target = null;

    target.actionbar = null;
    target.tvHundredAlarmMerchantName = null;
    target.tvHundredAlarmTrend = null;
    target.lineChart = null;
    target.tvMileageStatisticToday = null;
    target.tvMileageStatisticLast7days = null;
    target.tvMileageStatisticLast30days = null;
    target.tvAverageDailyToday = null;
    target.tvAverageDailyLast7days = null;
    target.tvAverageDailyLast30days = null;
    target.tvMileageStatisticsChainRelativeRatioToday = null;
    target.llMileageStatisticsChainRelativeRatioToday = null;
    target.tvMileageStatisticsChainRelativeRatioLast7days = null;
    target.llMileageStatisticsChainRelativeRatioLast7days = null;
    target.tvMileageStatisticsChainRelativeRatioLast30days = null;
    target.llMileageStatisticsChainRelativeRatioLast30days = null;
    target.magicIndicator = null;

    // Removing the listener drops the anonymous class's reference to target, so the activity is
    // not kept reachable through the view.
    merchantNameView.setOnClickListener(null);
    merchantNameView = null;
  }
}
