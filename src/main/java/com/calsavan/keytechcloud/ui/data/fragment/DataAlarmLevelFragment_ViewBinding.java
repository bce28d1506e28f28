/*
 * Connects DataAlarmLevelFragment's annotated fields to the views of its inflated layout and
 * releases them again. The constructor looks up each view by id in the source view and assigns it
 * with its declared type. unbind must be called at most once: it drops the fragment reference and
 * nulls every bound field.
 */
package com.calsavan.keytechcloud.ui.data.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.calsavan.keytechcloud.R;

public class DataAlarmLevelFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which is how a second unbind is detected.
   */
  private DataAlarmLevelFragment target;

  @UiThread
  public DataAlarmLevelFragment_ViewBinding(DataAlarmLevelFragment target, View source) {
    this.target = target;

    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAlarmLevelPercent1 = Utils.findRequiredViewAsType(source, R.id.tv_alarm_level_percent1, "field 'tvAlarmLevelPercent1'", TextView.class);
    target.tvAlarmLevelLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_alarm_level_label1, "field 'tvAlarmLevelLabel1'", TextView.class);
    target.tvAlarmLevelPercent2 = Utils.findRequiredViewAsType(source, R.id.tv_alarm_level_percent2, "field 'tvAlarmLevelPercent2'", TextView.class);
    target.tvAlarmLevelLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_alarm_level_label2, "field 'tvAlarmLevelLabel2'", TextView.class);
    target.tvAlarmLevelPercent3 = Utils.findRequiredViewAsType(source, R.id.tv_alarm_level_percent3, "field 'tvAlarmLevelPercent3'", TextView.class);
    target.tvAlarmLevelLabel3 = Utils.findRequiredViewAsType(source, R.id.tv_alarm_level_label3, "field 'tvAlarmLevelLabel3'", TextView.class);
    target.tvAlarmLevelPercent4 = Utils.findRequiredViewAsType(source, R.id.tv_alarm_level_percent4, "field 'tvAlarmLevelPercent4'", TextView.class);
    target.tvAlarmLevelLabel4 = Utils.findRequiredViewAsType(source, R.id.tv_alarm_level_label4, "field 'tvAlarmLevelLabel4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataAlarmLevelFragment target = this.target;
    // A second call finds the target already cleared and fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed views be garbage-collected while the fragment object
    // lives on.
    target.pieChart = null;
    target.tvTitle = null;
    target.tvAlarmLevelPercent1 = null;
    target.tvAlarmLevelLabel1 = null;
    target.tvAlarmLevelPercent2 = null;
    target.tvAlarmLevelLabel2 = null;
    target.tvAlarmLevelPercent3 = null;
    target.tvAlarmLevelLabel3 = null;
    target.tvAlarmLevelPercent4 = null;
    target.tvAlarmLevelLabel4 = null;
  }
}
