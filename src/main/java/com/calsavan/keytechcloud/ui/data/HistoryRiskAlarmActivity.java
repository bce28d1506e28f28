/*
 * Shows a paged, filterable list of historical risk events for the logged-in merchant. Startup
 * resolves a child merchant id through ChildMerchantFetcher, builds requestEntity from stored user
 * info and asks RiskHistoryPresenterImpl for page 1. The presenter answers through the
 * RiskHistoryView callbacks, which append rows to historyRiskList, show the empty view, or show an
 * error with retry. The plate or organization, risk type, risk level and date range filters each
 * write one field of the shared requestEntity, reset page to 1, clear the list and request again.
 * Pull-to-refresh and load-more move page through the same request path.
 */
package com.calsavan.keytechcloud.ui.data;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.entity.RiskTypeEntity;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.entity.request.RequestMerchantDataEntity;
import com.calsavan.keytechcloud.entity.request.RequestRiskHistoryEventEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.ui.data.presenter.RiskHistoryContract;
import com.calsavan.keytechcloud.ui.data.presenter.RiskHistoryPresenterImpl;
import com.calsavan.keytechcloud.ui.data.adapter.RiskAdapter;
import com.calsavan.keytechcloud.ui.data.dialog.RiskDateFilterDialog;
import com.calsavan.keytechcloud.ui.data.dialog.RiskTypeFilterDialog;
import com.calsavan.keytechcloud.ui.monitor.OrganizeChooseDialogFragment;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.treelist.TreeNode;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.utils.DrawableUtil;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.LoadingOverlay;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the RiskHistoryView for its presenter. requestEntity, page and historyRiskList are
 * shared state that the filter handlers and presenter callbacks read or change, and
 * historyRiskList is the same list object the adapter displays.
 */
public class HistoryRiskAlarmActivity extends KeytechBaseActivity<RiskHistoryContract.RiskHistoryPresenter> implements RiskHistoryContract.RiskHistoryView {


