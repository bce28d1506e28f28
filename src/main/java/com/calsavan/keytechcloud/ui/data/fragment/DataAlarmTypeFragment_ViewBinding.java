/*
 * Connects the type fragment's title, list and empty-view fields to the views with ids tv_title,
 * rv_content and ll_data_alarm_type_empty_view, and nulls those fields on unbind.
 */
package com.calsavan.keytechcloud.ui.data.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;

public class DataAlarmTypeFragment_ViewBinding implements Unbinder {
    private DataAlarmTypeFragment target;

    @UiThread
    public DataAlarmTypeFragment_ViewBinding(DataAlarmTypeFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        // The empty view is required as well, so a layout without it throws here, before initData
        // can toggle its visibility.
        target.ll_data_alarm_type_empty_view = Utils.findRequiredViewAsType(source, R.id.ll_data_alarm_type_empty_view, "field 'll_data_alarm_type_empty_view'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataAlarmTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind fails with the exception above
        // instead of touching the fragment again.
        this.target = null;

        target.tvTitle = null;
        target.rvContent = null;
        target.ll_data_alarm_type_empty_view = null;
    }
}
