/*
 * Shows one driving alarm and lets the user mark it handled. It reads the alarm id, a plate text
 * and a list position from the intent extras, then asks the presenter for the alarm detail.
 * Alongside that it fetches the alarm type list, which turns the detail's numeric type into a
 * label in the title. showDriveAlarmDetail fills in the start and end times and places, the
 * duration and the handling state, and draws the GPS track with start and end markers on an AMap
 * map. The handle button opens a confirm dialog; confirming sends the handling request through
 * DriveAlarmRepository, then shows the alarm as handled and, when a list position was given, posts
 * it on RxBus. The MapView receives each lifecycle callback from this activity.
 */
package com.calsavan.keytechcloud.ui.data;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.orhanobut.logger.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.DriveAlarmTypeInfo;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmDetailInfo;
import com.calsavan.keytechcloud.entity.request.RequestPlatformDriveAlarmHandleEntity;
import com.calsavan.keytechcloud.net.DriveAlarmRepository;
import com.calsavan.keytechcloud.net.DriveAlarmTypeFetcher;
import com.calsavan.keytechcloud.ui.data.dialog.DriveAlarmHandleModeDialog;
import com.calsavan.keytechcloud.ui.data.presenter.DriveAlarmDetailContract;
import com.calsavan.keytechcloud.ui.data.presenter.DriveAlarmDetailPresenterImpl;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.MapUtils;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.TextViewUtils;
import com.calsavan.keytechcloud.widget.CustomActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警详情页
 */


public class DriveAlarmDetailActivity extends KeytechBaseActivity<DriveAlarmDetailContract.DriveAlarmDetailPresenter> implements DriveAlarmDetailContract.DriveAlarmDetailView {
    @BindView(R.id.cl_drive_alarm_detail_root)
    ConstraintLayout cl_drive_alarm_detail_root;

    @BindView(R.id.fl_main)
    FrameLayout flMain;

    @BindView(R.id.view_bar)
    View viewBar;

    @BindView(R.id.actionbar)
    CustomActionBar actionbar;

    @BindView(R.id.tv_drive_alarm_detail_start)
    TextView tvDriveAlarmDetailStart;

    @BindView(R.id.tv_drive_alarm_detail_start_position)
    TextView tvDriveAlarmDetailStartPosition;

    @BindView(R.id.tv_drive_alarm_detail_end)
    TextView tvDriveAlarmDetailEnd;

    @BindView(R.id.tv_drive_alarm_detail_end_position)
    TextView tvDriveAlarmDetailEndPosition;

    @BindView(R.id.tv_drive_alarm_detail_alarm_total_time)
    TextView tvDriveAlarmDetailAlarmTotalTime;

    @BindView(R.id.tv_drive_alarm_detail_start_time)
    TextView tvDriveAlarmDetailStartTime;

    @BindView(R.id.tv_drive_alarm_detail_end_time)
    TextView tvDriveAlarmDetailEndTime;

    @BindView(R.id.tv_drive_alarm_detail_handle_state)
    TextView tvDriveAlarmDetailHandleState;

    @BindView(R.id.tv_drive_alarm_detail_handle_time)
    TextView tvDriveAlarmDetailHandleTime;

    @BindView(R.id.mapview_drive_alarm_detail)
    MapView mMapView;

    @BindView(R.id.btn_drive_alarm_detail_handle)
    Button btnDriveAlarmDetailHandle;

    /**
     * Set first from the car id extra, then replaced by the plate number in the detail; it forms
     * the start of the title.
     */
    private String plateNumber = "";

    private String alarmId = "";
    /**
     * Stays empty until a matching alarm type is found, so until then the title shows only the
     * plate.
     */
    private String alarmTypeLabel = "";
    /**
     * Null until the detail arrives; the alarm type callback and the confirm handler both check it
     * before use.
     */
    private PlatformDriveAlarmDetailInfo.DataBeanX alarmDetail;
    /**
     * Must exist before loadAlarmTypes runs, because its success callback adds into this list.
     */
    private List<DriveAlarmTypeInfo.DataBean> alarmTypes;

