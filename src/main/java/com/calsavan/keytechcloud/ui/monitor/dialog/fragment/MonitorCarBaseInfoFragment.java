/*
 * Fills a car detail card from a serialized AllCarGpsInfo.DataBean that newInstance stores in the
 * fragment arguments. initData reads the record back from the arguments and loads the driver photo
 * with Glide. It then sets the online status and the score badge, shows or hides the speed and
 * score views by state, and fills in the driver, company, speed and time. It also starts an
 * asynchronous AMap reverse geocode that fills the location text later. An RxBus event with code
 * 2002 replaces the record in the arguments and reruns initData. Taps on the card either open live
 * video, map track, playback or send-message screens with bundles built from the record, or post
 * RxBus codes 2001 and 2007.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.veldalio.so.basecomponent.base.RxBus;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.RiskAlarmDetailBundleData;
import com.calsavan.keytechcloud.ui.monitor.CarLiveActivity;
import com.calsavan.keytechcloud.ui.monitor.MapTrackActivity;
import com.calsavan.keytechcloud.ui.monitor.VideoPlaybackActivity;
import com.calsavan.keytechcloud.utils.Navigator;

/**
 * 车辆详细信息
 */
public class MonitorCarBaseInfoFragment extends LazyBaseFragment {
    /*头像*/
    @BindView(R.id.iv_car_base_info_head)
    ImageView ivCarBaseInfoHead;
    /*车牌号*/
    @BindView(R.id.tv_car_base_info_car_id)
    TextView tvCarBaseInfoCarId;
    /*车辆在线状态*/
    @BindView(R.id.tv_car_base_info_status)
    TextView tvCarBaseInfoStatus;
    /*安全等级*/
    @BindView(R.id.tv_car_base_info_safe_level)
    TextView tvCarBaseInfoSafeLevel;
    /*司机姓名*/
    @BindView(R.id.tv_car_base_info_driver_name)
    TextView tvCarBaseInfoDriverName;
    /*司机电话*/
    @BindView(R.id.tv_item_driver_phone)
    TextView tvCarBaseInfoDriverPhone;
    /*所属公司名称*/
    @BindView(R.id.tv_car_base_info_cmp_name)
    TextView tvCarBaseInfoCmpName;
    /*当前车速*/
    @BindView(R.id.tv_car_base_info_car_speed)
    TextView tvCarBaseInfoCarSpeed;
    @BindView(R.id.tv_car_base_info_date)
    TextView tvCarBaseInfoDate;
    /*车辆所在位置*/
    @BindView(R.id.tv_car_base_info_location)
    TextView tvCarBaseInfoLocation;
    @BindView(R.id.cl_root_car_base_info)
    ConstraintLayout cl_root_car_base_info;

    String TAG = MonitorCarBaseInfoFragment.class.getSimpleName();
    /**
     * Current car record. It is null until initData reads it and stays null if the arguments hold
     * none, which is why every data-using click branch checks it.
     */
    private AllCarGpsInfo.DataBean carData;
    /**
     * Argument key shared by newInstance, initData and onBusEvent. All three must use the same key
     * for a refreshed record to be the one initData renders.
     */
    private static final String ARG_DATA_BEAN = "dataBean";


