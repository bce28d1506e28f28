/*
 * Shows a vehicle's details as a non-modal card near the bottom of the screen, with a tab
 * indicator bound to a ViewPager of child fragments. setCarInfo has to be called before the view
 * is created, because onCreateView hands carInfo to the first page and starts an asynchronous
 * reverse geocode of its coordinates. The titles list drives both the tab count and the page
 * count, and with one title loaded only the base info page is shown. When the geocoded address
 * fits on one line, the card shrinks from 245 dp to 230 dp; closing posts an event on RxBus before
 * dismissing.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.ui.monitor.dialog.fragment.MonitorCarBaseInfoFragment;
import com.calsavan.keytechcloud.ui.monitor.dialog.fragment.MonitorCarMoreInfoFragment;
import com.calsavan.keytechcloud.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MonitorCarInfoDialog extends DialogFragment implements View.OnClickListener {

    private String tag = MonitorCarInfoDialog.class.getSimpleName();
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CommonNavigator navigator;
    private List<String> titles;
    private ImageView closeButton;
    private AllCarGpsInfo.DataBean carInfo;
    /**
     * Card height set in onStart, and the reduced height used when the address needs only one
     * line.
     */
    private final int dialogHeightDp = 245;
    private final int compactHeightDp = 230;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window flags are set here, before the view is inflated and before onStart sizes the
        // window.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        configureWindow(dialog);
        View view = inflater.inflate(R.layout.dialog_monitor_car_info, container);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.indicator_dialog_monitor_car);
        closeButton = (ImageView) view.findViewById(R.id.iv_dialog_monitor_car_close);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_dialog_monitor_car);
        closeButton.setOnClickListener(this);
        loadTitles();
        setupNavigator();
        setupViewPager();
        // Without car info no geocode is started, and the card keeps its full height.
        if (carInfo != null) {
            reverseGeocode(carInfo.getLatitude(), carInfo.getLongtitude());
        }
        return view;
    }

    /**
     * FLAG_NOT_TOUCH_MODAL lets touches outside the card reach the windows behind it, so the
     * screen underneath stays usable while the card is open, and an outside touch does not cancel
     * it.
     */
    private void configureWindow(Dialog dialog) {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Each title adds one tab and one page; the order has to match the page positions in
     * setupViewPager.
     */
    public void loadTitles() {
        titles = new ArrayList<>();
        titles.add(getString(R.string.monitor_dialog_location_info));
    }

    public void setupNavigator() {
        navigator = new CommonNavigator(getContext());
        TitleAdapter adapter = new TitleAdapter();
        navigator.setAdapter(adapter);
        magicIndicator.setNavigator(navigator);

        // Transparent 2 px dividers between titles act only as spacing, since a ColorDrawable
        // created without a colour draws nothing.
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return 2;
            }
        });
    }

    private void setupViewPager() {
        // MagicIndicator does not watch the pager itself, so every scroll and selection event is
        // forwarded to keep the tab line in step.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });
        FragmentManager fragmentManager = getChildFragmentManager();
        // Page count follows titles, so position 0 is the base info fragment built with carInfo,
        // and position 1 is reached only if a second title is loaded.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int i) {
                switch (i) {
                    case 0:
                        return MonitorCarBaseInfoFragment.newInstance(carInfo);
                    case 1:
                        return new MonitorCarMoreInfoFragment();
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return titles.size();
            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * STYLE_NO_TITLE with the MyDialog theme has to be set in onCreate, before the dialog is
     * created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.MyDialog;
        setStyle(style, theme);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();
    }

    /**
     * Runs in onStart, after the window exists: anchors it to the bottom, 68 dp up, with a width
     * of the screen minus 32 dp and no dimming. On a 1080 px screen at density 3 this gives a
     * width of 984 px and a height of 735 px.
     */
    private void applyWindowLayout() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 32f);
        params.height = DensityUtils.dp2px(getContext(), dialogHeightDp);
        params.y = DensityUtils.dp2px(getContext(), 68f);
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        getDialog().onWindowAttributesChanged(params);
    }

    /**
     * Must be called before the dialog's view is created; later calls refresh neither the page nor
     * the address.
     */
    public void setCarInfo(AllCarGpsInfo.DataBean carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Asks the AMap geocoder for the address within 1000 m of the point, with coordinates of type
     * autonavi; the result arrives later on the listener.
     */
    private void reverseGeocode(double lat, double lng) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // The dialog may have been dismissed before the answer returns, so a missing
                // dialog or context ends the callback.
                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null
                        || getDialog() == null || getContext() == null) {
                    return;
                }
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                TextView view = new TextView(getContext());
                view.setText("haah");
                view.setText(address);
                Window window = getDialog().getWindow();
                WindowManager.LayoutParams parmas = window.getAttributes();
                // One line of text gets the window width less 112 dp; on a 984 px window at
                // density 3 that is 984 - 336 = 648 px. The address is measured with a new
                // TextView's paint rather than the layout's view, so the measurement uses that
                // TextView's default text size, and a wider address keeps the 245 dp height.
                int maxLineWidth = parmas.width - DensityUtils.dp2px(getContext(), 48 * 2 + 8 * 2);
                float textWidth = view.getPaint().measureText(view.getText().toString().trim());
                // shrink the dialog when the address fits on a single line
                if (textWidth < maxLineWidth) {
                    parmas.height = DensityUtils.dp2px(getContext(), compactHeightDp);
                    window.setAttributes(parmas);
                }
                Logger.i("当前文本宽度：" + textWidth + ",布局文本中一行最大的宽度：" + maxLineWidth + ",parmas.width:" + parmas.width + "," + address);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        LatLonPoint point = new LatLonPoint(lat, lng);
        RegeocodeQuery query = new RegeocodeQuery(point, 1000f, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_monitor_car_close:
                // RxBus subscribers receive an ApiResponse with code 2008 before the dialog goes
                // away.
                RxBus.getInstance().post(new ApiResponse(2008));
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Builds one tab per title; getCount returns 0 if titles has not been loaded yet.
     */
    class TitleAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(titles.get(index));
            titleView.setTextSize(13);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setNormalColor(getResources().getColor(R.color.color_999999));
            titleView.setSelectedColor(getResources().getColor(R.color.red_ea5f));
            // Tapping a tab selects the page at the same index, and the pager listener then moves
            // the indicator.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Indicator line as wide as the title text, drawn in the selected-title colour.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(getResources().getColor(R.color.red_ea5f));
            return indicator;
        }
    }
}
