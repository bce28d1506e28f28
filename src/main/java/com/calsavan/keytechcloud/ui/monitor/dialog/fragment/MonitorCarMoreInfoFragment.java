/*
 * Lazy-loading fragment that only inflates its layout. Its loadData is empty, so it puts no car
 * data into the layout.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog.fragment;

import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.calsavan.keytechcloud.R;

/**
 * 车辆信息
 */
public class MonitorCarMoreInfoFragment extends LazyBaseFragment {
    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_car_more_info;
    }
}