    /**
     * The record goes into the arguments Bundle with putSerializable, so DataBean must be
     * Serializable. Because it lives in the arguments, it survives the fragment being recreated.
     */
    public static MonitorCarBaseInfoFragment newInstance(AllCarGpsInfo.DataBean dataBean) {
        MonitorCarBaseInfoFragment fragment = new MonitorCarBaseInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA_BEAN, dataBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData() {
        // Requires arguments to have been set, as newInstance does. On a fragment built without
        // them, getArguments() returns null and this call throws.
        carData = (AllCarGpsInfo.DataBean) getArguments().get(ARG_DATA_BEAN);
        if (carData == null) return;

        String headUrl = carData.getDriver_photo_url();
        // The same default head image serves as placeholder while loading and as error image, so a
        // null or failing URL still shows the default, cropped to a circle.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.mipmap.ic_driver_default_head).error(R.mipmap.ic_driver_default_head);
        Glide.with(getContext()).load(headUrl).apply(options).into(ivCarBaseInfoHead);

        String carNumber = carData.getCar_id();
        tvCarBaseInfoCarId.setText(carNumber);

        // Only state 1 counts as online (green text). Every other value, including unknown ones,
        // gets the offline text in grey.
        int state = (int) carData.getState();
        tvCarBaseInfoStatus.setText(getString(state == 1 ? R.string.monitor_car_online : R.string.monitor_car_offline));
        tvCarBaseInfoStatus.setTextColor(state == 1 ? getResources().getColor(R.color.green_31) : getResources().getColor(R.color.color_999999));

        // The score is cast to int before banding. A fractional score such as 84.9 becomes 84 and
        // lands in the 70–84 band, not the top one.
        int score = (int) carData.getScore();
        tvCarBaseInfoSafeLevel.setText(score + "");
        Drawable drawable;
        int color;
        // Bands: 85 and up is icon 1 in green, 70–84 is icon 2 in yellow, 60–69 is icon 3 in
        // orange, and anything lower is icon 4 in red. For example, 72 gives icon 2 in yellow.
        if (score >= 85) {
            drawable = getResources().getDrawable(R.mipmap.ic_car_score_1);
            color = getResources().getColor(R.color.green_31);
        } else if (score >= 70) {
            drawable = getResources().getDrawable(R.mipmap.ic_car_score_2);
            color = getResources().getColor(R.color.yellow_e4);
        } else if (score >= 60) {
            drawable = getResources().getDrawable(R.mipmap.ic_car_score_3);
            color = getResources().getColor(R.color.orange_e1);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_car_score_4);
            color = getResources().getColor(R.color.red_e13f);
        }
        // setCompoundDrawables draws a drawable at its bounds, so without this setBounds the icon
        // would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCarBaseInfoSafeLevel.setCompoundDrawables(drawable, null, null, null);
        tvCarBaseInfoSafeLevel.setTextColor(color);

        // Online shows score and speed, with an 11dp left margin on the date. Offline hides both
        // and sets the margin to 0 so the date moves to the left edge. A state other than 0 or 1
        // leaves visibility and margin as they were.
        if (state == 1) {//在线
            tvCarBaseInfoSafeLevel.setVisibility(View.VISIBLE);
            tvCarBaseInfoCarSpeed.setVisibility(View.VISIBLE);
            // The edited params are set back on the view so the new margin takes effect on the
            // next layout pass.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvCarBaseInfoDate.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dp2px(context, 11.0F);
            tvCarBaseInfoDate.setLayoutParams(layoutParams);
        } else if (state == 0) {//不在线
            tvCarBaseInfoSafeLevel.setVisibility(View.GONE);
            tvCarBaseInfoCarSpeed.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvCarBaseInfoDate.getLayoutParams();
            layoutParams.leftMargin = 0;
            tvCarBaseInfoDate.setLayoutParams(layoutParams);
        }
        String driverName = carData.getDrname();
        // The values "000" and "001" get the unknown-name text. A null or empty name gets the
        // unknown-info text instead.
        if ("000".equals(driverName) || "001".equals(driverName)) {
            driverName = context.getString(R.string.str_unknown_driver_name);
        } else if (TextUtils.isEmpty(driverName)) {
            driverName = context.getString(R.string.str_unknown_driver_info);
        }
        tvCarBaseInfoDriverName.setText(driverName);
        tvCarBaseInfoDriverName.setVisibility(View.VISIBLE);


        String driverPhone = carData.getDriver_phonenum();
        // INVISIBLE rather than GONE keeps the phone view's space, so the surrounding layout does
        // not shift when there is no number.
        if (!TextUtils.isEmpty(driverPhone)) {
            tvCarBaseInfoDriverPhone.setVisibility(View.VISIBLE);
            tvCarBaseInfoDriverPhone.setText(driverPhone);
        } else {
            tvCarBaseInfoDriverPhone.setVisibility(View.INVISIBLE);

        }
        tvCarBaseInfoCmpName.setText(carData.getMerchant_id());


        // The geocode is asynchronous, so the location text keeps its previous content until the
        // callback in reverseGeocode sets it.
        reverseGeocode(carData.getLatitude(), carData.getLongtitude());

        // The unit is appended with no space, so a speed of 60 shows as "60km/h".
        tvCarBaseInfoCarSpeed.setText(carData.getSpeed() + "km/h");
        tvCarBaseInfoDate.setText(carData.getTime());

    }


