/*
 * Binds the monitor fragment's views to its fields and sends taps on four of them to the
 * fragment's single onViewClicked: the notice icon, the title, the compass and the shop chooser.
 * Unlike the activity bindings, the only constructor takes an explicit source view. That view must
 * be the inflated fragment layout holding every id used here. unbind reverses the binding once and
 * throws on a repeat call.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.calsavan.keytechcloud.R;

public class MonitorFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and reused as the already-cleared marker.
     */
    private MonitorFragment fragment;
    /**
     * These four fields keep the clickable views reachable for unbind after the fragment's own
     * fields are nulled.
     */
    private View ivNoticeView;
    private View tvMonitorTitleView;
    private View ivMonitorCompassView;
    private View chooseShopView;

    @UiThread
    public MonitorFragment_ViewBinding(final MonitorFragment fragment, View source) {
        this.fragment = fragment;

        View view;
        // Clickable views are found untyped first, so the same reference can be both cast into the
        // field and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
        fragment.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
        ivNoticeView = view;
        // The debouncing listener drops a repeated tap that lands before clicks are re-enabled on
        // the main thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        fragment.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_monitor_title, "field 'tvMonitorTitle' and method 'onViewClicked'");
        fragment.tvMonitorTitle = Utils.castView(view, R.id.tv_monitor_title, "field 'tvMonitorTitle'", TextView.class);
        tvMonitorTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        // Bound as the com.amap MapView class; a different map view class at map_monitor makes the
        // cast fail with IllegalStateException.
        fragment.mMapView = Utils.findRequiredViewAsType(source, R.id.map_monitor, "field 'mMapView'", MapView.class);
        fragment.tv_monitor_online_count = Utils.findRequiredViewAsType(source, R.id.tv_monitor_online_count, "field 'tv_monitor_online_count'", TextView.class);
        fragment.tv_monitor_offline_count = Utils.findRequiredViewAsType(source, R.id.tv_monitor_offline_count, "field 'tv_monitor_offline_count'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_monitor_compass, "field 'iv_monitor_compass' and method 'onViewClicked'");
        fragment.iv_monitor_compass = Utils.castView(view, R.id.iv_monitor_compass, "field 'iv_monitor_compass'", ImageView.class);
        ivMonitorCompassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_shop, "field 'choose_shop' and method 'onViewClicked'");
        fragment.choose_shop = Utils.castView(view, R.id.choose_shop, "field 'choose_shop'", ImageView.class);
        chooseShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        fragment.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonitorFragment target = this.fragment;
        // Throws on the second call, since the first call sets this.fragment to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.ivNotice = null;
        target.ll_head = null;
        target.tvMonitorTitle = null;
        target.mMapView = null;
        target.tv_monitor_online_count = null;
        target.tv_monitor_offline_count = null;
        target.iv_monitor_compass = null;
        target.choose_shop = null;
        target.ll_title = null;

        // Listeners are cleared through the stored views because the fragment's fields were
        // already nulled above.
        ivNoticeView.setOnClickListener(null);
        ivNoticeView = null;
        tvMonitorTitleView.setOnClickListener(null);
        tvMonitorTitleView = null;
        ivMonitorCompassView.setOnClickListener(null);
        ivMonitorCompassView = null;
        chooseShopView.setOnClickListener(null);
        chooseShopView = null;
    }
}
