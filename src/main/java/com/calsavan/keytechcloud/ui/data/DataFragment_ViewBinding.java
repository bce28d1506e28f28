/*
 * Binds a DataFragment to its inflated layout. The constructor looks up eleven required views by
 * id and stores them straight into the fragment's fields. It then gives four text views debouncing
 * click listeners that all call the fragment's onViewClicked. Those four views are also kept in
 * this object's own fields so that unbind can detach their listeners later. unbind may run only
 * once: it clears the fragment reference first, then nulls every view field and removes each
 * listener.
 */
package com.calsavan.keytechcloud.ui.data;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CirclePercentView;
import com.calsavan.keytechcloud.widget.RoundCornerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DataFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null in unbind, which is how a second unbind call is
   * detected.
   */
  private DataFragment dataFragment;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the
   * three view fields below.
   */
  private View tvDataHistoryAlarm;

  private View tvDataAlarmRank;

  private View tvDataOfflineStatistics;

  private View tvDataMoreFunction;

  @UiThread
  public DataFragment_ViewBinding(DataFragment dataFragment, View source) {
    this.dataFragment = dataFragment;

    // Each lookup throws if source has no view with this id or the view is not of the given class;
    // the quoted text names the field in that error.
    dataFragment.cpvOnline = Utils.findRequiredViewAsType(source, R.id.cpv_online, "field 'cpvOnline'", CirclePercentView.class);
    dataFragment.cpvTotal = Utils.findRequiredViewAsType(source, R.id.cpv_total, "field 'cpvTotal'", CirclePercentView.class);
    dataFragment.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    dataFragment.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RoundCornerIndicator.class);
    dataFragment.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    dataFragment.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", NestedScrollView.class);
    dataFragment.refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refresh'", SmartRefreshLayout.class);
    dataFragment.ll_data_top = Utils.findRequiredViewAsType(source, R.id.ll_data_top, "field 'll_data_top'", LinearLayout.class);
    dataFragment.tv_data_today_risk_count = Utils.findRequiredViewAsType(source, R.id.tv_data_today_risk_count, "field 'tv_data_today_risk_count'", TextView.class);
    dataFragment.tv_data_today_mileage = Utils.findRequiredViewAsType(source, R.id.tv_data_today_mileage, "field 'tv_data_today_mileage'", TextView.class);
    dataFragment.ll_data_alarm_top10_empty_view = Utils.findRequiredViewAsType(source, R.id.ll_data_alarm_top10_empty_view, "field 'll_data_alarm_top10_empty_view'", LinearLayout.class);
    // Reused for each clickable view in turn. The listeners capture the fragment rather than this
    // variable, so reassigning it does not affect them.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_data_history_alarm, "method 'onViewClicked'");
    tvDataHistoryAlarm = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views route to the same fragment method, with the clicked view as its argument.
        dataFragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_data_alarm_rank, "method 'onViewClicked'");
    tvDataAlarmRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dataFragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_data_offline_statistics, "method 'onViewClicked'");
    tvDataOfflineStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dataFragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_data_more_function, "method 'onViewClicked'");
    tvDataMoreFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dataFragment.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared before the fragment's fields are nulled through it.
    DataFragment dataFragment = this.dataFragment;
    if (dataFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any other step so that a repeat call hits the exception above instead of
    // touching views again.
    this.dataFragment = null;

    dataFragment.cpvOnline = null;
    dataFragment.cpvTotal = null;
    dataFragment.vpContent = null;
    dataFragment.indicator = null;
    dataFragment.rvContent = null;
    dataFragment.svContent = null;
    dataFragment.refresh = null;
    dataFragment.ll_data_top = null;
    dataFragment.tv_data_today_risk_count = null;
    dataFragment.tv_data_today_mileage = null;
    dataFragment.ll_data_alarm_top10_empty_view = null;

    // Removing each listener stops the view from holding an anonymous listener that references the
    // fragment.
    tvDataHistoryAlarm.setOnClickListener(null);
    tvDataHistoryAlarm = null;
    tvDataAlarmRank.setOnClickListener(null);
    tvDataAlarmRank = null;
    tvDataOfflineStatistics.setOnClickListener(null);
    tvDataOfflineStatistics = null;
    tvDataMoreFunction.setOnClickListener(null);
    tvDataMoreFunction = null;
  }
}