    /**
     * 逆地理编码
     */
    private void reverseGeocode(double latitude, double longitude) {
        // A new GeocodeSearch and listener are created on every call, including each refresh
        // through onBusEvent.
        GeocodeSearch geocodeSearch = new GeocodeSearch(getContext());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A missing result or address returns early, so the location text keeps whatever
                // it showed before.
                if (result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                RegeocodeAddress address = result.getRegeocodeAddress();
                Logger.i(address.getFormatAddress());
                tvCarBaseInfoLocation.setText(address.getFormatAddress());
            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // The query asks for an address within a 1000-metre radius of the point. "autonavi" is
        // AMap's coordinate-type value for points already in AMap coordinates.
        RegeocodeQuery latLonType = new RegeocodeQuery(latLonPoint, 1000.0F, "autonavi");
        geocodeSearch.getFromLocationAsyn(latLonType);
    }

    /**
     * Left empty; all view population happens in initData.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_car_base_info;
    }


    @Override
    protected void onBusEvent(ApiResponse response) {
        // The base class's bus handling runs before this fragment's own code check.
        super.onBusEvent(response);
        // 2002: 收到新的车辆数据后刷新界面
        if (response.getCode() == 2002) {
            // For code 2002, the event data must be an AllCarGpsInfo.DataBean or this cast throws.
            // The record is written back to the arguments because initData reads from there, not
            // from this field; without the write it would render the old record.
            carData = (AllCarGpsInfo.DataBean) response.getData();
            if (getArguments() != null) {
                getArguments().putSerializable(ARG_DATA_BEAN, carData);
            }
            // Rerunning initData redraws every view and starts a new reverse geocode for the new
            // position.
            initData();
        }
    }

    /**
     * The company-name view is registered here but has no case in the switch, so tapping it does
     * nothing.
     */
    @OnClick({R.id.tv_monitor_car_live, R.id.tv_item_driver_phone
            , R.id.tv_car_base_info_cmp_name, R.id.tv_monitor_send_message
            , R.id.tv_monitor_map_track, R.id.tv_monitor_video_playback, R.id.iv_dialog_monitor_car_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /*车辆实时*/
            case R.id.tv_monitor_car_live:
                if (carData == null) {
                    return;
                }
                int state = (int) carData.getState();
                // Only state 0 blocks live video with a toast. Any other state value goes on to
                // open the live screen.
                if (state == 0) {
                    showToast("车辆暂时离线，无法观看实时视频");
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(CarLiveActivity.driverNameKey, carData.getDrname());
                    bundle.putString(CarLiveActivity.driverPhoneKey, carData.getDriver_phonenum());
                    bundle.putString(CarLiveActivity.carIdKey, carData.getCar_id());
                    bundle.putString(CarLiveActivity.merchantIdKey, carData.getMerchant_id());
                    bundle.putString(CarLiveActivity.imeiIdKey, carData.getImei());
                    bundle.putString(CarLiveActivity.deviceTypeKey, carData.getTerminal_type());
                    Navigator.startCarLive(context, bundle);

                }
                break;
            case R.id.tv_item_driver_phone:
                if (carData == null) {
                    return;
                }
                String driverPhone = carData.getDriver_phonenum();
                if (!TextUtils.isEmpty(driverPhone)) {
                    // Posts code 2001 carrying the phone number. When the number is null or empty,
                    // nothing is posted.
                    RxBus.getInstance().post(new ApiResponse(2001, driverPhone));
                }
                break;
            /*查看地图轨迹*/
            case R.id.tv_monitor_map_track:
                if (carData == null) {
                    return;
                }
                // The map track screen receives only the car id.
                Bundle bundle = new Bundle();
                bundle.putString(MapTrackActivity.CAR_ID_KEY, carData.getCar_id());
                Navigator.startMapTrack(context, bundle);
                break;
            /*视频回放*/
            case R.id.tv_monitor_video_playback:
                if (carData == null) {
                    return;
                }

                Bundle bundle2 = new Bundle();
                bundle2.putString(VideoPlaybackActivity.carIdKey, carData.getCar_id());
                bundle2.putString(VideoPlaybackActivity.parentMerchantIdKey, carData.getMerchant_id());
                bundle2.putString(VideoPlaybackActivity.imeiIdKey, carData.getImei());
                bundle2.putString(VideoPlaybackActivity.deviceTypeKey, carData.getTerminal_type());
                // The playback bundle uses getPhone_num, a different field from the driver phone
                // used for code 2001.
                bundle2.putString(VideoPlaybackActivity.phoneNumKey, carData.getPhone_num());
                Navigator.startVideoPlayback(context, bundle2);
                break;
            /*发送消息*/
            case R.id.tv_monitor_send_message:
                if (carData == null) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                // The send-message screen gets a RiskAlarmDetailBundleData filled with only the
                // car and merchant ids, plus the type value "general_tp".
                RiskAlarmDetailBundleData dateBean = new RiskAlarmDetailBundleData();
                dateBean.setCar_id(carData.getCar_id());
                dateBean.setMerchantid(carData.getMerchant_id());
                bundle1.putSerializable("data", dateBean);
                bundle1.putString("type", "general_tp");
                Navigator.startSendMessage(context, bundle1);
                break;
            case R.id.iv_dialog_monitor_car_close:
                // Code 2007 carries no data and needs no car record, so this branch runs even when
                // carData is null.
                RxBus.getInstance().post(new ApiResponse(2007));
                break;
        }
    }

}