    private MapUtils mapUtils;
    private AMap aMap = null;

    private DriveAlarmHandleModeDialog handleModeDialog;
    /**
     * -1 means no position was passed, and then no bus event is posted after a successful
     * handling.
     */
    private int listPosition = -1;

    public static String ALARM_ID_KEY = "alarm_id";
    public static String CAR_ID_KEY = "car_id";
    public static String POSITION_KEY = "position";


    /**
     * The order matters: the presenter must exist before loadIntentData uses it, and initMap runs
     * before the detail request so that aMap and mapUtils are ready to draw the route.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter = new DriveAlarmDetailPresenterImpl(this);
        alarmTypes = new ArrayList<>();
        loadAlarmTypes();
        initMap();
        loadIntentData();
    }

    @Override
    protected void initView() {
        super.initView();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // AMap's MapView needs onCreate with the saved state; onResume, onPause,
        // onSaveInstanceState and onDestroy are forwarded below as well.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_drive_alarm_detail;
    }

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white).init();
    }

    private void loadIntentData() {
        // Without extras no detail is requested and the page keeps its layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            alarmId = bundle.getString(ALARM_ID_KEY);
            plateNumber = bundle.getString(CAR_ID_KEY);
            // Falls back to -1 when the position extra is absent.
            listPosition = bundle.getInt(POSITION_KEY, -1);
            updateTitle();
            String token = GeneralUtils.getHeaderOfAuthToken();
            ((DriveAlarmDetailPresenterImpl) mPresenter).requestDriveAlarmDetail(alarmId, token);
        }

    }

    /**
     * Rebuilds the whole title on each call. It runs once after the extras are read and again
     * whenever a label resolves. TextViewUtils.setColor receives the plate followed by the label,
     * the plate as the part to colour, and the blue colour.
     */
    private void updateTitle() {
        TextViewUtils textViewUtils = new TextViewUtils();
        SpannableStringBuilder builder = textViewUtils.setColor(plateNumber + alarmTypeLabel, plateNumber, mContext.getResources().getColor(R.color.blue_46));
        actionbar.setTitleView(builder);
        actionbar.setLeftViewImg(R.mipmap.ic_black_back);
        actionbar.setTitleTextBold();
        actionbar.setLeftButtonSize(0, 0);
        // The action bar's click callback simply finishes the activity.
        actionbar.setOnClickListener(() -> {
            closeActivity();
        });
        actionbar.setRootBackGroundColor(getResources().getColor(R.color.white));
        actionbar.setTextColor(getResources().getColor(R.color.color_333333));
    }

