/*
 * Shows a fleet's vehicles as clustered markers on an AMap map, keeps their positions and an
 * unread-alarm badge current by polling, and lets the user select a car, choose an organization
 * filter or search a plate. Startup fetches the child merchant id, and only its success sets
 * monitorStatus, fills allGpsRequest, sends the first car query and sends the first unread-count
 * request. Each car result or error ends in sendCarRequestMessage, and the unread-count chain ends
 * in sendUnreadRequestMessage unless its fetcher reports onError. MonitorHandler turns those
 * messages into delayed runnables that issue the next request, so each kind of data polls in its
 * own 10 second loop. monitorStatus is written by map listeners, clicks and bus events, and
 * showCars reads it to decide how the map is redrawn; hiding, stopping, resuming and destroying
 * cancel the loops through cancelRequests and restart them where the fragment is shown.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.veldalio.so.basecomponent.base.RxBus;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarParams;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.MonitorStatus;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.entity.request.RequestGetAllGpsInfoEntity;
import com.calsavan.keytechcloud.entity.request.RequestMerchantDataEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushEventCountEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.net.DriveAlarmEventCountFetcher;
import com.calsavan.keytechcloud.ui.monitor.alarm.AllCarGpsContract;
import com.calsavan.keytechcloud.ui.monitor.alarm.AllCarGpsPresenterImpl;
import com.calsavan.keytechcloud.ui.monitor.cluster.CarClusterItem;
import com.calsavan.keytechcloud.ui.monitor.cluster.Cluster;
import com.calsavan.keytechcloud.ui.monitor.cluster.ClusterItem;
import com.calsavan.keytechcloud.ui.monitor.cluster.ClusterOverlay;
import com.calsavan.keytechcloud.ui.monitor.dialog.MonitorCarInfoDialog;
import com.calsavan.keytechcloud.ui.monitor.treelist.TreeNode;
import com.calsavan.keytechcloud.utils.CallPhoneDialogUtils;
import com.calsavan.keytechcloud.utils.CoordinateTransformUtil;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.badgeview.Badge;
import com.calsavan.keytechcloud.widget.badgeview.QBadgeView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends LazyBaseFragment<AllCarGpsContract.AllCarGpsPresenter> implements AllCarGpsContract.AllCarGpsView {

    @BindView(R.id.choose_shop)
    ImageView choose_shop;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.tv_monitor_title)
    TextView tvMonitorTitle;
    @BindView(R.id.iv_monitor_compass)
    ImageView iv_monitor_compass;
    @BindView(R.id.tv_monitor_offline_count)
    TextView tv_monitor_offline_count;
    @BindView(R.id.tv_monitor_online_count)
    TextView tv_monitor_online_count;
    @BindView(R.id.map_monitor)
    MapView mMapView;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;

    /**
     * Receives the poll messages and posts the delayed poll runnables; cancelRequests clears every
     * message and runnable on it at once, which stops both loops together.
     */
    private MonitorHandler handler2;
    private QBadgeView badgeView;
    /**
     * Cluster overlay that owns the car markers; showCars hands it new items and refresh redraws
     * them, and every marker's object is a Cluster that the click, info window and focus code cast
     * and read.
     */
    private ClusterOverlay markerAdapter;
    private AMap aMap;
    /**
     * Marker whose info window is open for the chosen car; focusSelectedCar repoints it at the
     * matching on-screen marker after a redraw, and every path that drops the selection nulls it.
     */
    private Marker selectedMarker;
    /**
     * Zoom seen at the previous camera change; starting at -1, below any map zoom level, lets the
     * first arrival at the minimum or maximum zoom raise its toast.
     */
    private float lastZoom = -1.0F;
    /**
     * Angle the compass image was last animated to, used as the start angle of the next rotation;
     * it starts at 0.
     */
    private float compassDegree;
    private MonitorCarInfoDialog carInfoDialog;
    /**
     * Empty until requestMerchantId succeeds; after that it goes into the GPS request and into
     * every unread-count request.
     */
    private String childMerchantId = "";
    /**
     * Seconds between a response and the next poll; MonitorHandler multiplies them by 1000, so 10
     * becomes a 10000 ms delay.
     */
    private final int carPollSeconds = 10;
    private final int unreadPollSeconds = 10;
    /**
     * Message codes that MonitorHandler maps to the car poll runnable and the unread poll
     * runnable.
     */
    private final int startCarRequestWhat = 100;
    private final int startUnreadRequestWhat = 101;
    /**
     * Organization picker state handed back to each new OrganizeChooseDialogFragment so it reopens
     * showing the last choice.
     */
    private int selectedOrganizeIndex = 0;
    private List<TreeNode> selectedTreeNodes = new ArrayList<>();
    private OrganizeChooseDialogFragment organizeDialog;
    /**
     * Plate from the last search through bus event 2004; it is passed to the picker and cleared
     * when a new organization is chosen or the filter is cleared.
     */
    private String searchPlate = "";
    private RotateAnimation compassAnimation;
    /**
     * One request object reused by every car query; requestMerchantId fills its base fields, and
     * the organization filter and plate search only replace its data field.
     */
    private RequestGetAllGpsInfoEntity allGpsRequest;
    /**
     * Null until the child merchant id arrives, and requestCarInfo does nothing while it is null;
     * afterwards it picks how showCars redraws the map.
     */
    public MonitorStatus monitorStatus;
    /**
     * Handles of the in-flight car query, presenter unread-count request and fetcher count
     * request; cancelRequests disposes all three, and the car handle is also disposed before each
     * new car query.
     */
    private io.reactivex.disposables.Disposable gpsInfoDisposable;
    private io.reactivex.disposables.Disposable pushEventDisposable;
    private io.reactivex.disposables.Disposable eventCountDisposable;
    /**
     * Set by onHiddenChanged so that onResume does not restart polling for a fragment that is
     * currently hidden.
     */
    private boolean isHidden;
    /**
     * True until the first onResume, which must not request because requestMerchantId has already
     * started the first requests.
     */
    private boolean isFirstLoad = true;

    /**
     * Builds the handler, presenter, request object and badge, then starts requestMerchantId,
     * whose success is what first sets monitorStatus and begins both polling loops.
     */
    @Override
    protected void initData() {
        super.initData();
        handler2 = new MonitorHandler(getActivity());
        presenter = new AllCarGpsPresenterImpl(this);
        allGpsRequest = new RequestGetAllGpsInfoEntity();
        badgeView = new QBadgeView(context);
        tvMonitorTitle.setText(UserInfoPref.getUserInfo().getMn());
        initNotificationBadge();
        requestMerchantId();
    }

    /**
     * Left empty; the first data load runs through requestMerchantId in initData.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Forwards the saved state to the MapView as its onCreate, which must precede getMap, then
     * wires the map's listeners before the cluster overlay is built on that same map.
     */
    @Override
    protected void initWithBundle(Bundle bundle) {
        super.initWithBundle(bundle);
        mMapView.onCreate(bundle);
        initMap();
        markerAdapter = new ClusterOverlay(context, aMap, this);
    }

    /**
     * The badge sits at the top end of the notification icon and starts at 0; its drag-state
     * events go to onBadgeClick, which ignores them.
     */
    private void initNotificationBadge() {
        badgeView.bindTarget(ivNotice);
        badgeView.setBadgeTextColor(context.getResources().getColor(R.color.white));
        badgeView.setBadgeBackgroundColor(context.getResources().getColor(R.color.red_e42d17));
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
        badgeView.setBadgeTextSize(DensityUtils.sp2px(context, 9), false);
        updateBadgeCount(0);
        badgeView.setGravityOffset(DensityUtils.dp2px(context, 3.5f), DensityUtils.dp2px(context, 8), false);
        badgeView.setOnDragStateChangedListener((type, badge, view) -> onBadgeClick(type, badge, view));
    }

    /**
     * Counts above 99 get no extra padding and all others 0.8dp, so 120 gets 0 while 5 gets 0.8dp.
     */
    private void updateBadgeCount(int count) {
        badgeView.setBadgeNumber(count);
        if (count > 99) {
            badgeView.setBadgePadding(DensityUtils.dp2px(context, 0), false);
        } else {
            badgeView.setBadgePadding(DensityUtils.dp2px(context, 0.8f), false);
        }
    }

    /**
     * An existing map object is kept, so a second call only registers the listeners again.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        dismissLoading();
        initMapClickListener();
        initCameraListeners();
        initMarkerClickListener();
        initInfoWindowAdapter();
    }

    /**
     * Only turns on the map's built-in zoom controls; nothing else is changed.
     */
    public void dismissLoading() {
        aMap.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * Supplies the whole window per marker through getInfoWindow, so getInfoContents returns null
     * and is not used for content.
     */
    public void initInfoWindowAdapter() {
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // A new view is inflated each time an info window is requested.
                View infoView = LayoutInflater.from(context).inflate(R.layout.map_custom_info_window, null);
                //载入数据
                Object tag = marker.getObject();
                // A car id is shown only for a cluster holding exactly one CarClusterItem; any
                // other marker gets an empty label.
                String carNo = "";
                if (tag instanceof Cluster) {
                    List<ClusterItem> nodes = ((Cluster) tag).getClusterItems();
                    if (nodes != null && nodes.size() == 1) {
                        ClusterItem node = nodes.get(0);
                        if (node instanceof CarClusterItem) {
                            carNo = ((CarClusterItem) node).getCarInfo().getCar_id();
                        }
                    }
                }
                TextView tvCarNo = infoView.findViewById(R.id.tv_map_custom_info_window_car_id);
                View placeholder = infoView.findViewById(R.id.view_map_custom_info_window_placeholder);
                tvCarNo.setText(carNo);
                // Placeholder width is 16 percent of the screen width, truncated to int; a 1080 px
                // wide screen gives 172 px.
                ViewGroup.LayoutParams params = placeholder.getLayoutParams();
                params.width = (int) (DensityUtils.getScreenWidth(context) * 0.16);
                placeholder.setLayoutParams(params);
                //调整地图状态
                if (aMap.getCameraPosition().zoom < 16) {
                    // Showing the window also moves the map: a view below zoom 16 jumps straight
                    // to 16, then the marker's position is centred over 500 ms.
                    zoomTo(16);
                }
                animateCameraWithDuration(marker.getOptions().getPosition(), 500);
                return infoView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Changes zoom at once with no animation, keeping the current centre.
     */
    public void zoomTo(int zoom) {
        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        aMap.moveCamera(mCameraUpdate);
    }

    /**
     * Centres the map on a point over 1000 ms while keeping the zoom level.
     */
    public void animateCameraTo(LatLng latLng) {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 1000, null);
    }

    public void animateCameraWithDuration(LatLng latLng, long millisecond) {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), millisecond, null);
    }

    /**
     * Lets other classes, such as the cluster overlay built with this fragment, read the current
     * selection.
     */
    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    private void initMapClickListener() {
        aMap.setOnMapClickListener((LatLng latLng) -> {
            onMapClicked(latLng);
        });
    }

    /**
     * Acts only once a car dialog has been created, even if it was already dismissed; it then
     * closes it, hides the selected window and clears the selection state.
     */
    private void onMapClicked(LatLng latLng) {
        Logger.i("地图点击了====mCarInfoDialog:" + carInfoDialog);
        if (carInfoDialog != null) {
            carInfoDialog.dismiss();
            hideSelectedInfoWindow();
            monitorStatus = MonitorStatus.NO_SELECT_CAR;
        }
    }

    /**
     * Keeps the compass in step with the map's bearing, warns at the zoom limits and updates
     * monitorStatus from gestures and camera moves.
     */
    private void initCameraListeners() {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //地图旋转时会调用
                rotateCompass(cameraPosition.bearing);
                //缩放改变后才Toast
                float zoom = aMap.getCameraPosition().zoom;
                // Toasts only on the change that reaches a limit; further changes at that limit
                // stay silent because lastZoom already equals it.
                if (zoom == aMap.getMinZoomLevel() && lastZoom != aMap.getMinZoomLevel()) {
                    showToast(getString(R.string.monitor_map_zoom_min));
                } else if (zoom == aMap.getMaxZoomLevel() && lastZoom != aMap.getMaxZoomLevel()) {
                    showToast(getString(R.string.monitor_map_zoom_max));
                }
                lastZoom = zoom;
            }

            // When movement settles, the status follows whether the car dialog is showing, and the
            // overlay is refreshed so its clusters match the new view.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng latLng = cameraPosition.target;
                Logger.e("===中心点改变：" + latLng.latitude + "," + latLng.longitude);
                //有选中车辆，说明是点击车辆图标
                if (carInfoDialog != null && carInfoDialog.isVisible()) {
                    monitorStatus = MonitorStatus.SELECT_CAR;
                } else {
                    //没有选中车辆,也不含有弹框，地图滑动
                    monitorStatus = MonitorStatus.NO_SELECT_CAR;
                }
                if (markerAdapter != null) {
                    markerAdapter.refresh();
                }
            }
        });

        // Touches set the status the same way as a finished camera move, but leave the markers
        // alone.
        mMapView.getMap().addOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                Logger.e("地图触发触摸事件=====");
                //有选中车辆，说明是点击车辆图标
                if (carInfoDialog != null && carInfoDialog.isVisible()) {
                    monitorStatus = MonitorStatus.SELECT_CAR;
                } else {
                    //没有选中车辆,也不含有弹框，地图滑动
                    monitorStatus = MonitorStatus.NO_SELECT_CAR;
                }
            }
        });
    }

    /**
     * Handles taps on cluster markers: a single car opens its dialog, a larger cluster zooms in on
     * its members.
     */
    private void initMarkerClickListener() {
        AMap.OnMarkerClickListener listener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker clickedMarker) {
                Logger.e("onMarkerClick()");
                Cluster clickedData = (Cluster) clickedMarker.getObject();
                // A marker with no Cluster object falls back to the map's default click handling
                // because false is returned.
                if (clickedData == null) return false;
                List<ClusterItem> nodes = clickedData.getClusterItems();
                // A one-item cluster selects the car: its info window opens, and for a car item
                // any open dialog is closed before a new one shows that car's data.
                if (nodes != null && clickedData.getClusterCount() == 1) {
                    monitorStatus = MonitorStatus.SELECT_CAR;
                    selectedMarker = clickedMarker;
                    selectedMarker.showInfoWindow();
                    ClusterItem node = nodes.get(0);
                    if (node instanceof CarClusterItem) {
                        AllCarGpsInfo.DataBean car = ((CarClusterItem) node).getCarInfo();
                        //防止同时存在两个弹窗
                        dismissCarInfoDialog();
                        carInfoDialog = new MonitorCarInfoDialog();
                        carInfoDialog.setCarInfo(car);
                        carInfoDialog.show(getChildFragmentManager(), "");
                    }
                    //拦截事件
                    return true;
                }
                // Larger clusters drop the selection and animate the camera to the bounds of all
                // their items with 200 px padding.
                dismissCarInfoDialog();
                monitorStatus = MonitorStatus.NO_SELECT_CAR;
                //计算边界，放大到最佳级别，并取消聚合
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                //得到聚合上的marker
                for (ClusterItem n : nodes) {
                    b.include(n.getPosition());
                }
                LatLngBounds bounds = b.build();
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                //拦截事件
                return true;
            }
        };
        aMap.setOnMarkerClickListener(listener);
    }

    /**
     * The target angle is 360 minus the bearing, so bearing 90 gives 270; the animation turns
     * around the image centre from the previous angle and keeps the final angle after it ends.
     */
    private void rotateCompass(float bearing) {
        //地图的bearing值（顺时针旋转），与指南针要显示的度数（逆时针旋转）刚好相反，因此用360减，得到指南针于上次显示的度数之间的差值
        float newDegree = 360 - bearing;
        compassAnimation = new RotateAnimation(compassDegree, newDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        compassAnimation.setFillAfter(true);
        iv_monitor_compass.startAnimation(compassAnimation);
        //新的角度替换老的
        compassDegree = newDegree;
    }


    /**
     * Hides and forgets the selected window; nothing happens when no marker is selected.
     */
    private void hideSelectedInfoWindow() {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }
    }

    /**
     * Dismisses the last created dialog; the reference is kept, so later checks use isVisible.
     */
    private void dismissCarInfoDialog() {
        if (carInfoDialog != null) {
            carInfoDialog.dismiss();
        }
    }

    /**
     * Redrawing replaces marker objects, so this finds the on-screen marker that shows the same
     * car, matched by IMEI among single-car clusters, and makes it the selected marker.
     */
    private void focusSelectedCar() {
        //确定被选中的monitorCarInfoDialog中的车辆信息
        List<ClusterItem> selectedNodes = ((Cluster) selectedMarker.getObject()).getClusterItems();
        if (selectedNodes == null || selectedNodes.size() == 0) {
            return;
        }
        ClusterItem selectedTreeNode = selectedNodes.get(0);
        if (!(selectedTreeNode instanceof CarClusterItem)) return;
        AllCarGpsInfo.DataBean selectedCar = ((CarClusterItem) selectedTreeNode).getCarInfo();

        List<Marker> markers = aMap.getMapScreenMarkers();
        for (Marker marker : markers) {
            Cluster data = (Cluster) marker.getObject();
            List<ClusterItem> nodes = data.getClusterItems();
            // Multi-car clusters cannot be the selected car, so only one-item clusters are
            // compared.
            if (nodes == null || nodes.size() > 1) continue;
            ClusterItem node = data.getClusterItems().get(0);
            if (!(node instanceof CarClusterItem)) continue;
            AllCarGpsInfo.DataBean car = ((CarClusterItem) node).getCarInfo();
            if (car == null) continue;
            // On a match the info window follows the dialog's visibility and the map recentres on
            // the car over 1000 ms; the loop stops at the first match.
            if (car.getImei().equals(selectedCar.getImei())) {
                selectedMarker = marker;
                if (carInfoDialog != null && carInfoDialog.isVisible()) {
                    selectedMarker.showInfoWindow();
                } else {
                    selectedMarker.hideInfoWindow();
                }
                LatLng latlng = selectedMarker.getOptions().getPosition();
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(latlng), 1000, null);
                break;
            }
        }
        // Once the selected car is known, its data is posted on RxBus with code 2002 whether or
        // not a marker matched.
        ApiResponse event = new ApiResponse<>(2002, selectedCar);
        RxBus.getInstance().post(event);
    }

    /**
     * Shows the online and offline counts, then redraws according to monitorStatus; every branch
     * converts coordinates on a background thread, writes them back into the same car objects and
     * gives the new items to the overlay, and the next car poll is armed at the end.
     */
    @Override
    public void showCars(List<AllCarGpsInfo.DataBean> datas, int onlineCount, int offlineCount) {
        //显示车辆标记
        tv_monitor_online_count.setText(onlineCount + "");
        tv_monitor_offline_count.setText(offlineCount + "");
        //根据monitorStatus的状态显示不同的内容
        switch (monitorStatus) {
            // Whole-fleet view: every car with a usable fix becomes a cluster item.
            case SHOW_ALL_CAR:
                Logger.i("case SHOW_ALL_CAR:显示全部车辆");
                new Thread() {
                    @Override
                    public void run() {
                        List<ClusterItem> nodes = new ArrayList<>();
                        for (AllCarGpsInfo.DataBean car : datas) {
                            LatLng latLng = transformCoordinate(car.getLatitude(), car.getLongtitude(), true);
                            if (latLng == null) continue;
                            car.setLatitude(latLng.latitude);
                            car.setLongtitude(latLng.longitude);
                            nodes.add(new CarClusterItem(car));
                        }
                        markerAdapter.setItems(nodes);
                        markerAdapter.refresh();
                    }
                }.start();
                break;
            // The selected car stays in focus: the map centres on its current marker before
            // markers are pruned.
            case SELECT_CAR:
                Logger.i("case SELECT_CAR:选中一辆车");
                //把地图中心点设置为被选中的Marker所在位置，并显示它的InfoWindow
                animateCameraTo(selectedMarker.getOptions().getPosition());
                //移除所选车辆以外的marker，防止后面marker加载过多，卡顿
                List<Marker> markers = aMap.getMapScreenMarkers();
                // Every on-screen marker except the selected car's is removed and destroyed:
                // multi-car clusters always, single-car ones when their IMEI differs.
                for (Marker marker : markers) {
                    Cluster data = (Cluster) marker.getObject();
                    List<ClusterItem> nodes = data.getClusterItems();
                    if (nodes == null) continue;
                    if (nodes.size() > 1) {
                        //先移除
                        marker.remove();
                        marker.destroy();
                        continue;
                    }
                    if (nodes.size() == 1) {
                        ClusterItem node = nodes.get(0);
                        if (!(node instanceof CarClusterItem)) continue;
                        AllCarGpsInfo.DataBean car = ((CarClusterItem) node).getCarInfo();
                        //确定被选中的monitorCarInfoDialog中的车辆信息
                        ClusterItem selectedNode = ((Cluster) selectedMarker.getObject()).getClusterItems().get(0);
                        if (!(selectedNode instanceof CarClusterItem)) continue;
                        AllCarGpsInfo.DataBean selectedCar = ((CarClusterItem) selectedNode).getCarInfo();
                        if (car == null || selectedCar == null) continue;
                        if (!car.getImei().equals(selectedCar.getImei())) {
                            marker.remove();
                            marker.destroy();
                        }
                    }
                }
                // As in the other branches, all cars are still converted and handed to the
                // overlay; focusSelectedCar runs on this thread right after the thread starts.
                new Thread() {
                    @Override
                    public void run() {
                        List<ClusterItem> nodes = new ArrayList<>();
                        for (AllCarGpsInfo.DataBean car : datas) {
                            LatLng latLng = transformCoordinate(car.getLatitude(), car.getLongtitude(), true);
                            if (latLng == null) continue;
                            car.setLatitude(latLng.latitude);
                            car.setLongtitude(latLng.longitude);
                            nodes.add(new CarClusterItem(car));
                        }
                        markerAdapter.setItems(nodes);
                        markerAdapter.refresh();
                    }
                }.start();
                //更新选中的车辆数据，焦点移动至该车辆
                focusSelectedCar();
                break;
            // Redraws in the same way as SHOW_ALL_CAR.
            case NO_SELECT_CAR:
                Logger.i("case NO_SELECT_CAR:没有选择车辆");
                //显示车辆标记
                new Thread() {
                    @Override
                    public void run() {
                        List<ClusterItem> nodes = new ArrayList<>();
                        for (AllCarGpsInfo.DataBean car : datas) {
                            LatLng latLng = transformCoordinate(car.getLatitude(), car.getLongtitude(), true);
                            if (latLng == null) continue;
                            car.setLatitude(latLng.latitude);
                            car.setLongtitude(latLng.longitude);
                            nodes.add(new CarClusterItem(car));
                        }
                        markerAdapter.setItems(nodes);
                        markerAdapter.refresh();
                    }
                }.start();
                break;
        }
        // Arming the next poll after each result keeps the car loop running; showError does the
        // same after a failure.
        sendCarRequestMessage();
    }

    /**
     * With isGPS true, a zero latitude or longitude yields null, so a car at (0.0, 116.4) is left
     * off the map; with isGPS false every point is converted. Index 1 of the result becomes
     * latitude and index 0 longitude.
     */
    public LatLng transformCoordinate(double latitude, double longtitude, boolean isGPS) {
        //在后台线程进行
        if (isGPS) {
            //端口响应的是84坐标，需要转换成火星坐标
            //transform返回double[]{lng,lat}
            double[] latlon = CoordinateTransformUtil.wgs84togcj02(longtitude, latitude);
            //有的时候经度纬度为0，没有定位成功，直接过滤掉
            if (latitude == 0.0 || longtitude == 0.0) {
                return null;
            } else {
                return new LatLng(latlon[1], latlon[0]);
            }
        } else {
            double[] pair = CoordinateTransformUtil.wgs84togcj02(longtitude, latitude);
            return new LatLng(pair[1], pair[0]);
        }
    }

    /**
     * A failed query still re-arms the car poll, so it is retried 10 seconds later.
     */
    @Override
    public void showError(String e) {
        showToast(e);
        sendCarRequestMessage();
    }

    /**
     * Only toasts; unlike showCars and showError it does not arm the next car poll.
     */
    @Override
    public void showEmpty(String msg) {
        showToast(msg);
    }

    /**
     * Shows the presenter's count, then requests the fetcher's count, which is added on top before
     * the next unread poll is armed.
     */
    @Override
    public void showEventCount(int count) {
        updateBadgeCount(count);
        fetchPushEventCount();
    }

    /**
     * When the presenter request fails, the fetcher count is still requested, so the unread loop
     * keeps going.
     */
    @Override
    public void showPushError(String msg) {
        Logger.i("getPushEventCountFail:" + msg);
        fetchPushEventCount();
    }

    /**
     * Second half of each unread poll. Success and failure both arm the next poll after 10
     * seconds, while onError only toasts, so the loop then stops until a lifecycle event calls
     * sendPushEventCountRequest again.
     */
    public void fetchPushEventCount() {
        DriveAlarmEventCountFetcher fetcher = new DriveAlarmEventCountFetcher(new DriveAlarmEventCountFetcher.DriveAlarmEventCountCallback() {
            @Override
            public void onSuccess(int count) {
                Logger.i("getPushEventCountSuccess--" + count);
                // Added to whatever the badge shows now: 3 shown plus 2 fetched gives 5.
                count += badgeView.getBadgeNumber();
                updateBadgeCount(count);
                sendUnreadRequestMessage();
            }

            @Override
            public void onFailure(String msg) {
                Logger.i("getPushEventCountFail-" + msg);
                sendUnreadRequestMessage();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
        // Stored so that cancelRequests can dispose this request.
        eventCountDisposable = fetcher.getDriveAlarmEventCount(SystemUtil.getPhoneUniquenessString(context), GeneralUtils.getHeaderOfAuthToken());
    }

    /**
     * Only toasts; no poll is armed here.
     */
    @Override
    public void showNetworkError(String msg) {
        showToast(msg);
    }

    @Override
    public void noContain() {
    }

    /**
     * Handles the header controls: the title and shop icon open the organization picker, the
     * compass resets the bearing, and the bell opens the alarm screen.
     */
    @OnClick({R.id.choose_shop, R.id.iv_monitor_compass, R.id.iv_notice, R.id.tv_monitor_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_shop:
            case R.id.tv_monitor_title:

                // Opening the picker clears the selection and removes the pending car poll; the
                // picker's callbacks start the next query.
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                    selectedMarker = null;
                }
                //取消车辆信息轮询任务，防止重复启动
                if (handler2 != null) {
                    Logger.i("移除handler指定消息，" + requestCarInfoTask);
                    handler2.removeCallbacks(requestCarInfoTask);
                }
                monitorStatus = MonitorStatus.NO_SELECT_CAR;
                // The picker is given the current title, index, nodes and plate, and
                // commitNowAllowingStateLoss attaches it right away, even after state has been
                // saved; the listeners are set after that.
                organizeDialog = new OrganizeChooseDialogFragment();
                organizeDialog.setSelection(tvMonitorTitle.getText().toString(), selectedOrganizeIndex, selectedTreeNodes, searchPlate, true);
                getChildFragmentManager().beginTransaction().add(organizeDialog, "tag").commitNowAllowingStateLoss();
                // Closing the picker ends in onOrganizeDialogDismiss, which decides whether to
                // query again.
                organizeDialog.setMyOnDismissListener((isCancel) -> onOrganizeDialogDismiss(isCancel));
                organizeDialog.setOnSelectNodeResultListener(new OrganizeChooseDialogFragment.SelectNodeResultListener() {
                    // Stores the choice so the next opening restores it; choosing an organization
                    // clears any plate search.
                    @Override
                    public void onResult(String title, int selectedIndex, List<TreeNode> selectedTreeNodes) {
                        tvMonitorTitle.setText(title);
                        selectedOrganizeIndex = selectedIndex;
                        MonitorFragment.this.selectedTreeNodes.clear();
                        MonitorFragment.this.selectedTreeNodes.addAll(selectedTreeNodes);
                        searchPlate = "";
                    }

                    // All map overlays are cleared first because the filtered set replaces them,
                    // then the query runs with the filter as its data field.
                    @Override
                    public void onFilter(String result) {
                        Logger.i("筛选条件获取成功，开始请求数据");
                        //先清空所有marker，再添加
                        if (aMap != null) aMap.clear();
                        monitorStatus = MonitorStatus.SHOW_ALL_CAR;
                        allGpsRequest.setData(result);
                        requestCarInfo();
                    }

                    // Drops the plate and puts back the title that initData set.
                    @Override
                    public void onCleared() {
                        searchPlate = "";
                        tvMonitorTitle.setText(UserInfoPref.getUserInfo().getMn());
                    }
                });
                dismissCarInfoDialog();
                break;
            // The compass image also works as a reset-to-north button.
            case R.id.iv_monitor_compass:
                resetCompass();
                break;
            // Before leaving for the alarm screen the selection is dropped and SHOW_ALL_CAR is
            // set; the badge is zeroed 200 ms later through a Handler bound to the clicking
            // thread's looper.
            case R.id.iv_notice:
                dismissCarInfoDialog();
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                    selectedMarker = null;
                }
                monitorStatus = MonitorStatus.SHOW_ALL_CAR;
                Navigator.startRiskAlarm(context);
                //延时清空badge数量
                new Handler().postDelayed(() -> clearBadge(), 200);
                break;
        }
    }

    /**
     * A confirmed close requests cars again, which restarts the car poll removed when the picker
     * opened; requestCarInfo disposes any query that onFilter already started, so only one stays
     * in flight. A cancel makes no request here.
     */
    private void onOrganizeDialogDismiss(boolean isCancel) {
        Logger.i("接收到弹框消失");
        if (!isCancel) {
            Logger.i("monitorStatus:" + monitorStatus);
            requestCarInfo();
        }
        if (organizeDialog != null) {
            organizeDialog.dismissAllowingStateLoss();
            organizeDialog = null;
        }
    }

    /**
     * Sets the badge straight to 0, without the padding change in updateBadgeCount.
     */
    private void clearBadge() {
        badgeView.setBadgeNumber(0);
    }

    /**
     * Bearing 360 is the same as 0, so the map turns north-up without animation.
     */
    private void resetCompass() {
        CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
        aMap.moveCamera(CameraUpdateFactory.changeBearing(360));
    }

    /**
     * Handles codes posted on RxBus: 2000 drops the selection and shows all cars, 2001 opens a
     * call dialog, 2004 applies a plate search, 2005 sets and 2006 decrements the badge, 2007
     * closes the car dialog and 2008 clears the selected window.
     */
    @Override
    protected void onBusEvent(ApiResponse event) {
        super.onBusEvent(event);
        switch (event.getCode()) {
            case 2000:
                dismissCarInfoDialog();
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                    selectedMarker = null;
                }
                monitorStatus = MonitorStatus.SHOW_ALL_CAR;

                break;
            case 2001:
                dismissCarInfoDialog();
                // The event data must be the phone number as a String, or the cast throws.
                String phoneNumber = (String) event.getData();
                new CallPhoneDialogUtils(context, mMapView).showCallPhoneDialog(phoneNumber);
                break;
            case 2004:
                Logger.i("RxEventConstant.SEARCH_RESULT");
                SearchDataBean searchDataBean = (SearchDataBean) event.getData();
                // Search results from other screens carry the same code and are ignored here.
                if (!searchDataBean.isSearchFromMonitorFragment()) return;
                if (organizeDialog != null) {
                    organizeDialog.dismissAllowingStateLoss();
                    organizeDialog = null;
                }
                //先清空所有marker，再添加
                if (aMap != null) aMap.clear();
                // The scheduled poll run is removed here, and requestCarInfo drops any request in
                // flight. Otherwise they and this request would each re-arm the poll and two
                // loops would keep going.
                if (handler2 != null) {
                    Logger.i("移除handler指定消息，" + requestCarInfoTask);
                    handler2.removeCallbacks(requestCarInfoTask);
                }
                //更新标题
                searchPlate = searchDataBean.getPlateNumber();
                tvMonitorTitle.setText(searchPlate);
                //更换所有GPS请求的data字段参数
                RequestMerchantDataEntity dataEntity = new RequestMerchantDataEntity();
                dataEntity.setCar_id(searchDataBean.getPlateNumber());
                dataEntity.setFilter_flag(0);
                dataEntity.setChild_merchant_id(searchDataBean.getMerchantId());
                String json = new Gson().toJson(dataEntity);
                // Only the data field changes; merchant, child merchant and token set at startup
                // stay as they were.
                allGpsRequest.setData("[" + json + "]");
                requestCarInfo();
                break;
            case 2005:
                int count = (Integer) event.getData();
                badgeView.setBadgeNumber(count);
                break;
            case 2006:
                Logger.i("收到预警详情页发送过来的已读一条消息，红点数减一");
                // Clamped at zero: a badge at 0 gives -1, which becomes 0.
                int unreadCount = badgeView.getBadgeNumber() - 1;
                if (unreadCount <= 0) {
                    unreadCount = 0;
                }
                badgeView.setBadgeNumber(unreadCount);
                break;
            case 2007:
                dismissCarInfoDialog();
                break;
            case 2008:
                hideSelectedInfoWindow();
                monitorStatus = MonitorStatus.NO_SELECT_CAR;
                break;
        }
    }

    /**
     * The MapView needs the host's lifecycle calls forwarded; this one saves the map's state into
     * the fragment's bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    /**
     * Destroys the map, then stops both loops and disposes every request still in flight.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            Logger.i("销毁mMapView");
            mMapView.onDestroy();
        }
        cancelRequests();
    }

    /**
     * Hiding stops both loops and disposes pending requests; showing again requests cars and the
     * unread count at once, which restarts both loops.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.i("hidden:" + hidden);
        if (hidden) {
            Logger.i("页面隐藏，清除消息");
            isHidden = true;
            cancelRequests();
        } else {
            isHidden = false;
            requestCarInfo();
            sendPushEventCountRequest();
        }
    }

    /**
     * The first call is skipped because requestMerchantId already started everything; later calls
     * cancel whatever is pending before requesting again, so no second loop starts, and a hidden
     * fragment is left to onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.i("onResume()");
        mMapView.onResume();
        if (!isFirstLoad) {
            //第一次加载后，再次进入页面才需要判断，第一次加载时，已经请求过
            Logger.i("不是第一次加载");
            cancelRequests();
            if (!isHidden) {
                //onResume()和onHidden()生命周期顺序问题，如果是fragment从隐藏到显示，就不要调用在这里重复
                Logger.i("onResume(),isHidden:" + isHidden);
                requestCarInfo();
                sendPushEventCountRequest();
            }
        } else {
            isFirstLoad = false;
            Logger.i("第一次加载,不重复请求接口");
        }
    }


    /**
     * Stopping clears both loops and in-flight requests; onResume or onHiddenChanged starts them
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.i("onStop，清除定时轮询消息");
        //清除定时器所有消息
        cancelRequests();
    }

    /**
     * Looks up the child merchant id for the signed-in merchant; only success starts the car and
     * unread loops, while errors and failures just toast and leave monitorStatus null, so
     * requestCarInfo stays inert.
     */
    private void requestMerchantId() {
        String merchantId = UserInfoPref.getUserInfo().getMi();
        ChildMerchantFetcher fetcher = new ChildMerchantFetcher();
        fetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String result) {
                monitorStatus = MonitorStatus.SHOW_ALL_CAR;
                childMerchantId = result;
                Logger.i(childMerchantId);
                //开始请求gps信息
                fillGpsRequest();
                // Set after fillGpsRequest, which resets this field to empty.
                allGpsRequest.setChild_merchant_id(childMerchantId);
                requestCarInfo();
                sendPushEventCountRequest();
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
        fetcher.fetchChildMerchantIds(merchantId, UserInfoPref.getUserToken());
    }

    /**
     * Resets the shared request to its base values, with empty data, so any earlier filter or
     * plate search is replaced.
     */
    private void fillGpsRequest() {
        String merchantId = UserInfoPref.getUserInfo().getMi();
        String dToken = UserInfoPref.getUserToken();
        allGpsRequest.setMerchant_id(merchantId);
        allGpsRequest.setChild_merchant_id("");
        allGpsRequest.setCar_state("0");
        allGpsRequest.setRptype_flag("1");
        allGpsRequest.setData("");
        allGpsRequest.setDtoken(dToken);
    }

    /**
     * Builds a new unread-count request each time, for all cars of the merchant and child
     * merchant, tied to this device.
     */
    private void sendPushEventCountRequest() {
        RequestPushEventCountEntity eventCountEntity = new RequestPushEventCountEntity();
        String merchantId = UserInfoPref.getUserInfo().getMi();
        String dToken = UserInfoPref.getUserToken();
        eventCountEntity.setMerchant_id(merchantId);
        eventCountEntity.setChild_merchant_id(childMerchantId);
        eventCountEntity.setDevice_id(SystemUtil.getPhoneUniquenessString(context));
        eventCountEntity.setCar_id("");
        eventCountEntity.setStart_time(0);
        // The window runs from 0 to now, where now is the current time in whole seconds, truncated
        // from milliseconds and cast to int.
        eventCountEntity.setEnd_time((int) (System.currentTimeMillis() / 1000));
        eventCountEntity.setStatus(0);
        eventCountEntity.setDtoken(dToken);
        pushEventDisposable = presenter.pushEventCount(eventCountEntity);
    }

    /**
     * Disposing the previous query first keeps at most one car query in flight, so a repeated call
     * cannot start a second poll chain.
     */
    private void requestCarInfo() {
        if (monitorStatus == null) return;
        if (gpsInfoDisposable != null) {
            gpsInfoDisposable.dispose();
        }
        gpsInfoDisposable = presenter.queryAllCarGps(allGpsRequest);
    }

    /**
     * Sent without delay; MonitorHandler adds the 10 second wait when it posts requestCarInfoTask.
     */
    private void sendCarRequestMessage() {
        //发送消息
        Message msg = Message.obtain();
        msg.what = startCarRequestWhat;
        if (handler2 != null) {
            handler2.sendMessage(msg);
        }
    }

    /**
     * Removes every message and runnable on handler2, covering both loops, then disposes the three
     * request handles; all of it is skipped while handler2 is null.
     */
    private void cancelRequests() {
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            if (gpsInfoDisposable != null) {
                gpsInfoDisposable.dispose();
            }
            if (pushEventDisposable != null) {
                pushEventDisposable.dispose();
            }
            if (eventCountDisposable != null) {
                eventCountDisposable.dispose();
            }
        }
    }

    /**
     * Unread counterpart of sendCarRequestMessage; the wait is added when MonitorHandler posts
     * requestUnreadTask.
     */
    private void sendUnreadRequestMessage() {
        Message msg2 = Message.obtain();
        msg2.what = startUnreadRequestWhat;
        if (handler2 != null) {
            handler2.sendMessage(msg2);
        }
    }

    /**
     * Sets the navigation bar color through ImmersionBar by replacing its private parameter set.
     */
    @SuppressLint("ResourceType")
    public void setNavigationBarColor(int color) {
        Activity activity = getActivity();
        int navigationBarColor = activity.getWindow().getNavigationBarColor();
        // A color of 0 keeps the window's current navigation bar color.
        if (color == 0) {
            color = navigationBarColor;
        }
        try {
            //反射ImmersionBar对象的成员变量mBarParams
            ImmersionBar immersionBar = ImmersionBar.with(this);
            // The private mBarParams field is replaced through reflection by a new BarParams
            // holding only this color, so its other settings start from BarParams defaults; init
            // then applies it, and any exception is caught and logged.
            Field mBarParamsField = immersionBar.getClass().getDeclaredField("mBarParams");
            mBarParamsField.setAccessible(true);
            BarParams saveBarParams = new BarParams();
            saveBarParams.navigationBarColor = R.color.main_bar;
            saveBarParams.navigationBarColor = color;
            //将mBarParams设置为自己指定的
            mBarParamsField.set(immersionBar, saveBarParams);
            immersionBar.init();
            Logger.i("反射成功！！！");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("反射出错" + e.toString());
        }
    }

    /**
     * Every drag state falls to default and is ignored.
     */
    private static void onBadgeClick(int type, Badge badge, View targetView) {
        switch (type) {
            default:
                return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor;
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Turns the two codes into delayed posts of the poll runnables; once the weak reference no
     * longer yields the activity, messages are dropped, which ends the loops.
     */
    private class MonitorHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public MonitorHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case startCarRequestWhat:
                        Logger.e("-----" + carPollSeconds + "s后开始请求车辆信息-----");
                        //请求车辆最新信息
                        handler2.postDelayed(requestCarInfoTask, carPollSeconds * 1000);
                        break;
                    case startUnreadRequestWhat:
                        Logger.e("~~~~" + unreadPollSeconds + "s后开始请求未读预警数~~~");
                        //请求未读预警数
                        handler2.postDelayed(requestUnreadTask, unreadPollSeconds * 1000);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The same instance is posted every time, so removeCallbacks(requestCarInfoTask) in the click
     * and search paths removes the pending car poll.
     */
    private Runnable requestCarInfoTask = new Runnable() {
        @Override
        public void run() {
            Logger.e("时间到，请求【车辆最新信息】");
            requestCarInfo();
        }
    };

    /**
     * Fires the next unread poll; its response chain arms the one after it.
     */
    private Runnable requestUnreadTask = new Runnable() {
        @Override
        public void run() {
            Logger.e("时间到，请求【未读消息数】");
            sendPushEventCountRequest();
        }
    };

    /**
     * Dark status bar icons, with ll_head given to ImmersionBar as the title bar view.
     */
    @Override
    public void setStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 1f).statusBarDarkFont(true).titleBar(ll_head).init();
    }
}
