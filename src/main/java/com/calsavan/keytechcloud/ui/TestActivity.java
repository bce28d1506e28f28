/*
 * Shows the activity_test layout, with the toolbar and image bound by ButterKnife, and adds
 * nothing to the base class's data setup. The status bar is styled full screen with ImmersionBar,
 * using top_view as the status bar placeholder and colorPrimary for the navigation bar.
 */
package com.calsavan.keytechcloud.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;

public class TestActivity extends KeytechBaseActivity {
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.mIv)
    ImageView mIv;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void setStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.top_view).navigationBarColor(R.color.colorPrimary).fullScreen(true).addTag("PicAndColor").init();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_test;
    }
}
