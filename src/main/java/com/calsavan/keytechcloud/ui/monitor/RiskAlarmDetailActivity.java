/*
 * Shows one risk alarm event: a colored title, a swipeable strip of its pictures and videos, a
 * card of vehicle and driver facts with a handling tag, and a map marker. The event comes from the
 * presenter by message id when the intent flags a notification, and the presenter answers in
 * showEvents; otherwise it arrives as a sticky EventBus event handled by onGetStickyEvent. Both
 * paths run the same render steps in the same order. A bus response with code 2009 restyles the
 * stored handling tag, and that flag plus the list position from the sticky event decide whether
 * onDestroy posts code 2010.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.request.RequestOptions;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.calsavan.keytechcloud.GlideApp;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.RiskAlarmDetailBundleData;
import com.calsavan.keytechcloud.entity.RiskDetailBannerBean;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushEventDetailEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.ui.data.adapter.RiskAdapter;
import com.calsavan.keytechcloud.ui.monitor.adapter.BannerPagerAdapter;
import com.calsavan.keytechcloud.ui.monitor.alarm.RiskEventContract;
import com.calsavan.keytechcloud.ui.monitor.alarm.RiskEventPresenterImpl;
import com.calsavan.keytechcloud.ui.monitor.dialog.ShowDownloadPicDialog;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.utils.DownloadPicUtils;
import com.calsavan.keytechcloud.utils.MapUtils;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.TextViewUtils;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.gallery.BannerViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of the risk event contract: the presenter created in initData answers
 * through showEvents, showError, onDealSuccess, showDealError, showNetworkError and showNoEvents,
 * while this class casts it to the concrete implementation to start requests.
 */
public class RiskAlarmDetailActivity extends KeytechBaseActivity<RiskEventContract.RiskEventPresenter> implements RiskEventContract.RiskEventView {

    /**
     * Intent extra key read as a boolean by loadIntentData; when true the screen also requests the
     * event by the message_id extra and the back button routes to home or login.
     */
    public static String EXTRA_FROM_NOTIFICATION = "key_is_form_notification";

    @BindView(R.id.map_view_risk_detail)
    MapView mMapView;
    /**
     * Fetched from the map view only on the first marker display and reused after that.
     */
    private AMap aMap;
    private MapUtils mapUtils;
    @BindView(R.id.cl_root)
    ConstraintLayout cl_root;
    @BindView(R.id.view_bar)
    View viewBar;
    @BindView(R.id.actionbar)
    CustomActionBar actionbar;
    @BindView(R.id.ll_risk_banner)
    LinearLayout ll_risk_banner;
    /**
     * Set from the intent; it decides both whether the event is fetched over the network and where
     * onViewClicked sends the user.
     */
    private boolean fromNotification;
    private SensorManager sensorManager;
    /**
     * Accelerometer listener from the video library; registered in onResume and removed in
     * onPause, so it gets no sensor updates while the screen is paused.
     */
    private Jzvd.JZAutoFullscreenListener sensorListener;
    /**
     * Image preview viewer shared by every preview opened from the banner; destroyed and cleared
     * in onDestroy.
     */
    private Transferee imageTransfer;
    /**
     * Handling tag inside the car card; it stays null until addCarInfoView has inflated the card,
     * and onEvent restyles it later.
     */
    private TextView tv_manual_deal_risk;
    /**
     * Becomes true only when a bus response with code 2009 arrives; onDestroy needs it together
     * with a known list position before notifying the list.
     */
    private boolean hasDealRiskEvent;
    /**
     * Position of this event in the alarm list, taken from the sticky event; -1 means unknown,
     * stays so when no sticky event arrives, and suppresses the 2010 post in onDestroy.
     */
    private int currentItemPosition = -1;


