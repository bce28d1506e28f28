/*
 * Shows one vehicle's live position on a map above a 2×2 grid of live video players. Startup reads
 * the car and device extras, builds four channel cards keyed 1 to 4, and lays out their player
 * views. It then fetches the child merchant ids, and that success starts two chains: a GPS query,
 * and a video command whose reply sends each card a pull-address request. Every GPS reply, whether
 * data, empty or error, posts a message to the handler, which reruns the query ten seconds later
 * until onDestroy clears the handler. Two ladder tabs switch channelGroupType between "1_4" and
 * "5_8" and relabel the cards.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.GetVideoCommand;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.request.RequestChannelVideoAddrEntity;
import com.calsavan.keytechcloud.entity.request.RequestGetAllGpsInfoEntity;
import com.calsavan.keytechcloud.entity.request.RequestMerchantDataEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.ui.monitor.alarm.CarGpsContract;
import com.calsavan.keytechcloud.ui.monitor.alarm.CarGpsPresenter;
import com.calsavan.keytechcloud.ui.monitor.player.LiveVideoPlayerController;
import com.calsavan.keytechcloud.utils.HexUtils;
import com.calsavan.keytechcloud.utils.MapUtils;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.ExpandView;
import com.calsavan.keytechcloud.widget.LadderTextView;
import com.calsavan.keytechcloud.widget.MyMapView;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class CarLiveActivity extends KeytechBaseActivity<CarGpsContract.CarGpsPresenterContract> implements CarGpsContract.CarGpsView {


    /**
     * Bundle keys that readIntentExtras looks up; whatever starts this screen must put its extras
     * under these same strings.
     */
    public static String carIdKey = "car_id";
    public static String merchantIdKey = "merchant_id";
    public static String imeiIdKey = "imei_id";
    public static String deviceTypeKey = "device_type";
    public static String driverNameKey = "driver_name";
    public static String driverPhoneKey = "driver_phone";
    /**
     * Fixed height of the live area in dp; adjustLadderHeights applies it. Two rows of 200 dp
     * players take 400 of the 435 dp, and the title row sits above them.
     */
    public static final int liveContentHeightDp = 435;
    public static final int playerHeightDp = 200;
    /**
     * Upper bound on channels: it sizes channelTexts (keys 1 to 8) and sets how many channel ids
     * the first video command asks for.
     */
    public static final int MAX_CHANNEL_COUNT = 8;
    @BindView(R.id.car_live_map_view)
    MyMapView mMapView;

    @BindView(R.id.ll_live_content)
    ConstraintLayout llLiveContent;
    @BindView(R.id.leftLadderTv)
    LadderTextView leftLadderTv;
    @BindView(R.id.rightLadderTv)
    LadderTextView rightLadderTv;
    @BindView(R.id.ll_live_title)
    LinearLayout ll_live_title;
    @BindView(R.id.expand_map_track)
    ExpandView expandMapTrack;
    @BindView(R.id.tv_map_track_reply_time)
    TextView tvMapTrackReplyTime;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.actionbar)
    CustomActionBar actionbar;
    private View playerView1;
    private View playerView2;
    private View playerView3;
    private View playerView4;
    /**
     * Read only when building the comma-joined channel id list in fetchMerchantInfo, so eight
     * channels give eight ids and seven commas.
     */
    private int channelCount = MAX_CHANNEL_COUNT;
    /**
     * Must match the case 100 branch in CarLiveHandler.handleMessage, or a refresh message would
     * be ignored and polling would stop.
     */
    private final int REFRESH_WHAT = 100;
    /**
     * Polling interval in seconds; the handler multiplies it by 1000, so 10 becomes a 10000 ms
     * delay.
     */
    private final int NEXT_TIME = 10;
    /**
     * The selected tab is drawn 35 dp tall and the unselected one 30 dp; onViewClicked swaps these
     * two heights between the tabs.
     */
    private final int leftLadderHeightDp = 35;
    private final int rightLadderHeightDp = 30;
    private String carId = "";
    private String merchantId = "";
    private String imei = "";
    private String deviceType = "";
    private String driverName = "";
    private String driverPhone = "";
    /**
     * Empty until the child merchant fetch succeeds; both the video command and startVideo send
     * it, so neither may run before that callback.
     */
    private String childMerchantId = "";
    /**
     * Either "1_4" or "5_8". It picks which channel range startVideo asks addresses for, and the
     * tab handler returns early when the clicked tab already matches it.
     */
    private String channelGroupType = "1_4";
    /**
     * Keyed 1 to 4. Every loop reads it with get(i+1) for i below size(), which only works while
     * the keys stay contiguous from 1.
     */
    private SparseArray<LiveVideoPlayerController> channelCards;
    private RequestGetAllGpsInfoEntity carGpsRequest;
    private CarLiveHandler handler;
    private MapUtils mapUtils;
    private AMap aMap;
    /**
     * Null until the first startVideo call; the tab click handler treats null as "no stream set up
     * yet" and ignores the click.
     */
    private RequestChannelVideoAddrEntity videoAddrEntity;
    private SparseArray<String> channelTexts;

    /**
     * Kept so onDestroy can dispose pending requests; each poll overwrites carInfoDisposable, so
     * only the latest GPS request is held.
     */
    private Disposable carInfoDisposable, videoDisposable, pendingDisposable;

