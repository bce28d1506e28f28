/*
 * Finds ActiveSafeAlarmFragment's views by id in the source view and stores them in the fragment's
 * fields, using ButterKnife's Utils helpers. It also attaches a click handler to the back-to-top
 * image. Every lookup is required, so a missing id or a wrong view type throws an exception whose
 * message quotes the field's description. unbind then sets those fields and the click listener to
 * null, so the fragment stops holding the views; it may be called only once for each binding.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActiveSafeAlarmFragment_ViewBinding implements Unbinder {
    private ActiveSafeAlarmFragment target;

    /**
     * Kept apart from the fragment's field so unbind can still remove the click listener after
     * ivRiskToTop is set to null.
     */
    private View riskToTopView;

    @UiThread
    public ActiveSafeAlarmFragment_ViewBinding(final ActiveSafeAlarmFragment target, View source) {
        this.target = target;

        View view;
        target.rvRiskAlarm = Utils.findRequiredViewAsType(source, R.id.rv_risk_alarm, "field 'rvRiskAlarm'", RecyclerView.class);
        // The view is looked up once and used both as the ivRiskToTop field and as the click
        // target, which is why its description names both.
        view = Utils.findRequiredView(source, R.id.iv_risk_to_top, "field 'ivRiskToTop' and method 'onViewClicked'");
        target.ivRiskToTop = Utils.castView(view, R.id.iv_risk_to_top, "field 'ivRiskToTop'", ImageView.class);
        riskToTopView = view;
        // DebouncingOnClickListener drops quick repeat taps, so one gesture calls onViewClicked
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.refreshRiskAlarm = Utils.findRequiredViewAsType(source, R.id.refresh_risk_alarm, "field 'refreshRiskAlarm'", SmartRefreshLayout.class);
        target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
        target.cl_active_safe_alarm_root = Utils.findRequiredViewAsType(source, R.id.cl_active_safe_alarm_root, "field 'cl_active_safe_alarm_root'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiveSafeAlarmFragment target = this.target;
        // A second unbind finds target already null and throws, so the fields are never cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRiskAlarm = null;
        target.ivRiskToTop = null;
        target.pbLoading = null;
        target.refreshRiskAlarm = null;
        target.flMain = null;
        target.cl_active_safe_alarm_root = null;

        // Removing the listener drops the anonymous class's reference to the fragment, which it
        // had captured as target.
        riskToTopView.setOnClickListener(null);
        riskToTopView = null;

    }
}
