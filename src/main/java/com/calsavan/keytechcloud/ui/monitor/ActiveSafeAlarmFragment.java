/*
 * Shows a paged, pull-to-refresh list of risk alarm events for the logged-in merchant. From each
 * row the user can open the event detail, mark it read, delete it, call the driver, view its
 * picture or video, or send a handling message. initData builds one shared riskAlarmRequest and
 * fetches child merchant ids, and only then asks the presenter for the first page. The presenter
 * answers through showRiskList, showEmpty or showLoadFailed for loads, and through onDealSucceeded
 * or onDealFailed for read and delete actions. Refresh, load more and filtering all rewrite fields
 * of riskAlarmRequest in place, and showRiskList reads its refresh and load-more flags back.
 * riskList is the adapter's backing list, so every change to it is followed by an adapter notify.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.veldalio.so.basecomponent.base.RxBus;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.MessageTemplateEntity;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventEntity;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventMessageEntity;
import com.calsavan.keytechcloud.entity.request.RequestRiskAlarmEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.net.MessageRepository;
import com.calsavan.keytechcloud.ui.data.adapter.RiskAdapter2;
import com.calsavan.keytechcloud.ui.monitor.alarm.RiskAlarmContract;
import com.calsavan.keytechcloud.ui.monitor.alarm.RiskAlarmPresenter;
import com.calsavan.keytechcloud.ui.monitor.dialog.RiskHandleModePopup;
import com.calsavan.keytechcloud.ui.monitor.dialog.ShowCoverPicOrVideoDialogFragment2;
import com.calsavan.keytechcloud.ui.monitor.dialog.ShowDownloadPicDialog;
import com.calsavan.keytechcloud.utils.CallPhoneDialogUtils;
import com.calsavan.keytechcloud.utils.DownloadPicUtils;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.TimeUtils;
import com.calsavan.keytechcloud.utils.prefs.CommonPref;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.LoadingOverlay;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 安全预警界面
 *
 */
