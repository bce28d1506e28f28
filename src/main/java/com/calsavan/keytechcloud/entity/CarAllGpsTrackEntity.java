/*
 * Read-only holder of one parsed page: ret is the status, and each point carries latitude,
 * longtitude, speed and its time as text, plus a LatLng the app sets itself.
 */
package com.calsavan.keytechcloud.entity;

import com.amap.api.maps.model.LatLng;
import java.util.List;

/**
 * One page of a car's track points; ret -4 means there are no more pages.
 */
public class CarAllGpsTrackEntity {
    /**
     * ret is a double, so the -4 check compares numbers: a parsed -4.0 equals -4.
     */
    private double ret;
    private List<DataBean> data;

    public double getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double latitude;
        private double longtitude;
        private double speed;
        private String time;
        /**
         * transient keeps latLng out of serialization; it stays null until setLatLng is called.
         */
        private transient LatLng latLng;

        public double getLatitude() {
            return latitude;
        }

        public double getLongtitude() {
            return longtitude;
        }

        public double getSpeed() {
            return speed;
        }

        public String getTime() {
            return time;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }
    }
}