    @Override
    protected void initData() {
        super.initData();
        // The presenter must exist before loadIntentData runs, because the notification path ends
        // in the fetch callback that calls the presenter.
        mPresenter = new RiskEventPresenterImpl(this);
        //获得sm
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        //创建监听回调
        sensorListener = new Jzvd.JZAutoFullscreenListener();
        // For a notification intent this starts the child merchant lookup, which later loads the
        // event.
        loadIntentData();
        Jzvd.setVideoImageDisplayType(1);
        // Registering hands any pending sticky RiskEventInfo.DataBean to onGetStickyEvent on the
        // main thread, which renders the screen from it.
        EventBus.getDefault().register(this);
        imageTransfer = Transferee.getDefault(mContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The map view must receive the saved state here; the resume, pause, save and destroy
        // overrides below forward the rest of its lifecycle.
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Gets the map only once, but builds a new MapUtils and reapplies its UI setup on every call,
     * so each marker display works through a fresh helper bound to the same map.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mapUtils = new MapUtils(mContext, aMap);
        mapUtils.initMapUi();
    }

    /**
     * With no extras the screen relies on the sticky event alone; getBoolean returns false when
     * the notification extra is absent.
     */
    private void loadIntentData() {
        Bundle intentData = getIntent().getExtras();
        if (intentData == null) {
            return;
        }
        fromNotification = intentData.getBoolean(EXTRA_FROM_NOTIFICATION);
        if (fromNotification) {
            String message_id = intentData.getString("message_id");
            requestEventDetail(message_id);
        }
    }

    /**
     * Builds the title by joining the car id and warning text with no separator and passing the
     * car id as the part to color, so car id "A1" with warning "Overspeed" gives "A1Overspeed"
     * with "A1" in the blue_46 color.
     */
    private void setupActionBar(RiskEventInfo.DataBean dataBean) {
        TextViewUtils textViewUtils = new TextViewUtils();
        String car_id = dataBean.getCar_id();
        String warn_desp = dataBean.getWarn_desp();
        String sequence = car_id + warn_desp;
        SpannableStringBuilder style = textViewUtils.setColor(sequence, car_id, mContext.getResources().getColor(R.color.blue_46));
        actionbar.setTitleView(style);
        actionbar.setLeftViewImg(R.mipmap.ic_black_back);
        actionbar.setTitleTextBold();
        actionbar.setLeftButtonSize(0, 0);
        // Closes the screen directly, without the home or login routing that onViewClicked does
        // for notification launches.
        actionbar.setOnClickListener(() -> closeActivity());
        actionbar.setRootBackGroundColor(getResources().getColor(R.color.white));
        actionbar.setTextColor(getResources().getColor(R.color.color_333333));
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Builds a new banner pager from the event's media and appends it to ll_risk_banner; with no
     * pic bean or an empty media list nothing is added, and each call appends another pager rather
     * than replacing one.
     */
    private void initBanner(RiskEventInfo.DataBean dataBean) {
        RiskEventInfo.DataBean.PicBean picBean = dataBean.getPicBean();
        if (picBean == null) {
            return;
        }
        List<RiskDetailBannerBean> banners = buildBannerList(picBean);
        int size = banners.size();
        if (size == 0) {
            return;
        }
        BannerViewPager bannerViewPager = new BannerViewPager(mContext);
        boolean attachedToWindow = bannerViewPager.isAttachedToWindow();
        if (attachedToWindow) {
            bannerViewPager.removeAllViews();
        }
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(banners, mContext);
        // The start index is a multiple of the banner count, for example 3000 for 3 banners, so an
        // index taken modulo the count lands on the first banner while leaving room to swipe
        // backwards.
        bannerViewPager.setStartCurrentIndex(size * 1000);

        bannerViewPager.setupBanners(banners, false, bannerAdapter)
                .setPageSpacing(0, 0)
                .setFallbackRes(0)
                .attach()
                .setOnBannerClickListener(position -> onBannerPageChanged(position));
        // Every page change logs the position and tells the adapter to pause its video.
        bannerViewPager.setOnBannerChangeListener(position -> onBannerChanged(bannerAdapter, position));
        // A tap on a picture opens the preview over every picture entry in the list, not only the
        // tapped one; taps with an empty url are ignored.
        bannerAdapter.setImageClickListener(new BannerPagerAdapter.BannerImageClickListener() {
            @Override
            public void onImageClick(ImageView imageView, String imgUrl, float offset) {
                if (TextUtils.isEmpty(imgUrl)) {
                    return;
                }
                //保存所有图片地址
                List<String> imgList = new ArrayList<>();
                // Only entries marked as pictures are collected, so video entries are left out
                // even though they may carry a cover url.
                for (RiskDetailBannerBean bannerBean : banners) {
                    boolean isPic = bannerBean.isPic();
                    if (isPic) {
                        imgList.add(bannerBean.getPicUrl());
                    }
                }
                showPicPreview(imageView, imgList);
            }
        });
        // Runs the selection handling for the first page right away instead of waiting for the
        // first swipe.
        bannerViewPager.onPageSelected(0);
        ll_risk_banner.addView(bannerViewPager);
    }

    private void onBannerPageChanged(int position) {
        if (isFastClick()) {
            return;
        }
    }

    /**
     * Static, so the lambda holding it keeps no reference to the activity; it only logs and calls
     * the adapter's pauseVideo2.
     */
    private static void onBannerChanged(BannerPagerAdapter bannerAdapter, int position) {
        com.orhanobut.logger.Logger.i("onBannerChangeClick:" + position);
        bannerAdapter.pauseVideo2();
    }

    /**
     * Opens the shared viewer over the tapped image view with the given url list, loading through
     * Glide with the application context; a long press on any shown image opens a download dialog
     * for that image's url.
     */
    private void showPicPreview(ImageView imageView, List<String> imgUrls) {
        boolean isHorizontalPlacement = true;
        imageTransfer
                .apply(TransferConfig.build().setSourceImageList(imgUrls)
                                .setImageLoader(com.vansz.glideimageloader.GlideImageLoader.with(getApplicationContext()))
                                .setJustLoadHitImage(isHorizontalPlacement)
                                .setOnLongClickListener(new Transferee.OnTransfereeLongClickListener() {
                                    @Override
                                    public void onLongClick(ImageView imageView, String url, int pos) {
                                        ShowDownloadPicDialog picDialog = ShowDownloadPicDialog.newInstance(url);
                                        picDialog.show(getSupportFragmentManager(), "");
                                        picDialog.setOnDownPicListener(new ShowDownloadPicDialog.OnDownPicListener() {
                                            @Override
                                            public void onSave() {
                                                //点击下载
                                                DownloadPicUtils picUtils = new DownloadPicUtils(mContext, url);
                                                picUtils.downFile();
                                                picUtils.setListener(new DownloadPicUtils.OnSuccessListener() {
                                                    @Override
                                                    public void onSuccess(String path) {
                                                        runOnUiThread(new Runnable() {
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
                                .bindImageView(imageView))
                .show();
    }

    /**
     * Orders media as primary pictures, general pictures, primary videos, then general videos,
     * skipping null lists; for example 2 primary pictures, 1 general picture and 1 primary video
     * give 4 entries, the video last with the first primary picture as its cover.
     */
    private List<RiskDetailBannerBean> buildBannerList(RiskEventInfo.DataBean.PicBean picBean) {
        List<RiskDetailBannerBean> banners = new ArrayList<>();

        //先包装主要图片
        List<String> priPic = picBean.getPrimaryPicUrlList();
        if (priPic != null) {
            for (String s : priPic) {
                RiskDetailBannerBean b = new RiskDetailBannerBean();
                b.setPic(true);
                b.setPicUrl(s);
                banners.add(b);
            }
        }
        //再包装普通图片
        List<String> genPic = picBean.getGeneralPicUrlList();
        if (genPic != null) {
            for (String s : genPic) {
                RiskDetailBannerBean b = new RiskDetailBannerBean();
                b.setPic(true);
                b.setPicUrl(s);
                banners.add(b);
            }
        }
        //再包装主要视频
        List<String> priVideo = picBean.getPrimaryVideoUrlList();
        if (priVideo != null) {
            for (String s : priVideo) {
                RiskDetailBannerBean b = new RiskDetailBannerBean();
                b.setViedo(true);
                b.setVideUrl(s);
                // Each primary video takes the first primary picture as its cover if that list has
                // one; otherwise its picture url is left unset.
                List<String> primaryPicUrlList = picBean.getPrimaryPicUrlList();
                if (primaryPicUrlList != null && primaryPicUrlList.size() > 0) {
                    b.setPicUrl(primaryPicUrlList.get(0));
                }
                banners.add(b);
            }
        }
        //再包装普通视频
        List<String> genVideo = picBean.getGeneralVideoUrlList();
        if (genVideo != null) {
            for (String s : genVideo) {
                RiskDetailBannerBean b = new RiskDetailBannerBean();
                b.setViedo(true);
                b.setVideUrl(s);
                // General videos take their cover from the first general picture in the same way.
                List<String> generalPicUrlList = picBean.getGeneralPicUrlList();
                if (generalPicUrlList != null && generalPicUrlList.size() > 0) {
                    b.setPicUrl(generalPicUrlList.get(0));
                }
                banners.add(b);
            }
        }
        return banners;
    }

    /**
     * Inflates the car card without a parent, fills it from the event and appends it to
     * ll_risk_banner after the banner, keeping its handling tag in tv_manual_deal_risk for later
     * restyling.
     */
    private void addCarInfoView(RiskEventInfo.DataBean bean) {
        View carView = LayoutInflater.from(mContext).inflate(R.layout.item_risk_detail_car_base_info, null);
        ImageView iv_driver_pic = carView.findViewById(R.id.item_iv_risk_pic);
        TextView tv_risk_time = carView.findViewById(R.id.item_tv_risk_time);
        TextView item_tv_risk_speed = carView.findViewById(R.id.item_tv_risk_speed);
        TextView item_tv_driver_name = carView.findViewById(R.id.item_tv_driver_name);
        TextView item_tv_driver_phone = carView.findViewById(R.id.tv_item_driver_phone);
        TextView item_tv_risk_location = carView.findViewById(R.id.item_tv_risk_location);
        TextView item_tv_risk_level = carView.findViewById(R.id.item_tv_risk_level);
        TextView item_tv_car_status = carView.findViewById(R.id.item_tv_car_status);
        tv_manual_deal_risk = carView.findViewById(R.id.tv_manual_deal_risk);

        // Shows the default head image while loading and on failure, with a thumbnail at 30
        // percent of full size shown first.
        GlideApp.with(mContext)
                .load(bean.getDriver_photo_url())
                .placeholder(R.mipmap.ic_head_default)
                .error(R.mipmap.ic_head_default)
                .centerCrop()
                .thumbnail(0.3f)
                .apply(new RequestOptions())
                .into(iv_driver_pic);
        tv_risk_time.setText(RiskAdapter.extractTime(bean.getEvent_time()));
        // Speed is followed directly by the unit, so 60 shows as "60km/h".
        item_tv_risk_speed.setText(bean.getSpeed() + "km/h");
        String drname = bean.getDrname();
        // Names "000" and "001" both show the unknown-driver-name text, an empty or null name
        // shows the unknown-driver-info text, and any other value is shown as is.
        if (!"000".equals(drname) && !"001".equals(drname)) {
            if (TextUtils.isEmpty(drname)) {
                drname = mContext.getString(R.string.str_unknown_driver_info);
            }
        } else {
            drname = mContext.getString(R.string.str_unknown_driver_name);
        }
        item_tv_driver_name.setText(drname);
        String driver_phonenum = bean.getDriver_phonenum();
        if (!TextUtils.isEmpty(driver_phonenum)) {
            item_tv_driver_phone.setVisibility(View.VISIBLE);
            item_tv_driver_phone.setText(driver_phonenum);
        } else {
            // INVISIBLE rather than GONE keeps the phone row's space, so the card layout does not
            // shift when there is no number.
            item_tv_driver_phone.setVisibility(View.INVISIBLE);
        }
        item_tv_risk_location.setText(bean.getLocation());
        item_tv_car_status.setText(bean.getWarn_desp());
        RiskAdapter.applyRiskLevel(mContext, item_tv_risk_level, bean.getRisk_level());
        String ack = bean.getAck();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_manual_deal_risk.getLayoutParams();

        // Picks the tag style by handling code: "0" shows the manual-deal tag at 14sp with 5dp
        // vertical padding, "1" and "2" the already-handled tag, and "3" the auto-handled tag,
        // these at 12sp with 3dp vertical padding; any other code leaves the tag as inflated.
        switch (ack) {
            case "0":
                //手动处理代码为0时需要手动处理,显示【手动处理】图标
                setTagStyle(tv_manual_deal_risk,
                        R.drawable.shape_bg_stoke_blue46_18,
                        R.color.blue_46,
                        R.string.risk_detail_tag_manual_deal,
                        14);
                // Margin and padding are converted from dp so they match across screen densities;
                // the changed layout params are set back on the view so the new margin is applied.
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, 16);
                tv_manual_deal_risk.setPadding(
                        DensityUtils.dp2px(mContext, 12),
                        DensityUtils.dp2px(mContext, 5),
                        DensityUtils.dp2px(mContext, 11),
                        DensityUtils.dp2px(mContext, 5)
                );
                tv_manual_deal_risk.setLayoutParams(layoutParams);
                break;
            case "1":
                setTagStyle(tv_manual_deal_risk,
                        R.drawable.shape_bg_blue46_toleft_bottomleft_10,
                        R.color.black66,
                        R.string.risk_detail_tag_has_manual_deal,
                        12);
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, 16);
                tv_manual_deal_risk.setPadding(
                        DensityUtils.dp2px(mContext, 12),
                        DensityUtils.dp2px(mContext, 3),
                        DensityUtils.dp2px(mContext, 8),
                        DensityUtils.dp2px(mContext, 3)
                );
                tv_manual_deal_risk.setLayoutParams(layoutParams);
                break;
            case "2":
                setTagStyle(tv_manual_deal_risk,
                        R.drawable.shape_bg_blue46_toleft_bottomleft_10,
                        R.color.black66,
                        R.string.risk_detail_tag_has_manual_deal,
                        12);
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, 16);
                tv_manual_deal_risk.setPadding(
                        DensityUtils.dp2px(mContext, 12),
                        DensityUtils.dp2px(mContext, 3),
                        DensityUtils.dp2px(mContext, 8),
                        DensityUtils.dp2px(mContext, 3)
                );
                tv_manual_deal_risk.setLayoutParams(layoutParams);
                break;
            case "3":
                setTagStyle(tv_manual_deal_risk,
                        R.drawable.shape_bg_blue46_toleft_bottomleft_10,
                        R.color.black66,
                        R.string.risk_detail_tag_auto_deal,
                        12);
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, 16);
                tv_manual_deal_risk.setPadding(
                        DensityUtils.dp2px(mContext, 12),
                        DensityUtils.dp2px(mContext, 3),
                        DensityUtils.dp2px(mContext, 8),
                        DensityUtils.dp2px(mContext, 3)
                );
                tv_manual_deal_risk.setLayoutParams(layoutParams);
                break;
        }

        // The listener is attached for every code, but onManualDealClick ignores taps unless ack
        // is "0".
        tv_manual_deal_risk.setOnClickListener(v -> onManualDealClick(bean, v));
        ll_risk_banner.addView(carView);
    }

    /**
     * Opens the send-message screen with the event id, timestamp, car id and merchant id packed in
     * a serializable bundle under "data", with type "risk_tp".
     */
    private void onManualDealClick(RiskEventInfo.DataBean dataBean, View v) {
        String ack = dataBean.getAck();
        //手动处理代码为0时需要手动处理,显示【手动处理】图标,否则不能点击需要手动处理
        if (!"0".equals(ack)) {
            return;
        }
        Bundle bundle = new Bundle();
        RiskAlarmDetailBundleData riskAlarmDetailBundleData = new RiskAlarmDetailBundleData();
        riskAlarmDetailBundleData.setEtid(dataBean.getId());
        // Formats the stamp as a whole number without grouping or exponent, so 1600000000000
        // becomes "1600000000000" and any fraction is rounded away.
        riskAlarmDetailBundleData.setEventTime(new DecimalFormat("0").format(dataBean.getEvent_time_stamp()));
        riskAlarmDetailBundleData.setCar_id(dataBean.getCar_id());
        riskAlarmDetailBundleData.setMerchantid(dataBean.getMerchantid());
        bundle.putSerializable("data", riskAlarmDetailBundleData);
        bundle.putString("type", "risk_tp");
        Navigator.startSendMessage(mContext, bundle);
    }

    /**
     * Applies color, text, background and size to a tag; the size is in scaled pixels, the
     * TextView default unit, so 14 means 14sp, while margin and padding are left to callers.
     */
    private void setTagStyle(TextView tag_risk_detail, int manualTagBackground, int titleColor, int manualTagTitle, int titleSize) {
        tag_risk_detail.setTextColor(mContext.getResources().getColor(titleColor));
        tag_risk_detail.setText(getString(manualTagTitle));
        tag_risk_detail.setBackgroundResource(manualTagBackground);
        tag_risk_detail.setTextSize(titleSize);
    }

    /**
     * Puts one marker at the event position, opens its info window and centres the camera on it;
     * when the helper yields no coordinate the method returns before adding anything.
     */
    private void showEventMarker(RiskEventInfo.DataBean eventInfo) {
        initMap();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        double lat = Double.valueOf(eventInfo.getLat());
        double lon = Double.valueOf(eventInfo.getLon());
        LatLng latLng = mapUtils.getLatLng(lat, lon, false);
        if (latLng == null) {
            return;
        }
        // The cast drops any fraction of the online value before the helper picks the marker
        // options.
        MarkerOptions markerOption = mapUtils.getMarkerOptions(latLng, (int) eventInfo.getOnline());
        Marker marker = aMap.addMarker(markerOption);
        // Stores the event as the marker's object so code that receives the marker can read the
        // event back.
        marker.setObject(eventInfo);
        boundsBuilder.include(marker.getPosition());
        // Bounds holding a single point with 200 px padding centre on the marker; the zoom to 14
        // and camera move below then set the final view.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));

        mapUtils.customInfoWindow();
        marker.showInfoWindow();
        mapUtils.setMapZoom(14);
        mapUtils.setAnimateCamera(marker.getPosition());
    }

    /**
     * Looks up the child merchant id first, since the detail request needs it, and then asks the
     * presenter for the event with that id.
     */
    private void requestEventDetail(String messageId) {
        //先查询子账号id,再查询报警详情
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        ChildMerchantFetcher merchantFetcher = new ChildMerchantFetcher();

        // The callback is set before the fetch starts so no result can arrive without a receiver.
        merchantFetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String childMerchantId) {
                //请求网络获取指定id的报警详情
                RequestPushEventDetailEntity requestEventDetailData = new RequestPushEventDetailEntity();
                LoginEntity userInfo = UserInfoPref.getUserInfo();
                String merchantid = userInfo.getMi();
                String userToken = UserInfoPref.getUserToken();
                requestEventDetailData.setMerchant_id(merchantid);
                requestEventDetailData.setChild_merchant_id(childMerchantId);
                // The user id is turned into text by concatenation before being sent.
                requestEventDetailData.setUser_id(userInfo.getUser_id() + "");
                requestEventDetailData.setDevice_id(SystemUtil.getPhoneUniquenessString(mContext));
                requestEventDetailData.setMessage_id(messageId);
                requestEventDetailData.setDtoken(userToken);
                ((RiskEventPresenterImpl) mPresenter).queryEventDetail(requestEventDetailData, childMerchantId);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });

        // The lookup uses the main merchant id and user token stored at login.
        merchantFetcher.fetchChildMerchantIds(userInfo.getMi(), UserInfoPref.getUserToken());
    }

    @Override
    public void showEvents(List<RiskEventInfo.DataBean> dataBeans, String childId) {
        com.orhanobut.logger.Logger.i("getRiskEventDetailSuccess()");
        if (dataBeans != null && dataBeans.size() > 0) {
            RiskEventInfo.DataBean dataBean = dataBeans.get(0);
            // Called before initBanner, which reads the event's pic bean and returns early without
            // one.
            RiskAdapter.buildPicBean(dataBean);
            setupActionBar(dataBean);
            initBanner(dataBean);
            addCarInfoView(dataBean);
            showEventMarker(dataBean);
            // Only this notification path reports status 1 for the event to the server; the sticky
            // path sends nothing.
            requestDealRiskEvent(dataBean, 1, childId);
        } else {
            com.orhanobut.logger.Logger.i("数据为空");
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    /**
     * 请求网络处理报警事件
     *
     * @param dataBean 报警事件
     * @param status   处理状态
     */
    private void requestDealRiskEvent(RiskEventInfo.DataBean dataBean, int status, String child_merchant_id) {
        // Fills the request from the stored login info and token, with the child merchant id
        // passed in by the caller.
        RequestDealRiskEventEntity dealRiskEventEntity = new RequestDealRiskEventEntity();
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        String merchant_id = userInfo.getMi();
        String dtoken = UserInfoPref.getUserToken();
        dealRiskEventEntity.setMerchant_id(merchant_id);
        dealRiskEventEntity.setChild_merchant_id(child_merchant_id);
        dealRiskEventEntity.setMessage_id(dataBean.getMessage_id() + "");
        dealRiskEventEntity.setUser_id(userInfo.getUser_id() + "");
        dealRiskEventEntity.setMessage_status(status);
        dealRiskEventEntity.setDevice_id(SystemUtil.getPhoneUniquenessString(mContext));
        dealRiskEventEntity.setDtoken(dtoken);
        ((RiskEventPresenterImpl) mPresenter).dealRiskEvent(dealRiskEventEntity);
    }

    @Override
    public void onDealSuccess() {
        // Posts code 2006 on RxBus for any subscriber waiting on a handled event; nothing in this
        // class reacts to it.
        RxBus.getInstance().post(new ApiResponse(2006));
    }

    @Override
    public void showDealError(String error) {
        com.orhanobut.logger.Logger.i("dealRiskEventFailed:" + error);
        showToast(error);
    }

    @Override
    public void showNetworkError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void showNoEvents() {
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_risk_alarm_detail;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Registers the accelerometer at normal rate each time the screen resumes, matched by the
        // unregister in onPause.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        sensorManager.unregisterListener(sensorListener);
        // Clears the player's stored progress whenever the screen pauses.
        cn.jzvd.JZUtils.clearSavedProgress(mContext, null);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Renders the event handed over through the sticky bus, records its list position for
     * onDestroy, and then removes the sticky event so a later registration does not receive it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(RiskEventInfo.DataBean netWorkData) {
        com.orhanobut.logger.Logger.i("收到粘性事件," + netWorkData);
        //设置actionBar
        setupActionBar(netWorkData);
        //车辆信息
        initBanner(netWorkData);
        addCarInfoView(netWorkData);
        //展示地图
        showEventMarker(netWorkData);
        //记录当前的位置,方便退出时通知报警列表刷新该条数据
        currentItemPosition = netWorkData.getCurrentItemPosition();
        //将消息进行消费
        EventBus.getDefault().removeStickyEvent(RiskEventInfo.DataBean.class);
    }

    @Override
    protected void onEvent(ApiResponse response) {
        super.onEvent(response);
        // Code 2009 switches the tag to the already-handled style with the same margin and padding
        // used for codes "1" to "3".
        if (response.getCode() == 2009) {
            //改变界面上的tag
            setTagStyle(tv_manual_deal_risk,
                    R.drawable.shape_bg_blue46_toleft_bottomleft_10,
                    R.color.black66,
                    R.string.risk_detail_tag_has_manual_deal,
                    12);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_manual_deal_risk.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 16);
            tv_manual_deal_risk.setPadding(
                    DensityUtils.dp2px(mContext, 12),
                    DensityUtils.dp2px(mContext, 3),
                    DensityUtils.dp2px(mContext, 8),
                    DensityUtils.dp2px(mContext, 3)
            );
            tv_manual_deal_risk.setLayoutParams(layoutParams);
            // Disables taps, because the event's ack still reads "0" and onManualDealClick would
            // otherwise open the send screen again.
            tv_manual_deal_risk.setClickable(false);
            hasDealRiskEvent = true;
        }
    }

    @OnClick(R.id.leftBtn)
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }

        if ((view.getId() == R.id.leftBtn)) {
            com.orhanobut.logger.Logger.i("isNotification:" + fromNotification);
            if (fromNotification) {
                boolean loginState = UserInfoPref.getIsLogin();
                if (loginState) {
                    Navigator.startHome(mContext);
                } else {
                    Navigator.startLogin(mContext);
                }
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Videos are released before the map is destroyed and the bus registration removed.
        Jzvd.releaseAllVideos();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null) {
            com.orhanobut.logger.Logger.i("销毁mMapView");
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);

        //当点击了手工处理后,退出当前界面通知报警列表刷新数据. 刷新从hasDealRiskEvent判断是否点击过手工处理，从 currentItemPosition 来确定刷新那条item
        if (currentItemPosition != -1 && hasDealRiskEvent) {
            RxBus.getInstance().post(new ApiResponse(2010, Integer.valueOf(currentItemPosition)));
        }
        // Destroys the viewer and clears the field so the reference is not used after destruction.
        if (imageTransfer != null) {
            imageTransfer.destroy();
            imageTransfer = null;
        }
    }

    /**
     * Sets the window opacity from 0, transparent, to 1, opaque; it casts mContext, so mContext
     * must be an Activity.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams l = ((Activity) mContext).getWindow().getAttributes();
        l.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(l);
    }


}
