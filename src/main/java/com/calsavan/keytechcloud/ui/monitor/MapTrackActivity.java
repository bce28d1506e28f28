/*
 * Loads one car's GPS track for a chosen time range and replays it on an AMap map with a
 * play/pause toggle, a speed toggle and a distance-based progress bar. initData puts a default
 * last-hour range into the time label, fetches the child merchant id and then builds a request
 * from that label for the presenter, which reports back through showTrackList, showEmpty or the
 * error callbacks. showTrackList rebuilds the map, the point list and a new CarTrackAnimator for
 * every result. Playing from the start also runs TrackPlayTask on a CPU pool thread, which feeds
 * the car's position to an OffScreenMonitor so the camera can follow the car. The UI thread and
 * that task share the volatile isPlaying flag, and isFollowing tells a fresh start apart from a
 * resume.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.reactivex.rxjava3.functions.Consumer;
import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.jakewharton.rxbinding4.view.RxView;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.CarAllGpsTrackEntity;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.MapTrackCarSpeed;
import com.calsavan.keytechcloud.entity.request.RequestCarTrackEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.ui.monitor.alarm.CarTrackContract;
import com.calsavan.keytechcloud.ui.monitor.alarm.CarTrackPresenter;
import com.calsavan.keytechcloud.ui.monitor.dialog.MapTrackDateFilterDialog;
import com.calsavan.keytechcloud.ui.monitor.player.CarTrackAnimator;
import com.calsavan.keytechcloud.ui.monitor.player.OffScreenMonitor;
import com.calsavan.keytechcloud.utils.MapUtils;
import com.calsavan.keytechcloud.utils.ThreadUtils;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.ExpandView;
import com.calsavan.keytechcloud.widget.MyMapView;
import com.calsavan.keytechcloud.widget.RoundedProgressBar;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * mPresenter is cast to CarTrackPresenter in several places, so those casts depend on initData
 * having assigned a CarTrackPresenter.
 */
public class MapTrackActivity extends KeytechBaseActivity<CarTrackContract.CarTrackPresenterContract> implements CarTrackContract.CarTrackView {

