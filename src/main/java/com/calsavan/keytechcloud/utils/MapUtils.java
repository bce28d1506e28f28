/*
 * Wraps one AMap instance for vehicle monitoring and track display: it decodes marker icons once,
 * converts WGS-84 points to the GCJ-02 system used on the map, builds car markers by online state
 * and start or end markers from an inflated address view, installs info-window adapters, moves or
 * zooms the camera and reverse-geocodes a point. Info windows read the car id from the object
 * attached to the marker. customInfoWindow and showCustomInfoWindow each set the map's single
 * adapter, so whichever is called last decides what info windows look like.
 */
package com.calsavan.keytechcloud.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.RiskEventInfo;

/**
 * AMap地图工具类
 */
public class MapUtils {

    private String TAG = MapUtils.class.getSimpleName();

    //根据不同状态生成不同的标记
    private BitmapDescriptor bitmapDescriptor_online;
    private BitmapDescriptor bitmapDescriptor_offline;
    private BitmapDescriptor bitmapDescriptor_start;
    private BitmapDescriptor bitmapDescriptor_end;

    private Context context;
    /**
     * Optional; when null the custom info window is still built but nobody is notified.
     */
    private ShowCustomInfoWindowListener showCustomInfoWindowListener;

    public interface MyOnGeocodeSearchListener {
        /** address is null when the reverse geocode failed. */
        void onRegeocodeSearched(RegeocodeAddress address);
    }

    private AMap mMap;