public class ActiveSafeAlarmFragment extends LazyBaseFragment<RiskAlarmContract.RiskAlarmPresenterContract> implements RiskAlarmContract.RiskAlarmView {

    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.rv_risk_alarm)
    RecyclerView rvRiskAlarm;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.iv_risk_to_top)
    ImageView ivRiskToTop;
    @BindView(R.id.refresh_risk_alarm)
    SmartRefreshLayout refreshRiskAlarm;
    @BindView(R.id.cl_active_safe_alarm_root)
    ConstraintLayout cl_active_safe_alarm_root;
    /**
     * The same list instance is handed to RiskAdapter2, so adapter positions index straight into
     * it. It only shows changes after a notify call.
     */
    private List<HistoryRiskInfo> riskList;
    /**
     * One request object is reused for every load. Page, end time, car id and the refresh/loadMore
     * flags are overwritten before each presenter call. Merchant, user, device and token stay as
     * initRiskAlarmRequest set them.
     */
    private RequestRiskAlarmEntity riskAlarmRequest;
    private RiskAdapter2 riskAdapter;
    /**
     * Message templates cached in memory after the first fetch. While the list is non-empty, the
     * quick-deal button skips the network and opens the dialog directly.
     */
    private List<MessageTemplateEntity.DataBean> messageTemplates;
    /**
     * The cap applies only while server templates are merged in loadMessageTemplates. Locally
     * saved templates are added before it without any limit.
     */
    private final int maxTemplateCount = 5; //消息模板最大个数
    /**
     * Non-null from showDealDialog until its popup is dismissed. onDealDialogDismiss clears it
     * again.
     */
    private RiskHandleModePopup dealRiskDialog;

    /**
     * Reset to 1 by refresh, reload and filter, and incremented only by load more. showEmpty uses
     * the value 1 to tell an empty first page from the end of the list.
     */
    private int pageNumber = 1; //目前的页码，初始化页面加载，默认页码值为１
    /**
     * Also the threshold for the end of the list: a returned page shorter than this sets
     * no-more-data. For example, 12 items on a page means no further load more.
     */
    private int pageItemCount = 20; //每页请求的报警数量
    private Transferee imageTransfer;

    /**
     * The long-press popup for a row, or null when none exists. showItemPopup refuses to open a
     * second one while this is non-null.
     */
    private PopupWindow popupWindow = null; //弹框

    public static ActiveSafeAlarmFragment newInstance(Bundle args) {
        ActiveSafeAlarmFragment fragment = new ActiveSafeAlarmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_safe_alarm;
    }

    /**
     * The order matters here. The presenter and lists are created first, and riskAlarmRequest is
     * built before fetchChildMerchants, because its asynchronous success callback writes into that
     * request and calls the presenter. The loading overlay stays up until showRiskList, showEmpty
     * or showLoadFailed hides it.
     */
    @Override
    protected void initData() {
        super.initData();
        presenter = new RiskAlarmPresenter(this);
        riskList = new ArrayList<>();
        messageTemplates = new ArrayList<>();
        initRiskAlarmRequest();
        fetchChildMerchants();
        initRefreshLayout();
        initScrollListener();
        LoadingOverlay.with(flMain)
                .showLoading();
        imageTransfer = Transferee.getDefault(context);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initWithBundle(Bundle savedInstanceState) {
    }

    /**
     * Fetches the child merchant ids for the logged-in merchant, stores them in the request and
     * stamps the end time with the current moment. It clears both flags so showRiskList finishes
     * no refresh or load-more animation, then loads. Retries from the failure and empty overlays
     * also start here. The page number already in the request is kept.
     */
    private void fetchChildMerchants() {
        String merchantId = UserInfoPref.getUserInfo()
                .getMi();
        ChildMerchantFetcher fetcher = new ChildMerchantFetcher();
        fetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String childIds) {
                // Unix time in seconds as a string, using integer division. For example, 12345678
                // ms becomes "12345".
                String current_time_ts = (System.currentTimeMillis() / 1000) + "";

                // Stored once here and reused later by dealRiskEvent and the template request as
                // the child merchant id.
                riskAlarmRequest.setChild_merchant_id(childIds);
                riskAlarmRequest.setEnd_time(current_time_ts);
                riskAlarmRequest.setRefresh(false);
                riskAlarmRequest.setLoadMore(false);

                ((RiskAlarmContract.RiskAlarmPresenterContract) presenter).loadRiskAlarms(riskAlarmRequest);
            }

            @Override
            public void onFailure(String errorMessage) {
                // Both failure callbacks end in the same retryable failure overlay.
                showLoadFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                showLoadFailed(errorMessage);
            }
        });
        fetcher.fetchChildMerchantIds(merchantId, UserInfoPref.getUserToken());
    }

    /**
     * 初始化请求参数
     */
    private void initRiskAlarmRequest() {
        // Text filters start as empty strings. The child merchant id and end time are only filled
        // in after fetchChildMerchants succeeds.
        riskAlarmRequest = new RequestRiskAlarmEntity();
        LoginEntity loginEntity = UserInfoPref.getUserInfo();

        String merchantId = loginEntity.getMi();
        riskAlarmRequest.setMerchant_id(merchantId);//父商户编号
        riskAlarmRequest.setChild_merchant_id(""); //子商户编号
        riskAlarmRequest.setUserId(loginEntity.getUser_id() + "");//用户id
        riskAlarmRequest.setDevice_id(SystemUtil.getPhoneUniquenessString(context)); //设备唯一标识
        riskAlarmRequest.setCarId(""); //车牌号
        riskAlarmRequest.setStart_time(""); //开始时间
        riskAlarmRequest.setEnd_time(""); //结束时间
        riskAlarmRequest.setRp_type(""); //报警类型
        riskAlarmRequest.setRisk_level(""); //风险等级
        riskAlarmRequest.setItemTotal(0); //总数据数量
        riskAlarmRequest.setPage_item_count(pageItemCount); //每页条目数量
        riskAlarmRequest.setPage(pageNumber); //页码
        riskAlarmRequest.setSkip_et_num(0); //跳过的报警条数
        riskAlarmRequest.setToken(UserInfoPref.getUserToken());
    }

    private void initRefreshLayout() {
        // Pull-down and pull-up are each routed to the handlers below. The casts choose the
        // listener interface for the lambdas.
        refreshRiskAlarm.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
                    onRefreshRisk(refreshLayout);
                }
        );

        refreshRiskAlarm.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> {
                    onLoadMoreRisk(refreshLayout);
                }
        );

    }

    /**
     * Ignored until the first page has created the adapter. Before that there is no list to reset.
     */
    private void onRefreshRisk(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (riskAdapter == null) {
            return;
        }

        LoadingOverlay.with(flMain)
                .hide();

        // Goes back to page 1 and clears the shown rows at once. The end time moves to now so that
        // alarms which arrived since the last load are included.
        pageNumber = 1;
        riskList.clear();
        riskAdapter.notifyDataSetChanged();

        riskAlarmRequest.setPage(pageNumber);
        String current_time_ts = (System.currentTimeMillis() / 1000) + "";
        riskAlarmRequest.setEnd_time(current_time_ts);

        // refresh=true makes showRiskList call finishRefresh when the data arrives.
        riskAlarmRequest.setRefresh(true);
        riskAlarmRequest.setLoadMore(false);

        // Re-enables pull-up after an earlier page marked the end of the list.
        refreshLayout.setNoMoreData(false);

        presenter.loadRiskAlarms(riskAlarmRequest);
    }

    /**
     * Decides whether to load more from the total number of rows already shown, not from the last
     * page. For example, with a page size of 20, 15 rows means nothing is left, so it stops; 40
     * rows requests page 3.
     */
    private void onLoadMoreRisk(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (riskAdapter == null) {
            return;
        }

        int itemCount = pageItemCount;
        int totalItemCount = riskAdapter.getData()
                .size();

        boolean noMoreData = totalItemCount < itemCount;
        if (noMoreData) {
            refreshLayout.setNoMoreData(true);

            return;
        }

        // The end time is left unchanged, so later pages stay within the same time window as page
        // 1.
        pageNumber++;
        riskAlarmRequest.setPage(pageNumber);

        riskAlarmRequest.setRefresh(false);
        riskAlarmRequest.setLoadMore(true);
        presenter.loadRiskAlarms(riskAlarmRequest);
    }

    /**
     * Controls the scroll-to-top button from an estimated scroll offset.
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

                LinearLayoutManager layoutManager = (LinearLayoutManager) rvRiskAlarm.getLayoutManager();
                int firstPositionVisible = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = layoutManager.findViewByPosition(firstPositionVisible);

                if (firstVisibleChildView != null) {
                    int itemHeight = firstVisibleChildView.getHeight();
                    // Estimates the scrolled distance by assuming every row is as tall as the
                    // first visible one: height × index − top. For example, a height of 200, first
                    // visible row 3 and a top of −50 give 650.
                    int orientation = (itemHeight * firstPositionVisible) - firstVisibleChildView.getTop();

                    // At the very top the button is hidden. Beyond 60% of the screen height it is
                    // shown; for example, a 1920 px screen gives 1152. Offsets in between leave
                    // the button as it was.
                    if (orientation == 0) {
                        ivRiskToTop.setVisibility(View.GONE);
                    } else {
                        double screenHeight = DensityUtils.getScreenHeight(context) * 0.6;
                        if (orientation > screenHeight) {
                            ivRiskToTop.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }
        });

    }

    /**
     * The first call creates the layout manager, the adapter bound to riskList, the row click
     * handlers and a second scroll listener. Later calls only swap the contents. In both cases
     * newRiskList replaces everything shown, so the caller must pass the whole list to display.
     */
    private void showRiskList2(List<HistoryRiskInfo> newRiskList) {
        if (riskAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rvRiskAlarm.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            riskList.clear();
            riskList.addAll(newRiskList);

            riskAdapter = new RiskAdapter2(R.layout.item_risk_content2, R.layout.item_risk_head, riskList);
            riskAdapter.setShowDriverInfo(true);

            rvRiskAlarm.setAdapter(riskAdapter);
            riskAdapter.setOnItemClickListener((adapter, view, position) -> onRiskItemClick(adapter, view, position));
            riskAdapter.setOnItemLongClickListener((adapter, view, position) -> onRiskItemLongClick(adapter, view, position));
            riskAdapter.setOnItemChildClickListener((adapter, view, position) -> onRiskItemChildClick(adapter, view, position));

            // Any scroll closes the long-press popup, so it never floats away from its row.
            rvRiskAlarm.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    dismissPopup();
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } else {
            riskList.clear();
            riskList.addAll(newRiskList);
            riskAdapter.notifyDataSetChanged();
        }

        com.orhanobut.logger.Logger.e("当前返回的列表中集合大小：" + riskList.size());
    }

    //条目点击展示报警详情
    private void onRiskItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isNetworkAvailable()) {
            return;
        }

        com.orhanobut.logger.Logger.i("条目点击时间：" + TimeUtils.getNowStringToMillis());
        com.orhanobut.logger.Logger.i("弹框：", popupWindow);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;

            return;
        }

        // Rows whose t is null carry no event and are ignored.
        RiskEventInfo.DataBean currentRiskEvent = riskList.get(position).t;
        if (currentRiskEvent == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean(RiskAlarmDetailActivity.EXTRA_FROM_NOTIFICATION, false);

        Navigator.startRiskDetail(context, bundle);
        // Posting 300 ms after starting the screen, and as a sticky event, lets the detail screen
        // pick up the event even if it registers after the post.
        new Handler().postDelayed(() -> {
                    postRiskDetailEvent(currentRiskEvent, position);
                }
                , 300);

        // Message status 0 means unread. Status 1 is sent so that onDealSucceeded marks the row
        // read.
        if (Integer.valueOf(currentRiskEvent.getMessage_status()) == 0) {
            setVisible(pbLoading, true);
            dealRiskEvent(currentRiskEvent.getMessage_id(), 1, position);
        }
    }

    /**
     * Stores the row index in the event before posting it sticky, so whoever receives it also gets
     * its position in this list.
     */
    private static void postRiskDetailEvent(RiskEventInfo.DataBean currentRiskEvent, int position) {
        currentRiskEvent.setCurrentItemPosition(position);
        org.greenrobot.eventbus.EventBus.getDefault()
                .postSticky(currentRiskEvent);
    }

    /**
     * Closes any showing popup first so that showItemPopup's null check lets a new one open. It
     * returns true to consume the long click.
     */
    private boolean onRiskItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        dismissPopup();

        HistoryRiskInfo riskInfo = riskList.get(position);
        View attachView = view.findViewById(R.id.item_tv_risk_car_id_level_desc);
        showItemPopup(riskInfo, attachView, position);

        return true;
    }

    /**
     * Dispatches on the id of the tapped child view inside a row.
     */
    private void onRiskItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HistoryRiskInfo historyRiskInfo = riskList.get(position);
        RiskEventInfo.DataBean currentRiskEvent = historyRiskInfo.t;
        switch (view.getId()) {
            case R.id.item_iv_risk_pic:
            case R.id.item_iv_video: {
                if (currentRiskEvent == null) {
                    return;
                }

                dismissPopup();
                if (!currentRiskEvent.getPicBean().isHasPic()) {
                    return;
                }

                // With a cover URL, a one-image viewer opens from the row's picture view. Without
                // one, the picture/video dialog gets the whole picture bean instead.
                String coverPicPath = currentRiskEvent.getPicBean().getCoverPicUrl();
                if (!TextUtils.isEmpty(coverPicPath)) {
                    ImageView pictureImage = (ImageView) view.findViewById(R.id.item_iv_risk_pic);
                    List<String> imageUrlList = new ArrayList<>();
                    imageUrlList.add(coverPicPath);
                    showPicViewer(pictureImage, imageUrlList);
                } else {
                    showCoverPic(currentRiskEvent);
                }
            }
            break;
            // Quick handling is allowed only while ack is "0". A successful deal sets ack to "1"
            // or "2", and bus event 2010 sets "1", so afterwards the button does nothing.
            case R.id.iv_item_fast_deal_risk: {
                String ack = currentRiskEvent.getAck();
                if (!"0".equals(ack)) {
                    return;
                }

                // An empty cache means this is the first use. The templates are fetched with
                // message type "2", and the dialog opens when they arrive.
                if (messageTemplates.size() == 0) {
                    com.orhanobut.logger.Logger.i("请求接口获取消息模板");
                    LoginEntity loginEntity = UserInfoPref.getUserInfo();
                    loadMessageTemplates(position, currentRiskEvent,
                            riskAlarmRequest.getMerchant_id(), riskAlarmRequest.getChild_merchant_id(),
                            loginEntity.getUserName(), "2",
                            riskAlarmRequest.getToken()
                    );
                } else {
                    com.orhanobut.logger.Logger.i("使用内存消息模板");
                    showDealDialog(currentRiskEvent, position);
                }
            }
            break;
            case R.id.tv_item_driver_phone: {
                if (currentRiskEvent == null) {
                    return;
                }

                dismissPopup();
                // The call dialog only appears when the event has a driver phone number.
                String driver_phonenum = currentRiskEvent.getDriver_phonenum();
                if (!TextUtils.isEmpty(driver_phonenum)) {
                    CallPhoneDialogUtils phoneDialogUtils = new CallPhoneDialogUtils(context, cl_active_safe_alarm_root);
                    phoneDialogUtils.showCallPhoneDialog(driver_phonenum);
                }
            }
        }
    }

    /**
     * Builds a new handling popup over the list on every call. Manual handling sends deal mode "1"
     * with an empty message, and choosing a template sends mode "2" with the template text. The
     * success branch of dealRiskWithMessage tells these two cases apart by whether the message is
     * empty.
     */
    private void showDealDialog(RiskEventInfo.DataBean riskEventInfo, int position) {
        dealRiskDialog = new RiskHandleModePopup(context, rvRiskAlarm);
        dealRiskDialog.show(messageTemplates);
        dealRiskDialog.setOnDealRiskListener(new RiskHandleModePopup.OnDealRiskListener() {
            @Override
            public void onManualDeal() {
                com.orhanobut.logger.Logger.i("标记人工处理，请求接口," + riskEventInfo.getEvent_time_stamp());
                String id = riskEventInfo.getId();
                double event_time_stamp = riskEventInfo.getEvent_time_stamp();
                // DecimalFormat("0") prints the double timestamp as a whole number without
                // exponent notation. For example, 1234567.0 becomes "1234567"; halves round to
                // even, so 12.5 becomes "12".
                dealRiskWithMessage(position, id + "", new DecimalFormat("0").format(event_time_stamp),
                        "1", "");
            }

            @Override
            public void onTemplateSelected(MessageTemplateEntity.DataBean templateMessage) {
                com.orhanobut.logger.Logger.i("TTS播报处理，请求接口，消息内容：" + templateMessage.getTemplate_message());
                String userName = UserInfoPref.getUserInfo().getUserName();
                List<MessageTemplateEntity.DataBean> preTemplateList =
                        com.calsavan.keytechcloud.utils.prefs.CommonPref.getRiskMessageTemplate(userName);
                // Prepends the choice to the user's saved history, then removes duplicates with a
                // LinkedHashSet, which keeps the first occurrence and so the new front entry.
                // Duplicates are detected only as far as DataBean's equals and hashCode define
                // them.
                preTemplateList.add(0, templateMessage);
                Set<MessageTemplateEntity.DataBean> templateSet = new LinkedHashSet<>(preTemplateList.size());
                templateSet.addAll(preTemplateList);

                preTemplateList.clear();
                preTemplateList.addAll(templateSet);

                CommonPref.setRiskMessageTemplate(userName, preTemplateList); //保存到本地选中过的模板记录

                // Moves the chosen template to the front of the in-memory list by id. For example,
                // [A,B,C] with C chosen becomes [C,A,B], so the next dialog lists it first.
                int toRemoveIndex = -1;
                for (int i = 0; i < messageTemplates.size(); i++) {
                    String inListId = messageTemplates.get(i)
                            .getId();
                    if (templateMessage.getId()
                            .equals(inListId)) {
                        toRemoveIndex = i;
                        break;
                    }
                }

                if (toRemoveIndex != -1) {
                    MessageTemplateEntity.DataBean toMoveTopItem = messageTemplates.get(toRemoveIndex);
                    messageTemplates.remove(toRemoveIndex);
                    messageTemplates.add(0, toMoveTopItem);
                }

                String etid = riskEventInfo.getId();

                double event_time_stamp = riskEventInfo.getEvent_time_stamp();
                dealRiskWithMessage(position, etid, new DecimalFormat("0").format(event_time_stamp),
                        "2", templateMessage.getTemplate_message()
                );
            }
        });

        //对话框消失后，恢复屏幕透明度

        dealRiskDialog.getPopupWindow()
                .setOnDismissListener(() -> onDealDialogDismiss());
    }

    /**
     * Restores full window opacity and drops the reference, so dismissLoading reports false
     * afterwards.
     */
    private void onDealDialogDismiss() {
        dealRiskDialog.setWindowAlpha(1.f);
        dealRiskDialog = null;
    }

    //消息处理的dialog是否正在展示
    public boolean dismissLoading() {
        // It changes no state and hides nothing; it only reports.
        boolean dismiss = false;
        if (dealRiskDialog != null && dealRiskDialog.getPopupWindow()
                .isShowing()) {
            dismiss = true;
        }

        return dismiss;
    }

    /**
     * 重新加载全部报警数据
     */
    public void reloadRiskList() {
        // Refresh is turned back on in case showEmpty disabled it. The car filter is cleared and
        // both flags are false, so no refresh animation is finished when the data arrives.
        setRefreshEnabled(true);
        pageNumber = 1;
        String current_time_ts = (System.currentTimeMillis() / 1000) + "";

        riskList.clear();
        if (riskAdapter != null) {
            riskAdapter.notifyDataSetChanged();
        }

        riskAlarmRequest.setPage(pageNumber);
        riskAlarmRequest.setEnd_time(current_time_ts);
        riskAlarmRequest.setCarId(""); //重新显示全部数据
        riskAlarmRequest.setRefresh(false);
        riskAlarmRequest.setLoadMore(false);
        presenter.loadRiskAlarms(riskAlarmRequest);
    }

    /**
     * carId: 车牌号
     */
    public void filterByCarId(String carId) {
        // The same reset as reloadRiskList, except that the car id is set and refresh=true makes
        // showRiskList call finishRefresh. The car id stays in the request for later refreshes and
        // pages until reloadRiskList clears it.
        setRefreshEnabled(true);

        pageNumber = 1;
        String current_time_ts = (System.currentTimeMillis() / 1000) + "";

        riskList.clear();
        if (riskAdapter != null) {
            riskAdapter.notifyDataSetChanged();
        }

        riskAlarmRequest.setPage(pageNumber);
        riskAlarmRequest.setEnd_time(current_time_ts);
        riskAlarmRequest.setCarId(carId);
        riskAlarmRequest.setRefresh(true);
        riskAlarmRequest.setLoadMore(false);
        presenter.loadRiskAlarms(riskAlarmRequest);
    }

    /**
     * Sends the handling action for one event. On success it updates the row at position: an empty
     * message means manual marking, so ack becomes "1"; otherwise ack becomes "2". It then
     * dismisses the deal popup, which runs onDealDialogDismiss.
     */
    private void dealRiskWithMessage(int position, String etId, String
            event_time_stamp, String dealLabel, String messageContent) {
        RequestDealRiskEventMessageEntity requestDealRiskEventMessageEntity = new RequestDealRiskEventMessageEntity();
        requestDealRiskEventMessageEntity.setEtid(etId);
        requestDealRiskEventMessageEntity.setDeal_mode(dealLabel);//处理方式
        requestDealRiskEventMessageEntity.setCid("");
        requestDealRiskEventMessageEntity.setTts_message(messageContent);

        LoginEntity loginEntity = UserInfoPref.getUserInfo();
        String userName = loginEntity.getUserName();

        requestDealRiskEventMessageEntity.setDeal_person(userName);
        requestDealRiskEventMessageEntity.setTime(event_time_stamp);
        // The token comes from the shared request, which took it from UserInfoPref during
        // initialization.
        requestDealRiskEventMessageEntity.setDtoken(riskAlarmRequest.getToken());

        MessageRepository ttsMessageCallback = new MessageRepository();
        ttsMessageCallback.setDealCallback(new MessageRepository.DealMessageCallback() {
            @Override
            public void onSuccess() {
                com.orhanobut.logger.Logger.i("onDealSuccess()," + position + "," + messageContent);

                if (TextUtils.isEmpty(messageContent)) {
                    showToast(getString(R.string.send_message_has_tag));
                } else {
                    showToast(getString(R.string.send_message_send_success));
                }

                if (riskAdapter != null) {
                    // position is the index captured when the dialog was opened, and the row at
                    // that index is updated.
                    HistoryRiskInfo lastHistoryRiskInfo = (HistoryRiskInfo) riskAdapter.getData()
                            .get(position);
                    RiskEventInfo.DataBean lastRiskEvent = lastHistoryRiskInfo.t;
                    lastRiskEvent.setAck(TextUtils.isEmpty(messageContent) ? "1" : "2");
                    riskAdapter.notifyItemChanged(position, null);
                }

                if (dealRiskDialog != null) {
                    dealRiskDialog.getPopupWindow()
                            .dismiss();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure only a toast appears; the row and the popup stay as they are.
                showToast(errorMessage);
            }
        });
        ttsMessageCallback.dealRiskEventMessage(requestDealRiskEventMessageEntity);
    }

    /**
     * Used when the event has media but no cover URL.
     */
    private void showCoverPic(RiskEventInfo.DataBean riskEvent) {
        ShowCoverPicOrVideoDialogFragment2.newInstance(riskEvent.getPicBean())
                .show(getChildFragmentManager(), "");
    }

    /**
     * Opens a full-screen viewer on the given URLs, animated from pictureImage and loaded through
     * Glide. Long-pressing an image offers to save it. The save toast goes through runOnUiThread
     * because the download's success callback may arrive off the main thread.
     */
    private void showPicViewer(ImageView pictureImage, List<String> picList) {
        imageTransfer.apply(TransferConfig.build().setSourceImageList(picList)
                .setImageLoader(com.vansz.glideimageloader.GlideImageLoader.with(context.getApplicationContext()))
                .setJustLoadHitImage(true)
                .setOnLongClickListener(new Transferee.OnTransfereeLongClickListener() {
                    //长按图片监听
                    @Override
                    public void onLongClick(ImageView imageView, String url, int position) {
                        ShowDownloadPicDialog dialog = ShowDownloadPicDialog.newInstance(url);
                        dialog.show(getChildFragmentManager(), "");
                        dialog.setOnDownPicListener(new ShowDownloadPicDialog.OnDownPicListener() {
                            @Override
                            public void onSave() {
                                DownloadPicUtils utils = new DownloadPicUtils(context, url);
                                utils.downFile();
                                utils.setListener(new DownloadPicUtils.OnSuccessListener() {
                                    @Override
                                    public void onSuccess(String path) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast("图片已保存至" + path);
                                            }
                                        });

                                    }
                                });
                            }
                        });
                    }
                })
                .bindImageView(pictureImage))
                .show();
    }

    /**
     * Returns early when the row has no event or a popup already exists, so at most one popup is
     * open. On a 1080 px wide screen it is 302 px wide and shifted 162 px right and 5 dp up from
     * the anchor. Both of its actions end in dealRiskEvent, and the result arrives in
     * onDealSucceeded.
     */
    private void showItemPopup(HistoryRiskInfo riskInfo, View attachView, int position) {
        RiskEventInfo.DataBean riskEventInfo = riskInfo.t;
        if (riskEventInfo == null) {
            return;
        }

        if (popupWindow != null) {
            return;
        }

        View curLayoutView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_risk_item_deal, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(curLayoutView);
        popupWindow.setWidth((int) (DensityUtils.getScreenWidth(context) * 0.28)); //宽度占屏幕宽度比例

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);

        int xOffset = (int) (DensityUtils.getScreenWidth(context) * 0.15);
        int yOffset = DensityUtils.dp2px(context, -5);
        popupWindow.showAsDropDown(attachView, xOffset, yOffset, Gravity.BOTTOM);
        popupWindow.setOnDismissListener(() -> onPopupDismiss());

        TextView markTextRead = (TextView) curLayoutView.findViewById(R.id.tv_item_risk_has_read);
        TextView deleteRisk = (TextView) curLayoutView.findViewById(R.id.tv_item_risk_del);

        //已读的时候没有标为已读点击效果
        if (Integer.valueOf(riskEventInfo.getMessage_status()) != 0) {
            markTextRead.setVisibility(View.GONE);
        }
        markTextRead.setOnClickListener(clicked -> markRiskRead(riskEventInfo, position, clicked));
        deleteRisk.setOnClickListener(clicked -> deleteRisk(riskEventInfo, position, clicked));
    }

    /**
     * Every dismissal path ends here, which frees the slot so the next long press can open a
     * popup.
     */
    private void onPopupDismiss() {
        popupWindow = null;

        com.orhanobut.logger.Logger.i("弹框消失，置空");
    }

    /**
     * Status 1 marks the event read. The popup closes at once, without waiting for the server.
     */
    private void markRiskRead(RiskEventInfo.DataBean riskEventInfo, int position, View clicked) {
        setVisible(pbLoading, true);
        dealRiskEvent(riskEventInfo.getMessage_id(), 1, position);

        popupWindow.dismiss();
    }

    /**
     * Status 2 deletes the event. The row is removed only once onDealSucceeded confirms it.
     */
    private void deleteRisk(RiskEventInfo.DataBean riskEventInfo, int position, View clicked) {
        setVisible(pbLoading, true);
        dealRiskEvent(riskEventInfo.getMessage_id(), 2, position);
        popupWindow.dismiss();
    }

    /**
     * messageStatus: 风险条目处理方式－已读状态
     */
    private void dealRiskEvent(String messageId, int messageStatus, int position) {
        // The callers in this class pass status 1 (read) or 2 (delete). The presenter reports back
        // with the same position and status, and onDealSucceeded chooses its branch from that
        // status.
        RequestDealRiskEventEntity entity = new RequestDealRiskEventEntity();
        LoginEntity loginEntity = UserInfoPref.getUserInfo();

        String merchantId = loginEntity.getMi();
        String token = UserInfoPref.getUserToken();
        entity.setMerchant_id(merchantId);
        entity.setChild_merchant_id(riskAlarmRequest.getChild_merchant_id());
        entity.setMessage_id(messageId + "");
        entity.setUser_id(loginEntity.getUser_id() + "");
        entity.setMessage_status(messageStatus);
        entity.setDevice_id(SystemUtil.getPhoneUniquenessString(context));
        entity.setDtoken(token);

        presenter.dealRiskEvent(entity, position, messageStatus);
    }

    private void loadMessageTemplates(int position,
                                      RiskEventInfo.DataBean riskEventInfo,
                                      String mid, String childMerchantId, String userName,
                                      String messageType, String token) {
        // Builds the in-memory template list and then opens the dialog. Saved history is added
        // first without a cap; then each server template whose id is not already present is
        // appended while the list holds fewer than 5. For example, 2 saved and 6 new server
        // templates give 2 + 3 = 5, and with 5 or more saved none are added. On empty, failure or
        // error results no dialog opens.
        MessageRepository tempMessageCallback = new MessageRepository();
        tempMessageCallback.setTemplateCallback(new MessageRepository.TemplateCallback() {
            @Override
            public void onTemplatesLoaded(List<MessageTemplateEntity.DataBean> templateList) {
                String userName1 = UserInfoPref.getUserInfo()
                        .getUserName();
                List<MessageTemplateEntity.DataBean> preTemplateList1 =
                        CommonPref.getRiskMessageTemplate(userName1);
                messageTemplates.addAll(preTemplateList1);

                for (int i = 0; i < templateList.size(); i++) {
                    String serverMessageId = templateList.get(i)
                            .getId();
                    boolean messageIdUsed = false;
                    for (int j = 0; j < messageTemplates.size(); j++) {
                        String memoryMessageId = messageTemplates.get(j)
                                .getId();
                        if (memoryMessageId.equals(serverMessageId)) {
                            messageIdUsed = true;  //此条消息已在使用
                            break;
                        }
                    }

                    int messageTemplateAllowedCount = maxTemplateCount;
                    //消息没有存在且不超过最大限制－添加
                    if (!messageIdUsed && (messageTemplates.size() < messageTemplateAllowedCount)) {
                        messageTemplates.add(templateList.get(i));
                    }
                }

                showDealDialog(riskEventInfo, position);
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }

            @Override
            public void onEmpty() {
                com.orhanobut.logger.Logger.i("noMessageTemplateInfo()");
            }

            @Override
            public void onError(String t) {
                showToast(t);
            }
        });
        tempMessageCallback.addMessageTemplate(mid, childMerchantId, userName, messageType, token);
    }

    //滚动置顶点击事件
    @OnClick(R.id.iv_risk_to_top)
    public void onViewClicked(View view) {
        // Closes the popup before scrolling, because the scroll would otherwise leave it detached
        // from its row.
        if (view.getId() == R.id.iv_risk_to_top) {
            dismissPopup();
            rvRiskAlarm.smoothScrollToPosition(0);
        }
    }

    private void dismissPopup() {
        // Acts only on a showing popup. It clears the field itself, and onPopupDismiss also clears
        // it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onBusEvent(ApiResponse response) {
        super.onBusEvent(response);
        switch (response.getCode()) {
            case 2010: {
                // The payload must be an Integer row index, or this cast fails.
                int riskPosition = (int) response.getData();
                if (riskPosition != -1 && riskPosition < riskAdapter.getData()
                        .size()) {
                    HistoryRiskInfo lastHistoryRiskInfo = (HistoryRiskInfo) riskAdapter.getData()
                            .get(riskPosition);
                    RiskEventInfo.DataBean lastRiskEvent = lastHistoryRiskInfo.t;
                    lastRiskEvent.setAck("1");
                    riskAdapter.notifyItemChanged(riskPosition, null);
                }
                RxBus.getInstance()
                        .post(new ApiResponse(2012));
            }
            break;
            //全部置为已读
            case 2015:
                for (int i = 0; i < riskList.size(); i++) {
                    RiskEventInfo.DataBean currentRiskEvent = riskList.get(i).t;
                    if (currentRiskEvent != null) {
                        currentRiskEvent.setMessage_status("1");
                    }
                }

                if (riskAdapter != null) {
                    riskAdapter.notifyDataSetChanged();
                }
                break;
            case 2014:
                dismissPopup();
                break;
        }
    }

    @Override
    public void showRiskList(List<HistoryRiskInfo> historyRiskInfoList) {
        LoadingOverlay.with(flMain)
                .hide();
        setVisible(rvRiskAlarm, true);
        showRiskList2(historyRiskInfoList);

        boolean refreshing = riskAlarmRequest.isRefresh();
        if (refreshing) {
            refreshRiskAlarm.finishRefresh();
        }

        boolean loadMore = riskAlarmRequest.isLoadMore();
        if (loadMore) {
            refreshRiskAlarm.finishLoadMore();
        }

        if (historyRiskInfoList.size() < pageItemCount) {
            refreshRiskAlarm.setNoMoreData(true);
        }
    }

    @Override
    public void onDealSucceeded(int position, int messageStatus) {
        com.orhanobut.logger.Logger.i("dealRiskEventSuccess()");

        setGone(pbLoading);

        switch (messageStatus) {
            case 1: {
                HistoryRiskInfo oldRiskInfo = riskList.get(position);
                RiskEventInfo.DataBean oldRiskEvent = oldRiskInfo.t;
                if (oldRiskEvent != null) {
                    oldRiskEvent.setMessage_status("1");
                    riskAdapter.notifyItemChanged(position, null);
                }

                RxBus.getInstance()
                        .post(new ApiResponse(2012));
            }
            break;
            //删除风险条目
            case 2: {
                //删除风险条目
                HistoryRiskInfo deletedHistoryRiskInfo = riskList.remove(position);
                riskAdapter.notifyDataSetChanged();

                RiskEventInfo.DataBean deletedRiskInfo = deletedHistoryRiskInfo.t;
                if (deletedRiskInfo != null) {
                    String messageStatus2 = deletedRiskInfo.getMessage_status();
                    if (Integer.parseInt(messageStatus2) == 0) {
                        RxBus.getInstance()
                                .post(new ApiResponse(2012));
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onDealFailed(String errorMessage, final int messageStatus, int position) {
        // Only hides the progress bar and shows the message; the row is left unchanged.
        setGone(pbLoading);

        showToast(errorMessage);
    }

    @Override
    public void showLoadFailed(String errorMessage) {
        setGone(pbLoading);

        LoadingOverlay.with(flMain)
                .hide();
        //点击重新加载
        LoadingOverlay.with(flMain)
                .fail(new View.OnClickListener() {
                    private void retry() {
                        fetchChildMerchants();
                    }

                    @Override
                    public void onClick(View v) {
                        LoadingOverlay.with(flMain)
                                .showLoading();
                        new Handler().postDelayed(() -> retry(), 500);
                    }
                });
    }

    @Override
    public void showEmpty() {
        // An empty first page turns off pull-down and pull-up, hides the list and shows a no-data
        // overlay with retry. An empty later page only marks the end of the list.
        if (pageNumber == 1) {
            setRefreshEnabled(false);

            LoadingOverlay.with(flMain)
                    .hide();
            LoadingOverlay.with(flMain)
                    .noData(view -> retryLoad(view));
            setGone(rvRiskAlarm);
        } else {
            refreshRiskAlarm.setNoMoreData(true);

        }
    }

    @Override
    public void showDealError(String errorMessage) {

    }

    /**
     * Shows loading and, 500 ms later, calls retryFromStart.
     */
    private void retryLoad(View view) {
        LoadingOverlay.with(flMain)
                .showLoading();
        new Handler().postDelayed(() -> retryFromStart(), 500);
    }

    /**
     * Refresh must be re-enabled here because showEmpty turned it off before this retry.
     */
    private void retryFromStart() {
        setRefreshEnabled(true);
        fetchChildMerchants();
    }

    /**
     * Pull-down refresh and pull-up load more are always switched together.
     */
    private void setRefreshEnabled(boolean refreshEnabled) {
        refreshRiskAlarm.setEnableRefresh(refreshEnabled);
        refreshRiskAlarm.setEnableLoadMore(refreshEnabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (imageTransfer != null) {
            imageTransfer.destroy();
            imageTransfer = null;
        }
    }
}