//    Runnable控制时间到，请求接口
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.e("时间到，请求【车辆最新信息】");
            requestCarInfo();
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // Leaves rotation to the system instead of locking the screen to one orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        channelCards = new SparseArray<>();
        channelTexts = new SparseArray<>();
        carGpsRequest = new RequestGetAllGpsInfoEntity();
        handler = new CarLiveHandler(this);
        mPresenter = new CarGpsPresenter(this);

        // Extras must be read before setupActionBar and initChannelCards, because both use carId.
        readIntentExtras();
        setupActionBar();
        initChannelTexts();
        // The cards must exist before layoutPlayers runs, since layoutPlayers attaches player
        // views to cards 1 to 4.
        initChannelCards();

        initMap();
        // Starts the network chain last, after the map and cards it will update are ready.
        fetchMerchantInfo();
    }

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this).titleBar(actionbar).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Forwards the saved state to the map view; AMap's MapView needs onCreate before it can
        // render, and the other lifecycle overrides below keep forwarding to it.
        mMapView.onCreate(savedInstanceState);
        layoutPlayers();
        adjustLadderHeights();
        // Puts the car info card layout inside the expandable panel; showCarList later fills it
        // through setData.
        expandMapTrack.setContentView(R.layout.layout_car_live_card_info);
    }


    private void readIntentExtras() {
        // With no extras bundle every id keeps its empty-string default; any key missing from a
        // bundle that does exist becomes null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            carId = bundle.getString(carIdKey);
            merchantId = bundle.getString(merchantIdKey);
            imei = bundle.getString(imeiIdKey);
            deviceType = bundle.getString(deviceTypeKey);
            driverName = bundle.getString(driverNameKey);
            driverPhone = bundle.getString(driverPhoneKey);
        }
    }

    private void setupActionBar() {
        actionbar.setRootBackGroundColor(getResources().getColor(R.color.white));
        // The screen title is the car id taken from the intent.
        actionbar.setTitleView(this.carId);
        actionbar.setLeftViewImg(R.mipmap.ic_black_back);
        actionbar.setTitleTextBold();
        actionbar.setLeftButtonSize(0, 0);
        actionbar.setOnClickListener(this::onBackClicked);
        actionbar.setTextColor(getResources().getColor(R.color.color_333333));
    }

    private void onBackClicked() {
        finish();
    }

    private void initChannelTexts () {
        String textPrefix = "";
        // Keys 1..MAX_CHANNEL_COUNT, one text per channel. The cards get this array through
        // setChannelUrls.
        for (int i = 1; i < MAX_CHANNEL_COUNT + 1; i++) {
            channelTexts.put(i, textPrefix);
        }
    }

    private void initChannelCards() {
        // Creates cards 1 to 4. Each gets its group key, the shared channel text array and the
        // current group, so its labels start on the "1_4" range.
        for (int i = 1; i < 5; i++) {
            LiveVideoPlayerController channelCard = new LiveVideoPlayerController(this, carId, ll_live_title, llLiveContent, channelCards, actionbar);
            switch (i) {
                case 1:
                    channelCard.setChannelGroupKey("1_5");
                    break;
                case 2:
                    channelCard.setChannelGroupKey("2-6");
                    break;
                case 3:
                    channelCard.setChannelGroupKey("3_7");
                    break;
                case 4:
                    channelCard.setChannelGroupKey("4_8");
                    break;
                default:
                    break;
            }
            channelCard.setChannelUrls(channelTexts);
            channelCard.updateChannelLabelGroup(channelGroupType, false);
            channelCards.put(i, channelCard);
        }
    }

    private void initMap() {
        // Keeps an existing AMap instance and only asks the map view for one when none is cached.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mapUtils = new MapUtils(mContext, aMap);
        mapUtils.initMapUi();
        // Hides whichever child view MyMapView hands to this listener; null children are ignored.
        mMapView.setListener(new MyMapView.ChildViewListener() {
            @Override
            public void onChildReady(View child) {
                if (child != null) {
                    child.setVisibility(View.GONE);
                }
            }
        });
    }

    private void fetchMerchantInfo() {
        setVisible(pbLoading, false);
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        ChildMerchantFetcher fetcher = new ChildMerchantFetcher();
        fetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String childIds) {
                // The ids are stored for later video requests before anything else runs, because
                // requestVideoStreams and startVideo both read childMerchantId.
                childMerchantId = childIds;
                setViewGone(pbLoading);
                // buildGpsRequest resets child_merchant_id to "", so the real ids have to be set
                // after it, as the next statement does; reversing the two would send an empty id.
                buildGpsRequest();

                //请求当前车辆最新信息(GPS)
                CarLiveActivity.this.carGpsRequest.setChild_merchant_id(childIds);
                requestCarInfo();


                //获取视频流地址，获取设备号
                StringBuilder ids = new StringBuilder();
                // Joins channels 1 to channelCount as hex ids with commas only between them, so
                // one command covers every channel.
                for (int i = 1; i <= channelCount; i++) {
                    ids.append(HexUtils.intToHexString(i));
                    if (i != channelCount) {
                        ids.append(",");
                    }
                }
                requestVideoStreams(ids.toString());
            }
            // On failure or error only the spinner is hidden and a toast shown; neither the GPS
            // polling nor the video chain starts.
            @Override
            public void onFailure(String info) {
                setViewGone(pbLoading);
                showToast(info);
            }
            @Override
            public void onError(String msg) {
                setViewGone(pbLoading);
                showToast(msg);
            }
        });

        // 获取父商户所有子商户ID
        fetcher.fetchChildMerchantIds(userInfo.getMi(),
                UserInfoPref.getUserToken());
    }

    private void buildGpsRequest() {
        String dtoken = UserInfoPref.getUserToken();

        this.carGpsRequest.setMerchant_id(UserInfoPref.getUserInfo().getMi());
        this.carGpsRequest.setChild_merchant_id("");
        // Fixed query flags, together with the user token and the single-car data payload below.
        this.carGpsRequest.setCar_state("0");
        this.carGpsRequest.setRptype_flag("1");

        RequestMerchantDataEntity dataEntity = new RequestMerchantDataEntity();
        dataEntity.setCar_id(carId);
        dataEntity.setFilter_flag(0);
        // The inner record carries the merchant id from the intent, separate from the logged-in
        // merchant id set on the outer request.
        dataEntity.setChild_merchant_id(merchantId);
        String json = new Gson().toJson(dataEntity);
        // Wraps the one serialized record in brackets so the data field holds a JSON array with a
        // single element.
        String data = "["+json+"]";

        this.carGpsRequest.setData(data);
        this.carGpsRequest.setDtoken(dtoken);
    }

    private void layoutPlayers() {

        int playerHeight = DensityUtils.dp2px(mContext,playerHeightDp);
        // Each player takes half the screen width; on a 1080 px wide screen each is 540 px across.
        int playerWidth = DensityUtils.getScreenWidth(mContext) / 2;

        //第一个视频播放器
        playerView1 = LayoutInflater.from(mContext).inflate(R.layout.item_live_player, null);
        playerView1.setId(R.id.view_channel_1_5);
        //第二个视频播放器
        playerView2 = getLayoutInflater().inflate(R.layout.item_live_player, null);
        playerView2.setId(R.id.view_channel_2_6);
        //第三个视频播放器
        playerView3 = getLayoutInflater().inflate(R.layout.item_live_player, null);
        playerView3.setId(R.id.view_channel_3_7);
        //第四个视频播放器
        playerView4 = getLayoutInflater().inflate(R.layout.item_live_player, null);
        playerView4.setId(R.id.view_channel_4_8);

        // The texture view goes in before the title view, so in the FrameLayout the hidden title
        // is drawn above the video surface.
        addTextureView(playerView1);
        addTextureView(playerView2);
        addTextureView(playerView3);
        addTextureView(playerView4);

        addTitleView((ViewGroup)playerView1.findViewById(R.id.fl_container));
        addTitleView((ViewGroup)playerView2.findViewById(R.id.fl_container));
        addTitleView((ViewGroup)playerView3.findViewById(R.id.fl_container));
        addTitleView((ViewGroup)playerView4.findViewById(R.id.fl_container));

        llLiveContent.addView(playerView1);
        llLiveContent.addView(playerView2);
        llLiveContent.addView(playerView3);
        llLiveContent.addView(playerView4);

        //约束布局 通过ConstraintSet 定位子View
        ConstraintSet set = new ConstraintSet();
        // view 设置约束
        set.connect(playerView1.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
        set.connect(playerView1.getId(), ConstraintSet.TOP, ll_live_title.getId(), ConstraintSet.BOTTOM, 0);
        set.constrainHeight(playerView1.getId(), playerHeight);
        set.constrainWidth(playerView1.getId(), playerWidth);


        set.connect(playerView2.getId(), ConstraintSet.LEFT, playerView1.getId(), ConstraintSet.RIGHT, DensityUtils.dp2px(mContext,1));
        set.connect(playerView2.getId(), ConstraintSet.TOP, ll_live_title.getId(), ConstraintSet.BOTTOM, 0);
        set.constrainHeight(playerView2.getId(), playerHeight);
        set.constrainWidth(playerView2.getId(), playerWidth);


        set.connect(playerView3.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
        set.connect(playerView3.getId(), ConstraintSet.TOP, playerView1.getId(), ConstraintSet.BOTTOM, 0);
        set.constrainHeight(playerView3.getId(), playerHeight);
        set.constrainWidth(playerView3.getId(), playerWidth);

        set.connect(playerView4.getId(), ConstraintSet.LEFT, playerView3.getId(), ConstraintSet.RIGHT, DensityUtils.dp2px(mContext,1));
        set.connect(playerView4.getId(), ConstraintSet.TOP, playerView2.getId(), ConstraintSet.BOTTOM, 0);
        set.constrainHeight(playerView4.getId(), playerHeight);
        set.constrainWidth(playerView4.getId(), playerWidth);

        // The constraints take effect only when applied to llLiveContent, which must already
        // contain the four views.
        set.applyTo(llLiveContent);


        // Card n drives player view n: card 1 plays into the "1_5" view, card 2 into "2_6", and so
        // on.
        channelCards.get(1).getPlayerModel().setParentView(playerView1);
        channelCards.get(2).getPlayerModel().setParentView(playerView2);
        channelCards.get(3).getPlayerModel().setParentView(playerView3);
        channelCards.get(4).getPlayerModel().setParentView(playerView4);

        // Every card is bound and prepared in the first loop, and titles are refreshed only in a
        // second loop after that.
        for (int i = 0; i < channelCards.size(); i++) {
            LiveVideoPlayerController liveCard = channelCards.get(i+1);
            liveCard.bindViews();
            liveCard.prepare();
        }

        for (int i = 0; i < channelCards.size(); i++) {
            LiveVideoPlayerController liveCard = channelCards.get(i+1);
            liveCard.refreshChannelTitle();
        }
    }

    private void addTextureView(View parentView) {
        FrameLayout flViewContainer = parentView.findViewById(R.id.fl_container);
        TextureView textureView = new TextureView(mContext);
        textureView.setId(R.id.view_texture_view);
        // Both -1 values are MATCH_PARENT, so the video surface fills the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        flViewContainer.addView(textureView, layoutParams);
    }
    private void addTitleView(ViewGroup parentView) {
        View title = getLayoutInflater().inflate(R.layout.ll_full_live_channel_id_title, null);
        title.setId(R.id.ll_full_live_channel_id_title);
        // Title strip is full width and 40 dp tall; it starts hidden.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DensityUtils.dp2px(mContext,40));
        // 隐藏标题栏
        setViewGone(title);
        parentView.addView(title, layoutParams);
    }

    private void adjustLadderHeights() {
        //直播窗口高度调整为固定值
        ViewGroup.LayoutParams lpLiveContent = llLiveContent.getLayoutParams();
        lpLiveContent.height = DensityUtils.dp2px(mContext,liveContentHeightDp);
        llLiveContent.setLayoutParams(lpLiveContent);
        //视频窗口之上的左右切换标签，左边35dp，右边30dp
        ViewGroup.LayoutParams leftLp = leftLadderTv.getLayoutParams();
        leftLp.height = DensityUtils.dp2px(mContext,leftLadderHeightDp);
        leftLadderTv.setLayoutParams(leftLp);

        ViewGroup.LayoutParams rightLp = rightLadderTv.getLayoutParams();
        rightLp.height = DensityUtils.dp2px(mContext,rightLadderHeightDp);
        rightLadderTv.setLayoutParams(rightLp);
    }

    private void requestCarInfo() {
        // Each call replaces the stored disposable. The presenter's reply comes back through
        // showCarList, showQueryError or showEmptyResult.
        carInfoDisposable = ((CarGpsPresenter) mPresenter).loadAllGpsInfo(carGpsRequest);
    }
    /**
     * The presenter answers through showVideoCommand on success or showVideoError on failure.
     */
    private void requestVideoStreams(String allChanelIds) {
        LoginEntity loginEntity = UserInfoPref.getUserInfo();
        String userName = loginEntity.getUserName();
        String inputNetType = "1";//实时视频请传1，历史视频请传0。
        String isFromStart = "0";//0 新建一个视频特柄，1 激活一个正在播放的视频传输。
        videoDisposable = ((CarGpsPresenter) mPresenter)
                .requestVideoCommand(loginEntity.getMi(), childMerchantId,
                        userName, imei, deviceType, allChanelIds,
                        inputNetType, isFromStart, loginEntity.getToken());
    }
    /**
     * Only phoneNumber is used here; the reply's channel id passed as defaultHexChannel is not
     * read.
     */
    private void startVideo(String phoneNumber, String defaultHexChannel) {
        LoginEntity loginEntity = UserInfoPref.getUserInfo();
        String userName = loginEntity.getUserName();
        String flag = "1";
//        组装videoAddrEntity，各个处理实体RequestChannelVideoAddrEntity
        videoAddrEntity = new RequestChannelVideoAddrEntity();
        videoAddrEntity.setMi(loginEntity.getMi());
        videoAddrEntity.setmChildIds(childMerchantId);
        videoAddrEntity.setPhone_num(phoneNumber);
        videoAddrEntity.setUserName(userName);
        videoAddrEntity.setFlag(flag);
        videoAddrEntity.setToken(loginEntity.getToken());
        // For the current group, the same entity object goes to each card in turn, with its
        // channel id overwritten before each card's requestPullAddress call.
        switch (channelGroupType) {
            case "1_4":
                for (int i = 1; i <= 4; i++) {
                    videoAddrEntity.setChannel_id(HexUtils.intToHexString(i));
                    channelCards.get(i).requestPullAddress(videoAddrEntity);
                }
                break;
            case "5_8":
                for (int i = 5; i <= 8; i++) {
                    videoAddrEntity.setChannel_id(HexUtils.intToHexString(i));
                    channelCards.get(i).requestPullAddress(videoAddrEntity);
                }
                break;
        }


    }

    @Override
    public void showCarList(List<AllCarGpsInfo.DataBean> carList, int offset, int totalCount) {
        // Clearing the map first leaves a single marker for this car after each poll.
        if (aMap != null) {
            aMap.clear();
        }
        // Only the first record is read; the query asks for one car id.
        AllCarGpsInfo.DataBean data = carList.get(0);
        // Latitude and longitude arrive as strings; Double.valueOf throws NumberFormatException if
        // they are not numeric.
        double lat = Double.valueOf(data.getLatitude());
        double lon = Double.valueOf(data.getLongtitude());
        Logger.i("CarLiveActivity,"+lat+","+lon);
        LatLng tempLatLng = mapUtils.getLatLng(lat,lon,false);
        if (tempLatLng == null) {
            // No marker is drawn for this position, but the next refresh is still scheduled.
            sendRefreshMessage();
            return;
        }
        // The marker icon depends on the record's state, cast to int.
        MarkerOptions markerOptions = mapUtils.getMarkerOptions(tempLatLng, (int) data.getState());
        Marker marker = aMap.addMarker(markerOptions);
        // The record is attached to the marker so it travels with it, and the info window is set
        // up and shown for it.
        marker.setObject(data);
        mapUtils.customInfoWindow();
        marker.showInfoWindow();
        // Zooms to level 14, then animates the camera to centre on the marker.
        mapUtils.setMapZoom(14);
        mapUtils.setAnimateCamera(marker.getPosition());

        // Fills the expandable info panel with the driver details from the intent and the time,
        // speed and position from this record.
        expandMapTrack.setData(mapUtils, driverName, driverPhone, merchantId, data.getTime(), data.getSpeed()+"", tempLatLng);

        // Scheduling the next poll is the last step of every reply path, so one reply leads to
        // exactly one more query.
        sendRefreshMessage();
    }
    @Override
    public void showQueryError(String err) {
        // Errors and empty replies also reschedule, so polling keeps going through failed queries.
        sendRefreshMessage();
    }
    @Override
    public void showEmptyResult(String msg) {
        sendRefreshMessage();
    }
    @Override
    public void showVideoCommand(GetVideoCommand videoCommand) {
        // Reached only after the child merchant ids are known, so startVideo can send them.
        startVideo(videoCommand.getPhone_num(), videoCommand.getChannel_id());
    }

    /******************
     * 请求视频地址失败后的提示
     *****************/
    @Override
    public void showVideoError(String err) {
        showToast(err);
    }

    private void sendRefreshMessage() {
        // Message.obtain reuses a pooled Message rather than allocating a new one.
        Message msg = Message.obtain();
        msg.what = REFRESH_WHAT;
        // The handler exists from initData on; the null check covers replies that arrive without
        // it.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
    private void cancelRefresh(){
        if(handler!=null) {
            CarLiveHandler upHandler = handler;
            // A null token removes every pending message and every posted runnable on this
            // handler, including the delayed refreshRunnable, which ends polling.
            upHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Turns each refresh message into a delayed post of refreshRunnable on the same handler, which
     * is why clearing that handler stops polling.
     */
    private class CarLiveHandler extends Handler  {

        private WeakReference<Activity> activityRef;

        public CarLiveHandler (Activity activity) {
            activityRef = new WeakReference<Activity> (activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the weakly held activity has been collected, the message is dropped and no
            // further poll is scheduled.
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message code 2 is accepted but does nothing.
                case 2:
                    break;
                case 100:
                    String notice = "-----" + NEXT_TIME + "s后开始请求车辆信息-----";
                    Logger.e(notice);
                    // Schedules the runnable on the activity's handler field: 10 × 1000 = 10000 ms
                    // later it calls requestCarInfo.
                    handler.postDelayed(refreshRunnable, NEXT_TIME * 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**************************
     * 生命周期处理
     ************************/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Only cards whose player model reports it is playing are resumed; all cards are paused in
        // onPause.
        for (int i = 0; i < channelCards.size(); i++) {
            LiveVideoPlayerController liveCard = channelCards.get(i+1);
            if (liveCard.getPlayerModel().isPlaying()) {
                liveCard.resumePlayback();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        for (int i = 0; i < channelCards.size(); i++) {
            LiveVideoPlayerController liveCard = channelCards.get(i+1);
            liveCard.pausePlayback();
        }
    }
    @Override
    protected void onDestroy() {
        // Teardown order: map view, then the polling handler, then each card's player, then any
        // pending network subscriptions.
        super.onDestroy();
        if (mMapView != null) {
            Logger.i("销毁mMapView");
            mMapView.onDestroy();
        }
        cancelRefresh();
        for (int i = 0; i < channelCards.size(); i++) {
            LiveVideoPlayerController liveCard = channelCards.get(i+1);
            liveCard.releasePlayer();
        }
        if (carInfoDisposable != null) {
            carInfoDisposable.dispose();
        }
        if (videoDisposable != null) {
            videoDisposable.dispose();
        }
        if (pendingDisposable != null) {
            pendingDisposable.dispose();
        }
    }


    @OnClick({R.id.leftLadderTv, R.id.rightLadderTv})
    public void onViewClicked(View view) {
        // The right tab's params are cast to LinearLayout.LayoutParams because leftMargin is set
        // on them below.
        ViewGroup.LayoutParams leftLp = leftLadderTv.getLayoutParams();
        LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams)rightLadderTv.getLayoutParams();
        switch (view.getId()) {
            case R.id.leftLadderTv:
                String tab1 = "1_4";
                // Clicking the tab that is already selected does nothing.
                if (tab1.equals(channelGroupType)) {
                    return;
                }
                // Tabs stay inactive until startVideo has built videoAddrEntity, meaning the video
                // command reply has arrived.
                if (videoAddrEntity == null) {
                    return;
                }
                // The left tab becomes 35 dp with blue text on white, and the right tab becomes 30
                // dp with white text on grey. The right tab's -18 dp margin makes it overlap the
                // left one.
                leftLp.height = DensityUtils.dp2px(mContext,leftLadderHeightDp);
                leftLadderTv.setLadderTextColor(getResources().getColor(R.color.blue_46));
                leftLadderTv.setBackground(getResources().getColor(R.color.white));
                leftLadderTv.setLayoutParams(leftLp);

                rightLp.height = DensityUtils.dp2px(mContext,rightLadderHeightDp);
                rightLadderTv.setLadderTextColor(getResources().getColor(R.color.white));
                rightLadderTv.setBackground(getResources().getColor(R.color.black_b5));
                rightLp.leftMargin = DensityUtils.dp2px(mContext,-18);
                rightLadderTv.setLayoutParams(rightLp);

                channelGroupType = tab1;

                // Each card switches its labels to the new group with the flag set to true (at
                // setup it was false) and then redraws its title.
                for (int i = 0; i < channelCards.size(); i++) {
                    LiveVideoPlayerController liveCard = channelCards.get(i+1);
                    liveCard.updateChannelLabelGroup(channelGroupType, true);
                    liveCard.refreshChannelTitle();
                }
                break;
            case R.id.rightLadderTv:
                String tab2 = "5_8";
                if (tab2.equals(channelGroupType)) {
                    return;
                }
                if (videoAddrEntity == null) {
                    return;
                }
                // The mirror of the left-tab case: the right tab takes the taller 35 dp selected
                // style and the left tab drops to 30 dp grey. The -18 dp overlap margin stays on
                // the right tab.
                leftLp.height = DensityUtils.dp2px(mContext,rightLadderHeightDp);
                leftLadderTv.setLadderTextColor(getResources().getColor(R.color.white));
                leftLadderTv.setBackground(getResources().getColor(R.color.black_b5));
                leftLadderTv.setLayoutParams(leftLp);

                rightLp.height = DensityUtils.dp2px(mContext,leftLadderHeightDp);
                rightLadderTv.setLadderTextColor(getResources().getColor(R.color.blue_46));
                rightLadderTv.setBackground(getResources().getColor(R.color.white));
                rightLp.leftMargin = DensityUtils.dp2px(mContext,-18);
                rightLadderTv.setLayoutParams(rightLp);

                channelGroupType = tab2;

                for (int i = 0; i < channelCards.size(); i++) {
                    LiveVideoPlayerController liveCard = channelCards.get(i+1);
                    liveCard.updateChannelLabelGroup(channelGroupType, true);
                    liveCard.refreshChannelTitle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_car_live;
    }
}