    public MapUtils(Context context, AMap aMap) {
        mMap = aMap;
        this.context = context;
        // Car icons are decoded once here and shared by all car markers instead of being decoded
        // per marker.
        bitmapDescriptor_online = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_monitor_online_car));
        bitmapDescriptor_offline = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_monitor_offline_car));
        bitmapDescriptor_start= BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_map_track_start));
        bitmapDescriptor_end= BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_map_track_end));
    }


    /**
     * 初始化地图
     */
    public void initMapUi() {
        /**
         * 初始化地图设置
         */
        UiSettings uiSettings = mMap.getUiSettings();
        //开启缩放按钮
        uiSettings.setZoomControlsEnabled(true);
    }

    /**
     * 获取坐标
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param isMove    为true时，经纬度为0则返回null
     * @return 相对于中国（火星坐标）
     */
    public LatLng getLatLng(double latitude, double longitude, boolean isMove) {
        // The transform takes longitude first, and this code reads index 1 as latitude and 0 as
        // longitude. With isMove true a raw latitude or longitude of exactly 0 counts as no fix
        // and yields null, e.g. (0, 116.4, true) gives null while (0, 116.4, false) gives a
        // converted point, so callers passing true must handle null.
        if (isMove) {
            double[] tempLocation = CoordinateTransformUtil.wgs84togcj02(longitude, latitude);//维度偏移，中国偏移算法
            return (latitude != 0 && longitude != 0) ? new LatLng(tempLocation[1], tempLocation[0]) : null;
        } else {
            double[] tempLocation = CoordinateTransformUtil.wgs84togcj02(longitude, latitude);//维度偏移，中国偏移算法
            return new LatLng(tempLocation[1], tempLocation[0]);
        }

    }

    /**
     * 获取MarkerOptions
     *
     * @param latLng
     * @return
     */
    public MarkerOptions getMarkerOptions(LatLng latLng, int onlineState) {
        MarkerOptions markerOptions = new MarkerOptions();//定义标记
        markerOptions.position(latLng);//标记位置
        markerOptions.draggable(true);//是否可拖动
        // Only state 1 shows the online car icon; 0 and every other value show the offline one.
        markerOptions.icon(onlineState == 1 ? bitmapDescriptor_online : bitmapDescriptor_offline);//设置标记图片
        markerOptions.setFlat(false);//设置Marker覆盖物是否贴在地图上:true,平贴;false,不贴;

        return markerOptions;
    }

    /**
     * 获取MarkerOptions
     *
     * @param latLng
     * @param isTrackStart 是否是轨迹开始
     * @return
     */
    public MarkerOptions getMarkerOptions(LatLng latLng, boolean isTrackStart, String address) {
        MarkerOptions markerOptions = new MarkerOptions();//定义标记
        markerOptions.position(latLng);//标记位置
        markerOptions.draggable(true);//是否可拖动
        markerOptions.setFlat(false);//设置Marker覆盖物是否贴在地图上:true,平贴;false,不贴;
        // The icon is drawn from the view built by createMarker, so the address text is baked into
        // the marker image at this point.
        markerOptions.icon(BitmapDescriptorFactory.fromView(createMarker(context, isTrackStart, address)));
        return markerOptions;
    }


    public View createMarker(Context context, boolean isTrackStart, String address) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The branches differ only in layout resource; each sets the address, measures the content
        // and pads the root on the left by the content width plus 10dp, making the root wider than
        // the content by that amount on its left side.
        if (isTrackStart) {
            View view = inflater.inflate(R.layout.map_custom_info_window_start, null);
            ConstraintLayout clContent=view.findViewById(R.id.cl_content);
            ConstraintLayout clRoot=view.findViewById(R.id.cl_root);
           TextView tvLocation=view.findViewById(R.id.tv_location);
           tvLocation.setText(address);
            // The inflated view is detached and not laid out, so getMeasuredWidth below would read
            // 0 without a measure pass.
            DensityUtils.measureView(clContent);
            clRoot.setPadding(clContent.getMeasuredWidth()+DensityUtils.dp2px(context,10f),0,0,0);
            return view;
        } else {
            View view = inflater.inflate(R.layout.map_custom_info_window_end, null);
            ConstraintLayout clContent=view.findViewById(R.id.cl_content);
            ConstraintLayout clRoot=view.findViewById(R.id.cl_root);
            TextView tvLocation=view.findViewById(R.id.tv_location);
            tvLocation.setText(address);
            DensityUtils.measureView(clContent);
            clRoot.setPadding(clContent.getMeasuredWidth()+DensityUtils.dp2px(context,10f),0,0,0);
            return view;
        }


    }

    /**
     * 自定义监控页小车詳情提示框
     */
    public void customInfoWindow() {
        mMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            // 有多样式返回时
            @Override
            public View getInfoWindow(Marker marker) {
                // A new view is inflated each time AMap asks for the window, so it reflects the
                // marker's current object.
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.map_custom_info_window, null);
                String carId = "";
                Object carInfo = marker.getObject();
                // The marker's attached object decides the car id; null or any other type leaves
                // it empty instead of failing.
                if (carInfo instanceof RiskEventInfo.DataBean) {
                    carId = ((RiskEventInfo.DataBean) carInfo).getCar_id();
                } else if (carInfo instanceof AllCarGpsInfo.DataBean) {
                    carId = ((AllCarGpsInfo.DataBean) carInfo).getCar_id();
                }

                TextView tvCarId = view.findViewById(R.id.tv_map_custom_info_window_car_id);
                View placeHolder = view.findViewById(R.id.view_map_custom_info_window_placeholder);
                tvCarId.setText(carId);
                ViewGroup.LayoutParams lp = placeHolder.getLayoutParams();
                // Placeholder width is 16% of screen width, truncated: a 1080-pixel screen gives
                // 172.8, so 172 pixels.
                lp.width = (int) (DensityUtils.getScreenWidth(context) * 0.16);
                placeHolder.setLayoutParams(lp);
                Logger.i("showCustomInfoWindowListener:" + showCustomInfoWindowListener);
                // The listener fires on every window build, so it runs again each time an info
                // window is shown.
                if (null != showCustomInfoWindowListener) {
                    showCustomInfoWindowListener.doSomething();
                }
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }


    /**
     * 显示
     */
    public void showCustomInfoWindow() {
        // Both callbacks return null, so this adapter supplies no view of its own; setting it
        // replaces the adapter installed by customInfoWindow.
        mMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            // 有多样式返回时
            @Override
            public View getInfoWindow(Marker marker) {
                marker.getObject();
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    public void setAnimateCamera(LatLng latLng) {
        //移动到新点
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        // Animates over 1000 ms with no callback, so nothing reports when the move ends; only the
        // center changes and the zoom stays.
        mMap.animateCamera(cameraUpdate, 1000, null);
    }


    public void setAnimateCamera(LatLng latLng, long duration) {
        //移动到新点
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        mMap.animateCamera(cameraUpdate, duration, null);
    }


    /**
     * 设置地图缩放
     *
     * @param Zoom 移动的地图缩放系数
     */
    public void setMapZoom(int Zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(Zoom);
        // moveCamera jumps without animation, and the int argument means fractional zoom levels
        // cannot be requested here.
        mMap.moveCamera(cameraUpdate);
    }


    /**
     * 相机界面发生改变监听
     */
    private void setCameraChangeListener() {
        // Only onCameraChangeFinish acts, logging the new center once a move settles; in-progress
        // changes are ignored.
        mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng latLng = cameraPosition.target;
                Logger.i("中心点改变：" + latLng.latitude + "," + latLng.longitude);
            }
        });
    }


    /**
     * 经纬度获取地址信息
     *
     * @param lat
     * @param lon
     */
    public void getLocationByLatlon(double lat, double lon, MyOnGeocodeSearchListener listener) {
        // A new GeocodeSearch is created per call, so concurrent lookups do not share a listener.
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // A failure code or a null result becomes a null address, so the caller learns
                // both outcomes through one method; a null listener argument fails here, inside
                // the callback, not at the call.
                RegeocodeAddress address = (i == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null)
                        ? regeocodeResult.getRegeocodeAddress() : null;
                listener.onRegeocodeSearched(address);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        };
        // The listener is registered before the asynchronous request is sent, so the callback
        // cannot arrive unhandled.
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);

        LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        // 1000 is the search radius in meters and GeocodeSearch.AMAP declares lat and lon as AMap
        // (GCJ-02) coordinates, so pass values already converted, such as those from getLatLng,
        // not raw GPS readings.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        // 获取逆向地址编码查询的异步callback接口
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void setShowCustomInfoWindowListener(ShowCustomInfoWindowListener showCustomInfoWindowListener) {
        this.showCustomInfoWindowListener = showCustomInfoWindowListener;
    }

    /**
     * Called from the custom info window adapter each time it builds a window, with no marker data
     * passed along.
     */
    public interface ShowCustomInfoWindowListener {
        void doSomething();
    }
}
