/*
 * Shows risk statistics for the logged-in account, or for an organization or plate the user picks,
 * as a line chart plus three figures for today, the last 7 days and the last 30 days. On start it
 * fetches child merchant ids through ChildMerchantFetcher, then asks the presenter for thirty days
 * of risk detail. The presenter answers through showRiskDetail or one of the error methods. Tabs
 * from the inner adapter only change the period and rebind data already held, while the
 * organization dialog and the plate-search event send new requests. The date lists, merchantIds,
 * riskType and the selection fields are state shared by these callbacks.
 */
package com.calsavan.keytechcloud.ui.data;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.orhanobut.logger.Logger;
import com.github.mikephil.charting.charts.LineChart;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.ChildMerchantInfo;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.ui.data.chart.RiskLineChart;
import com.calsavan.keytechcloud.ui.data.presenter.RiskDetailContract;
import com.calsavan.keytechcloud.ui.data.presenter.RiskDetailPresenterImpl;
import com.calsavan.keytechcloud.ui.data.treelist.TreeNode;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 功能描述:百公里报警页面
 */
public class HundredAlarmActivity extends KeytechBaseActivity<RiskDetailContract.RiskDetailPresenter> implements RiskDetailContract.RiskDetailView {

    @BindView(R.id.actionbar)
    CustomActionBar actionbar;
    @BindView(R.id.tv_hundred_alarm_merchant_name)
    TextView tvHundredAlarmMerchantName;
    @BindView(R.id.tv_hundred_alarm_trend)
    TextView tvHundredAlarmTrend;
    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.cl_content)
    ConstraintLayout clContent;
    @BindView(R.id.tv_today_risk_count)
    TextView tvTodayRiskCount;
    @BindView(R.id.tv_last_7_risk_count)
    TextView tvLast7RiskCount;
    @BindView(R.id.tv_last_30_risk_count)
    TextView tvLast30RiskCount;
    @BindView(R.id.ll_hundred_statistics_content)
    LinearLayout llHundredStatisticsContent;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /*
     * 0		今日
     * 1		最近7天
     * 2		最近30天
     */
    private List<String> todayDates = new ArrayList<>();//今日日期
    private List<String> last7Dates = new ArrayList<>();//最近7天日期
    private List<String> last30Dates = new ArrayList<>();//最近30天日期
    /**
     * Read by showRiskDetail when it rebinds, so new data keeps the period of the tab currently
     * selected; only tab clicks change it after initData.
     */
    private RiskPeriod riskType; //当前选中的时间范围


    /**
     * Starts as an empty entity so the chart can be bound before the first response arrives. Each
     * response replaces it, and tab clicks redraw the chart from this copy without a new request.
     */
    private DataRiskDetailEntity riskDetailEntity;//原始数据，风险详情

    private OrganizeChooseHundredRiskDialogFragment chooseDialog; //选择组织

    /**
     * Set to 1 after the first selection and never reset. It is passed to the dialog together with
     * nodeList and selectedPlateNumber so a reopened dialog can restore the previous choice.
     */
    private int chooseState = 0; //选择组织查询这一项有用  1-代表选择过组织参数
    private List<TreeNode> nodeList = new ArrayList<>();//刷新组织树所需
    /**
     * Also set by the plate-search event. It is cleared when an organization is chosen or the
     * dialog's clear action runs.
     */
    private String selectedPlateNumber = "";//刷新组织树所需,当前选中的车牌
    RiskLineChart lineChartHelper;//绘制折线图的工具类

    private ChildMerchantFetcher merchantInfoLoader; //获取商家id

    /**
     * Stays empty until the fetch succeeds, so a selection made before then sends an empty string
     * as the third request argument.
     */
    private String merchantIds = ""; //保存获取到的商家信息
    private TabNavigatorAdapter navigatorAdapter; //tab菜单
    private List<String> tabTitles = new ArrayList<>(); //tab

    /**
     * Order matters here: the presenter must exist before loadMerchantInfo can lead to a request.
     * The date lists and tab titles must be filled before the indicator is built and before the
     * fetch returns, because getCount and showRiskDetail read them.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter = new RiskDetailPresenterImpl(this);
        initActionBar();


        tvHundredAlarmMerchantName.setText(UserInfoPref.getUserInfo().getMi());
        lineChartHelper = new RiskLineChart(mContext, lineChart, RiskLineChart.MetricType.HundredAlarm);
        riskDetailEntity = new DataRiskDetailEntity();
        // The default of the last 7 days matches the onPageSelected(1) call in initMagicIndicator
        // and the only tab marked checked below.
        riskType = RiskPeriod.RISK_LAST7DAYS;
        lineChartHelper.bind(riskType, riskDetailEntity);
        setTabChecked(tvTodayRiskCount, false);
        setTabChecked(tvLast7RiskCount, true);
        setTabChecked(tvLast30RiskCount, false);

        tabTitles.add(getString(R.string.str_today));
        tabTitles.add(getString(R.string.str_last7days));
        tabTitles.add(getString(R.string.str_last30days));
        initDates();
        initMagicIndicator();
        // Runs last because its success callback leads to showRiskDetail, which reads the date
        // lists filled above.
        loadMerchantInfo();


    }

    private void initActionBar() {
        actionbar.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        actionbar.setRootBackGroundColor(mContext.getResources().getColor(R.color.transparent));
        actionbar.setTitleView(getString(R.string.hundred_alarm_info_title));
        actionbar.setLeftViewImg(R.mipmap.ic_white_back2);
        actionbar.setTitleTextBold();
        actionbar.setLeftButtonSize(0, 0);
        actionbar.setOnClickListener(this::onBackClick);
        actionbar.setTextColor(getResources().getColor(R.color.white));
    }

    private void onBackClick() {
        finish();
    }

    @Override
    public void setStatusBar() {
        // titleBar(actionbar, false) keeps the action bar clear of the transparent status bar.
        // onDialogDismiss calls this again to reapply it after the dialog changes the bar colors.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .titleBar(actionbar, false)
                .transparentBar()
                .init();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_hundred_alarm;
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        navigatorAdapter = new TabNavigatorAdapter();
        // With adjust mode off, each title keeps its own width instead of splitting the container
        // width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A divider drawn only between titles that reports an intrinsic width of -20dp pulls each
        // pair of neighbouring titles 20dp closer together.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(mContext, -20);
            }
        });
        //设置默认位置
        magicIndicator.onPageSelected(1);//默认最近七天
        //刷新页面
        navigatorAdapter.notifyDataSetChanged();
    }

    private void initDates() {
        // The list holds a single entry. showRiskDetail matches it against DataBean.getDate() by
        // string equality, so the format must be identical for any match to occur.
        todayDates.add(DateUtils.getDateBeforeDays(0, DateUtils.FORMAT_DATE)); //当前日期

        // Offsets 6 down to 0 give seven strings, with the largest offset first. The loop below
        // gives thirty strings in the same way. The lists are built only once, in initData.
        for (int i = 6; i >= 0; i--) {  //最近七天
            String s = DateUtils.getDateBeforeDays(i, DateUtils.FORMAT_DATE);
            last7Dates.add(s);
        }
        for (int i = 29; i >= 0; i--) { //最近30天
            String s = DateUtils.getDateBeforeDays(i, DateUtils.FORMAT_DATE);
            last30Dates.add(s);
        }
    }

    private void loadMerchantInfo() {
        // The callback captures this entity, so the first request uses the getMi() value read
        // here.
        LoginEntity loginEntity = UserInfoPref.getUserInfo();
        merchantInfoLoader = new ChildMerchantFetcher();
        merchantInfoLoader.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String mi) {
                // The ids are kept so later requests from the dialog or from plate search can
                // reuse them without fetching again.
                merchantIds = mi;
                requestRiskData(loginEntity.getMi(), "", mi);
            }

            @Override
            public void onFailure(String err) {
                // Failure and error only show a toast. No request follows, so the chart keeps
                // showing the empty entity.
                showToast(err);
            }

            @Override
            public void onError(String err) {
                showToast(err);
            }
        });
        merchantInfoLoader.fetchChildMerchantIds(loginEntity.getMi(), UserInfoPref.getUserToken());
    }

    //获取数据的方法
    private void requestRiskData(String ownfMi, String vehMi, String superMi) {
        // Reads the token again on every call. The presenter receives ownfMi, then superMi, then
        // vehMi, then the start and end times, with empty strings in the two remaining slots.
        LoginEntity loginEntity = UserInfoPref.getUserInfo();
        long timeMillis = System.currentTimeMillis();
        // 60*60*24*30 = 2,592,000 seconds. For example, with the clock at 1,700,000,000,000 ms, e1
        // is "1700000000" and s1 is "1697408000". The window is always thirty days, whichever tab
        // is selected.
        long sTime = (timeMillis / 1000) - (60 * 60 * 24 * 30);// 30天前的时间戳
        String s1 = sTime + "";
        String e1 = (timeMillis / 1000) + ""; //当前的时间戳
        ((RiskDetailPresenterImpl) mPresenter).requestRiskDetail(ownfMi, superMi, vehMi, s1, e1, "", loginEntity.getToken(), "");
    }

    @Override
    public void showRiskDetail(DataRiskDetailEntity riskDetailEntity) {
        Logger.i("getHundredRiskDataSuccess");
        // The chart is redrawn for the current riskType before the labels are recomputed.
        this.riskDetailEntity = riskDetailEntity;
        lineChartHelper.bind(riskType, this.riskDetailEntity);
        // Each label is reset first, so a period with no entries that have mileage shows 0 instead
        // of keeping the previous selection's figure.
        tvTodayRiskCount.setText("0");
        tvLast7RiskCount.setText("0");
        tvLast30RiskCount.setText("0");

        int s_7_count = 0; //最近7天有里程的天数,算平均值使用
        int s_7_sum = 0; //最近7天的风险数累加
        int s_30_count = 0; //最近30天有里程的天数,算平均值使用
        int s_30_sum = 0; //最近30天的风险数累加

        // Each entry is checked against all three date lists, and entries with zero mileage are
        // skipped. If today's date appears more than once, the last matching entry sets the label,
        // and every duplicate is counted again in the sums.
        for (DataRiskDetailEntity.DataBean dataBean : riskDetailEntity.getData()) {
            if (dataBean.getDate().equals(todayDates.get(0)) && dataBean.getMileage() != 0) {
                tvTodayRiskCount.setText(dataBean.getEdavg() + "");
            }

            for (String ss : last7Dates) {
                if (ss.equals(dataBean.getDate())) {
                    if (dataBean.getMileage() != 0) {
                        s_7_sum += dataBean.getEdavg();
                        s_7_count++;
                    }
                }
            }

            for (String ss30 : last30Dates) {
                if (ss30.equals(dataBean.getDate())) {
                    if (dataBean.getMileage() != 0) {
                        s_30_sum += dataBean.getEdavg();
                        s_30_count++;
                    }
                }
            }
        }

        // Integer division truncates. For example, getEdavg values 3, 4 and 4 on three days with
        // mileage give a sum of 11 and a count of 3, so the label shows 3.
        if (s_7_count != 0) {
            int s_7_avg = s_7_sum / s_7_count;
            tvLast7RiskCount.setText(s_7_avg + "");
        }

        if (s_30_count != 0) {
            int s_30_avg = s_30_sum / s_30_count;
            tvLast30RiskCount.setText(s_30_avg + "");
        }


    }

    @Override
    public void showRiskDetailError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void showRiskDetailLoadError(String s) {
        showToast(s);
    }

    /**
     * 功能描述: 选择组织
     */
    @OnClick({R.id.tv_hundred_alarm_merchant_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hundred_alarm_merchant_name:
                showChooseDialog();
                break;
            default:
                break;
        }
    }

    private void showChooseDialog() {
        // The current navigation bar color is saved before it is switched to white. The dismiss
        // lambda captures it so onDialogDismiss can restore it.
        int color = getWindow().getNavigationBarColor();
        com.gyf.immersionbar.ImmersionBar.with(this).navigationBarColor(R.color.white).init();
        chooseDialog = new OrganizeChooseHundredRiskDialogFragment();
        // The trimmed label text and the stored selection state let the dialog reopen with the
        // previous choice.
        chooseDialog.setInitialSelection(tvHundredAlarmMerchantName.getText().toString().trim(), chooseState, nodeList, selectedPlateNumber);
        chooseDialog.show(getSupportFragmentManager(), "tag");
        chooseDialog.setMyOnDismissListener(() -> onDialogDismiss(color));

        chooseDialog.setOnSelectNodeResultListener(new OrganizeChooseHundredRiskDialogFragment.OnSelectNodeResultListener() {
            @Override
            public void onSelected(String result, int selectNodeType, List<TreeNode> selectedNodes, String mi, String selectPlateNumber) {
                Logger.i("onSelectResult()");
                if (!TextUtils.isEmpty(result)) {
                    tvHundredAlarmMerchantName.setText(result);
                }
                // The stored tree is replaced on every selection, so the next dialog starts from
                // this selection.
                chooseState = 1;
                nodeList.clear();
                nodeList.addAll(selectedNodes);
                // A non-empty mi means an organization was chosen, which clears any plate. When mi
                // equals the login's own getMi(), the ids fetched at start are reused. Otherwise
                // the child entry is looked up and its label string is sent as the third argument.
                // If the lookup finds nothing, no request is made, although the label may already
                // have changed.
                if (!TextUtils.isEmpty(mi)) {
                    selectedPlateNumber = "";
                    if (UserInfoPref.getUserInfo().getMi().equals(mi)) {
                        requestRiskData(UserInfoPref.getUserInfo().getMi(), "", merchantIds);
                    } else {
                        ChildMerchantInfo.DataBean dataBean = merchantInfoLoader.findMerchantById(merchantInfoLoader.getChildMerchants(), mi);
                        if (dataBean != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            String ids_string = merchantInfoLoader.buildLabelString(dataBean, stringBuilder);
                            Logger.i("当前商家：" + mi + ",子商家信息：" + ids_string);
                            requestRiskData(mi, "", ids_string);
                        }
                    }
                } else {
                    // With no mi, only a non-empty plate triggers a request. It uses the login's
                    // getMi() and the ids fetched at start.
                    if (!TextUtils.isEmpty(selectPlateNumber)) { //选择的车
                        selectedPlateNumber = selectPlateNumber;
                        requestRiskData(UserInfoPref.getUserInfo().getMi(), selectPlateNumber, merchantIds);
                    }
                }
            }

            @Override
            public void onClear() {
                Logger.i("onDealSearchHistory()");
                // The plate and the label go back to the values initData used, but no new request
                // is sent, so the chart keeps its last data.
                selectedPlateNumber = "";
                tvHundredAlarmMerchantName.setText(UserInfoPref.getUserInfo().getMi());
            }
        });

    }

    private void onDialogDismiss(int color) {
        Logger.i("接收到弹框消失");
        GeneralUtils.setNavigationBarColor(this, color);
        setStatusBar();
    }

    @Override
    protected void onEvent(ApiResponse event) {
        super.onEvent(event);
        // dismissAllowingStateLoss avoids the exception that a plain dismiss throws when the event
        // arrives after the activity has saved its state.
        if (event.getCode() == 2004) { //车牌搜索结果
            Logger.i("--获取到搜索结果--");
            if (chooseDialog != null) {
                chooseDialog.dismissAllowingStateLoss();
            }

            // The cast assumes events with this code always carry a SearchDataBean. The plate
            // becomes both the label and the vehicle argument of the request.
            SearchDataBean searchDataBean = (SearchDataBean) event.getData();
            selectedPlateNumber = searchDataBean.getPlateNumber();

            tvHundredAlarmMerchantName.setText(selectedPlateNumber);
            requestRiskData(UserInfoPref.getUserInfo().getMi(), selectedPlateNumber, merchantIds);
        }
    }


    @Override
    public void detach() {
    }

    private void setTabChecked(TextView tv, boolean isChecked) {
    }

    /**
     * 风险统计的时间范围
     */
    public enum RiskPeriod {
        RISK_TODAY,       /*今日*/
        RISK_LAST7DAYS,   /*最近一周*/
        RISK_LAST30DAYS  /*最近一月*/
    }

    /**
     * 第一步：设置MagicIndicator
     */
    private class TabNavigatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {

        //先指定tab的个数
        @Override
        public int getCount() {
            // Three titles are added in initData before the adapter is created, so this returns 3
            // once the page is set up.
            return tabTitles == null ? 0 : tabTitles.size();
        }

        /**
         * 第二步：设置标签的相关ui属性
         */
        @Override
        public IPagerTitleView getTitleView(Context context, int index) {

            ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
            // Unselected titles are drawn at 85% of full size.
            scaleTransitionPagerTitleView.setMinScale(0.85f);
            scaleTransitionPagerTitleView.setText(tabTitles.get(index));
            scaleTransitionPagerTitleView.setTextSize(15);
            scaleTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_af));
            scaleTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.blue_46));

            scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes 0, 1 and 2 follow the order in which tabTitles was filled in
                    // initData. Any other index leaves riskType unchanged.
                    switch (index) {
                        case 0:
                            //今日
                            riskType = RiskPeriod.RISK_TODAY;
                            break;
                        case 1:
                            //最近七天
                            riskType = RiskPeriod.RISK_LAST7DAYS;
                            break;
                        case 2:
                            //最近30天
                            riskType = RiskPeriod.RISK_LAST30DAYS;
                            break;
                        default:
                            break;
                    }
                    // Only redraws the chart from the data already held. The three count labels
                    // and the request window stay as they are.
                    if (riskDetailEntity != null) {
                        lineChartHelper.bind(riskType, riskDetailEntity);
                    }
                    // With no pager attached, the indicator is moved by hand: onPageSelected
                    // changes the selected title, and onPageScrolled with zero offset places the
                    // line under it.
                    magicIndicator.onPageSelected(index);
                    magicIndicator.onPageScrolled(index, 0, 0);
                }
            });
            return scaleTransitionPagerTitleView;
        }

        /**
         * 第三步：设置标签指示器的相关属性
         */
        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20));  //可自定义 setLineWidth  标签的宽
            indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2));//可自定义 setLineHeight  标签的高
            indicator.setColors(getResources().getColor(R.color.blue_46)); //可自定义 setColors   标签的颜色
            return indicator;
        }
    }

}
