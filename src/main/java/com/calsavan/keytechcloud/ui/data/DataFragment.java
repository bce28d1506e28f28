/*
 * Drives the data statistics tab. initData creates the presenter, starts loadAllData and shows
 * zero placeholders. loadAllData fetches child merchant ids, then issues three presenter requests:
 * car counts, a seven-day risk detail and the top risk list. The view callbacks here receive the
 * results: they animate the two percentage rings, fill today's alarm count and mileage, rebuild a
 * ViewPager of three chart fragments, and list at most five vehicles. Pull-to-refresh reruns
 * loadAllData; the spinner stops in the merchant fetch callbacks and in the request and car-count
 * error callbacks.
 */
package com.calsavan.keytechcloud.ui.data;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.AllCarsEntity;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.Top10RiskEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.ui.data.presenter.RiskDataContract;
import com.calsavan.keytechcloud.ui.data.presenter.RiskDataPresenterImpl;
import com.calsavan.keytechcloud.ui.data.adapter.DataAlarmAdapter;
import com.calsavan.keytechcloud.ui.data.adapter.DataTop10Adapter;
import com.calsavan.keytechcloud.ui.data.fragment.DataAlarmLevelFragment;
import com.calsavan.keytechcloud.ui.data.fragment.DataAlarmTrendFragment;
import com.calsavan.keytechcloud.ui.data.fragment.DataAlarmTypeFragment;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.CirclePercentView;
import com.calsavan.keytechcloud.widget.RoundCornerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据统计的主页面
 */
