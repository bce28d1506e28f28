/*
 * Connects the chart fragment's title and chart fields to the views with ids tv_title and
 * line_chart, and clears them again on unbind.
 */
package com.calsavan.keytechcloud.ui.data.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.calsavan.keytechcloud.R;

public class DataAlarmTrendFragment_ViewBinding implements Unbinder {
    private DataAlarmTrendFragment target;

    @UiThread
    public DataAlarmTrendFragment_ViewBinding(DataAlarmTrendFragment target, View source) {
        this.target = target;

        // A missing view, or one of another type, makes this lookup throw with the field name in
        // the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mChart'", LineChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataAlarmTrendFragment target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mChart = null;
    }
}
