/*
 * Builds the alarm screen: a two-page ViewPager with a MagicIndicator tab strip above it, and a
 * read-only search box that opens the search screen. Read marks are not applied to the lists
 * directly; the screen posts codes on RxBus, and onEvent takes the chosen plate back from the bus.
 * showPlate is the single path for applying or clearing a plate. It sets the box text and the
 * clear icon, then walks the adapter's fragments and tells each list type to filter or reload.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.ui.monitor.adapter.AlarmContentPageAdapter;
import com.calsavan.keytechcloud.utils.DrawableUtil;
import com.calsavan.keytechcloud.utils.Navigator;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 报警中心: active-safety alarms on tab 0 and drive alarms on tab 1. "All read" marks the shown
 * tab's alarms read (bus codes 2015 and 2016). A plate chosen through the search box (code 2004)
 * filters both lists, and the box's clear icon shows all alarms again.
 */
public class RiskAlarmNewActivity extends KeytechBaseActivity {
    View viewBar;
    ImageButton leftBtn;
    TextView tvRiskAlarmTitle;
    TextView tvRiskAlarmAllRead;
    ConstraintLayout llRiskAlarmTitle;
    EditText etContent;
    LinearLayout llRiskAlarmSearch;
    MagicIndicator magicIndicator;
    ViewPager vpRiskAlarm;

    /**
     * Made in initView, and showPlate walks its fragments, so showPlate must not run before
     * initView.
     */
    private AlarmContentPageAdapter pageAdapter;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_risk_alarm_new;
    }

    @Override
    protected void initView() {
        super.initView();
        // The box only opens the search screen; it takes no typing.
        etContent.setFocusableInTouchMode(false);
        // A tap on the left icon is swallowed by the empty onLeft, and a tap on the right icon
        // resets the plate.
        new DrawableUtil(etContent, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {
            }

            @Override
            public void onRight(View v, Drawable right) {
                // The touch helper consumes the lift, so tapping the cross clears the plate
                // without the box also treating the tap as a click that opens the search screen.
                showPlate("");
            }
        });

        pageAdapter = new AlarmContentPageAdapter(getSupportFragmentManager());
        vpRiskAlarm.setAdapter(pageAdapter);
        // Index i of this array labels page i, so the title order must follow the adapter's page
        // order.
        String[] titles = {getString(R.string.risk_alarm_tab_active_safe), getString(R.string.risk_alarm_tab_drive)};
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full width of the strip.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setNormalColor(getResources().getColor(R.color.color_999999));
                titleView.setSelectedColor(getResources().getColor(R.color.blue_46));
                // Each title switches the pager to its own index, and the indicator follows
                // through the binding below.
                titleView.setOnClickListener(v -> vpRiskAlarm.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.blue_46));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Feeds pager scrolling and selection into the indicator, so the line and title colours
        // track swipes.
        ViewPagerHelper.bind(magicIndicator, vpRiskAlarm);
        // Leaving a tab closes its open item popup.
        vpRiskAlarm.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                RxBus.getInstance().post(new ApiResponse(2014));
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.tv_risk_alarm_all_read:
                // Example: on the drive page getCurrentItem() is 1, so 2016 is posted; the page
                // itself is never called directly.
                RxBus.getInstance().post(new ApiResponse(vpRiskAlarm.getCurrentItem() == 0 ? 2015 : 2016));
                break;
            case R.id.et_content:
                Bundle bundle = new Bundle();
                // The box text is passed trimmed, and it is empty when no plate has been chosen.
                bundle.putString(SearchActivity.CAR, etContent.getText().toString().trim());
                bundle.putBoolean(SearchActivity.IS_MONITOR_FRAGMENT, false);
                Navigator.startSearch(mContext, bundle);
                break;
        }
    }

    @Override
    protected void onEvent(ApiResponse event) {
        super.onEvent(event);
        // Only code 2004 is handled here, and its data is cast to SearchDataBean, so any other
        // payload under that code would throw.
        if (event.getCode() == 2004) {
            showPlate(((SearchDataBean) event.getData()).getPlateNumber());
        }
    }

    /**
     * An empty plate shows every alarm again.
     */
    private void showPlate(String plate) {
        etContent.setText(plate);
        // The clear icon appears only for a non-empty plate, so an empty box has nothing to tap on
        // the right.
        Drawable clear = plate.isEmpty() ? null : getResources().getDrawable(R.mipmap.ic_risk_close);
        if (clear != null) {
            // setCompoundDrawables draws with the drawable's own bounds, and DrawableUtil measures
            // its tap zone from them too, so they are set to the icon's size.
            clear.setBounds(0, 0, clear.getMinimumWidth(), clear.getMinimumHeight());
        }
        // Index 0 keeps whatever left icon the box already has, and only the right slot changes.
        etContent.setCompoundDrawables(etContent.getCompoundDrawables()[0], null, clear, null);
        // Fragments of any other type are skipped.
        for (Fragment fragment : pageAdapter.getFragments()) {
            if (fragment instanceof ActiveSafeAlarmFragment) {
                // An empty plate makes each list reload in full instead of filtering.
                if (plate.isEmpty()) {
                    ((ActiveSafeAlarmFragment) fragment).reloadRiskList();
                } else {
                    ((ActiveSafeAlarmFragment) fragment).filterByCarId(plate);
                }
            } else if (fragment instanceof DriveAlarmFragment) {
                if (plate.isEmpty()) {
                    ((DriveAlarmFragment) fragment).reload();
                } else {
                    ((DriveAlarmFragment) fragment).searchByPlate(plate);
                }
            }
        }
    }
}