    @BindView(R.id.actionbar)
    CustomActionBar actionbar;
    @BindView(R.id.rpb_map_track)
    RoundedProgressBar progressBar;
    @BindView(R.id.tv_map_track_reply_time)
    TextView tvMapTrackReplyTime;
    @BindView(R.id.tv_map_track_car_speed)
    TextView tvMapTrackSpeed;
    @BindView(R.id.map_view_map_track)
    MyMapView mMapView;
    @BindView(R.id.expand_map_track)
    ExpandView expandMapTrack;
    @BindView(R.id.ck_map_track_play_pause)
    CheckBox ck_map_track_play_pause;
    @BindView(R.id.tv_map_track_distance)
    TextView tvMapTrackDistance;
    @BindView(R.id.tv_map_track_reply_time_title)
    TextView tvMapTrackReplyTimeTitle;
    @BindView(R.id.ll_map_track_reply_time)
    LinearLayout llMapTrackReplyTime;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.cl_root)
    ConstraintLayout cl_root;

    /**
     * Non-null only while the date dialog is open; the dismiss callback sets it back to null so
     * the dialog can be opened again.
     */
    private MapTrackDateFilterDialog dateFilterDialog = null;
    private AMap aMap;
    private MapUtils mapUtils;
    /**
     * The speed toggle cycles this MIDDLE, FAST, LOW, MIDDLE; the value reaches the player on a
     * fresh start or when changed mid-play.
     */
    private MapTrackCarSpeed speedLevel = MapTrackCarSpeed.SPEED_MIDDLE;   //默认回放速度
    /**
     * True before the car has moved and again after the end callback; the first onProgress sets it
     * false. The play handler restarts from the first point only while it is true.
     */
    private boolean isFollowing = true;
    private boolean isDefaultTimeRange = true;
    /**
     * Milliseconds of the last info-panel update from onPassPoint; matches within 1000 ms of it
     * are dropped.
     */
    private long lastMoveCallbackTime = 0;   //轨迹回放更新车辆速度节流
    public static String CAR_ID_KEY = "car_id";
    /**
     * Stays empty when the intent carries no extras.
     */
    private String carId = "";
    /**
     * First built inside the child merchant success callback; the date dialog later reuses it and
     * changes only its range and paging.
     */
    private RequestCarTrackEntity trackRequest;
    /**
     * This class never changes pageNum or pageSize, so every request asks for page 1 with 200
     * items.
     */
    private int pageNum = 1;
    private int pageSize = 200;
    private CarTrackAnimator trackPlayer;
    /**
     * Map coordinates for the latest result, cleared and refilled by showTrackList and shared with
     * the animator.
     */
    private List<LatLng> trackPoints;
    private Polyline trackPolyline;
    /**
     * Created once, lazily, from the map view's measured bounds; later restarts reuse it.
     */
    private OffScreenMonitor trackOverlay;
    /**
     * Volatile because TrackPlayTask loops on it from a pool thread while the UI thread sets it.
     */
    private volatile boolean isPlaying = false;
    private TrackPlayTask playTask;
    /**
     * Emptied on every restart from the first point, together with the polylines list.
     */
    private Set<LatLng> uniquePoints = new LinkedHashSet<>();   //地图坐标点
    private List<Polyline> polylines = new ArrayList<>();           //地图轨迹线
    /**
     * Set to the first record of each result; a fresh play resets the info panel to it.
     */
    private CarAllGpsTrackEntity.DataBean currentPoint;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_map_track;
    }

    /**
     * The presenter is created before requestCarTrack, which ends in a presenter call.
     * initTimeRange must run before requestCarTrack, because the request is built by parsing the
     * label text it writes.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter = new CarTrackPresenter(this);
        trackPoints = new ArrayList<>();
        initActionBar();
        initTimeRange();
        initMap();
        requestCarTrack();
        bindSpeedToggle();   //初始化轨迹回放速度toggle
    }

    private void initActionBar() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the car id stays empty and the action bar keeps its defaults.
        if (bundle != null) {
            carId = bundle.getString(CAR_ID_KEY);
            actionbar.setTitleView(carId);
            actionbar.setLeftViewImg(R.mipmap.ic_black_back);
            actionbar.setTitleTextBold();
            actionbar.setLeftButtonSize(0, 0);
            actionbar.setOnClickListener(
                    MapTrackActivity.this::closeActivity
            );
            actionbar.setRootBackGroundColor(getResources().getColor(R.color.white));
            actionbar.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The map view needs every lifecycle call; onCreate here pairs with the forwarding in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);     // 地图初始化显示
        actionbar.setOnClickListener(this::onBackClicked);  //返回
        progressBar.setProgressColor(R.color.blue_34);   //进度条进度颜色
        expandMapTrack.collapse();   //默认收起

        //设置地图底部轨迹回放速度默认数值
        switch (speedLevel) {
            case SPEED_FAST:
                tvMapTrackSpeed.setText(this.getString(R.string.map_track_reply_speed_fast));
                break;
            case SPEED_MIDDLE:
                tvMapTrackSpeed.setText(this.getString(R.string.map_track_reply_speed_middle));
                break;
            case SPEED_LOW:
                tvMapTrackSpeed.setText(this.getString(R.string.map_track_reply_speed_low));
                break;
        }

        //播放暂停监听
        ck_map_track_play_pause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before any track has loaded, toggling only changes the checkbox.
                if (trackPlayer == null) {
                    return;
                }
                //播放
                if (isChecked) {
                    isPlaying = true;
                    // 未开始或已播放完毕时，从轨迹起点重新播放
                    if (isFollowing) {
                        trackPlayer.destroy();
                        trackPlayer.clearTrail();

                        if (currentPoint != null) {
                            //更新车辆当前速度、位置、回放时间等
                            updateSpeedInfo(currentPoint.getTime(), (int) currentPoint.getSpeed(), currentPoint.getLatLng());
                        }

                        //重新设置轨迹线和车辆图标
                        trackPlayer.setTrack(trackPoints, trackPoints.get(0));
                        trackPlayer.setSpeed(speedLevel);
                        //重新启动轨迹位置监听服务
                        restartPlayback();
                    }
                    //继续播放轨迹
                    trackPlayer.startMove2();
                } else {
                    // Clearing the flag also ends the TrackPlayTask loop and stops camera
                    // following.
                    isPlaying = false;
                    //暂停播放轨迹
                    if (trackPlayer != null) {
                        trackPlayer.stopMove2();
                    }
                }
            }
        });

    }

    private void onBackClicked() {
        finish();
    }

    /**
     * The label holds "start-end", with both parts in the "yyyy.MM.dd HH:mm" pattern.
     * requestCarTrack and the dialog split it on "-", which only gives two parts because the
     * pattern contains no hyphen.
     */
    private void initTimeRange() {    //设置查询时间范围
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.add(Calendar.MINUTE, -60);
        Calendar calendarEnd = Calendar.getInstance();
        String strStart = DateUtils.formatByPattern("yyyy.MM.dd HH:mm", calendarStart.getTime());
        String strEnd = DateUtils.formatByPattern("yyyy.MM.dd HH:mm", calendarEnd.getTime());
        tvMapTrackReplyTime.setText(strStart + "-" + strEnd);
    }

    /**
     * The map is fetched once. MapUtils wraps it for coordinate conversion, markers, reverse
     * geocoding and camera moves.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mapUtils = new MapUtils(mContext, aMap);  //创建地图管理器
        mapUtils.initMapUi();
    }

    /**
     * Works in two asynchronous steps: it fetches the child merchant id, and only on success
     * builds the request and asks the presenter for the track. On failure or error it only shows a
     * toast, and the spinner is never shown.
     */
    private void requestCarTrack() {
        LoginEntity loginEntity = UserInfoPref.getUserInfo();
        ChildMerchantFetcher childMerchantFetcher = new ChildMerchantFetcher();
        childMerchantFetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String childMerchantId) {
                setVisible(pb_loading, true);
                trackRequest = new RequestCarTrackEntity();
                LoginEntity loginBean = UserInfoPref.getUserInfo();
                String userToken = UserInfoPref.getUserToken();
                String queryTime = tvMapTrackReplyTime.getText().toString().trim();
                String[] queryTimeArrays = queryTime.split("-");
                trackRequest.setMerchant_id(loginBean.getMi());
                trackRequest.setChild_merchant_id(childMerchantId);
                trackRequest.setCar_id(carId);
                // Both label parts are parsed back with the pattern that wrote them; the
                // millisecond values are divided by 1000 and sent as seconds, so 3,600,000 ms
                // becomes "3600".
                long startTime = DateUtils.parseDate("yyyy.MM.dd HH:mm", queryTimeArrays[0]).getTime()/1000;
                long endTime = DateUtils.parseDate("yyyy.MM.dd HH:mm", queryTimeArrays[1]).getTime()/1000;
                trackRequest.setStart_time(startTime+"");
                trackRequest.setEnd_time(endTime+"");
                trackRequest.setPage_num(pageNum+"");
                trackRequest.setPage_item_count(pageSize+"");
                trackRequest.setItem_total("0");
                trackRequest.setTripid("");
                trackRequest.setDtoken(userToken);
                ((CarTrackPresenter) mPresenter).loadCarTrack(trackRequest);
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
        childMerchantFetcher.fetchChildMerchantIds(loginEntity.getMi(), UserInfoPref.getUserToken());
    }

    /**
     * Must be called after isPlaying is set true; it removes old lines, empties the point set,
     * makes sure the monitor exists, and starts a new TrackPlayTask.
     */
    private void restartPlayback() {
        clearPolylines();
        uniquePoints.clear();
        setupTrackOverlay();
        playTask = new TrackPlayTask();
        ThreadUtils.executeByCpu(playTask);
    }

    private void clearPolylines() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }

    private void setupTrackOverlay() {
        createTrackOverlay();
        // Stop before start resets a monitor that may still be running from an earlier replay; the
        // listener is then set again.
        trackOverlay.stop();
        trackOverlay.start();
        trackOverlay.setOffScreenListener(this::followPosition);
    }

    /**
     * The off-screen callback moves the camera only while playing, with a 500 ms animation.
     */
    private void followPosition(LatLng position) {
        if (isPlaying) {
            mapUtils.setAnimateCamera(position, 500L);
        }
    }

    /**
     * The monitored area runs from 0 to the map width, and from the map's top to its top plus its
     * height minus the status bar. For example, top 200, height 1600 and a status bar of 80 give a
     * bottom of 1720.
     */
    private void createTrackOverlay() {
        if (trackOverlay != null) {
            return;
        }
        int topY = (int) mMapView.getY();
        int bottomY = topY + mMapView.getMeasuredHeight() - DensityUtils.getStatusBarHeight(mContext);
        int contentWidth = mMapView.getMeasuredWidth();
        trackOverlay = new OffScreenMonitor(0, contentWidth, topY, bottomY, aMap);
    }

    @OnClick({R.id.tv_map_track_reply_time, R.id.tv_map_track_car_speed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_map_track_reply_time:     //回放时间
                showDateFilterDialog();   //显示日期过滤弹窗
                break;
            // Taps on the speed label are handled by the Rx subscription in bindSpeedToggle, not
            // here.
            case R.id.tv_map_track_car_speed:     //回放速度
                break;
        }
    }

    private void bindSpeedToggle() {
        // throttleFirst keeps only the first tap in each one-second window, so two quick taps
        // change the speed one step.
        RxView.clicks(tvMapTrackSpeed).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                //切换速度
                switch (speedLevel) {
                    case SPEED_FAST:
                        tvMapTrackSpeed.setText(MapTrackActivity.this.getString(R.string.map_track_reply_speed_low));
                        speedLevel = MapTrackCarSpeed.SPEED_LOW;
                        break;
                    case SPEED_MIDDLE:
                        tvMapTrackSpeed.setText(MapTrackActivity.this.getString(R.string.map_track_reply_speed_fast));
                        speedLevel = MapTrackCarSpeed.SPEED_FAST;
                        break;
                    case SPEED_LOW:
                        tvMapTrackSpeed.setText(MapTrackActivity.this.getString(R.string.map_track_reply_speed_middle));
                        speedLevel = MapTrackCarSpeed.SPEED_MIDDLE;
                        break;
                }
                if (trackPlayer == null) {
                    return;
                }

                float progress = progressBar.getmProgress();
                // With zero progress nothing has played yet; the new level is only stored and is
                // applied on the next fresh start.
                if (progress == 0.0) {  //播放前速度发生改变
                    //无操作
                }
                else {   //播放时速度发生改变
                    // Mid-play, the trail is drawn up to the car's current index, the track is
                    // rebuilt from the car's current position with the new speed, and movement
                    // resumes only if the checkbox is still checked. After the end the new speed
                    // waits for the next play.
                    if (!isFollowing) {    //轨迹播放中
                        //获取当前车辆位置
                        LatLng currentPosition = trackPlayer.getOverlay().getPosition();
                        Logger.i("currentPosition:" + currentPosition);
                        int currentPositionIndex = trackPlayer.getOverlay().getIndex(); //当前位置轨迹坐标集合的位置下标
                        trackPlayer.drawTrailUpTo(trackPoints, currentPositionIndex); //轨迹绘制到当前车辆位置
                        //清除车辆到现在轨迹，重新绘制
                        trackPlayer.destroy();
                        trackPlayer.setTrack(trackPoints, currentPosition);    //重新设置轨迹

                        trackPlayer.setSpeed(speedLevel);    //设置速度等级

                        if (ck_map_track_play_pause.isChecked()) {
                            trackPlayer.startMove2();
                        }
                    }
                    else {
                    }
                }
            }

        });
    }

    private void showDateFilterDialog() {   //显示日期过滤弹窗
        // Stops a second tap from stacking another dialog.
        if (dateFilterDialog != null) {   //已经弹出，避免重复
            return;
        }
        //创建弹窗实例
        int dialogX = 0;
        int dialogY = 5000;
        dateFilterDialog = new MapTrackDateFilterDialog(mContext, new MapTrackDateFilterDialog.DateRangeListener() {
            @Override
            public void onDateRangeChosen(Date startDate, Date endDate) {   //从弹窗获取日期过滤条件
                //显示进度条并查询
                setVisible(pb_loading, true);

                String startDateStr = DateUtils.formatByPattern("yyyy.MM.dd HH:mm", startDate);
                String endDateStr = DateUtils.formatByPattern("yyyy.MM.dd HH:mm", endDate);
                tvMapTrackReplyTime.setText(startDateStr + "-" + endDateStr);
                // From now on the dialog opens filled from the label text instead of the last
                // hour.
                isDefaultTimeRange = false;
                ((CarTrackPresenter) mPresenter).clearTrackList();

                // Without a request yet, the whole request is built again from the label range.
                if (trackRequest == null) {
                    // The spinner is hidden again because requestCarTrack shows it itself, and
                    // only after the merchant id arrives.
                    setViewGone(pb_loading);
                    requestCarTrack();
                    return;
                }

                // This reuses the request built in onSuccess; only the range and paging change,
                // while merchant, car and token are kept.
                trackRequest.setStart_time(startDate.getTime() / 1000 + "");
                trackRequest.setEnd_time(endDate.getTime() / 1000 + "");
                trackRequest.setPage_num(pageNum + "");
                trackRequest.setPage_item_count(pageSize + "");
                ((CarTrackPresenter) mPresenter).loadCarTrack(trackRequest);
            }

        });
        //显示弹窗
        dateFilterDialog.showAtLocation(cl_root, Gravity.TOP, dialogX, dialogY);
        //监听弹窗消失
        dateFilterDialog.setOnDismissListener(this::onDateDialogDismissed);

        //设置默认日期：最近1小时
        Calendar currentCalendar = Calendar.getInstance();
        // The default range opens one hour back from now. A chosen range is parsed back from the
        // label; if the split does not give exactly two parts, the dialog stays open without being
        // filled.
        if (isDefaultTimeRange) {
            currentCalendar.add(Calendar.MINUTE, -60);
            dateFilterDialog.show(currentCalendar);
        }
        //手动选择日期范围，回显
        else {
            String queryTime = tvMapTrackReplyTime.getText().toString().trim();
            String[] split = queryTime.split("-");
            if (split.length == 2) {
                String startDateTime = split[0]; //开始时间
                String endDateTime = split[1];   //结束时间
                Calendar startDate = DateUtils.parseCalendar("yyyy.MM.dd HH:mm", startDateTime);
                dateFilterDialog.showWithTexts(startDate, startDateTime, endDateTime);
            }
        }
    }

    /**
     * The background is restored, and the field is cleared so showDateFilterDialog can open a new
     * dialog.
     */
    private void onDateDialogDismissed() {  //日期过滤弹窗消失回调
        dateFilterDialog.restoreBackground();
        dateFilterDialog = null;
    }

    /**
     * The list must not be empty, because index 0 is read several times. The map and the previous
     * player are torn down before the new points are converted, so no replay of the old data
     * survives.
     */
    @Override
    public void showTrackList(List<CarAllGpsTrackEntity.DataBean> trackList) {
        Logger.i("getCarAllGpsTrackInfoSuccess," + trackList.size());
        setViewGone(pb_loading);

        //recycle
        ck_map_track_play_pause.setChecked(false);      //暂停播放
        isFollowing = true;
        // This removes every overlay, including the old markers and the previous player's
        // polyline.
        aMap.clear(); //清除地图覆盖物
        progressBar.setProgress(0.0F); //恢复进度条进度
        if (trackPlayer != null) {     // 清除回放轨迹
            trackPlayer.destroy();
        }
        trackPoints.clear();      //清空原始点集

        //add
        convertTrackPoints(trackList); //转换轨迹点
        // PointsSimplifyFilter.filter(4) also runs on trackPoints inside this call, between the
        // two logged counts.
        logTrackPoints();
        zoomToTrack(); //定位到轨迹

        currentPoint = trackList.get(0);  //当前轨迹起点为默认位置
        if (!expandMapTrack.isExpanded()) {
            expandMapTrack.expand();
        }
        updateSpeedInfo(currentPoint.getTime(), (int) currentPoint.getSpeed(), currentPoint.getLatLng());

        //添加地址标记
        addAddressMarkers();

        //创建轨迹播放器
        trackPlayer = new CarTrackAnimator(this, cl_root);
        trackPlayer.setMap(aMap);  //设置高德地图
        trackPolyline = trackPlayer.addPolyline(trackPoints, this.getResources().getColor(R.color.blue_33));
        trackPlayer.setTrack(trackPoints, trackPoints.get(0));

        //展示轨迹里程
        double totalDistance = trackPlayer.calculateTotalDistance(trackPoints);
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String distance = numberFormat.format(totalDistance / 1000);
        tvMapTrackDistance.setText(distance + "km"); //轨迹里程

        //设置进度条最大值
        progressBar.setMaxProgress((float) totalDistance);
        //播放轨迹 状态回调
        setupMoveListener(trackList);
    }

    /**
     * Each record keeps its converted LatLng, so onPassPoint can find it again by exact coordinate
     * equality.
     */
    private void convertTrackPoints(List<CarAllGpsTrackEntity.DataBean> trackList) {
        for (int i = 0; i < trackList.size(); i++) {
            CarAllGpsTrackEntity.DataBean data = trackList.get(i);
            LatLng latLng = mapUtils.getLatLng(data.getLatitude(), data.getLongtitude(), true);
            data.setLatLng(latLng);
            trackPoints.add(latLng);
        }
    }
    private void logTrackPoints() {
        int initCount = this.trackPoints.size();
        String startPoint = String.valueOf(this.trackPoints.get(0));
        String endPoint = String.valueOf(this.trackPoints.get(this.trackPoints.size() - 1));

        Logger.i("原始gps点个数：" + initCount + "起点：" + startPoint + ",终点：" + endPoint);

        PointsSimplifyFilter pointsSimplifyFilter = new PointsSimplifyFilter(this.trackPoints);
        pointsSimplifyFilter.filter(4);
        int simplifyCount = this.trackPoints.size();
        String simplifyStartPoint = String.valueOf(this.trackPoints.get(0));
        String simplifyEndPoint = String.valueOf(this.trackPoints.get(this.trackPoints.size() - 1));
        Logger.i("抽稀后gps点个数：" + simplifyCount + "起点：" + simplifyStartPoint + ",终点：" + simplifyEndPoint);

    }

    /**
     * The camera fits the bounds of all points with 200 px of padding.
     */
    private void zoomToTrack() {   //定位轨迹
        LatLngBounds.Builder latLng = new LatLngBounds.Builder();
        for (int i = 0; i < trackPoints.size(); i++) {
            latLng.include(trackPoints.get(i));
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLng.build(), 200);
        aMap.animateCamera(cameraUpdate);
    }

    private void updateSpeedInfo(String time, int speed, LatLng latLng) {  //更新车辆速度、位置、回放时间信息
        expandMapTrack.setData(mapUtils, time, speed + "", latLng);
    }

    /**
     * The two reverse-geocode lookups run asynchronously, and each marker is added when its
     * address arrives.
     */
    private void addAddressMarkers() {   //添加起点和终点的位置标记
        LatLng startPoint = trackPoints.get(0);
        mapUtils.getLocationByLatlon(startPoint.latitude, startPoint.longitude,
                name -> addStartMarker(startPoint, name));

        LatLng endPoint = trackPoints.get(trackPoints.size() - 1);
        Logger.i("startLatLng:" + startPoint + "");
        Logger.i("endLatLng:" + endPoint + "");
        mapUtils.getLocationByLatlon(endPoint.latitude, endPoint.longitude,
                regeocodeAddress -> addEndMarker(endPoint, regeocodeAddress));
    }

    private void addStartMarker(LatLng startLatLng, RegeocodeAddress startAddress) { //添加起点标记
        // A missing address gives an empty label; otherwise the label is city followed by
        // district.
        String name = startAddress == null ? "" : startAddress.getCity() + startAddress.getDistrict();
        MarkerOptions startMarkerOptions = mapUtils.getMarkerOptions(startLatLng, true, name);
        aMap.addMarker(startMarkerOptions);
    }

    private void addEndMarker(LatLng endLatLng, RegeocodeAddress endAddress) { //添加终点标记
        String name = endAddress == null ? "" : endAddress.getCity() + endAddress.getDistrict();
        MarkerOptions endMarkerOptions = mapUtils.getMarkerOptions(endLatLng, false, name);
        aMap.addMarker(endMarkerOptions);
    }

    /**
     * Every UI change in these callbacks is posted with runOnUiThread.
     */
    private void setupMoveListener(List<CarAllGpsTrackEntity.DataBean> tracks) {
        trackPlayer.setOnMoveListener(new CarTrackAnimator.MoveListener() {
            @Override
            public void onProgress(float progress) {  //更新回放进度
                // The first progress event marks playback as under way, which makes the play
                // handler resume instead of restarting.
                isFollowing = false;
                runOnUiThread(() -> updateProgress(progress));
            }

            private void updateProgress(float progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onPassPoint(LatLng latLng) {  //车辆移动到轨迹点
                if (tracks != null) {
                    for (int i = 0; i < tracks.size(); i++) {
                        final CarAllGpsTrackEntity.DataBean dataBean = tracks.get(i);
                        final LatLng trackPoint = dataBean.getLatLng();
                        if (trackPoint.latitude == latLng.latitude && trackPoint.longitude == latLng.longitude) {
                            long now = System.currentTimeMillis();
                            if (now - lastMoveCallbackTime > 1000L) {
                                lastMoveCallbackTime = now;
                                runOnUiThread(() -> updateCarInfo(dataBean, latLng));
                            }
                            break;
                        }
                    }
                }
            }

            private void updateCarInfo(CarAllGpsTrackEntity.DataBean dataBean, LatLng latLng) {   //更新车辆速度等信息
                updateSpeedInfo(dataBean.getTime(), (int) dataBean.getSpeed(), latLng);
            }

            @Override
            public void onCarPosition(LatLng latLng) {

            }

            @Override
            public void onStart() {     //轨迹绘制完成
                isFollowing = true;
                isPlaying = false;
                trackOverlay.stop();
                ThreadUtils.cancel(playTask);
                runOnUiThread(() -> onTrackEnded(tracks));
            }

            private void onTrackEnded(List tracks) {
                ck_map_track_play_pause.setChecked(false);
                if (tracks.size() > 0) {
                    CarAllGpsTrackEntity.DataBean dataBean = (CarAllGpsTrackEntity.DataBean) tracks.get(tracks.size() - 1);
                    updateSpeedInfo(dataBean.getTime(), (int) dataBean.getSpeed(), dataBean.getLatLng());
                }
            }
        });
    }

    @Override
    public void showQueryError(String msg) {
        setViewGone(pb_loading);
        showToast(msg);
    }

    @Override
    public void showEmpty() {      // 没有轨迹数据
        setViewGone(pb_loading);
        showToast(getString(R.string.map_track_no_car_track));
    }

    @Override
    public void showLoadError(String msg) {    //获取轨迹数据异常
        setViewGone(pb_loading);
        showToast(msg);
    }

    @Override
    public void showLoadComplete() {
        setViewGone(pb_loading);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwards the save to the map view so the map's current state is saved too.
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // isPlaying is cleared first so the task loop exits; then the task, monitor, map view and
        // player are shut down.
        super.onDestroy();
        isPlaying = false;
        if (playTask != null) {
            ThreadUtils.cancel(playTask);
        }
        if (trackOverlay != null) {
            trackOverlay.stop();
        }
        if (mMapView != null) {
            Logger.i("销毁mMapView");
            mMapView.onDestroy();
        }
        if (trackPlayer != null) {
            trackPlayer.destroy();
        }
    }

    /**
     * Runs on a CPU pool thread and polls without pausing for as long as isPlaying holds. Each
     * time the animated car has moved, it passes the new position to the monitor, whose off-screen
     * callback reaches followPosition, and records that position as the new target.
     */
    private class TrackPlayTask extends ThreadUtils.Task<Object> {
        @Override
        public Object doInBackground() throws Throwable {
            while (isPlaying) {
                if (trackPlayer.getOverlay() != null) {

                    LatLng currentPosition = trackPlayer.getOverlay().getPosition();
                    LatLng targetPosition = trackPlayer.getTargetPosition();
                    // The first pass only seeds the target; the local value stays null, so
                    // comparing starts on the next pass.
                    if (targetPosition == null) {
                        trackPlayer.setTargetPosition(currentPosition);  //设置小车目标位置
                    }

                    if (targetPosition != null) {
                        if (currentPosition.longitude != targetPosition.longitude || currentPosition.latitude != targetPosition.latitude) {
                            //更新屏幕上小车位置
                            trackOverlay.setPosition(currentPosition);
                            //更新小车位置
                            trackPlayer.setTargetPosition(currentPosition);
                        }
                    }
                }
            }
            // Reached only once isPlaying has turned false.
            return null;
        }

        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFail(Throwable t) {

        }
    }


}