    @BindView(R.id.view_bar)
    View viewBar;
    @BindView(R.id.actionbar)
    CustomActionBar actionbar;
    @BindView(R.id.cl_risk_filter)
    ConstraintLayout clRiskFilter;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.cl_history_risk_root)
    ConstraintLayout cl_history_risk_root;
    /**
     * Container that LoadingOverlay uses to show loading, hide it, or show the failure view with a
     * retry listener.
     */
    @BindView(R.id.ll_main)
    FrameLayout ll_main;
    /**
     * Back-to-top button; addScrollListener shows it once the estimated scroll offset passes 60%
     * of the screen height and hides it again at the top.
     */
    @BindView(R.id.iv_risk_to_top)
    ImageView ivRiskToTop;
    //刷新，加载控件
    @BindView(R.id.refresh_history_risk)
    RefreshLayout refresh_history_risk;
    //筛选后无数据时显示
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    //筛选框
    @BindView(R.id.ll_history_risk_search)
    LinearLayout llHistoryRiskSearch;
    //风险类型筛选
    @BindView(R.id.tv_risk_type_filter)
    TextView tvRiskType;
    //风险级别筛选
    @BindView(R.id.tv_risk_level_filter)
    TextView tvRiskLevel;
    /**
     * Search box that opens the organization tree on click; initData makes it non-focusable so it
     * can't be typed into, and its right-hand close drawable clears the plate filter.
     */
    @BindView(R.id.et_content)
    EditText etContent;
    //风险日期筛选布局
    @BindView(R.id.ll_risk_date_filter)
    LinearLayout ll_risk_date_filter;
    //风险日期筛选图标
    @BindView(R.id.iv_risk_date_filter)
    ImageView iv_risk_date_filter;
    //风险日期筛选显示时间段文本
    @BindView(R.id.tv_risk_date_filter)
    TextView tvRiskDateFilter;
    /**
     * Clears the date range; after that, refreshRiskList fills end_time with the current time
     * because the range row is hidden.
     */
    @BindView(R.id.iv_risk_clear_date_filter)
    ImageView ivRiskClearDateFilter;
    //展示风险数据列表
    @BindView(R.id.rv_risk)
    RecyclerView rvRisk;
    //风险数据adapter
    private RiskAdapter riskAdapter;
    //请求历史数据参数
    private RequestRiskHistoryEventEntity requestEntity;
    //请求组织结构树弹框
    private OrganizeChooseDialogFragment organizeDialog;
    //请求历史数据列表
    private List<HistoryRiskInfo> historyRiskList;
    //请求参数page
    private int page = 1;
    //每页请求条数
    private  int pageSize = 20;
    //风险级别筛选弹窗
    private PopupWindow riskLevelPopup = null;
    //风险类型筛选弹窗
    private RiskTypeFilterDialog riskTypeDialog = null;
    //风险日期筛选弹窗
    private RiskDateFilterDialog riskDateDialog = null;
    //存放风险类型筛选链表
    private List<RiskTypeEntity> riskTypeList;
    //记录风险级别筛选状态
    private boolean[] riskLevelChecked = {false, false, false, false};
    //车牌号
    private String plateNumber = "";
    //树结构弹框选择车牌的所在树位置
    private int organizeIndex = 0;
    //树结构弹框选择车牌的层级树位置
    private List<TreeNode> selectedOrganizeNodes = new ArrayList<>();


    /**
     * The lists and presenter must exist before checkMerchant, because its callbacks and the list
     * handlers use them. requestEntity stays null until the child merchant lookup answers.
     */
    @Override
    protected void initData() {
        super.initData();
        //初始化风险列表
        historyRiskList = new ArrayList<>();
        // riskTypeList is replaced by the type dialog's result each time that dialog closes, so
        // earlier selections reappear the next time it opens.
        riskTypeList = new ArrayList<>();
        //初始化presenter
        mPresenter = new RiskHistoryPresenterImpl(this);
        //不允许搜索框键入文本
        etContent.setFocusableInTouchMode(false);
        // With focus off but clickable on, a tap reaches the @OnClick handler for et_content and
        // opens the organization tree rather than the keyboard.
        etContent.setClickable(true);
        //设置导航栏颜色
        GeneralUtils.setNavigationBarColor(this, 0);
        initActionBar();
        //检查商户ID
        checkMerchant();
        //页面刷新监听
        bindRefreshListeners();
        //滚动监听
        addScrollListener();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .init();
    }


    @Override
    protected void onEvent(ApiResponse apiResponse) {
        // super handles the event first for any code; code 2004 carries a SearchDataBean with a
        // chosen plate, so the tree dialog is closed, the plate is applied and requested, and
        // plateNumber is stored so the next tree dialog opens with it.
        super.onEvent(apiResponse);
        switch (apiResponse.getCode()) {
            case 2004:
                //选择车牌后关闭组织结构树弹框
                if (organizeDialog != null) {
                    organizeDialog.dismissAllowingStateLoss();
                }
                SearchDataBean searchDataBean = (SearchDataBean) apiResponse.getData();
                applySearchBean(searchDataBean);
                plateNumber = searchDataBean.getPlateNumber();
                break;
        }
    }

    //选择特定车牌逻辑
    private void applySearchBean(SearchDataBean searchDataBean) {
        // Restarts the list from page 1 filtered to one plate: data becomes a JSON array holding
        // one object with car_id, filter_flag 0 and child_merchant_id, i.e. "[" plus the Gson form
        // of that object plus "]". requestEntity must already have been built by a checkMerchant
        // callback.
        etContent.setText(searchDataBean.getPlateNumber());
        updateEditIcons(true);
        // Registers the drawable touch handling so the newly shown close icon clears the plate.
        bindDrawableClicks();
        page = 1;
        historyRiskList.clear();
        if (riskAdapter != null) riskAdapter.notifyDataSetChanged();
        requestEntity.setPage(page);
        RequestMerchantDataEntity requestMerchantDataEntity = new RequestMerchantDataEntity();
        requestMerchantDataEntity.setCar_id(searchDataBean.getPlateNumber());
        requestMerchantDataEntity.setFilter_flag(0);
        requestMerchantDataEntity.setChild_merchant_id(searchDataBean.getMerchantId());
        Gson gson = new Gson();
        String json = gson.toJson(requestMerchantDataEntity);
        requestEntity.setData("[" + json + "]");
        requestRiskHistory();
    }

    //编辑控件重新绘制
    private void updateEditIcons(boolean isEditChange) {
        // true shows the organization icon on the left and a close icon on the right; false leaves
        // only the organization icon, so no close target remains. Bounds come from each drawable's
        // minimum size because setCompoundDrawables needs drawables whose bounds are already set.
        if (isEditChange) {
            Drawable organize = mContext.getResources().getDrawable(R.mipmap.ic_organize);
            organize.setBounds(0, 0, organize.getMinimumWidth(), organize.getMinimumHeight());
            Drawable close = mContext.getResources().getDrawable(R.mipmap.ic_risk_close);
            close.setBounds(0, 0, close.getMinimumWidth(), close.getMinimumHeight());
            etContent.setCompoundDrawables(organize, null, close, null);
        } else {
            Drawable organize = mContext.getResources().getDrawable(R.mipmap.ic_organize);
            organize.setBounds(0, 0, organize.getMinimumWidth(), organize.getMinimumHeight());
            etContent.setCompoundDrawables(organize, null, null, null);
        }
    }

    //编辑控件点击事件
    private void bindDrawableClicks() {
        // DrawableUtil reports taps on the left or right compound drawable of etContent; a left
        // tap only logs, a right tap drops the plate filter.
        new DrawableUtil(etContent, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {
                com.orhanobut.logger.Logger.i("onLeft()");
            }

            @Override
            public void onRight(View v, Drawable right) {
                // Text, plateNumber and data all become empty, and page 1 is reloaded with the
                // type, level and date filters still held in requestEntity.
                etContent.setText("");
                plateNumber = "";
                etContent.setCursorVisible(false);
                //搜索框图标变化
                updateEditIcons(false);
                //刷新请求page 列表参数 请求参数
                page = 1;
                historyRiskList.clear();
                if (riskAdapter != null) riskAdapter.notifyDataSetChanged();
                requestEntity.setPage(page);
                requestEntity.setData("");
                //请求数据
                requestRiskHistory();
            }
        });
    }

    //初始化请求参数
    private void initRequestEntity() {
        // Builds a fresh request with merchant and user ids from UserInfoPref, every filter field
        // empty, page size pageSize and the current page; it replaces any earlier requestEntity,
        // so filters set before are dropped.
        requestEntity = new RequestRiskHistoryEventEntity();
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        String merchantId = userInfo.getMi();
        requestEntity.setMerchant_id(merchantId);
        requestEntity.setChild_merchant_id("");
        requestEntity.setUserId(userInfo.getUser_id() + "");
        requestEntity.setData("");
        requestEntity.setCarId("");
        //开始时间，时间戳精确到秒位
        requestEntity.setStart_time("");
        //结束时间，时间戳精确到秒位
        requestEntity.setEnd_time("");
        //风险类型ID，多个以，隔开
        requestEntity.setRp_type("");
        //风险等级，高：3 中：2 低：1 无：0，多个以，隔开
        requestEntity.setRisk_level("");
        //总条数
        requestEntity.setItemTotal(0);
        //pagesize
        requestEntity.setPageNum(pageSize);
        //页面
        requestEntity.setPage(page);
        requestEntity.setToken(UserInfoPref.getUserToken());
    }

    //检查商户ID
    private void checkMerchant() {
        // Shows the loading overlay, then asks ChildMerchantFetcher for the child merchant id.
        // Each of the three callbacks builds requestEntity, so it exists after any answer; only
        // success starts a request, while failure and error show the retry view, whose click runs
        // this method again.
        LoadingOverlay.with(ll_main)
                .show();
        String merchantId = UserInfoPref.getUserInfo()
                .getMi();
        ChildMerchantFetcher fetcher = new ChildMerchantFetcher();
        fetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String childMerchantId) {
                LoadingOverlay.with(ll_main)
                        .hide();
                initRequestEntity();
                // Milliseconds divided by 1000 give whole seconds, e.g. 1700000000123 becomes
                // "1700000000".
                String endTime = (System.currentTimeMillis() / 1000) + "";
                requestEntity.setChild_merchant_id(childMerchantId);
                requestEntity.setEnd_time(endTime);
                requestRiskHistory();
            }

            @Override
            public void onFailure(String code) {
                LoadingOverlay.with(ll_main)
                        .hide();
                initRequestEntity();
                showRiskHistoryLoadError(code);
            }

            @Override
            public void onError(String message) {
                // showRiskHistoryLoadError hides the overlay itself, so this branch needs no
                // separate hide.
                initRequestEntity();
                showRiskHistoryLoadError(message);
            }
        });
        fetcher.fetchChildMerchantIds(merchantId, UserInfoPref.getUserToken());
    }

    //绑定风险列表刷新事件
    private void bindRefreshListeners() {
        //下拉刷新
        refresh_history_risk.setOnRefreshListener(refreshLayout -> {
            refreshRiskList(refreshLayout);
        });

        //上拉加载更多
        refresh_history_risk.setOnLoadMoreListener(refreshLayout -> {
            loadMoreRisks(refreshLayout);
        });
    }

    //刷新风险数据
    private void refreshRiskList(RefreshLayout refreshLayout) {
        //下拉刷新
        if (requestEntity == null) {
            // Before the child merchant answer arrives there is nothing to request, so the spinner
            // is just stopped.
            refreshLayout.finishRefresh();
            return;
        }
        LoadingOverlay.with(ll_main)
                .show();
        page = 1;
        historyRiskList.clear();
        if (riskAdapter != null) riskAdapter.notifyDataSetChanged();
        requestEntity.setPage(page);
        //没选择时间的时候，以当前时间为结束时间
        if (ll_risk_date_filter.getVisibility() == View.GONE) {
            // With no date range chosen, end_time moves to now so events since the last request
            // are included; a chosen range is kept as it is.
            String endTime = (System.currentTimeMillis() / 1000) + "";
            requestEntity.setEnd_time(endTime);
        }
        requestRiskHistory();
        // Re-enables load-more, which showEmptyRiskHistory switches off after an empty later page.
        refreshLayout.setNoMoreData(false);
        // The refresh indicator stops right away; the result arrives later through the view
        // callbacks.
        refreshLayout.finishRefresh();
    }

    //加载更多风险数据
    private void loadMoreRisks(RefreshLayout refreshLayout) {
        //上拉加载
        if (riskAdapter == null) {
            // Load-more is ignored until the first non-empty page has built the adapter.
            return;
        }
        // Next page index; its rows are appended by appendRiskList, and an empty answer at a page
        // above 1 makes showEmptyRiskHistory turn off load-more.
        page += 1;
        requestEntity.setPage(page);
        requestRiskHistory();
        refreshLayout.finishLoadMore();
    }

    //初始化actionbar
    private void initActionBar() {
        actionbar.setTitleView(getString(R.string.history_risk_title));
        actionbar.setLeftViewImg(R.mipmap.ic_black_back);
        actionbar.setTitleTextBold();
        actionbar.setLeftButtonSize(0, 0);
        actionbar.setOnClickListener(this::closeActivity);
        actionbar.setRootBackGroundColor(getResources().getColor(R.color.white));
        actionbar.setTextColor(getResources().getColor(R.color.color_333333));
    }

    //点击返回按钮则返回上页
    private void closeActivity() {
        this.finish();
    }

    //绑定风险事件点击监听
    @OnClick({R.id.iv_risk_to_top, R.id.tv_risk_level_filter, R.id.tv_risk_type_filter, R.id.iv_risk_date_filter, R.id.iv_risk_clear_date_filter, R.id.et_content})
    public void onViewClicked(View view) {
        // The three filter pickers are kept apart: opening one dismisses the others, and each
        // dismissal runs that picker's own dismiss handler.
        switch (view.getId()) {
            //回到顶部
            case R.id.iv_risk_to_top:
                rvRisk.smoothScrollToPosition(0);
                break;
            //风险级别选择
            case R.id.tv_risk_level_filter:
                // Dismissing an open type dialog from here also runs onTypeFilterDismiss and so
                // reloads the list with its selection.
                if (riskTypeDialog != null) {
                    riskTypeDialog.dismiss();
                }

                if (riskDateDialog != null) {
                    riskDateDialog.dismiss();
                }

                //关闭风险级别选择弹窗
                if (riskLevelPopup != null) {
                    // On a second tap the label is reset first, then dismiss runs
                    // onLevelFilterDismiss, which sets the label again from the saved levels, e.g.
                    // two checked levels give the level label plus "(2)" in blue.
                    setFilterClosed(tvRiskLevel, getString(R.string.history_risk_level));
                    riskLevelPopup.dismiss();
                } else {
                    setFilterOpened(tvRiskLevel);
                    showRiskLevelFilter();
                }
                break;
            //风险类型选择
            case R.id.tv_risk_type_filter:

                if (riskLevelPopup != null) {
                    riskLevelPopup.dismiss();
                }

                if (riskDateDialog != null) {
                    riskDateDialog.dismiss();
                }

                //关闭风险类型选择弹窗
                if (riskTypeDialog != null) {
                    // Dismissing here runs onTypeFilterDismiss, which rewrites rp_type, reloads
                    // page 1 and relabels from the selection, so the plain label set just before
                    // stays only when nothing is selected.
                    setFilterClosed(tvRiskType, getString(R.string.history_risk_type));
                    riskTypeDialog.dismiss();
                } else {
                    setFilterOpened(tvRiskType);
                    showRiskTypeFilter();
                }
                break;
            //选择时间
            case R.id.iv_risk_date_filter:
                if (riskTypeDialog != null) {
                    riskTypeDialog.dismiss();
                }

                if (riskLevelPopup != null) {
                    riskLevelPopup.dismiss();
                }
                // Highlights the date icon while the picker is up; onDateFilterDismiss sets it
                // back to the plain icon.
                iv_risk_date_filter.setImageResource(R.mipmap.ic_date_choose_select);
                showRiskDateFilter();
                break;
            //时间筛选的清空按钮
            case R.id.iv_risk_clear_date_filter:
                // Hiding the range row is what refreshRiskList checks to decide that no date range
                // is set; start and end are emptied and page 1 is reloaded.
                ll_risk_date_filter.setVisibility(View.GONE);
                iv_risk_date_filter.setImageResource(R.mipmap.ic_date_choose);
                page = 1;
                historyRiskList.clear();
                if (riskAdapter != null) riskAdapter.notifyDataSetChanged();
                requestEntity.setPage(page);
                requestEntity.setStart_time("");
                requestEntity.setEnd_time("");
                requestRiskHistory();

                break;
            case R.id.et_content:
                //列表筛选 -》组织结构树弹框
                organizeDialog = new OrganizeChooseDialogFragment();
                organizeDialog.setSelection(etContent.getText()
                        .toString(), organizeIndex, selectedOrganizeNodes, plateNumber, false);
                organizeDialog.show(getSupportFragmentManager(), "tag");
                //监听回调，判断组织树监听是否消失
                organizeDialog.setMyOnDismissListener(HistoryRiskAlarmActivity::onOrganizeDismissed);
                //监听回调，获取选中的车牌
                organizeDialog.setOnSelectNodeResultListener(new OrganizeChooseDialogFragment.SelectNodeResultListener() {
                    //不调接口
                    @Override
                    public void onResult(String result, int nodeIndex, List<TreeNode> selectedNodes) {
                        // onResult updates only the box and the remembered selection; the list
                        // reloads only when onFilter delivers the data string.
                        etContent.setText(result);
                        updateEditIcons(true);
                        bindDrawableClicks();
                        organizeIndex = nodeIndex;
                        selectedOrganizeNodes.clear();
                        selectedOrganizeNodes.addAll(selectedNodes);
                    }

                    //调接口
                    @Override
                    public void onFilter(String data) {
                        // The data string goes into requestEntity unchanged, replacing whatever
                        // plate filter applySearchBean or a previous onFilter set.
                        com.orhanobut.logger.Logger.i("筛选条件获取成功，开始请求数据");
                        //刷新page和列表参数
                        page = 1;
                        historyRiskList.clear();
                        if (riskAdapter != null) riskAdapter.notifyDataSetChanged();
                        requestEntity.setPage(page);
                        requestEntity.setData(data);
                        requestRiskHistory();
                    }

                    //未选择车号的时候，点击叉按钮的回调
                    @Override
                    public void onCleared() {
                        // Clears the plate and the box without requesting, so the list keeps its
                        // current filter until another request runs.
                        plateNumber = "";
                        etContent.setText("");
                        etContent.setCursorVisible(false);
                        //搜索框图标变化
                        updateEditIcons(false);
                    }
                });
                break;
        }
    }

    //消失回调
    private static void onOrganizeDismissed(boolean isClosed) {
        // Only logs; the isClosed flag is not used.
        com.orhanobut.logger.Logger.i("接收到弹框消失");
    }

    //筛选风险类型
    private void showRiskTypeFilter() {
        // While riskTypeDialog is non-null a second open does nothing; onTypeFilterDismiss sets it
        // back to null.
        if (riskTypeDialog != null) {
            return;
        }

        // The dialog receives riskTypeList so earlier choices show again; loadData is called after
        // the dialog is shown.
        riskTypeDialog = new RiskTypeFilterDialog(mContext, riskTypeList);
        riskTypeDialog.showAsDropDown(tvRiskType, 0, 0, Gravity.BOTTOM);
        riskTypeDialog.loadData();
        riskTypeDialog.setOnDismissListener(() -> HistoryRiskAlarmActivity.this.onTypeFilterDismiss());
    }

    //选择风险类型后监听消失回调
    private void onTypeFilterDismiss() {
        // getResult and getSelectedTypes are read before riskTypeDialog is nulled at the end, so
        // that assignment must stay last. Selected types are joined with commas and the trailing
        // comma removed, e.g. "a" and "b" become "a,b"; with none selected rp_type is sent empty.
        riskTypeList = riskTypeDialog.getResult();
        com.orhanobut.logger.Logger.i("mTypeEntityList size:" + riskTypeList.size());
        List<String> selectedTypes = riskTypeDialog.getSelectedTypes();

        StringBuilder sb = new StringBuilder();
        for (String selectedType : selectedTypes) {
            sb.append(selectedType);
            sb.append(",");
        }
        //region 更新风险类型筛选字段
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
            requestEntity.setRp_type(sb.toString());
        } else {
            requestEntity.setRp_type("");
        }
        page = 1;
        requestEntity.setPage(page);
        historyRiskList.clear();
        if (riskAdapter != null) riskAdapter.notifyDataSetChanged();
        requestRiskHistory();
        // The label shows how many types are selected, e.g. three give the type label plus "(3)"
        // in blue.
        if (selectedTypes.size() > 0) {
            setFilterActive(tvRiskType, getString(R.string.history_risk_type) + "(" + selectedTypes.size() + ")");
        } else {
            setFilterClosed(tvRiskType, getString(R.string.history_risk_type));
        }//endregion

        riskTypeDialog = null;
    }

    //筛选风险级别
    private void showRiskLevelFilter() {
        // Builds the popup on each opening because onLevelFilterDismiss nulls riskLevelPopup; if
        // one is still showing it is dismissed instead.
        if (riskLevelPopup == null) {
            //加载布局资源
            View riskFilterView = LayoutInflater.from(mContext)
                    .inflate(R.layout.dialog_risk_level_filter, null);
            //弹窗布局
            riskLevelPopup = new PopupWindow(mContext);
            //将view 填充
            riskLevelPopup.setContentView(riskFilterView);
            riskLevelPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            riskLevelPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable is set and outside touch is off; a tap on the placeholder area
            // is what dismisses the popup.
            riskLevelPopup.setBackgroundDrawable(new ColorDrawable());
            riskLevelPopup.setOutsideTouchable(false);
            //在控件下方
            riskLevelPopup.showAsDropDown(tvRiskType, 0, 0, Gravity.BOTTOM);
            //监听关闭状态
            riskLevelPopup.setOnDismissListener(() -> HistoryRiskAlarmActivity.this.onLevelFilterDismiss());
            //重置风险级别
            TextView tvRiskFilterReset = (TextView) riskFilterView.findViewById(R.id.tv_risk_level_reset);
            //确定风险级别
            TextView tvRiskFilterSure = (TextView) riskFilterView.findViewById(R.id.btn_risk_filter_sure);
            //风险级别弹窗空白区域，点击收回
            View viewPlaceHolder = riskFilterView.findViewById(R.id.view_place_holder);
            //风险级别选项
            CheckBox ckRiskHigh = (CheckBox) riskFilterView.findViewById(R.id.ck_risk_level_high);
            CheckBox ckRiskMiddle = (CheckBox) riskFilterView.findViewById(R.id.ck_risk_level_middle);
            CheckBox ckRiskLow = (CheckBox) riskFilterView.findViewById(R.id.ck_risk_level_low);
            CheckBox ckRiskNone = (CheckBox) riskFilterView.findViewById(R.id.ck_risk_level_none);
            // Checkboxes are seeded from riskLevelChecked, whose index equals the level code sent
            // to the server: 3 high, 2 middle, 1 low, 0 none.
            ckRiskHigh.setChecked(riskLevelChecked[3]);
            ckRiskMiddle.setChecked(riskLevelChecked[2]);
            ckRiskLow.setChecked(riskLevelChecked[1]);
            ckRiskNone.setChecked(riskLevelChecked[0]);
            viewPlaceHolder.setOnClickListener(v -> dismissLevelPopup(v));
            // Reset and confirm get the four checkboxes so they can clear or read them without
            // looking them up again.
            tvRiskFilterReset.setOnClickListener(v -> resetRiskLevelFilter(ckRiskHigh, ckRiskMiddle, ckRiskLow, ckRiskNone, v));
            tvRiskFilterSure.setOnClickListener(v -> applyRiskLevelFilter(ckRiskHigh, ckRiskMiddle, ckRiskLow, ckRiskNone, v));
        } else {
            riskLevelPopup.dismiss();
        }
    }

    //监听风险等级弹框是否消失
    private void onLevelFilterDismiss() {
        // Nulling the popup lets the next tap build a new one. The count of true entries picks the
        // label, e.g. {true, false, false, true} gives 2 and a blue label ending "(2)".
        riskLevelPopup = null;
        int count = 0;
        for (int i = 0; i < riskLevelChecked.length; i++) {
            if (riskLevelChecked[i]) {
                count++;
            }
        }
        if (count > 0) {
            setFilterActive(tvRiskLevel, getString(R.string.history_risk_level) + "(" + count + ")");
        } else {
            setFilterClosed(tvRiskLevel, getString(R.string.history_risk_level));
        }
    }

    //弹窗消失
    private void dismissLevelPopup(View v) {
        // Only dismisses; riskLevelChecked and risk_level keep their current values.
        riskLevelPopup.dismiss();
    }

    //重置风险等级
    private void resetRiskLevelFilter(CheckBox ckRiskHigh, CheckBox ckRiskMiddle, CheckBox ckRiskLow, CheckBox ckRiskNone, View v) {
        // Reset writes false into riskLevelChecked at once and sends no request, so the next
        // dismissal shows the plain label while risk_level keeps its old value until confirm is
        // pressed.
        ckRiskHigh.setChecked(false);
        ckRiskMiddle.setChecked(false);
        ckRiskLow.setChecked(false);
        ckRiskNone.setChecked(false);
        riskLevelChecked[0] = false;
        riskLevelChecked[1] = false;
        riskLevelChecked[2] = false;
        riskLevelChecked[3] = false;
    }

    //选择风险等级
    private void applyRiskLevelFilter(CheckBox ckRiskHigh, CheckBox ckRiskMiddle, CheckBox ckRiskLow, CheckBox ckRiskNone, View v) {
        // Confirm copies the boxes into riskLevelChecked before dismissing, because the dismiss
        // handler counts that array to set the label.
        riskLevelChecked[3] = ckRiskHigh.isChecked();
        riskLevelChecked[2] = ckRiskMiddle.isChecked();
        riskLevelChecked[1] = ckRiskLow.isChecked();
        riskLevelChecked[0] = ckRiskNone.isChecked();
        //关闭风险级别筛选弹窗
        riskLevelPopup.dismiss();
        com.orhanobut.logger.Logger.i("riskLevelFilter：" + riskLevelChecked);

        // Codes are appended in ascending order and the trailing comma removed, e.g. high and low
        // checked give "1,3"; with none checked risk_level is sent empty.
        StringBuilder sb = new StringBuilder();
        //获取风险级别传参
        if (riskLevelChecked[0]) {
            sb.append("0");
            sb.append(",");
        }
        if (riskLevelChecked[1]) {
            sb.append("1");
            sb.append(",");
        }
        if (riskLevelChecked[2]) {
            sb.append("2");
            sb.append(",");
        }
        if (riskLevelChecked[3]) {
            sb.append("3");
            sb.append(",");
        }

        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
            requestEntity.setRisk_level(sb.toString());
        } else {
            requestEntity.setRisk_level("");
        }

        // A changed level set restarts from page 1 with an empty list.
        page = 1;
        requestEntity.setPage(page);
        historyRiskList.clear();
        if(riskAdapter != null) riskAdapter.notifyDataSetChanged();
        requestRiskHistory();
    }

    //风险日期选择
    private void showRiskDateFilter() {
        // Only one date dialog at a time; onDateFilterDismiss clears the reference.
        if (riskDateDialog != null) {
            return;
        }

        riskDateDialog = new RiskDateFilterDialog(mContext, new RiskDateFilterDialog.DateRangeListener() {
            @Override
            public void onRangeSelected(Date startDate, Date endDate) {
                //显示控件
                ll_risk_date_filter.setVisibility(View.VISIBLE);
                iv_risk_date_filter.setImageResource(R.mipmap.ic_date_choose_select);

                // The row shows both ends as yyyy.MM.dd HH:mm joined by "-", while the request
                // gets epoch seconds from Date.getTime() divided by 1000.
                String start = DateUtils.formatByPattern("yyyy.MM.dd HH:mm", startDate);
                String end = DateUtils.formatByPattern("yyyy.MM.dd HH:mm", endDate);
                tvRiskDateFilter.setText(start + "-" + end);

                page = 1;
                requestEntity.setPage(page);
                historyRiskList.clear();
                if (riskAdapter != null) riskAdapter.notifyDataSetChanged();
                requestEntity.setStart_time(startDate.getTime() / 1000 + "");
                requestEntity.setEnd_time(endDate.getTime() / 1000 + "");
                requestRiskHistory();
            }
        });
        riskDateDialog.showAtLocation(cl_history_risk_root, Gravity.TOP, 0, 5000);
        riskDateDialog.setOnDismissListener(() -> HistoryRiskAlarmActivity.this.onDateFilterDismiss());

        // The picker opens at the current time minus 30 minutes.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -30);
        riskDateDialog.showPicker(calendar);
    }

    //日期筛选弹窗关闭监听
    private void onDateFilterDismiss() {
        // restoreBackground runs before the reference is dropped; the icon goes back to the plain
        // image whether or not a range was picked.
        riskDateDialog.restoreBackground();
        riskDateDialog = null;
        iv_risk_date_filter.setImageResource(R.mipmap.ic_date_choose);

    }

    //风险事件历史请求
    private void requestRiskHistory() {
        // The full overlay appears only for page 1; later pages use the load-more footer. The cast
        // needs mPresenter to be the RiskHistoryPresenterImpl set in initData.
        if (page == 1) {
            LoadingOverlay.with(ll_main)
                    .show();
        }
        ((RiskHistoryPresenterImpl) mPresenter).requestRiskHistory(requestEntity);
    }

    //显示历史数据
    @Override
    public void showRiskHistory(List<HistoryRiskInfo> historyRiskInfos) {
        // A result hides the overlay and the empty view, then appends rows rather than replacing
        // them; callers clear historyRiskList first when starting over.
        LoadingOverlay.with(ll_main)
                .hide();
        setVisible(rvRisk, true);
        setViewGone(tv_no_data);
        appendRiskList(historyRiskInfos);
    }

    //数据列表点击跳转风险详情页面
    private void appendRiskList(List<HistoryRiskInfo> historyRiskInfos) {
        // The first result creates the layout manager and the adapter over historyRiskList itself,
        // so a later clear or addAll followed by notifyDataSetChanged is enough to update the
        // display.
        if (riskAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvRisk.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            historyRiskList.addAll(historyRiskInfos);
            riskAdapter = new RiskAdapter(R.layout.item_risk_content, R.layout.item_risk_head, historyRiskList);
            riskAdapter.setShowDriverInfo(false);
            rvRisk.setAdapter(riskAdapter);
            riskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // isFastClick drops repeated taps, and rows whose t is null are skipped, so
                    // only rows holding a DataBean open the detail screen.
                    if (isFastClick()) return;
                    RiskEventInfo.DataBean dataBean = historyRiskList.get(position).t;
                    if (null == dataBean) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // The detail screen is started with EXTRA_FROM_NOTIFICATION false and the
                    // event is posted as a sticky EventBus event, so a subscriber that registers
                    // later still receives it.
                    bundle.putBoolean(RiskAlarmDetailActivity.EXTRA_FROM_NOTIFICATION, false);
                    Navigator.startRiskDetail(mContext, bundle);
                    EventBus.getDefault()
                            .postSticky(dataBean);
                }
            });
        } else {
            historyRiskList.addAll(historyRiskInfos);
            riskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHistoryError(String errorMessage) {
        // A request failure hides the overlay and shows the message as a toast; the list keeps the
        // rows it had.
        LoadingOverlay.with(ll_main)
                .hide();
        showToast(errorMessage);
    }

    //请求失败，重新请求历史数据
    @Override
    public void showRiskHistoryLoadError(String errorMessage) {
        // Shows the overlay's failure view; tapping it shows loading and after 500 ms reruns
        // checkMerchant, which rebuilds requestEntity with empty filters.
        LoadingOverlay.with(ll_main)
                .hide();
        LoadingOverlay.with(ll_main)
                .fail(new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View v) {
                        LoadingOverlay.with(ll_main)
                                .show();
                        new Handler().postDelayed(() -> retryCheckMerchant(), 500);
                    }

                    private void retryCheckMerchant() {
                        checkMerchant();
                    }
                });
    }

    //暂无数据时显示
    @Override
    public void showEmptyRiskHistory() {
        // An empty first page swaps the list for tv_no_data; an empty later page only tells the
        // refresh layout there is no more data, and page stays at the index just requested.
        if (page == 1) {
            LoadingOverlay.with(ll_main)
                    .hide();
            setVisible(tv_no_data, true);
            setViewGone(rvRisk);
        } else {
            refresh_history_risk.setNoMoreData(true);
        }
    }

    //风险数据滑动控制
    private void addScrollListener(){
        rvRisk.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) rvRisk.getLayoutManager();
                int firstPosition = manager.findFirstVisibleItemPosition();
                View firstView = manager.findViewByPosition(firstPosition);
                if(firstView != null){
                    // The offset is estimated as firstPosition times the first visible row's
                    // height minus its top, which assumes rows of similar height. E.g. position
                    // 10, height 200, top -50 give 2050; with a 2000 px screen the threshold is
                    // 1200, so the button shows. Between 0 and the threshold the visibility is
                    // left as it was.
                    int heightFromTop = firstPosition*firstView.getHeight() - firstView.getTop();

                    if(heightFromTop == 0){
                        //已滚动到顶部，隐藏置顶按钮
                        ivRiskToTop.setVisibility(View.GONE);
                    }else if(heightFromTop > DensityUtils.getScreenHeight(mContext)*0.6 ){
                        //出现的高度大于触发高度，出现置顶按钮
                        ivRiskToTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    //onClick 后设置状态
    private void setFilterClosed(TextView target, String text) {
        // Down arrow, dark grey text and the plain label: the look of a filter with nothing
        // selected.
        Drawable down = getResources().getDrawable(R.mipmap.ic_down_triangle);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        target.setCompoundDrawables(null, null, down, null);
        target.setTextColor(getResources().getColor(R.color.color_333333));
        target.setText(text);
    }

    //筛选风险字段后控制排序状态显示
    private void setFilterActive(TextView target, String text) {
        // Same down arrow but blue text, with a label that carries the selection count.
        Drawable down = getResources().getDrawable(R.mipmap.ic_down_triangle);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        target.setCompoundDrawables(null, null, down, null);
        target.setTextColor(getResources().getColor(R.color.blue_46));
        target.setText(text);
    }

    //筛选弹窗打开后显示向上箭头
    private void setFilterOpened(TextView target) {
        // Up arrow and blue text while a picker is open; the label text is left unchanged.
        Drawable down = getResources().getDrawable(R.mipmap.ic_up_triangle);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        target.setCompoundDrawables(null, null, down, null);
        target.setTextColor(getResources().getColor(R.color.blue_46));
    }


    @Override
    protected int getViewLayout() {
        return R.layout.activity_history_risk_alarm;
    }

}