public class DataFragment extends LazyBaseFragment<RiskDataContract.RiskDataPresenter> implements RiskDataContract.RiskDataView {
    @BindView(R.id.ll_data_top)
    LinearLayout ll_data_top;
    @BindView(R.id.tv_data_today_risk_count)
    TextView tv_data_today_risk_count;
    @BindView(R.id.tv_data_today_mileage)
    TextView tv_data_today_mileage;
    @BindView(R.id.cpv_total)
    CirclePercentView cpvTotal;
    @BindView(R.id.cpv_online)
    CirclePercentView cpvOnline;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.indicator)
    RoundCornerIndicator indicator;
    @BindView(R.id.sv_content)
    NestedScrollView svContent;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ll_data_alarm_top10_empty_view)
    LinearLayout ll_data_alarm_top10_empty_view;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void dismissLoading() {
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter must exist before loadAllData, because the fetch callback calls it for all
        // three requests.
        presenter = new RiskDataPresenterImpl(this);
        loadAllData();
        initRefresh();
        // Rings start at zero and today's texts at 0. updateTodayStats leaves these placeholders
        // in place when the risk detail list is null or empty.
        cpvOnline.setPercentage(0);
        cpvTotal.setPercentage(0);
        tv_data_today_risk_count.setText(getString(R.string.data_today_alarm_times, 0));
        tv_data_today_mileage.setText(getString(R.string.data_today_total_distance, 0));
    }

    /**
     * Runs on first load and on every pull-to-refresh, so each refresh fetches the merchant ids
     * again before the three requests go out. A failed fetch finishes the refresh and shows a toast.
     */
    private void loadAllData() {
        LoginEntity entity = UserInfoPref.getUserInfo();
        ChildMerchantFetcher fetcher = new ChildMerchantFetcher();
        fetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String idshList) {
                // refresh is a bound view field that may be null here, so every callback checks it
                // before finishing the refresh.
                if (refresh != null) {
                    refresh.finishRefresh();
                }
                //获取总车辆数和在线车辆数
                String mi = UserInfoPref.getUserInfo().getMi();
                String token = UserInfoPref.getUserToken();
                presenter.requestAllCars(mi, idshList, token);
                //风险事件明细
                long currentTime = System.currentTimeMillis();
                // Both bounds are in seconds and sent as decimal strings. With currentTime
                // 1,000,000,000 ms, hour is "1000000" and days is 1,000,000 − 604,800 = "395200":
                // the last seven days, ending now.
                long sevenDaySecond = currentTime / 1000 - 7 * 24 * 60 * 60;
                String days = "" + sevenDaySecond;
                String hour = "" + currentTime / 1000;
                presenter.requestDataRiskDetail(mi, idshList, "", days, hour, "", token, "");
                //报警前10的车辆
                presenter.requestTop10Risk(mi, idshList, "1", token);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (refresh != null) {
                    refresh.finishRefresh();
                }
                showToast(errorMsg);
            }

            @Override
            public void onError(String errorMsg) {
                if (refresh != null) {
                    refresh.finishRefresh();
                }
                showToast(errorMsg);
            }
        });
        // The callback is registered before the fetch starts so that the result has a receiver.
        fetcher.fetchChildMerchantIds(entity.getMi(), UserInfoPref.getUserToken());
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void setStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // titleBar keeps the top bar clear of the status bar area.
        immersionBar.titleBar(ll_data_top);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

    }

    private void initRefresh() {
        // Load-more is off, so the layout only fires onRefresh, which repeats the whole load
        // including the merchant fetch.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAllData();
            }
        });
    }

    @Override
    public void showRequestError(String errors) {
        // This and showAllCarsError stop the refresh spinner; showDetailError and showTop10Error
        // only show the toast.
        showToast(errors);
        if (refresh != null) {
            refresh.finishRefresh();
        }
    }

    /**
     * 刷新车辆总数
     *
     * @param allCarsEntity
     */
    @Override
    public void showAllCars(AllCarsEntity allCarsEntity) {
        int count = 0;
        int online = 0;
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric counts. The
            // catch then leaves rings and texts unchanged, because the texts are set only after
            // both values parse.
            count = Integer.valueOf(allCarsEntity.getInput_car_number());    //总车辆数
            online = Integer.valueOf(allCarsEntity.getOnline_car_number());  //在线车辆数
            cpvOnline.setCenterText(online + "");
            cpvTotal.setCenterText(count + "");
            com.orhanobut.logger.Logger.i("online:" + allCarsEntity.getOnline_car_number() + ",count:" + allCarsEntity.getInput_car_number());
            //在线车辆数
            ObjectAnimator onlineAnimator = ObjectAnimator.ofFloat(cpvOnline, "percentage", count == 0 ? 0 : online * 100 / count);
            onlineAnimator.setDuration(1000);
            onlineAnimator.start();
            //总车辆
            ObjectAnimator totalAnimator = ObjectAnimator.ofFloat(cpvTotal, "percentage", count == 0 ? 0 : 100);
            totalAnimator.setDuration(1500);
            totalAnimator.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            com.orhanobut.logger.Logger.e("转换错误：" + e.toString());
        }
    }

    @Override
    public void showAllCarsError(String errors) {
        if (refresh != null) {
            refresh.finishRefresh();
        }
        showToast(errors);
    }

    /**
     * 风险事件明细，车辆风险事件折线图，类型占比图，等级占比图等使用到该接口
     *
     * @param dataRiskDetailEntity
     */
    @Override
    public void showDataRiskDetail(DataRiskDetailEntity dataRiskDetailEntity) {
        updateTodayStats(dataRiskDetailEntity);
        setupAlarmPages(dataRiskDetailEntity);
    }

    /**
     * 更新今日风险报警次数和行驶里程
     *
     * @param dataRiskDetailEntity
     */
    private void updateTodayStats(DataRiskDetailEntity dataRiskDetailEntity) {
        List<DataRiskDetailEntity.DataBean> dataList = dataRiskDetailEntity.getData();
        // With a null or empty list the today texts are not touched, so earlier values or the zero
        // placeholders remain.
        if (dataList != null && dataList.size() > 0) {
            DataRiskDetailEntity.DataBean todayBean = findTodayBean(dataRiskDetailEntity);
            if (todayBean != null) {
                int riskCount = todayBean.getEd_count();
                int distance = todayBean.getMileage();
                tv_data_today_risk_count.setText(getString(R.string.data_today_alarm_times, riskCount));
                tv_data_today_mileage.setText(getString(R.string.data_today_total_distance, distance));
            } else {
                tv_data_today_risk_count.setText(getString(R.string.data_today_alarm_times, 0));
                tv_data_today_mileage.setText(getString(R.string.data_today_total_distance, 0));
            }
        }
    }

    /**
     * 从数据风险统计中获取今天的数据
     *
     * @param entity
     * @return 如果返回null，则表示没有今天的数据
     */
    private DataRiskDetailEntity.DataBean findTodayBean(DataRiskDetailEntity entity) {
        List<DataRiskDetailEntity.DataBean> data = entity.getData();
        // Today's date is formatted by DateUtils and compared as a string, so it must match
        // getDate's format exactly. The first matching entry wins and any later duplicate is
        // ignored.
        String now = DateUtils.formatDateMillis(new Date().getTime());
        int latest = -1;
        for (int i = 0; i < data.size(); i++) {
            DataRiskDetailEntity.DataBean dataBean = data.get(i);
            if (now.equals(dataBean.getDate())) {
                latest = i;
                break;
            }
        }

        DataRiskDetailEntity.DataBean latestBean = null;
        // latest stays -1 when no entry matches; null is then returned and the caller shows zeros.
        if (latest != -1) {
            latestBean = data.get(latest);
            com.orhanobut.logger.Logger.i("最新的日期：" + latestBean.getDate());
        }
        return latestBean;
    }

    /**
     * 设置风险统计的页面
     *
     * @param dataRiskDetailEntity
     */
    private void setupAlarmPages(DataRiskDetailEntity dataRiskDetailEntity) {
        // Each result builds three new chart fragments from the same entity and a new adapter.
        // These replace the previous pages, return to the first page and rebind the indicator.
        List<Fragment> fragmentList = new ArrayList<>();
        //车辆风险事件统计
        DataAlarmTrendFragment alarmTrendFragment = DataAlarmTrendFragment.newInstance(dataRiskDetailEntity);
        //类型占比统计
        DataAlarmTypeFragment alarmTypeFragment = DataAlarmTypeFragment.newInstance(dataRiskDetailEntity);
        //风险等级占比
        DataAlarmLevelFragment alarmLevelFragment = DataAlarmLevelFragment.newInstance(dataRiskDetailEntity);
        fragmentList.add(alarmTrendFragment);
        fragmentList.add(alarmTypeFragment);
        fragmentList.add(alarmLevelFragment);
        DataAlarmAdapter alarmAdapter = new DataAlarmAdapter(getChildFragmentManager(), fragmentList);
        vpContent.setAdapter(alarmAdapter);
        vpContent.setCurrentItem(0);
        indicator.setViewPager(vpContent);
    }

    @Override
    public void showDetailError(String errors) {
        showToast(errors);
    }

    /**
     * 显示车辆报警排名前10的车辆
     *
     * @param top10RiskEntity
     */
    @Override
    public void showTop10Risk(Top10RiskEntity top10RiskEntity) {
        List<Top10RiskEntity.DataBean> mList = top10RiskEntity.getData();
        // A null or empty list shows the empty view and hides the RecyclerView instead.
        if (mList != null && top10RiskEntity.getData().size() > 0) {
            ll_data_alarm_top10_empty_view.setVisibility(View.GONE);
            rvContent.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            rvContent.setLayoutManager(manager);
            manager.setOrientation(RecyclerView.VERTICAL);
            List<Top10RiskEntity.DataBean> list = top10RiskEntity.getData();
            List<Top10RiskEntity.DataBean> showList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Only the first five entries are kept: a list of 8 shows 5 rows, a list of 3
                    // shows all 3.
                    if (i < 5) {
                        showList.add(list.get(i));
                    }
                }
            }
            // A new adapter is created for every result rather than updating the previous one.
            DataTop10Adapter adapter = new DataTop10Adapter(showList);
            rvContent.setAdapter(adapter);
            adapter.bindToRecyclerView(rvContent);
        } else {
            ll_data_alarm_top10_empty_view.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTop10Error(String errors) {
        showToast(errors);
    }

    /**
     * Each of the four entries opens its screen through Navigator with context.
     */
    @OnClick({R.id.tv_data_alarm_rank, R.id.tv_data_history_alarm, R.id.tv_data_offline_statistics,
            R.id.tv_data_more_function})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_data_alarm_rank:
                //风险报警排名
                Navigator.startHundredAlarm(context);
                break;
            case R.id.tv_data_history_alarm:
                //历史风险报警
                Navigator.startHistoryRiskAlarm(context);
                break;
            case R.id.tv_data_offline_statistics:
                //离线故障报警
                Navigator.startDriveAlarm(context);
                break;
            case R.id.tv_data_more_function:
                //车辆里程统计
                Navigator.startMileageStatistics(context);
                break;
        }
    }
}
