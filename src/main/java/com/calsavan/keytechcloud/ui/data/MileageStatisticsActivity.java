/*
 * Shows mileage totals, daily averages and period-over-period change for today, the last 7 days
 * and the last 30 days, plus a line chart of the selected period. On start it fetches the
 * child-merchant info for the logged-in merchant, then asks the presenter for 60 days of risk
 * detail, which comes back through showRiskDetail. That method sums mileage per period from that
 * one response by matching each entry's date against date lists built once in initDateLists. Tab
 * clicks only rebind the chart to the stored response. A pick in the merchant dialog, or a
 * plate-number search event, starts a new request for that merchant or plate.
 */
package com.calsavan.keytechcloud.ui.data;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.ChildMerchantInfo;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.ui.data.chart.RiskLineChart;
import com.calsavan.keytechcloud.ui.data.presenter.SecondaryRiskDetailContract;
import com.calsavan.keytechcloud.ui.data.presenter.SecondaryRiskDetailPresenterImpl;
import com.calsavan.keytechcloud.ui.data.treelist.TreeNode;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.ScaleTransitionPagerTitleView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MileageStatisticsActivity extends KeytechBaseActivity<SecondaryRiskDetailContract.SecondaryRiskDetailPresenter> implements SecondaryRiskDetailContract.SecondaryRiskDetailView {

    @BindView(R.id.actionbar)
    CustomActionBar actionbar;

    @BindView(R.id.tv_mileage_statistic_today)
    TextView tvMileageStatisticToday;

    @BindView(R.id.ll_mileage_statistics_chain_relative_ratio_today)
    LinearLayout llMileageStatisticsChainRelativeRatioToday;
    @BindView(R.id.tv_mileage_statistics_chain_relative_ratio_today)
    TextView tvMileageStatisticsChainRelativeRatioToday;

    @BindView(R.id.tv_average_daily_today)
    TextView tvAverageDailyToday;

    @BindView(R.id.tv_mileage_statistic_last7days)
    TextView tvMileageStatisticLast7days;

    @BindView(R.id.ll_mileage_statistics_chain_relative_ratio_last7days)
    LinearLayout llMileageStatisticsChainRelativeRatioLast7days;
    @BindView(R.id.tv_mileage_statistics_chain_relative_ratio_last7days)
    TextView tvMileageStatisticsChainRelativeRatioLast7days;

    @BindView(R.id.tv_average_daily_last7days)
    TextView tvAverageDailyLast7days;

    @BindView(R.id.tv_mileage_statistic_last30days)
    TextView tvMileageStatisticLast30days;

    @BindView(R.id.ll_mileage_statistics_chain_relative_ratio_last30days)
    LinearLayout llMileageStatisticsChainRelativeRatioLast30days;
    @BindView(R.id.tv_mileage_statistics_chain_relative_ratio_last30days)
    TextView tvMileageStatisticsChainRelativeRatioLast30days;

    @BindView(R.id.tv_average_daily_last30days)
    TextView tvAverageDailyLast30days;

    @BindView(R.id.tv_hundred_alarm_merchant_name)
    TextView tvHundredAlarmMerchantName;
    @BindView(R.id.tv_hundred_alarm_trend)
    TextView tvHundredAlarmTrend;
    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    /**
     * Created in loadMerchantData; the chooser later uses its fetched child-merchant list to find
     * the info string for a picked child merchant.
     */
    private ChildMerchantFetcher merchantHelper;
    private OrganizeChooseHundredRiskDialogFragment dialogFragment;
    /**
     * Draws the mileage line chart; rebound whenever the period tab changes or new data arrives.
     */
    RiskLineChart chartHelper;
    /**
     * Period the chart shows; starts at the last-7-days period so it matches the tab selected in
     * initMagicIndicator.
     */
    private HundredAlarmActivity.RiskPeriod riskType;
    /**
     * Last response received, kept so tab switches can redraw the chart without a new request;
     * starts as an empty entity so the first bind has something to draw.
     */
    private DataRiskDetailEntity riskDetail;
    /**
     * 今日日期
     */
    private List<String> todayDates = new ArrayList<>();
    /**
     * 最近7天日期
     */
    private List<String> last7Dates = new ArrayList<>();
    /**
     * 最近30天日期
     */
    private List<String> last30Dates = new ArrayList<>();
    /**
     * 上一个7天日期
     */
    private List<String> previous7Dates = new ArrayList<>();
    /**
     * 上一个30天日期
     */
    private List<String> previous30Dates = new ArrayList<>();
    /**
     * Feeds the three tab titles to the indicator; must be created before notifyDataSetChanged is
     * called on it.
     */
    private TitleNavigatorAdapter navigatorAdapter;
    /**
     * Starts at 0 and becomes 1 after the first dialog selection; handed back to the dialog so it
     * can restore its state.
     */
    private int selectMode = 0;
    /**
     * 所在树结点
     */
    private List<TreeNode> selectedNodes = new ArrayList<>();
    /**
     * Plate number from the last search event; empty means no plate filter. Cleared by the
     * dialog's clear action.
     */
    private String plateNumber = "";

    /**
     * Child-merchant info string from the initial fetch; reused for every request made for the
     * logged-in merchant or for a plate number.
     */
    private String lastMerchantInfo = "";

    /**
     * Placeholder shown in a change field when the earlier period has no mileage, since no
     * percentage can be computed.
     */
    private final String emptyRatioText = "        /    ";



    /**
     * Order matters here: tab titles must exist before initMagicIndicator builds the title views,
     * and the date lists must be filled before any response reaches showRiskDetail. The merchant
     * fetch comes last, and a successful fetch is what triggers the first data request.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter = new SecondaryRiskDetailPresenterImpl(this);
        initActionBar();
        tabTitles.add(getString(R.string.str_today));
        tabTitles.add(getString(R.string.str_last7days));
        tabTitles.add(getString(R.string.str_last30days));
        tvHundredAlarmMerchantName.setText(UserInfoPref.getUserInfo().getMi());
        chartHelper = new RiskLineChart(mContext, lineChart, RiskLineChart.MetricType.Mile);
        riskDetail = new DataRiskDetailEntity();
        riskType = HundredAlarmActivity.RiskPeriod.RISK_LAST7DAYS;
        chartHelper.bind(riskType, riskDetail);
        initMagicIndicator();
        initDateLists();
        loadMerchantData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * 设置沉浸式状态
     */
    @Override
    public void setStatusBar(){
        // Makes the status bar transparent and uses the action bar as the title bar, so the action
        // bar is laid out below the status bar instead of under it.
        ImmersionBar.with(this)
                .titleBar(actionbar, false)
                .transparentBar()
                .init();
    }

    /**
     * Both backgrounds are transparent so the screen behind shows through; the action bar's click
     * callback closes the screen via closeActivity.
     */
    private void initActionBar() {
        actionbar.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        actionbar.setRootBackGroundColor(mContext.getResources().getColor(R.color.transparent));
        actionbar.setTitleView(getString(R.string.mileage_statistics_title));
        actionbar.setLeftViewImg(R.mipmap.ic_white_back2);
        actionbar.setTitleTextBold();
        actionbar.setLeftButtonSize(0, 0);
        actionbar.setOnClickListener(this::closeActivity);
        actionbar.setTextColor(getResources().getColor(R.color.white));
    }

    private void closeActivity() {
        finish();
    }

    private List<String> tabTitles = new ArrayList<>();

    /**
     * Builds a non-stretching tab strip from tabTitles, then selects index 1 so the "last 7 days"
     * tab matches the initial riskType. Selecting the tab here only moves the indicator; it does
     * not run the tab click handler.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        navigatorAdapter = new TitleNavigatorAdapter();
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        //设置divider
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider reports a negative width of 20dp, which LinearLayout places between titles,
        // so titles sit closer together instead of further apart.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                //设置divider宽度
                return UIUtil.dip2px(mContext, -20);
            }
        });
        navigatorAdapter.notifyDataSetChanged();
        magicIndicator.onPageSelected(1);
    }

    /**
     * Builds date strings in the same format as the response dates, oldest first. For example,
     * last7Dates holds 6 to 0 days ago, previous7Dates 13 to 7 days ago, last30Dates 29 to 0 and
     * previous30Dates 59 to 30. Each window has no repeated dates and does not overlap its partner
     * window. The lists are filled only once, when the screen starts, so they stay tied to that
     * day.
     */
    private void initDateLists() {
        todayDates.add(DateUtils.getDateBeforeDays(0, DateUtils.FORMAT_DATE));
        for (int i = 6; i >= 0; i--) {
            String dateAgo = DateUtils.getDateBeforeDays(i, DateUtils.FORMAT_DATE);
            last7Dates.add(dateAgo);
        }
        for (int i = 29; i >= 0; i--) {
            String dateAgo = DateUtils.getDateBeforeDays(i, DateUtils.FORMAT_DATE);
            last30Dates.add(dateAgo);
        }
        for (int i = 13; i >= 7; i--) {
            String dateAgo = DateUtils.getDateBeforeDays(i, DateUtils.FORMAT_DATE);
            previous7Dates.add(dateAgo);
        }
        for (int i = 59; i >= 30; i--) {
            String dateAgo = DateUtils.getDateBeforeDays(i, DateUtils.FORMAT_DATE);
            previous30Dates.add(dateAgo);
        }
    }


    /**
     * The first mileage request only runs after the child-merchant fetch succeeds; on error or
     * failure the user just sees a toast and nothing is requested.
     */
    private void loadMerchantData() {
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        merchantHelper = new ChildMerchantFetcher();
        merchantHelper.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String fullInfo) {
                lastMerchantInfo = fullInfo;
                requestMileage(userInfo.getMi(), "", fullInfo);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
        merchantHelper.fetchChildMerchantIds(userInfo.getMi(), UserInfoPref.getUserToken());
    }


    /**
     * Asks for data from 60 days ago up to now, in epoch seconds. For example, 30 * 24 * 3600 * 2
     * = 5,184,000 seconds, which covers both previous30Dates and last30Dates. The product fits in
     * an int, and it becomes a long when subtracted. The result arrives asynchronously in
     * showRiskDetail or one of the error callbacks.
     */
    private void requestMileage(String merchantId, String plateNumber, String childMerchantInfo) {
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        long todayDateLong = System.currentTimeMillis() / 1000;
        String startTime = (todayDateLong - 30 * 24 * 3600 * 2) + "";
        String endTime = todayDateLong + "";
        ((SecondaryRiskDetailPresenterImpl) mPresenter).requestRiskDetail(merchantId, childMerchantInfo, plateNumber, startTime, endTime, "", userInfo.getToken(), "");
    }


    @Override
    public void showRiskDetail(DataRiskDetailEntity riskDetailResponse) {
        com.orhanobut.logger.Logger.i("getHundredRiskDataSuccess");
        riskDetail = riskDetailResponse;
        chartHelper.bind(riskType, riskDetail);
        tvMileageStatisticToday.setText("0");
        tvAverageDailyToday.setText("0km");
        tvMileageStatisticLast7days.setText("0km");
        tvMileageStatisticLast30days.setText("0km");
        // Yesterday is computed here instead of being stored, and it is only used as the baseline
        // for today's change.
        String yesterdayDate = DateUtils.getDateBeforeDays(1, DateUtils.FORMAT_DATE);
        int todayMileage = 0;
        int yesterdayMileage = 0;

        int last7Mileage = 0;
        int previous7Mileage = 0;
        int last30Mileage = 0;
        int previous30Mileage = 0;

        for (DataRiskDetailEntity.DataBean dataBean : riskDetailResponse.getData()) {
            if (dataBean.getDate().equals(yesterdayDate) && dataBean.getMileage() != 0) {
                yesterdayMileage = dataBean.getMileage();
            }
            if (dataBean.getDate().equals(todayDates.get(0)) && dataBean.getMileage() != 0) {
                todayMileage = dataBean.getMileage();
                tvMileageStatisticToday.setText(todayMileage + "");
                tvAverageDailyToday.setText(todayMileage + "km");
            }

            for (String lastDate : last7Dates) {
                if (lastDate.equals(dataBean.getDate())) {
                    last7Mileage += dataBean.getMileage();
                }
            }
            for (String lastDate : previous7Dates) {
                if (lastDate.equals(dataBean.getDate())) {
                    previous7Mileage += dataBean.getMileage();
                }
            }

            for (String last30Date : last30Dates) {
                if (last30Date.equals(dataBean.getDate())) {
                    last30Mileage += dataBean.getMileage();
                }
            }
            for (String previous30Date : previous30Dates) {
                if (previous30Date.equals(dataBean.getDate())) {
                    previous30Mileage += dataBean.getMileage();
                }
            }

        }
        tvMileageStatisticLast7days.setText(last7Mileage + "");
        tvMileageStatisticLast30days.setText(last30Mileage + "");
        // Averages divide by the full window length even when some days have no entry. For
        // example, 100 km over 7 days gives 14.2857, shown as "14.3km" with at most one decimal.
        // Digits and grouping follow the default locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(1);
        tvAverageDailyLast7days.setText(nf.format(last7Mileage / 7f) + "km");
        tvAverageDailyLast30days.setText(nf.format(last30Mileage / 30f) + "km");

        com.orhanobut.logger.Logger.i("jxx,最近7天里程数，" + last7Mileage);
        com.orhanobut.logger.Logger.i("jxx,上一个7天里程数，" + previous7Mileage);
        com.orhanobut.logger.Logger.i("jxx,最近30天里程数，" + last30Mileage);
        com.orhanobut.logger.Logger.i("jxx,上一个30天里程数，" + previous30Mileage);
        // The condition reduces to a zero baseline, which shows the centered placeholder; the text
        // color is left as it was. An equal non-zero pair shows "↑0%" in green. Otherwise the
        // percentage change is computed, for example today 150 against yesterday 100 gives
        // "↑50.0%".
        if ((yesterdayMileage == 0 && todayMileage == 0) || yesterdayMileage == 0) {
            tvMileageStatisticsChainRelativeRatioToday.setText(emptyRatioText);
            tvMileageStatisticsChainRelativeRatioToday.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (yesterdayMileage == todayMileage) {
            tvMileageStatisticsChainRelativeRatioToday.setText("↑0%");
            tvMileageStatisticsChainRelativeRatioToday.setTextColor(getResources().getColor(R.color.green_45));
            tvMileageStatisticsChainRelativeRatioToday.setGravity(Gravity.LEFT);
        } else {
            float ratioLast7days = calcChainRatio(todayMileage, yesterdayMileage);
            tvMileageStatisticsChainRelativeRatioToday.setText(formatChainRatio(ratioLast7days, tvMileageStatisticsChainRelativeRatioToday));
            tvMileageStatisticsChainRelativeRatioToday.setGravity(Gravity.LEFT);
        }

        // Same rules as the today row, comparing the last 7 days with the 7 days before; a zero
        // earlier week always shows the placeholder, even if this week has mileage.
        if ((previous7Mileage == 0 && last7Mileage == 0) || previous7Mileage == 0) {
            tvMileageStatisticsChainRelativeRatioLast7days.setText(emptyRatioText);
            tvMileageStatisticsChainRelativeRatioLast7days.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (previous7Mileage == last7Mileage) {
            tvMileageStatisticsChainRelativeRatioLast7days.setText("↑0%");
            tvMileageStatisticsChainRelativeRatioLast7days.setTextColor(getResources().getColor(R.color.green_45));
            tvMileageStatisticsChainRelativeRatioLast7days.setGravity(Gravity.LEFT);
        } else {
            float ratioLast7days = calcChainRatio(last7Mileage, previous7Mileage);
            tvMileageStatisticsChainRelativeRatioLast7days.setText(formatChainRatio(ratioLast7days, tvMileageStatisticsChainRelativeRatioLast7days));
            tvMileageStatisticsChainRelativeRatioLast7days.setGravity(Gravity.LEFT);
        }

        // Same rules again for the last 30 days against days 59 to 30; the request window of 60
        // days exists so this baseline can be filled.
        if ((previous30Mileage == 0 && last30Mileage == 0) || previous30Mileage == 0) {
            tvMileageStatisticsChainRelativeRatioLast30days.setText(emptyRatioText);
            tvMileageStatisticsChainRelativeRatioLast30days.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (previous30Mileage == last30Mileage) {
            tvMileageStatisticsChainRelativeRatioLast30days.setText("↑0%");
            tvMileageStatisticsChainRelativeRatioLast30days.setTextColor(getResources().getColor(R.color.green_45));
            tvMileageStatisticsChainRelativeRatioLast30days.setGravity(Gravity.LEFT);
        } else {
            float ratioLast30days = calcChainRatio(last30Mileage, previous30Mileage);
            tvMileageStatisticsChainRelativeRatioLast30days.setText(formatChainRatio(ratioLast30days, tvMileageStatisticsChainRelativeRatioLast30days));
            tvMileageStatisticsChainRelativeRatioLast30days.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 计算环比
     */
    private float calcChainRatio(int currentCount, int previousCount) {

        // Percentage change relative to the earlier period, for example current 60 against
        // previous 80 gives (−20 / 80) × 100 = −25. Callers only reach this when previousCount is
        // non-zero, so there is no division by zero.
        Float ratio = ((currentCount - previousCount) / (previousCount * 1.00f)) * 100;
        return ratio;
    }


    /**
     * 格式化环比数据
     */
    private String formatChainRatio(float number, TextView textView) {
        // The magnitude is rounded half-up to one decimal, for example −33.333 becomes "↓33.3%" in
        // red. Exact 0, −100 and 100 are matched before rounding and printed without a decimal. A
        // value such as 99.96 is not exactly 100, so it still rounds to "↑100.0%".
        double number2 = Math.abs(number);
        double ratio2 = new BigDecimal(number2).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Also sets the text color as a side effect: increases and zero are green, decreases are
        // red. The caller only sets the returned text.
        if (number == 0.0f) {
            textView.setTextColor(getResources().getColor(R.color.green_45));
            return "↑0%";
        } else if (number == -100f) {
            textView.setTextColor(getResources().getColor(R.color.red_e42d17));
            return "↓100%";
        } else if (number == 100f) {
            textView.setTextColor(getResources().getColor(R.color.green_45));
            return "↑100%";
        } else if (number > 0.0f) {
            textView.setTextColor(getResources().getColor(R.color.green_45));
            return "↑" + ratio2 + "%";
        } else {
            textView.setTextColor(getResources().getColor(R.color.red_e42d17));
            return "↓" + ratio2 + "%";
        }
    }

    private void setRatioBackground(LinearLayout ll, float ratio) {
        if (ratio >= 0) {
            ll.setBackgroundResource(R.drawable.shape_bg_red_c8_6);
        } else {
            ll.setBackgroundResource(R.drawable.shape_bg_green_3a_6);
        }
    }

    @Override
    public void showRiskDetailError(String msg) {
        showToast(msg);
    }

    @Override
    public void showEmptyRiskDetail() {

    }

    @Override
    public void showRiskDetailLoadError(String msg) {
        showToast(msg);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_mileage_statistics;
    }

    /**
     * Tapping the merchant name opens the merchant and plate chooser.
     */
    @OnClick({R.id.tv_hundred_alarm_merchant_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hundred_alarm_merchant_name:
                showMerchantChooser();
                break;
        }
    }


    /**
     * Saves the current navigation bar color and turns it white while the dialog is open; the
     * dismiss listener restores it. The dialog is seeded with the current label, mode, nodes and
     * plate so it reopens in its last state.
     */
    private void showMerchantChooser() {
        //记住之前系统导航条颜色
        final int recordNavigationBarColor = getWindow().getNavigationBarColor();
        ImmersionBar.with(MileageStatisticsActivity.this).navigationBarColor(R.color.white).init();

        dialogFragment = new OrganizeChooseHundredRiskDialogFragment();
        // The label text passed here may be a merchant id, a picked merchant name or a searched
        // plate number, depending on the last action.
        dialogFragment.setInitialSelection(tvHundredAlarmMerchantName.getText().toString().trim(), selectMode, selectedNodes, plateNumber);
        dialogFragment.show(getSupportFragmentManager(), "tag");

        //监听弹框消失，恢复导航条颜色
        dialogFragment.setMyOnDismissListener(() -> resetNavigationBar(recordNavigationBarColor));

        dialogFragment.setOnSelectNodeResultListener(new OrganizeChooseHundredRiskDialogFragment.OnSelectNodeResultListener() {
            @Override
            public void onSelected(String merchantName, int mode, List<TreeNode> selectedNodes, String selectedMerchantId, String plateNumber) {
                com.orhanobut.logger.Logger.i("onSelectResult()");
                if (!TextUtils.isEmpty(merchantName)) {
                    tvHundredAlarmMerchantName.setText(merchantName);
                }
                selectMode = 1;
                MileageStatisticsActivity.this.selectedNodes.clear();
                MileageStatisticsActivity.this.selectedNodes.addAll(selectedNodes);
                if (!TextUtils.isEmpty(selectedMerchantId)) {
                    if (UserInfoPref.getUserInfo().getMi().equals(selectedMerchantId)) {
                        requestMileage(UserInfoPref.getUserInfo().getMi(), "", lastMerchantInfo);
                    } else {
                        ChildMerchantInfo.DataBean dataBean = merchantHelper.findMerchantById(merchantHelper.getChildMerchants(), selectedMerchantId);
                        if (dataBean != null) {
                            StringBuilder merchantInfo = new StringBuilder();
                            String merchantInfoText = merchantHelper.buildLabelString(dataBean, merchantInfo);
                            com.orhanobut.logger.Logger.i("当前商家：" + selectedMerchantId + ",子商家信息：" + merchantInfoText);
                            requestMileage(selectedMerchantId, "", merchantInfoText);
                        }
                    }

                } else if (!TextUtils.isEmpty(plateNumber)) {
                    requestMileage(UserInfoPref.getUserInfo().getMi(), plateNumber, lastMerchantInfo);
                }
            }

            @Override
            public void onClear() {
                com.orhanobut.logger.Logger.i("onDealSearchHistory()");
                MileageStatisticsActivity.this.plateNumber = "";
                tvHundredAlarmMerchantName.setText(UserInfoPref.getUserInfo().getMi());

            }
        });

    }

    /**
     * 回退导航条颜色
     */
    private void resetNavigationBar(int recordNavigationBarColor) {
        com.orhanobut.logger.Logger.i("接收到弹框消失");
        // The status bar setup is reapplied after the color is restored, because the ImmersionBar
        // call that opened the dialog changed the bar settings.
        GeneralUtils.setNavigationBarColor(MileageStatisticsActivity.this, recordNavigationBarColor);
        setStatusBar();
    }


    @Override
    protected void onEvent(ApiResponse event) {
        super.onEvent(event);
        if (event.getCode() == 2004) {
            com.orhanobut.logger.Logger.i("--获取到搜索结果--");
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
            SearchDataBean searchDataBean = (SearchDataBean) event.getData();
            plateNumber = searchDataBean.getPlateNumber();
            tvHundredAlarmMerchantName.setText(plateNumber);
            requestMileage(UserInfoPref.getUserInfo().getMi(), plateNumber, lastMerchantInfo);
        }
    }

    /**
     * Supplies one scaling title per entry in tabTitles and a fixed-width underline.
     */
    private class TitleNavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            final ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setMinScale(0.85f);
            titleView.setText(tabTitles.get(index));
            titleView.setTextSize(15);
            titleView.setNormalColor(getResources().getColor(R.color.black_af));
            titleView.setSelectedColor(getResources().getColor(R.color.blue_46));
            titleView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    magicIndicator.onPageSelected(index);
                    magicIndicator.onPageScrolled(index, 0, 0);
                    switch (index) {
                        case 0:
                            riskType = HundredAlarmActivity.RiskPeriod.RISK_TODAY;
                            break;
                        case 1:
                            riskType = HundredAlarmActivity.RiskPeriod.RISK_LAST7DAYS;
                            break;
                        case 2:
                            riskType = HundredAlarmActivity.RiskPeriod.RISK_LAST30DAYS;
                            break;
                    }
                    if (riskDetail != null) {
                        chartHelper.bind(riskType, riskDetail);
                    }
                }
            }));
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(UIUtil.dip2px(context, 20));
            indicator.setLineHeight(UIUtil.dip2px(context, 2));
            indicator.setColors(getResources().getColor(R.color.blue_46));
            return indicator;
        }
    }
}