    private void closeActivity() {
        finish();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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

    /**
     * 初始化 地图
     */
    private void initMap() {
        // Fetches the map only once; later calls reuse the existing aMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // mapUtils wraps aMap; it is used later for reverse geocoding and for building marker
        // options.
        mapUtils = new MapUtils(mContext, aMap);
        mapUtils.initMapUi();
    }

    private void loadAlarmTypes() {
        DriveAlarmTypeFetcher driveAlarmTypeFetcher = new DriveAlarmTypeFetcher(new DriveAlarmTypeFetcher.DriveAlarmTypeCallback() {
            @Override
            public void onSuccess(List<DriveAlarmTypeInfo.DataBean> list) {
                alarmTypes.addAll(list);
                // If the detail arrived first, its type is resolved here now that the list is
                // filled.
                if (alarmDetail != null) {
                    resolveAlarmTypeLabel(alarmDetail.getData().getRpType());
                }
            }

            @Override
            public void onFailure(String message) {
                // Failures are only logged, and the title keeps showing just the plate.
                Logger.i("getAlarmTypeInfoFail:" + message);
            }

            @Override
            public void onError(String message) {
                Logger.i("getError:" + message);
            }
        });
        driveAlarmTypeFetcher.getDriveAlarmTypes();
    }

    /**
     * The loop does not stop at a match, so with duplicate values the last label wins.
     */
    private void resolveAlarmTypeLabel(int rpType) {
        for (int i = 0; i < alarmTypes.size(); i++) {
            DriveAlarmTypeInfo.DataBean dataBean = alarmTypes.get(i);
            if (dataBean.getVal() == rpType) {
                alarmTypeLabel = dataBean.getLabel();
                updateTitle();
            }
        }
    }

    @Override
    public void showDriveAlarmDetail(PlatformDriveAlarmDetailInfo.DataBeanX entity) {
        alarmDetail = entity;
        int rpType = entity.getData().getRpType();
        // The plate from the detail overrides the text passed in the intent.
        plateNumber = entity.getData().getPlateNumber();

        // Here labels resolve only if the type list arrived before this detail. Otherwise alarmTypes
        // is still empty and loadAlarmTypes resolves the label when the types arrive.
        resolveAlarmTypeLabel(rpType);
        PlatformDriveAlarmDetailInfo.DataBeanX.DataBean.StartBean startBean = entity.getData().getStart();
        // A missing start leaves both start fields blank; the end section below follows the same
        // rule.
        if (startBean != null) {
            long startTime = startBean.getTime();
            tvDriveAlarmDetailStartTime.setText(DateUtils.formatMillis(DateUtils.FORMAT_DATE_TIME_SEC, startTime));
            tvDriveAlarmDetailStartPosition.setText("");
            String tvDetailStartPosition = startBean.getLocation();
            tvDriveAlarmDetailStartPosition.setText(tvDetailStartPosition);
        } else {
            tvDriveAlarmDetailStartTime.setText("");
            tvDriveAlarmDetailStartPosition.setText("");

        }

        PlatformDriveAlarmDetailInfo.DataBeanX.DataBean.EndBean endBean = entity.getData().getEnd();
        if (endBean != null) {
            long endTime = endBean.getTime();
            tvDriveAlarmDetailEndTime.setText(DateUtils.formatMillis(DateUtils.FORMAT_DATE_TIME_SEC, endTime));
            tvDriveAlarmDetailEndPosition.setText("");
            String tvDetailEndPosition = endBean.getLocation();
            tvDriveAlarmDetailEndPosition.setText(tvDetailEndPosition);
        } else {
            tvDriveAlarmDetailEndTime.setText("");
            tvDriveAlarmDetailEndPosition.setText("");

        }
        // The duration is shown only when both ends are present. Times are in milliseconds, so a
        // start of 1,000,000 and an end of 1,090,000 give 90,000 ms, and 90 seconds is passed to
        // formatDuration.
        if (startBean != null && endBean != null) {
            long durationTime = endBean.getTime() - startBean.getTime();
            String duration = DateUtils.formatDuration(durationTime / 1000);
            String tvDetailContinueTime = getString(R.string.drive_alarm_detail_alarm_continue_time) + duration;
            tvDriveAlarmDetailAlarmTotalTime.setText(tvDetailContinueTime);
        }
        PlatformDriveAlarmDetailInfo.DataBeanX.DataBean.OptBean optBean = entity.getData().getOpt();
        // With no operation data, the handle state and the button text stay as in the layout.
        if (optBean != null) {
            int opeType = optBean.getType();
            // Types 0 and 1 are shown as not handled and keep the plain handle button text; any
            // other type is shown as handled.
            if (opeType == 0 || opeType == 1) {
                tvDriveAlarmDetailHandleState.setTextColor(getResources().getColor(R.color.black_46));
                tvDriveAlarmDetailHandleState.setText(getString(R.string.drive_alarm_handle_state_no));
                btnDriveAlarmDetailHandle.setText(getString(R.string.str_handle));

            } else {
                String optTime = optBean.getTime();
                // The handled text always uses the stop-alarm mode string, whatever the type
                // value.
                String opeMode = getString(R.string.drive_alarm_handle_mode_stop_alarm);
                try {
                    // The handling time arrives as a string of seconds, so "90" becomes 90000 ms.
                    // A null or non-numeric value throws NumberFormatException, and the handled
                    // state is then shown without a time.
                    long opeLongTime = Long.parseLong(optTime);
                    showHandledState(opeMode, opeLongTime * 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showHandledState(opeMode, 0);
                    // Blanks the time line that showHandledState has just filled from 0.
                    tvDriveAlarmDetailHandleTime.setText("");
                }


            }
        }

        List<PlatformDriveAlarmDetailInfo.DataBeanX.GpsDataBean> gpsList = entity.getGpsData();
        // A null or empty GPS list means no markers, no track and no camera move.
        if (gpsList != null && gpsList.size() > 0) {

            // The first and last GPS points become the start and end markers.
            PlatformDriveAlarmDetailInfo.DataBeanX.GpsDataBean startGps = gpsList.get(0);
            LatLng startLatLng = new LatLng(startGps.getLatitude(), startGps.getLongtitude());
            PlatformDriveAlarmDetailInfo.DataBeanX.GpsDataBean endGps = gpsList.get(gpsList.size() - 1);
            LatLng endLatLng = new LatLng(endGps.getLatitude(), endGps.getLongtitude());
            locateStartAndEnd(startLatLng, endLatLng);

            List<LatLng> latLngPoints = new ArrayList<>();

            for (PlatformDriveAlarmDetailInfo.DataBeanX.GpsDataBean bean : gpsList) {
                latLngPoints.add(new LatLng(bean.getLatitude(), bean.getLongtitude()));
            }
            zoomToRoute(latLngPoints);

            // A track width of 6 dp, converted to pixels for the polyline.
            int lineWidth = DensityUtils.dp2px(mContext, 6.0f);
            PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngPoints).width(lineWidth).color(getResources().getColor(R.color.green_3f));
            aMap.addPolyline(polylineOptions);
            zoomToRoute(latLngPoints);
        }
    }


    /**
     * Builds the text as the done prefix plus a space, then the mode. With a prefix of five
     * characters including the space, characters 0 to 4 are grey and bold and the rest is dark. It
     * also sets and shows the handle time and changes the button to the handle-again text. It is
     * used both for the detail and after a successful submit.
     */
    private void showHandledState(String handledState, long handledTime) {
        String prefix = getString(R.string.drive_alarm_handle_state_done) + " ";
        int prefixLength = prefix.length();
        SpannableString ss = new SpannableString(prefix + handledState);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_46)), prefixLength, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDriveAlarmDetailHandleState.setText(ss);
        tvDriveAlarmDetailHandleTime.setText(DateUtils.formatMillis(DateUtils.FORMAT_DATE_TIME_SEC, handledTime));
        tvDriveAlarmDetailHandleTime.setVisibility(View.VISIBLE);
        btnDriveAlarmDetailHandle.setText(getString(R.string.drive_alarm_handle_state_do_again));
    }


    @Override
    public void showDetailError(String msg) {
        showToast(msg);
    }

    @Override
    public void showNoDetailData() {

    }

    private void locateStartAndEnd(LatLng startPoint, LatLng endPoint) {
        Logger.i("startLatLng:" + startPoint);
        Logger.i("endLatLng:" + endPoint);

        // Each point gets its own reverse-geocode request, and each marker is added inside its own
        // callback.
        mapUtils.getLocationByLatlon(startPoint.latitude, startPoint.longitude, startAddress -> addStartMarker(startPoint, startAddress));
        mapUtils.getLocationByLatlon(endPoint.latitude, endPoint.longitude, endAddress -> {
            addEndMarker(endPoint, endAddress);
        });
    }

    private void addStartMarker(LatLng startPoint, RegeocodeAddress startAddress) {
        // A null address gives an empty marker title; otherwise the city and district are joined
        // with no separator.
        String startPointName = startAddress == null ? "" : startAddress.getCity() + startAddress.getDistrict();

        // The boolean chooses between start marker options (true) and end marker options (false).
        MarkerOptions markerOptions = mapUtils.getMarkerOptions(startPoint, true, startPointName);
        aMap.addMarker(markerOptions);

    }

    private void addEndMarker(LatLng endPoint, RegeocodeAddress endAddress) {
        String endPointName = endAddress == null ? "" : endAddress.getCity() + endAddress.getDistrict();

        MarkerOptions markerOptions = mapUtils.getMarkerOptions(endPoint, false, endPointName);
        aMap.addMarker(markerOptions);
    }

    /**
     * The camera fits the bounds of every point, with padding of 200 pixels on each side.
     */
    private void zoomToRoute(List<LatLng> latLngPoints) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (int i = 0; i < latLngPoints.size(); i++) {
            boundsBuilder.include(latLngPoints.get(i));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
    }

    @Override
    public void showLoadError(String msg) {
        showToast(msg);
    }

    @OnClick({R.id.tv_drive_alarm_detail_handle_time, R.id.btn_drive_alarm_detail_handle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_drive_alarm_detail_handle:
                showHandleModeDialog();
                break;

        }
    }

    private void showHandleModeDialog() {
        // The dialog is created once and reused, but its listener is set again on each show.
        if (handleModeDialog == null) {
            handleModeDialog = new DriveAlarmHandleModeDialog();
        }
        handleModeDialog.setListener(new DriveAlarmHandleModeDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // A confirm before the detail has arrived does nothing.
                if (alarmDetail != null) {
                    // Sends the alarm id, the phone number from the detail, a fixed status of 4
                    // and the detail's alarm type.
                    submitHandleResult(alarmId, alarmDetail.getData().getPhoneNum(), 4, alarmDetail.getData().getRpType());
                }

            }
        });
        handleModeDialog.show(getSupportFragmentManager(), "");
    }

    private void submitHandleResult(String alarmId, String phoneNum, int handleResult, int alarmType) {
        DriveAlarmRepository repository = new DriveAlarmRepository(new DriveAlarmRepository.DriveAlarmCallback() {
            @Override
            public void onStatusChanged(int statusCode) {
                // On success the dialog closes, the alarm is shown as handled, and the list
                // position is reported.
                if (handleModeDialog != null) {
                    handleModeDialog.dismiss();
                }
                showToast("处理成功");
                // The device's current time is shown as the handling time.
                showHandledState(getString(R.string.drive_alarm_handle_mode_stop_alarm), System.currentTimeMillis());
                if (listPosition != -1) {
                    // Posts an ApiResponse with code 2017 and the list position, for any RxBus
                    // subscriber that listens for that code.
                    RxBus.getInstance().post(new ApiResponse(2017, listPosition));
                }

            }

            @Override
            public void onFailure(String message) {
                // Failure and error only show a toast; the dialog stays open, so the user can
                // confirm again.
                showToast(message);
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }
        });
        RequestPlatformDriveAlarmHandleEntity entity = new RequestPlatformDriveAlarmHandleEntity();
        entity.setMessageId(alarmId);
        entity.setPhoneNum(phoneNum);
        entity.setMessageStatus(handleResult);
        entity.setAlarmType(alarmType);
        // The operation type is fixed at 2, and the device id comes from SystemUtil.
        entity.setOptType(2);
        entity.setDeviceId(SystemUtil.getPhoneUniquenessString(mContext));
        String token = GeneralUtils.getHeaderOfAuthToken();
        repository.handleDriveAlarm(entity, token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips the map call if the view was never bound.
        if (mMapView != null) {
            Logger.i("销毁mMapView");
            mMapView.onDestroy();
        }
    }
}
