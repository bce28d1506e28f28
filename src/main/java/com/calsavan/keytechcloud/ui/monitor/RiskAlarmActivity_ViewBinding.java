/*
 * Binds the risk-alarm screen's views to RiskAlarmActivity and forwards taps to onViewClicked from
 * four views: the back button, the mark-all-read text, the search field and the scroll-to-top
 * icon. Each view is located once under the source view by id. A missing id or a view of the wrong
 * class stops construction with IllegalStateException naming the field. The private view fields
 * exist so unbind can detach those four listeners after the activity's fields are cleared, and
 * unbind may run only once.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RiskAlarmActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here means the binding is spent.
     */
    private RiskAlarmActivity activity;
    private View leftBtnView;
    private View tvRiskAlarmAllReadView;
    private View etContentView;
    private View ivRiskToTopView;

    @UiThread
    public RiskAlarmActivity_ViewBinding(RiskAlarmActivity target) {
        // Searches the whole window, so this form works only after the activity has set its
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RiskAlarmActivity_ViewBinding(final RiskAlarmActivity activity, View source) {
        this.activity = activity;

        // Bound as a plain View with no class check, so any widget at view_bar is accepted.
        activity.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
        View view;
        view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
        activity.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", ImageButton.class);
        leftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.tvRiskAlarmTitle = Utils.findRequiredViewAsType(source, R.id.tv_risk_alarm_title, "field 'tvRiskAlarmTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_risk_alarm_all_read, "field 'tvRiskAlarmAllRead' and method 'onViewClicked'");
        activity.tvRiskAlarmAllRead = Utils.castView(view, R.id.tv_risk_alarm_all_read, "field 'tvRiskAlarmAllRead'", TextView.class);
        tvRiskAlarmAllReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.llRiskAlarmTitle = Utils.findRequiredViewAsType(source, R.id.ll_risk_alarm_title, "field 'llRiskAlarmTitle'", ConstraintLayout.class);
        // Taps on the search field also go to onViewClicked, which receives the EditText itself as
        // the view.
        view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onViewClicked'");
        activity.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
        etContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.ll_risk_alarm_search = Utils.findRequiredViewAsType(source, R.id.ll_risk_alarm_search, "field 'll_risk_alarm_search'", LinearLayout.class);
        activity.rvRiskAlarm = Utils.findRequiredViewAsType(source, R.id.rv_risk_alarm, "field 'rvRiskAlarm'", RecyclerView.class);
        activity.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
        // Checked against RefreshLayout. A view of another class at this id fails the cast.
        activity.refresh_risk_alarm = Utils.findRequiredViewAsType(source, R.id.refresh_risk_alarm, "field 'refresh_risk_alarm'", RefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_risk_to_top, "field 'iv_risk_to_top' and method 'onViewClicked'");
        activity.iv_risk_to_top = Utils.castView(view, R.id.iv_risk_to_top, "field 'iv_risk_to_top'", ImageView.class);
        ivRiskToTopView = view;
        // Scroll-to-top taps use the same debounced listener type as the other three clickable
        // views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // Each field's declared type must accept the class named in its lookup; for example,
        // ll_main takes a FrameLayout.
        activity.cl_risk_alarm_root = Utils.findRequiredViewAsType(source, R.id.cl_risk_alarm_root, "field 'cl_risk_alarm_root'", ConstraintLayout.class);
        activity.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", FrameLayout.class);
        activity.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RiskAlarmActivity target = this.activity;
        // Guards against a double unbind: the first call nulls this.activity below, so the second
        // throws before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // After these assignments the activity holds no view references from this binding.
        target.viewBar = null;
        target.leftBtn = null;
        target.tvRiskAlarmTitle = null;
        target.tvRiskAlarmAllRead = null;
        target.llRiskAlarmTitle = null;
        target.etContent = null;
        target.ll_risk_alarm_search = null;
        target.rvRiskAlarm = null;
        target.tv_no_data = null;
        target.refresh_risk_alarm = null;
        target.iv_risk_to_top = null;
        target.cl_risk_alarm_root = null;
        target.ll_main = null;
        target.pb_loading = null;

        // Detaching listeners last still works because the stored view fields are used here, not
        // the activity's fields.
        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
        tvRiskAlarmAllReadView.setOnClickListener(null);
        tvRiskAlarmAllReadView = null;
        etContentView.setOnClickListener(null);
        etContentView = null;
        ivRiskToTopView.setOnClickListener(null);
        ivRiskToTopView = null;
    }
}
