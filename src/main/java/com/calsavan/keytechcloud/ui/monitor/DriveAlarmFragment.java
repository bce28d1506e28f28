/*
 * Shows a paged list of platform drive alarms and lets the user read, delete or handle them.
 * loadData builds the shared requestEntity and asks the presenter for a page. The reply comes back
 * through showAlarmList, showQueryError, showError or showEmpty, and showAlarms puts the data into
 * alarmList and the adapter. pageNum, refreshing, loadingMore and requestEntity are changed in
 * place before each request; reload, searchByPlate, pull to refresh and load-more differ only in
 * how they reset them. Item actions go straight to a DriveAlarmRepository, and bus events can
 * change items from outside.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.veldalio.so.basecomponent.base.RxBus;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.MessageTemplateEntity;
import com.calsavan.keytechcloud.entity.PlatformAlarmListInfo;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmInfo;
import com.calsavan.keytechcloud.entity.request.RequestPlatformAlarmEntity;
import com.calsavan.keytechcloud.entity.request.RequestPlatformDriveAlarmHandleEntity;
import com.calsavan.keytechcloud.net.DriveAlarmRepository;
import com.calsavan.keytechcloud.ui.data.DriveAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.adapter.DriveAlarmFragmentAdapter;
import com.calsavan.keytechcloud.ui.monitor.alarm.PlatformAlarmContract;
import com.calsavan.keytechcloud.ui.monitor.alarm.PlatformAlarmPresenter;
import com.calsavan.keytechcloud.ui.monitor.dialog.RiskHandleModePopup;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.widget.LoadingOverlay;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DriveAlarmFragment extends LazyBaseFragment<PlatformAlarmContract.PlatformAlarmPresenterContract>
        implements PlatformAlarmContract.PlatformAlarmView {
    @BindView(R.id.rv_risk_alarm)
    RecyclerView rvRiskAlarm;
    @BindView(R.id.fl_drive_alarm_main)
    FrameLayout flMain;
    @BindView(R.id.refresh_risk_alarm)
    SmartRefreshLayout refreshRiskAlarm;
    @BindView(R.id.iv_risk_to_top)
    ImageView ivRiskToTop;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    /**
     * Page index written into requestEntity. It starts at 1 and goes back to 1 on refresh, reload
     * or search. Each load-more raises it by one, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    private int pageSize = 20;   // 默认
    /**
     * These flags travel with each request and come back in the view callbacks, where they decide
     * whether finishRefresh, finishLoadMore or both are called.
     */
    private boolean refreshing = false;    // 下拉刷新中
    private boolean loadingMore = false;   // 加载更多中
    /**
     * Read once when the fragment object is created, so every list request reuses this value;
     * handleAlarm reads the token again on each call.
     */
    private String authToken = GeneralUtils.getHeaderOfAuthToken();
    private String plateNumber = "";

    /**
     * 当前页全部告警信息集合，页面刷新、滚动加载等刷新都在此集合上执行
     */
    private List<PlatformDriveAlarmInfo> alarmList;
    private DriveAlarmFragmentAdapter adapter;
    private PopupWindow popupWindow = null;
    private RequestPlatformAlarmEntity requestEntity;
    /**
     * Handling-mode popup opened from an item's handle button. It is non-null only between
     * showDealDialog and its dismiss listener.
     */
    private RiskHandleModePopup dealDialog;

    public static DriveAlarmFragment newInstance(Bundle bundle) {
        DriveAlarmFragment fragment = new DriveAlarmFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters here: alarmList and presenter must exist before any listener fires, and
     * requestEntity must be built before the first request.
     */
    @Override
    protected void loadData() {
        Logger.e("jxx,business");
        // 初始化集合
        alarmList = new ArrayList<>();
        // 设置MVP绑定
        presenter = new PlatformAlarmPresenter(this);
        // 初始化各功能
        initScrollListener();
        initRefreshListeners();
        initRequestEntity();
        // 加载网络数据
        presenter.loadPlatformAlarms(requestEntity, authToken, refreshing, loadingMore);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drive_alarm;
    }

    /**
     * Builds the one request object that later queries change in place: page 1, page size 20, skip
     * count 0 and whatever plate text is stored at that moment.
     */
    private void initRequestEntity() {
        requestEntity = new RequestPlatformAlarmEntity();
        requestEntity.setDevice_id(SystemUtil.getPhoneUniquenessString(context));
        requestEntity.setPage_item_count(pageSize);  // 默认20
        requestEntity.setPage_num(pageNum);  // 首次为1
        requestEntity.setSkip_et_num(0);
        requestEntity.setPlate_number(plateNumber);
    }

    /**
     * Returns true only while the handling-mode popup is showing; it dismisses nothing itself.
     */
    public boolean dismissLoading() {
        if (dealDialog != null && dealDialog.getPopupWindow().isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 重新加载风险报警信息：重置请求参数后重新请求，清空已有数据并重新加载
     */
    public void reload() {
        // Clearing first lets the list appear empty while the new first page loads.
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();

        }

        // request entity is not null means that the fragment have called initRequestEntity()
        if (requestEntity != null) {
            // Turns pull and load-more back on, since showEmpty may have turned them off, and
            // sends an empty plate number so an earlier search filter is dropped.
            setRefreshEnabled(true);
            pageNum = 1;
            refreshing = false;
            loadingMore = false;
            plateNumber = "";
            requestEntity.setPlate_number(plateNumber);
            requestEntity.setPage_num(pageNum);
            requestEntity.setSkip_et_num(0);
            presenter.loadPlatformAlarms(requestEntity, authToken, refreshing, loadingMore);
        }
    }

    /**
     * Unlike reload, this keeps the given plate on requestEntity, so later refreshes and
     * load-mores stay filtered. It also sends refreshing as true, so the reply ends a refresh.
     */
    public void searchByPlate(String plate) {
        setRefreshEnabled(true);
        plateNumber = plate;
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        // If loadData has not run yet, only plateNumber is stored, and initRequestEntity later
        // copies it into the first request.
        if (requestEntity != null) {
            pageNum = 1;
            refreshing = true;
            loadingMore = false;
            requestEntity.setPlate_number(plateNumber);
            requestEntity.setPage_num(pageNum);
            requestEntity.setSkip_et_num(0);
            presenter.loadPlatformAlarms(requestEntity, authToken, refreshing, loadingMore);
        }
    }

    /**
     * 初始化刷新监听，用来处理下拉刷新和加载更多操作
     */
    private void initRefreshListeners() {
        // 设置下拉刷新监听
        refreshRiskAlarm.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            onRefresh(refreshLayout);
        });

        // 加载更多监听
        refreshRiskAlarm.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            onLoadMore(refreshLayout);
        });
    }

    /**
     * Restarts at page 1 with skip count 0 and keeps the current plate filter.
     * setNoMoreData(false) lets load-more work again after an earlier empty page marked the end.
     */
    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshout) {
        // clear current data
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        // reset status
        LoadingOverlay.attach(flMain).hideLoading();
        setVisible(rvRiskAlarm, true);
        setGone(rvRiskAlarm);

        // reset request entity and request data from web
        pageNum = 1;
        refreshing = true;
        loadingMore = false;
        requestEntity.setPage_num(pageNum);
        requestEntity.setSkip_et_num(0);
        presenter.loadPlatformAlarms(requestEntity, authToken, refreshing, loadingMore);

        // complete this process
        refreshout.setNoMoreData(false);
    }

    /**
     * Does nothing until the first page has created the adapter. Otherwise it asks for the next
     * page; for example, pageNum 3 requests page 4, and if that fails showQueryError puts it back
     * to 3.
     */
    private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshout) {
        if (adapter == null) {
            return;
        }

        // set request flags
        pageNum++;
        refreshing = false;
        loadingMore = true;
        requestEntity.setPage_num(pageNum);

        // request data from web to load more
        presenter.loadPlatformAlarms(requestEntity, authToken, refreshing, loadingMore);
    }

    /**
     * 初始化滚动监听，用来控制置顶按钮的显示和隐藏
     */
    private void initScrollListener() {
        rvRiskAlarm.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast assumes the list uses a LinearLayoutManager, which is what showAlarms
                // installs.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvRiskAlarm.getLayoutManager();

                // 当前列表第一条
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = layoutManager.findViewByPosition(firstItemPosition);
                if (firstVisibleChildView != null) {
                    // itemHeight * itemPosition是列表第一条完全露出后的偏移值(不算在屏幕中，也算偏移值)
                    // 减去第一条的顶部值，就是当前屏幕真实顶部的偏移值，也就画面往上偏移的距离
                    int itemHeight = firstVisibleChildView.getHeight();
                    // This assumes every row is as tall as the first visible one. Example: height
                    // 200, position 3 and top -50 give 200 * 3 + 50 = 650.
                    int offset = itemHeight * firstItemPosition - firstVisibleChildView.getTop();
                    if (offset <= 0) {
                        ivRiskToTop.setVisibility(View.GONE); // 列表第一条已显示，隐藏置顶按钮
                    } else {
                        double screenHeight = DensityUtils.getScreenHeight(context);
                        // 滚动距离超过屏幕高度的0.6倍时，才显示风险置顶
                        if (offset > 0.6 * screenHeight) {
                            ivRiskToTop.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * @param list 网络请求数据
     */
    private void showAlarms(List<PlatformDriveAlarmInfo> list) {
        // The first delivery creates the layout manager, adapter and listeners once. Every later
        // delivery only replaces the contents of alarmList with the given list and redraws.
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rvRiskAlarm.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            // 创建适配器
            alarmList.clear();
            alarmList.addAll(list);
            // The adapter is built over alarmList, and the click handlers below read alarmList by
            // adapter position, so the two must stay in step.
            adapter = new DriveAlarmFragmentAdapter(R.layout.item_drive_alarm_fragment_content, R.layout.item_risk_head, alarmList);
            rvRiskAlarm.setAdapter(adapter);

            // 设置adapter的点击监听
            adapter.setOnItemClickListener((adapter, view, position) -> {
                onItemClick(adapter, view, position);
            });

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                    int id = v.getId();
                    // 告警处理
                    if (id == R.id.item_btn_risk_alarm_handle) {
                        // Only the handle button reacts, and entries whose t is null are skipped.
                        PlatformAlarmListInfo.DataBean.ListBean alarmInfo = alarmList.get(position).t;
                        if (alarmInfo != null) {
                            showDealDialog(alarmInfo, position);
                        }
                    }
                }
            });

            adapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));

            // A second scroll listener closes the long-press popup whenever the list moves.
            rvRiskAlarm.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    dismissPopup();
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } else {
            alarmList.clear();
            alarmList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With no network nothing happens. If the long-press popup is open, a tap only closes it.
     * Otherwise the detail screen opens with the alarm id, the position, and the comment field as
     * the car id. An unread alarm (status 0) is also sent with message status 1.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        if (!isNetworkAvailable()) {
            return;
        }

        Logger.i("弹框：", popupWindow);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }

        PlatformAlarmListInfo.DataBean.ListBean itemData = alarmList.get(pos).t;
        if (itemData == null) {
            return;
        }

        String alarmId = itemData.getBmessageId();
        Bundle bundle = new Bundle();
        bundle.putString(DriveAlarmDetailActivity.ALARM_ID_KEY, alarmId);
        bundle.putInt(DriveAlarmDetailActivity.POSITION_KEY, pos);
        bundle.putString(DriveAlarmDetailActivity.CAR_ID_KEY, itemData.getComment());
        Navigator.startDriveAlarmDetail(context, bundle);
        if (itemData.getStatus() == 0) {
            setVisible(pbLoading, true);
            handleAlarm(itemData, 1, pos);
        }
    }

    /**
     * Closes any open popup first, so only one is ever tied to a row. Returning true tells the
     * adapter the long press was handled.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int pos) {
        dismissPopup();
        PlatformDriveAlarmInfo info = alarmList.get(pos);
        // The popup is anchored to the item's car id and level text view.
        showHandlePopup(info, view.findViewById(R.id.item_tv_risk_car_id_level_desc), pos);
        return true;
    }

    private void showHandlePopup(PlatformDriveAlarmInfo alarm, View anchorView, int pos) {
        PlatformAlarmListInfo.DataBean.ListBean itemData = alarm.t;
        if (itemData == null) {
            return;
        }

        // Nothing is shown if a popup object still exists. onPopupDismissed and dismissPopup null
        // it, so the next long press builds a new popup bound to that row's data and position.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_risk_item_deal, null);
            // 创建 popupWindow
            popupWindow = new PopupWindow(context);
            // 指定 popupWindow 内容
            popupWindow.setContentView(contentView);
            // 设置宽度
            popupWindow.setWidth((int) (0.28 * DensityUtils.getScreenWidth(context)));
            // 设置高度
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 给 popupWindow 设置 透明 背景, 否则无法响应 外部点击事件
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // 不响应点击外部事件
            popupWindow.setOutsideTouchable(false);
            // 显示指定为 anchor 的下边
            int offsetX = (int) (0.15 * DensityUtils.getScreenWidth(context));
            // On a 1080 px wide screen the popup is 302 px wide and sits 162 px right of the
            // anchor. The -5 dp vertical offset pulls it up onto the anchor's lower edge.
            int offsetY = DensityUtils.dp2px(context, -5f);
            popupWindow.showAsDropDown(anchorView, offsetX, offsetY, Gravity.BOTTOM);

            popupWindow.setOnDismissListener(() -> {
                onPopupDismissed();
            });

            TextView tvHasRead = contentView.findViewById(R.id.tv_item_risk_has_read);
            TextView tvDel = contentView.findViewById(R.id.tv_item_risk_del);

            // 根据状态确定当前报警是否可以标为已读
            int status = Integer.valueOf(itemData.getStatus());
            // Only an unread alarm (status 0) shows the mark-read entry; the delete entry stays
            // visible.
            if (status != 0) {
                tvHasRead.setVisibility(View.GONE);
            }

            tvHasRead.setOnClickListener(v -> {
                onMarkReadClick(itemData, pos, v);
            });

            tvDel.setOnClickListener(v -> {
                onDeleteClick(itemData, pos, v);
            });
        }
    }

    /**
     * 内部方法，监听 popupWindow 回收事件 以将 popupWindow 置空，当下一次显示时创建实例 不重复利用
     */
    private void onPopupDismissed() {
        popupWindow = null;
        Logger.i("弹框消失，置空");
    }

    /**
     * 内部方法，用于处理报警已读操作
     */
    private void onMarkReadClick(PlatformAlarmListInfo.DataBean.ListBean itemData, int pos, View v) {
        // Both menu actions show the progress bar, send the request and close the popup at once,
        // without waiting for the reply.
        setVisible(pbLoading, true);
        handleAlarm(itemData, 1, pos);
        popupWindow.dismiss();
    }

    /**
     * 内部处理，用于处理删除报警操作
     */
    private void onDeleteClick(PlatformAlarmListInfo.DataBean.ListBean itemData, int pos, View view) {
        setVisible(pbLoading, true);
        handleAlarm(itemData, 2, pos);
        popupWindow.dismiss();
    }

    /**
     * 处理报警
     */
    private void handleAlarm(PlatformAlarmListInfo.DataBean.ListBean itemData, int messageStatus, int pos) {
        // Each action gets a new repository and callback. The callback captures itemData and the
        // click-time pos, and uses them when the reply arrives.
        DriveAlarmRepository repository = new DriveAlarmRepository(new DriveAlarmRepository.DriveAlarmCallback() {

            @Override
            public void onStatusChanged(int status) {
                if (dealDialog != null) {
                    if (dealDialog.getPopupWindow().isShowing()) {
                        dealDialog.getPopupWindow().dismiss();
                    }
                }

                setVisible(pbLoading, false);

                // The reply status picks the update. 4 sets the item's opt type to 2 and redraws
                // it. 2 removes it from alarmList. 1 marks it read. 3 only hides the dialog and
                // progress bar. Bus event 2013 is posted after a read, or after deleting an unread
                // item.
                switch (status) {
                    case 4:
                        showToast("处理成功");
                        itemData.getOpt().setType(2);
                        adapter.notifyItemChanged(pos, null);  // 刷新item
                        break;
                    case 3:
                        break;
                    case 2:
                        // The skip count drops by one per deletion; after two deletions from 0 it
                        // is -2 until a refresh, reload or search sets it back to 0.
                        requestEntity.setSkip_et_num(requestEntity.getSkip_et_num() - 1);
                        alarmList.remove(pos);
                        adapter.notifyDataSetChanged();
                        if (itemData.getStatus() == 0) {
                            // 删除的是未读报警，通知刷新未读数量
                            RxBus.getInstance().post(new ApiResponse(2013));
                        }
                        break;
                    case 1:
                        itemData.setStatus(1);
                        adapter.notifyItemChanged(pos, null);
                        // 通知刷新未读数量
                        RxBus.getInstance().post(new ApiResponse(2013));
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                setVisible(pbLoading, false);
                showToast(msg);
            }

            @Override
            public void onError(String errorMessage) {
                setVisible(pbLoading, false);
                showToast(errorMessage);
            }
        });

        // optType is 2 for every action. Only messageStatus differs: 1, 2 or 4, depending on the
        // caller.
        RequestPlatformDriveAlarmHandleEntity entity = new RequestPlatformDriveAlarmHandleEntity();
        entity.setMessageId(itemData.getBmessageId());
        entity.setPhoneNum(itemData.getPhoneNum());
        entity.setMessageStatus(messageStatus);
        entity.setAlarmType(itemData.getRpType());
        entity.setOptType(2);
        entity.setDeviceId(SystemUtil.getPhoneUniquenessString(context));
        repository.handleDriveAlarm(entity, GeneralUtils.getHeaderOfAuthToken());
    }

    /**
     * Each call creates a new popup. Choosing manual handling sends message status 4, and choosing
     * a template does nothing here.
     */
    private void showDealDialog(PlatformAlarmListInfo.DataBean.ListBean itemData, int pos) {
        dealDialog = new RiskHandleModePopup(context, rvRiskAlarm);
        dealDialog.show(null);
        dealDialog.setOnDealRiskListener(new RiskHandleModePopup.OnDealRiskListener() {
            @Override
            public void onManualDeal() {
                handleAlarm(itemData, 4, pos);
            }

            @Override
            public void onTemplateSelected(MessageTemplateEntity.DataBean template) { }
        });
        dealDialog.getPopupWindow().setOnDismissListener(() -> {
            onDealDialogDismissed();
        });
    }

    /**
     * 监听风险处理弹窗取消，这里的取消指{@link RiskHandleModePopup}中的PopupWindow回收隐藏
     */
    private void onDealDialogDismissed() {
        // Sets the popup's window alpha back to 1 before dropping the reference.
        dealDialog.setWindowAlpha(1f);
        dealDialog = null;
    }

    /**
     * 隐藏 PopupWindow
     */
    private void dismissPopup() {
        // Nulls the field here too, so both this path and the dismiss listener leave popupWindow
        // null.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 接收事件总线的消息
     */
    @Override
    protected void onBusEvent(ApiResponse event) {
        super.onBusEvent(event);
        switch (event.getCode()) {
            case 2017:
                // 将指定位置的报警标为已处理并刷新
                int pos = (int) event.getData();
                if (adapter != null && alarmList.size() > 0 && pos < alarmList.size()) {
                    PlatformAlarmListInfo.DataBean.ListBean itemData = alarmList.get(pos).t;
                    if (itemData != null) {
                        itemData.getOpt().setType(2);
                    }
                    adapter.notifyItemChanged(pos, null);
                }
                break;
            case 2016: // 全部都是已读
                if (alarmList != null) {
                    // Marks every loaded alarm read locally without sending any request.
                    for (int i = 0; i < alarmList.size(); i++) {
                        PlatformAlarmListInfo.DataBean.ListBean itemData = alarmList.get(i).t;
                        if (itemData != null) {
                            itemData.setStatus(1);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2014: // 关闭弹框
                dismissPopup();
                break;
        }
    }


    /**
     * 回到顶部
     */
    @OnClick(R.id.iv_risk_to_top)
    public void onViewClicked(View view) {
        // The popup is closed before scrolling so it does not stay over moving rows.
        switch (view.getId()) {
            case R.id.iv_risk_to_top:
                dismissPopup();
                rvRiskAlarm.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void showAlarmList(List<PlatformDriveAlarmInfo> data, int pageItemCount, boolean refreshing, boolean loadingMore) {
        // reset history data, such as no data, error status
        LoadingOverlay.attach(flMain).hideLoading();
        setVisible(rvRiskAlarm, true);

        // The flags are those sent with the request, so only the matching pull or load-more
        // animation is ended.
        if (refreshing) {
            refreshRiskAlarm.finishRefresh();
        }

        if (loadingMore) {
            refreshRiskAlarm.finishLoadMore();
        }

        // The delivered data becomes the full contents of alarmList.
        showAlarms(data);
    }


    @Override
    public void showQueryError(String msg, boolean refreshing, boolean loadingMore) {
        // A failed refresh keeps the current list. A failed load-more moves pageNum back, so the
        // next load-more asks for the same page; for example, 4 becomes 3.
        Logger.i("getRiskListFailed:" + msg);
        LoadingOverlay.attach(flMain).hideLoading();
        setVisible(rvRiskAlarm, true);
        showToast(msg);
        if (refreshing) {
            refreshRiskAlarm.finishRefresh(false);
        }
        if (loadingMore) {
            refreshRiskAlarm.finishLoadMore(false);
            pageNum--;
            requestEntity.setPage_num(pageNum);
        }
    }

    @Override
    public void showError(String errorMessage) {
        // Replaces the list with a failure view. Tapping it shows loading and retries after 500 ms
        // with the current requestEntity.
        setGone(pbLoading);
        LoadingOverlay.attach(flMain).hideLoading();
        LoadingOverlay.attach(flMain).fail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingOverlay.attach(flMain).showLoading();
                new Handler().postDelayed(() -> {
                    retry();
                }, 500);
            }

            private void retry() {
                // The flags here are the fragment's fields at retry time, not values captured from
                // the failed request.
                presenter.loadPlatformAlarms(requestEntity, authToken, refreshing, loadingMore);
            }
        });
    }

    @Override
    public void showEmpty(boolean refreshing, boolean loadingMore) {
        // An empty first page ends any running animation, turns off pull and load-more, and shows
        // the no-data view after 800 ms. An empty later page only marks the end of the data.
        if (pageNum == 1) {
            if (refreshing) {
                refreshRiskAlarm.finishRefresh(true);
            }
            if (loadingMore) {
                refreshRiskAlarm.finishLoadMore(true);
            }
            setRefreshEnabled(false);

            new Handler().postDelayed(() -> {
                showNoData(refreshing, loadingMore);
            }, 800);
        } else {
            refreshRiskAlarm.setNoMoreData(true);
        }

    }

    private void showNoData(boolean refreshing, boolean loadingMore) {
        LoadingOverlay.attach(flMain).hideLoading();
        // Retrying from the no-data view turns refresh back on and repeats the request after 500
        // ms, using the flags of the empty request.
        LoadingOverlay.attach(flMain).noData(v -> {
            onRetryClick(refreshing, loadingMore, v);
        });
    }

    private void onRetryClick(boolean refreshing, boolean loadingMore, View v) {
        setRefreshEnabled(true);
        LoadingOverlay.attach(flMain).showLoading();
        new Handler().postDelayed(() -> {
            loadAlarms(refreshing, loadingMore);
        }, 500);
    }

    private void loadAlarms(boolean refreshing, boolean loadingMore) {
        presenter.loadPlatformAlarms(requestEntity, authToken, refreshing, loadingMore);
    }

    /**
     * Pull to refresh and load-more are always turned on or off together.
     */
    private void setRefreshEnabled(boolean enabled) {
        refreshRiskAlarm.setEnableRefresh(enabled);
        refreshRiskAlarm.setEnableLoadMore(enabled);
    }
}
