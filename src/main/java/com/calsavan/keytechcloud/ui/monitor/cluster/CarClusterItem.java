package com.calsavan.keytechcloud.ui.monitor.cluster;

import com.amap.api.maps.model.LatLng;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;

/**
 * One car on the monitor map, at the (already converted) position held in its GPS record.
 */
public class CarClusterItem implements ClusterItem {
    private final AllCarGpsInfo.DataBean carInfo;

    public CarClusterItem(AllCarGpsInfo.DataBean carInfo) {
        this.carInfo = carInfo;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(carInfo.getLatitude(), carInfo.getLongtitude());
    }

    public AllCarGpsInfo.DataBean getCarInfo() {
        return carInfo;
    }
}
