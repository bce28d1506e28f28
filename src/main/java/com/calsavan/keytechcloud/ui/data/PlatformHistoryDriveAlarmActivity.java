/*
 * Shows a paged, filterable list of historical drive alarms and sends every query through the
 * presenter as one shared request entity. The filters (organization or plate search, alarm type,
 * handling state and date range) each change some fields of that entity, reset paging to page 1,
 * clear the shown rows and call requestAlarmList again. The presenter answers through
 * showHistoryAlarms, showEmpty, showError or showLoadError, and those methods close the
 * pull-to-refresh and load-more indicators using the isRefreshing and isLoadingMore flags that
 * were set before the call. Events from other screens arrive through onEvent and either apply a
 * plate search or mark one row as handled. The first successful page creates the adapter, and
 * several handlers check for it because it is null until then.
 */
package com.calsavan.keytechcloud.ui.data;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.DriveAlarmTypeInfo;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmInfo;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmListInfo;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.entity.request.RequestMerchantDataEntity;
import com.calsavan.keytechcloud.entity.request.RequestPlatformHistoryAlarmEntity;
import com.calsavan.keytechcloud.net.DriveAlarmTypeFetcher;
import com.calsavan.keytechcloud.ui.data.presenter.PlatformHistoryAlarmContract;
import com.calsavan.keytechcloud.ui.data.presenter.PlatformHistoryDriveAlarmPresenter;
import com.calsavan.keytechcloud.ui.data.adapter.PlatformHistoryDriveAlarmAdapter;
import com.calsavan.keytechcloud.ui.data.dialog.DriveAlarmTypeFilterDialog;
import com.calsavan.keytechcloud.ui.data.dialog.RiskDateFilterDialog;
import com.calsavan.keytechcloud.ui.monitor.OrganizeChooseDialogFragment;
import com.calsavan.keytechcloud.ui.monitor.treelist.TreeNode;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.utils.DrawableUtil;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.LoadingOverlay;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlatformHistoryDriveAlarmActivity extends KeytechBaseActivity<PlatformHistoryAlarmContract.PlatformHistoryAlarmPresenter> implements PlatformHistoryAlarmContract.PlatformHistoryAlarmView {

    @BindView(R.id.actionbar)
    CustomActionBar actionbar;
    @BindView(R.id.view_bar)
    View viewBar;
    @BindView(R.id.cl_risk_filter)
    ConstraintLayout clRiskFilter;
    @BindView(R.id.tv_risk_type_filter)
    TextView tvRiskTypeFilter;
    @BindView(R.id.tv_risk_level_filter)
    TextView tvRiskLevelFilter;
    @BindView(R.id.ll_risk_date_filter)
    LinearLayout llRiskDateFilter;
    @BindView(R.id.tv_risk_date_filter)
    TextView tvRiskDateFilter;
    @BindView(R.id.iv_risk_clear_date_filter)
    ImageView ivRiskClearDateFilter;
    @BindView(R.id.iv_risk_date_filter)
    ImageView ivRiskDateFilter;
    @BindView(R.id.rv_risk)
    RecyclerView rvRisk;
    @BindView(R.id.refresh_drive_alarm_risk)
    SmartRefreshLayout refreshDriveAlarmRisk;
    @BindView(R.id.iv_risk_to_top)
    ImageView ivRiskToTop;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.cl_history_risk_root)
    ConstraintLayout clHistoryRiskRoot;
    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.ll_drive_alarm_search)
    LinearLayout llDriveAlarmSearch;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Null until the first page arrives in showAlarmList. Refresh and filter handlers only notify
     * it when it exists, and load-more does nothing while it is null.
     */
    private PlatformHistoryDriveAlarmAdapter adapter;


    /**
     * Backing list handed to the adapter, so it is cleared and refilled in place and never
     * replaced. Item clicks and onEvent look rows up in it by adapter position.
     */
    private List<PlatformHistoryDriveAlarmInfo> alarmList;
    /**
     * 1-based page index, copied into requestEntity before each request. showEmpty reads it to
     * tell an empty first page apart from the end of the data.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Filled in place by requestAlarmTypes and passed to the adapter. If that request fails it
     * stays empty.
     */
    private List<DriveAlarmTypeInfo.DataBean> alarmTypeList;
    /**
     * Last result of the type filter dialog. It is given to the next dialog so earlier choices
     * show again.
     */
    private List<DriveAlarmTypeInfo.DataBean> typeEntityList;
    /**
     * These two flags go to the presenter and decide which refresh-layout indicator is closed when
     * the answer arrives. Every entry point sets both, so at most one is true.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Single request object that every query reuses. Filters overwrite only their own fields, so
     * the other active filters carry over into each new query.
     */
    private RequestPlatformHistoryAlarmEntity requestEntity;

    private PopupWindow riskLevelPopup = null;
    private DriveAlarmTypeFilterDialog typeFilterDialog = null;
    private RiskDateFilterDialog dateFilterDialog = null;
    /**
     * Handling-state choices: index 0 is the high checkbox and index 1 the middle checkbox. They
     * are kept here because the popup is rebuilt each time it opens.
     */
    private boolean[] riskLevelChecked = new boolean[]{false, false};
    /**
     * Current plate search text, passed to the organization dialog so it can show it again.
     */
    private String searchText = "";
    /**
     * Selection returned by the organization dialog, stored so the next dialog opens with the same
     * choice.
     */
    private int selectedNodeIndex = 0;
    private List<TreeNode> selectedNodes = new ArrayList<>();
    /**
     * Read once when the activity object is constructed, then sent with every alarm request.
     */
    String authToken = GeneralUtils.getHeaderOfAuthToken();

    @Override
    protected int getViewLayout() {
        return R.layout.activity_drive_alarm;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter must exist before requestAlarmList runs at the end of this method.
        mPresenter = new PlatformHistoryDriveAlarmPresenter(this);
        alarmList = new ArrayList<>();
        alarmTypeList = new ArrayList<>();
        typeEntityList = new ArrayList<>();
        // The field cannot take keyboard focus but still receives clicks, so a tap opens the
        // organization dialog in onViewClicked instead of the keyboard.
        etContent.setFocusableInTouchMode(false);
        etContent.setClickable(true);
        initActionBar();
        initRefreshListeners();
        initScrollListener();
        // Must come before requestAlarmList, which reads requestEntity.
        initRequestParams();
        // Runs without waiting for the result. The types land in alarmTypeList whenever the
        // callback fires, which can be after the first page is shown.
        requestAlarmTypes();
        LoadingOverlay.with(flMain).showLoading();
        requestAlarmList();
    }

    @Override
    protected void initView() {
        super.initView();
    }


    private void initActionBar() {
        actionbar.setTitleView(getString(R.string.drive_alarm_title));
        actionbar.setLeftViewImg(R.mipmap.ic_black_back);
        actionbar.setTitleTextBold();
        actionbar.setLeftButtonSize(0, 0);
        actionbar.setOnClickListener(() -> closePage());
        actionbar.setRootBackGroundColor(getResources().getColor(R.color.white));
        actionbar.setTextColor(getResources().getColor(R.color.color_333333));
    }

    private void closePage() {
        finish();
    }
    @Override
    public void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .init();
    }

    private void initRefreshListeners() {
        refreshDriveAlarmRisk.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            onRefreshRequested(refreshLayout);
        });

        refreshDriveAlarmRisk.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            onLoadMoreRequested(refreshLayout);
        });

    }

    /**
     * The adapter is created only when the first page has been shown, so it is notified only if it
     * exists.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        LoadingOverlay.with(flMain).showLoading();

        // A pull to refresh drops all loaded pages and starts again from page 1.
        pageNum = 1;
        isRefreshing = true;
        isLoadingMore = false;
        alarmList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestEntity.setPage_num(pageNum);
        // The date row is hidden when no custom range is set. The end time then moves to now so
        // that alarms raised since the last query are included, while a chosen range is kept as it
        // is.
        if (llRiskDateFilter.getVisibility() == View.GONE) {
            // Milliseconds to whole seconds, e.g. 123,456 ms becomes 123.
            long currentTime = System.currentTimeMillis() / 1000;

            requestEntity.setEnd_time(currentTime);
        }
        // Turns load-more back on after showEmpty turned it off at the end of the data.
        refreshLayout.setNoMoreData(false);
        requestAlarmList();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        // Paging is only possible after a first page has built the adapter.
        if (adapter == null) return;
        pageNum += 1;
        isRefreshing = false;
        isLoadingMore = true;
        requestEntity.setPage_num(pageNum);
        requestAlarmList();
    }


    /**
     * Default query: start time 0 and end time now, both in seconds, with an empty type list and
     * an empty organization filter. optType "0" is the same value confirmRiskLevelFilter sends
     * when both handling states are checked.
     */
    public void initRequestParams() {
        requestEntity = new RequestPlatformHistoryAlarmEntity();
        requestEntity.setPlate_number("");
        requestEntity.setMerCarJson("");
        requestEntity.setStart_time(0);
        requestEntity.setEnd_time(System.currentTimeMillis() / 1000);
        requestEntity.setRp_type("");
        requestEntity.setOptType("0");
        requestEntity.setPage_num(pageNum);
        requestEntity.setPage_size(pageSize);
    }

    private void initScrollListener() {
        rvRisk.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager;
                mLayoutManager = (LinearLayoutManager) rvRisk.getLayoutManager();
                // Uses the LinearLayoutManager that showAlarmList installs on rvRisk.
                int firstPos = mLayoutManager.findFirstVisibleItemPosition();
                View firstVisView = mLayoutManager.findViewByPosition(firstPos);
                if (firstVisView != null) {
                    // Works out the scroll offset on the assumption that every row has the height
                    // of the first visible one. For example, first position 10 with 200 px rows
                    // and a view top of -50 gives 10 × 200 + 50 = 2050 px.
                    int top = firstPos * firstVisView.getHeight() - firstVisView.getTop();
                    // At the very top the button hides, and past 60% of the screen height it shows
                    // (1200 px on a 2000 px screen). Offsets in between leave it as it was, so it
                    // does not flicker near the threshold.
                    if (top == 0) {
                        ivRiskToTop.setVisibility(View.GONE);
                    } else if (top > DensityUtils.getScreenHeight(mContext)*0.6) {
                        ivRiskToTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 请求告警信息
     */
    private void requestAlarmList() {
        //开始请求数据
        ((PlatformHistoryDriveAlarmPresenter) mPresenter).requestHistoryAlarms(requestEntity, authToken, isRefreshing, isLoadingMore);
    }

    private void requestAlarmTypes() {
        new DriveAlarmTypeFetcher(new DriveAlarmTypeFetcher.DriveAlarmTypeCallback() {
            @Override
            public void onSuccess(List<DriveAlarmTypeInfo.DataBean> list) {
                // Appends to the existing list object rather than assigning a new one, so the
                // adapter's reference stays valid.
                alarmTypeList.addAll(list);
            }

            @Override
            public void onFailure(String msg) {
                // Failures are only logged, and the type list stays empty.
                com.orhanobut.logger.Logger.i("getAlarmTypeInfoFail:" + msg);
            }

            @Override
            public void onError(String message) {
                com.orhanobut.logger.Logger.i("getError:" + message);
            }
        }).getDriveAlarmTypes();
    }

    /**
     * Applies a plate picked in the search flow. It shows the plate with a clear icon and restarts
     * from page 1, filtered to that car.
     */
    private void applySearchResult(SearchDataBean dataBean) {
        etContent.setText(dataBean.getPlateNumber());
        setSearchIcons(true);
        // Attaches the handler for the clear icon that was just shown.
        bindPlateDrawableListener();
        pageNum = 1;
        isRefreshing = true;
        isLoadingMore = false;
        alarmList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestEntity.setPage_num(pageNum);
        RequestMerchantDataEntity merchantDataEntity = new RequestMerchantDataEntity();
        merchantDataEntity.setCar_id(dataBean.getPlateNumber());
        merchantDataEntity.setFilter_flag(0);
        merchantDataEntity.setChild_merchant_id(dataBean.getMerchantId());
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String merCarInfoJson = gson.toJson(merchantDataEntity);
        // Wraps the single entity in a JSON array, so merCarJson always holds a list even for one
        // car, e.g. "[{...}]".
        requestEntity.setMerCarJson("[" + merCarInfoJson + "]");
        requestAlarmList();
    }

    /**
     * The organization icon is always shown on the left. The clear icon is shown on the right only
     * when true is passed.
     */
    private void setSearchIcons(boolean isClearVisible) {
        if (isClearVisible) {
            Drawable organizeDrawable = mContext.getResources().getDrawable(R.mipmap.ic_organize);
            // Bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds variant,
            // draws nothing without them.
            organizeDrawable.setBounds(0, 0, organizeDrawable.getMinimumWidth(), organizeDrawable.getMinimumHeight());
            Drawable clearDrawable = mContext.getResources().getDrawable(R.mipmap.ic_risk_close);
            clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(), clearDrawable.getMinimumHeight());
            etContent.setCompoundDrawables(organizeDrawable, null, clearDrawable, null);
        } else {
            Drawable organizeDrawable = mContext.getResources().getDrawable(R.mipmap.ic_organize);
            organizeDrawable.setBounds(0, 0, organizeDrawable.getMinimumWidth(), organizeDrawable.getMinimumHeight());
            etContent.setCompoundDrawables(organizeDrawable, null, null, null);
        }
    }

    private void bindPlateDrawableListener() {
        new DrawableUtil(etContent, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {
                com.orhanobut.logger.Logger.i("onLeft()");

            }

            @Override
            public void onRight(View v, Drawable right) {
                // The right-hand callback clears the plate or organization filter. Only merCarJson
                // is reset, so the type, handling-state and date filters stay in force for the new
                // page-1 query.
                etContent.setText("");
                searchText = "";
                etContent.setCursorVisible(false);
                setSearchIcons(false);
                pageNum = 1;
                isRefreshing = true;
                isLoadingMore = false;
                alarmList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                requestEntity.setPage_num(pageNum);
                requestEntity.setMerCarJson("");
                requestAlarmList();
            }
        });
    }

    private void showAlarmList(List<PlatformHistoryDriveAlarmInfo> alarmData) {
        com.orhanobut.logger.Logger.i("添加数据之前的数据大小：" + alarmList.size());
        // On the first delivery the layout manager and adapter are created. On every later
        // delivery the rows are refreshed in place.
        if (adapter == null) {
            LinearLayoutManager orderGoodLayoutManager = new LinearLayoutManager(this);
            rvRisk.setLayoutManager(orderGoodLayoutManager);
            orderGoodLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            //第一次加载
            alarmList.addAll(alarmData);
            // Uses two row layouts, one for content and one for head rows, and shares
            // alarmTypeList with the adapter.
            adapter = new PlatformHistoryDriveAlarmAdapter(R.layout.item_drive_alarm_content, R.layout.item_risk_head, alarmList, alarmTypeList);
            rvRisk.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Ignores repeated taps in quick succession, so two detail screens are not
                    // opened.
                    if (isFastClick()) return;
                    PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean alarmDataListBean = alarmList.get(position).t;
                    // Rows with no t payload do not open a detail screen.
                    if (alarmDataListBean == null) return;
                    String alarmId = alarmDataListBean.getId();
                    Bundle bundle = new Bundle();
                    bundle.putString(DriveAlarmDetailActivity.ALARM_ID_KEY, alarmId);
                    bundle.putString(DriveAlarmDetailActivity.CAR_ID_KEY, alarmDataListBean.getPlateNumber());
                    // The position goes to the detail screen, and a later 2017 event in onEvent
                    // uses it to update this row.
                    bundle.putInt(DriveAlarmDetailActivity.POSITION_KEY, position);
                    Navigator.startDriveAlarmDetail(mContext, bundle);
                }
            });
        } else {
            // The delivered list replaces what is shown. Rows are not appended here.
            alarmList.clear();
            //不是第一次加载了
            alarmList.addAll(alarmData);
            adapter.notifyDataSetChanged();
        }
        com.orhanobut.logger.Logger.i("---添加数据之后的数据大小：" + (alarmList.size()) + "," + alarmData.size());
    }



    @Override
    protected void onEvent(ApiResponse apiResponse) {
        super.onEvent(apiResponse);
        int code = apiResponse.getCode();
        switch (code) {
            // Carries a SearchDataBean. The dialog is closed before the search is applied, and
            // searchText is set afterwards so the next dialog shows the plate.
            case 2004:
                if (organizeDialog != null) {
                    organizeDialog.dismissAllowingStateLoss();
                }
                SearchDataBean searchDataBean = (SearchDataBean) apiResponse.getData();
                applySearchResult(searchDataBean);
                searchText = searchDataBean.getPlateNumber();
                break;
            // Carries a row position. The row's opt type is set to 2 and that row alone is
            // redrawn. Positions outside the current list are ignored.
            case 2017:
                int position = (int) apiResponse.getData();
                if (adapter == null) return;
                if (alarmList.size() > 0 && position < alarmList.size()) {
                    PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean alarmBean = alarmList.get(position).t;
                    if (alarmBean != null) {
                        alarmBean.getOpt().setType(2);
                    }
                    adapter.notifyItemChanged(position, null);
                }
                break;
        }
    }

    private OrganizeChooseDialogFragment organizeDialog;

    /**
     * One handler for the filter bar, the search field and the back-to-top button. Each filter
     * opened here first closes the other open filters, so only one shows at a time.
     */
    @OnClick({R.id.iv_risk_to_top, R.id.tv_risk_level_filter, R.id.tv_risk_type_filter, R.id.iv_risk_date_filter, R.id.iv_risk_clear_date_filter,
            R.id.et_content, 2131231087})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_content:
                // A new dialog is made on every tap and given the current text, saved selection
                // and search text so it opens in the same state.
                organizeDialog = new OrganizeChooseDialogFragment();
                organizeDialog.setSelection(etContent.getText().toString(), selectedNodeIndex, selectedNodes, searchText, false);
                organizeDialog.show(getSupportFragmentManager(), "tag");
                organizeDialog.setMyOnDismissListener(result -> onDialogDismissed(result));
                organizeDialog.setOnSelectNodeResultListener(new OrganizeChooseDialogFragment.SelectNodeResultListener() {
                    @Override
                    public void onResult(String name, int selectedNodeIndex, List<TreeNode> selectedNodes) {
                        etContent.setText(name);
                        setSearchIcons(true);
                        bindPlateDrawableListener();

                        PlatformHistoryDriveAlarmActivity.this.selectedNodeIndex = selectedNodeIndex;
                        PlatformHistoryDriveAlarmActivity.this.selectedNodes.clear();
                        PlatformHistoryDriveAlarmActivity.this.selectedNodes.addAll(selectedNodes);
                    }

                    @Override
                    public void onFilter(String merCarInfoJson) {
                        com.orhanobut.logger.Logger.i("筛选条件获取成功，开始请求数据");
                        pageNum = 1;
                        isRefreshing = true;
                        isLoadingMore = false;
                        alarmList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        requestEntity.setPage_num(pageNum);
                        requestEntity.setMerCarJson(merCarInfoJson);
                        requestAlarmList();
                    }

                    @Override
                    public void onCleared() {
                        searchText = "";
                        etContent.setText("");
                        etContent.setCursorVisible(false);
                        setSearchIcons(false);
                    }
                });
                break;
            case R.id.tv_risk_type_filter:
                if (riskLevelPopup != null) {
                    riskLevelPopup.dismiss();
                }
                if (dateFilterDialog != null) {
                    dateFilterDialog.dismiss();
                }
                // A second tap closes the open dialog. The label is reset before dismiss because
                // dismiss runs applyTypeFilter, which can then set the active label with a count.
                if (typeFilterDialog != null) {
                    setFilterTextNormal(tvRiskTypeFilter, getString(R.string.history_risk_type));
                    typeFilterDialog.dismiss();
                    return;
                }
                //设置箭头
                setFilterArrowUp(tvRiskTypeFilter);
                showTypeFilter();
                break;
            case R.id.tv_risk_level_filter:
                if (typeFilterDialog != null) {
                    typeFilterDialog.dismiss();
                }
                if (dateFilterDialog != null) {
                    dateFilterDialog.dismiss();
                }
                // Same toggle as the type filter. Dismiss runs onRiskLevelFilterDismissed, which
                // sets the final label.
                if (riskLevelPopup != null) {
                    setFilterTextNormal(tvRiskLevelFilter, getString(R.string.str_handle));
                    riskLevelPopup.dismiss();
                    return;
                }
                //设置箭头
                setFilterArrowUp(tvRiskLevelFilter);
                showRiskLevelFilter();
                break;
            case R.id.iv_risk_date_filter:
                if (typeFilterDialog != null) {
                    typeFilterDialog.dismiss();
                }
                if (riskLevelPopup != null) {
                    riskLevelPopup.dismiss();
                }
                ivRiskDateFilter.setImageResource(R.mipmap.ic_date_choose_select);
                showDateFilter();
                break;
            case R.id.iv_risk_clear_date_filter:
                // Hiding the row tells onRefreshRequested that no custom range is active.
                llRiskDateFilter.setVisibility(View.GONE);
                ivRiskDateFilter.setImageResource(R.mipmap.ic_date_choose);
                //请求网络数据
                pageNum = 1;
                isRefreshing = true;
                isLoadingMore = false;
                alarmList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                requestEntity.setPage_num(pageNum);
                // Goes back to the default range from time 0 to now, in seconds.
                requestEntity.setStart_time(0);
                requestEntity.setEnd_time(System.currentTimeMillis() / 1000);
                requestAlarmList();
                break;
            case R.id.iv_risk_to_top:
                rvRisk.smoothScrollToPosition(0);
                break;
        }
    }

    private static void onDialogDismissed(boolean result) {
        com.orhanobut.logger.Logger.i("接收到弹框消失");
    }

    private void showTypeFilter() {
        // The guard stops a second dialog from stacking on the open one.
        if (typeFilterDialog != null) return;
        typeFilterDialog = new DriveAlarmTypeFilterDialog(mContext, typeEntityList);
        typeFilterDialog.showAsDropDown(tvRiskTypeFilter, 0, 0, Gravity.BOTTOM);
        typeFilterDialog.loadData();
        // Closing the dialog in any way applies its selection and reloads.
        typeFilterDialog.setOnDismissListener(() -> applyTypeFilter());
    }

    private void applyTypeFilter() {
        //根据选择的项目过滤
        typeEntityList = typeFilterDialog.getResultList();
        com.orhanobut.logger.Logger.i("mTypeEntityList size:" + typeEntityList.size());
        List<String> selectValues = typeFilterDialog.getSelectedValues();
        StringBuilder sb = new StringBuilder();
        // Joins the values with commas, e.g. ["3", "5"] becomes "3,5," and then "3,5" once the
        // trailing comma is removed.
        for (String v : selectValues) {
            sb.append(v);
            sb.append(",");
        }
        if (sb.length() > 0) {
            //去掉最后一个逗号
            sb.delete(sb.length() - 1, sb.length());
            requestEntity.setRp_type(sb.toString());
        } else {
            //选择参数设置为空
            requestEntity.setRp_type("");
        }

        // Reloads from page 1 on every close, even if the selection did not change.
        pageNum = 1;
        isRefreshing = true;
        isLoadingMore = false;
        requestEntity.setPage_num(pageNum);
        alarmList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //查询风险列表
        requestAlarmList();
        //设置文字的颜色
        if (selectValues.size() > 0) {
            setFilterTextActive(tvRiskTypeFilter, getString(R.string.history_risk_type) + "(" + selectValues.size() + ")");
        } else {
            setFilterTextNormal(tvRiskTypeFilter, getString(R.string.history_risk_type));
        }
        // Cleared last because the code above still reads the dialog. After this the next tap
        // opens a fresh one.
        typeFilterDialog = null;
    }


    /**
     * Builds the handling-state popup anchored under tvRiskTypeFilter, or closes it if it is
     * already showing.
     */
    private void showRiskLevelFilter() {
        if (riskLevelPopup == null) {
            riskLevelPopup = new PopupWindow(mContext);
            View popView = LayoutInflater.from(mContext).inflate(R.layout.dialog_handle_state_filter, null);
            riskLevelPopup.setContentView(popView);
            //设置宽度
            riskLevelPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置高度
            riskLevelPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置背景色
            riskLevelPopup.setBackgroundDrawable(new ColorDrawable());
            //设置可触摸弹出框以外的区域
            riskLevelPopup.setOutsideTouchable(false);
            //弹出显示
            riskLevelPopup.showAsDropDown(tvRiskTypeFilter, 0, 0, Gravity.BOTTOM);
            //popu消失
            riskLevelPopup.setOnDismissListener(() -> onRiskLevelFilterDismissed());

            TextView tvReset = popView.findViewById(R.id.tv_risk_level_reset);
            TextView btnQuery = popView.findViewById(R.id.btn_risk_filter_sure);
            // Touches outside the popup are turned off, so this placeholder view inside it is what
            // closes it on a tap.
            View mask = popView.findViewById(R.id.view_place_holder);
            CheckBox ckHighRisk = popView.findViewById(R.id.ck_risk_level_high);
            CheckBox ckMediumRisk = popView.findViewById(R.id.ck_risk_level_middle);
            // The popup is rebuilt on each open, so the checkboxes are restored from the saved
            // array.
            ckHighRisk.setChecked(riskLevelChecked[0]);
            ckMediumRisk.setChecked(riskLevelChecked[1]);
            mask.setOnClickListener(v -> dismissRiskLevelPopup(v));
            //重置
            tvReset.setOnClickListener(v -> resetRiskLevelFilter(ckHighRisk, ckMediumRisk, v));
            //查询
            btnQuery.setOnClickListener(v -> confirmRiskLevelFilter(ckHighRisk, ckMediumRisk, v));
        } else {
            riskLevelPopup.dismiss();
        }
    }

    /**
     * Runs on every close, whether from confirm, the placeholder or a second tap. It clears the
     * reference so the next tap builds a new popup, and labels the filter with the number of
     * checked states, e.g. "(2)".
     */
    private void onRiskLevelFilterDismissed() {
        riskLevelPopup = null;
        int selectCount = 0;
        for (int i = 0; i < riskLevelChecked.length; i++) {
            if (riskLevelChecked[i]) {
                selectCount++;
            }
        }
        if (selectCount > 0) {
            setFilterTextActive(tvRiskLevelFilter, getString(R.string.str_handle) + "(" + selectCount + ")");
        } else {
            setFilterTextNormal(tvRiskLevelFilter, getString(R.string.str_handle));
        }
    }

    private void dismissRiskLevelPopup(View view) {
        riskLevelPopup.dismiss();
    }

    /**
     * Unchecks both boxes and clears the array at once. No query is sent until confirm.
     */
    private void resetRiskLevelFilter(CheckBox ckHighRisk, CheckBox ckMediumRisk, View v) {
        ckHighRisk.setChecked(false);
        ckMediumRisk.setChecked(false);
        riskLevelChecked[0] = false;//高风险
        riskLevelChecked[1] = false;//中风险
    }

    private void confirmRiskLevelFilter(CheckBox ckHighRisk, CheckBox ckMediumRisk, View v) {
        // The array is written before dismiss so the dismiss listener counts the new choices for
        // the label.
        riskLevelChecked[0] = ckHighRisk.isChecked();//高风险
        riskLevelChecked[1] = ckMediumRisk.isChecked();//中风险
        riskLevelPopup.dismiss();
        com.orhanobut.logger.Logger.i("riskLevelFilter：" + riskLevelChecked);
        String optionType = "";
        // Maps the choices to optType: both checked gives "0", high only gives "2", middle only
        // gives "1", and none gives "".
        if (riskLevelChecked[0] && riskLevelChecked[1]) {
            optionType = "0";
        } else if (riskLevelChecked[0]) {
            optionType = "2";
        } else if (riskLevelChecked[1]) {
            optionType = "1";
        }

        requestEntity.setOptType(optionType);
        //查询风险列表
        pageNum = 1;
        isRefreshing = true;
        isLoadingMore = false;
        requestEntity.setPage_num(pageNum);
        alarmList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestAlarmList();
    }


    private void showDateFilter() {
        // The guard stops a second date dialog while one is open.
        if (dateFilterDialog != null) return;
        dateFilterDialog = new RiskDateFilterDialog(mContext, new RiskDateFilterDialog.DateRangeListener() {
            @Override
            public void onRangeSelected(Date startDate, Date endDate) {
                // Showing the range row tells onRefreshRequested to keep this range instead of
                // moving the end time to now.
                llRiskDateFilter.setVisibility(View.VISIBLE);
                ivRiskDateFilter.setImageResource(R.mipmap.ic_date_choose_select);
                String start = DateUtils.formatByPattern("yyyy.MM.dd HH:mm", startDate);
                String end = DateUtils.formatByPattern("yyyy.MM.dd HH:mm", endDate);
                tvRiskDateFilter.setText(start + "-" + end);
                //查询风险列表
                pageNum = 1;
                isRefreshing = true;
                isLoadingMore = false;
                requestEntity.setPage_num(pageNum);
                alarmList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Dates are sent in seconds, e.g. 90,000 ms becomes 90.
                requestEntity.setStart_time(startDate.getTime() / 1000);
                requestEntity.setEnd_time(endDate.getTime() / 1000);
                requestAlarmList();
            }
        });
        dateFilterDialog.showAtLocation(clHistoryRiskRoot, Gravity.TOP, 0, 5000);
        dateFilterDialog.setOnDismissListener(() -> onDateFilterDismissed());
        // preselect 30 minutes before now
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -30);
        dateFilterDialog.showPicker(calendar);
    }

    private void onDateFilterDismissed() {
        // Lets the dialog restore the background before the reference is dropped, then resets the
        // date icon to unselected.
        dateFilterDialog.restoreBackground();
        dateFilterDialog = null;
        ivRiskDateFilter.setImageResource(R.mipmap.ic_date_choose);
    }


    /**
     * Idle label: dark text with a down arrow. Bounds are set because setCompoundDrawables needs
     * them.
     */
    private void setFilterTextNormal(TextView filterTextView, String text) {
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_down_triangle);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterTextView.setCompoundDrawables(null, null, drawable, null);
        filterTextView.setTextColor(getResources().getColor(R.color.color_333333));
        filterTextView.setText(text);
    }

    /**
     * Active label: blue text, still with the down arrow, used when a filter has choices and shown
     * with a count.
     */
    private void setFilterTextActive(TextView filterTextView, String text) {
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_down_triangle);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterTextView.setCompoundDrawables(null, null, drawable, null);
        filterTextView.setTextColor(getResources().getColor(R.color.blue_46));
        filterTextView.setText(text);
    }

    /**
     * Marks a filter as open with an up arrow and blue text, and leaves the label text as it is.
     */
    private void setFilterArrowUp(TextView filterTextView) {
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_up_triangle);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterTextView.setCompoundDrawables(null, null, drawable, null);
        filterTextView.setTextColor(getResources().getColor(R.color.blue_46));
    }

    @Override
    public void showHistoryAlarms(List<PlatformHistoryDriveAlarmInfo> alarmData, int pageNum, boolean isRefreshing, boolean isLoadingMore) {
        com.orhanobut.logger.Logger.i("getPlatformHistoryAlarmListInfoSuccess");
        LoadingOverlay.with(flMain).hideLoading();
        setVisible(rvRisk, true);
        setViewGone(tvNoData);
        // Uses the flags echoed back with the result, so only the indicator that was started is
        // closed.
        if (isRefreshing) {
            refreshDriveAlarmRisk.finishRefresh();
        }
        if (isLoadingMore) {
            refreshDriveAlarmRisk.finishLoadMore();
        }
        showAlarmList(alarmData);
    }

    @Override
    public void showError(String message) {
        com.orhanobut.logger.Logger.i("getPlatformHistoryAlarmListInfoFailed," + message);
        LoadingOverlay.with(flMain).hideLoading();
        if (isRefreshing) {
            refreshDriveAlarmRisk.finishRefresh(false);
        }
        if (isLoadingMore) {
            refreshDriveAlarmRisk.finishLoadMore(false);
        }
        LoadingOverlay.with(flMain).fail(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingOverlay.with(flMain).showLoading();
                // The retry shows loading, waits 500 ms, then sends requestEntity again with the
                // same page and filters.
                new Handler().postDelayed(this::reload, 500);

            }

            private void reload() {
                requestAlarmList();
            }
        });
    }

    @Override
    public void showLoadError(String message) {
        LoadingOverlay.with(flMain).hideLoading();
        LoadingOverlay.with(flMain).fail(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingOverlay.with(flMain).showLoading();
                new Handler().postDelayed(this::reload, 500);

            }

            private void reload() {
                requestAlarmList();
            }
        });
    }

    @Override
    public void showEmpty() {
        // An empty page 1 means no matches, so the no-data text replaces the list. A later empty
        // page only turns off load-more, which onRefreshRequested turns back on.
        if (pageNum == 1) {
            LoadingOverlay.with(flMain).hideLoading();
            if (isRefreshing) {
                refreshDriveAlarmRisk.finishRefresh();
            }
            setVisible(tvNoData, true);
            setViewGone(rvRisk);
        } else {
            refreshDriveAlarmRisk.setNoMoreData(true);
        }
    }
}
