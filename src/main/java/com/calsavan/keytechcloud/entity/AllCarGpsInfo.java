/*
 * Holds a fleet-wide position snapshot: online and offline counts, a ret value and a list of
 * per-vehicle DataBean records with location, speed, heading, driver and device fields. The outer
 * class only stores and returns its values. The counts are not derived from the list, so they may
 * disagree with it. In DataBean each String getter except getTerminal_type turns a null field into
 * an empty string, while numeric fields read as zero when never set.
 */
package com.calsavan.keytechcloud.entity;

import java.io.Serializable;
import java.util.List;

public class AllCarGpsInfo {
    private int online_num;
    private int offline_num;
    /**
     * Stored as a double, so a whole-number code such as 1 reads back as 1.0. Callers comparing it
     * with an int rely on numeric widening.
     */
    private double ret;
    /**
     * Stays null until setData is called. getData returns this same list reference, so changes
     * made through it affect this object.
     */
    private List<DataBean> data;

    public int getOnline_num() {
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }

    public int getOffline_num() {
        return offline_num;
    }

    public void setOffline_num(int offline_num) {
        this.offline_num = offline_num;
    }

    public double getRet() {
        return ret;
    }

    public void setRet(double ret) {
        this.ret = ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable works for the whole bean because every field is a String or a primitive. There
     * is no serialVersionUID, so the JVM computes one from the class shape, and adding or removing
     * a field stops previously serialized copies from being read back.
     */
    public static class DataBean implements Serializable{

        private String rp_resp;
        private String risk_level;
        private String time;
        private String car_id;
        private String imei;
        private String driver_phonenum;
        private String drname;
        private String driver_photo_url;
        private String version;
        private String merchant_id;
        private double longtitude;
        private double latitude;
        private double score;
        private int speed;
        private double state;
        /**
         * Kept as a float, unlike the double coordinates. getHeading returns it unchanged, with no
         * wrapping into a 0–360 range.
         */
        private float heading; //车行进方向
        private String phone_num;
        private String uuid;
        /**
         * Declared without private, so classes in this package can read or write it directly and
         * bypass the accessors.
         */
        String terminal_type; //终端类型

        /**
         * Returns "" rather than null. For example, a record whose rp_resp was never set yields an
         * empty string, so callers can call length or equals on it without a null check. The same
         * pattern holds for the other String getters here.
         */
        public String getRp_resp() {
            return rp_resp == null ? "" : rp_resp;
        }

        public void setRp_resp(String rp_resp) {
            this.rp_resp = rp_resp;
        }

        public String getRisk_level() {
            return risk_level == null ? "" : risk_level;
        }

        public void setRisk_level(String risk_level) {
            this.risk_level = risk_level;
        }

        public String getPhone_num() {
            return phone_num == null ? "" : phone_num;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public String getUuid() {
            return uuid == null ? "" : uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public double getLongtitude() {
            return longtitude;
        }

        public void setLongtitude(double longtitude) {
            this.longtitude = longtitude;
        }

        public String getCar_id() {
            return car_id == null ? "" : car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public String getDriver_phonenum() {
            return driver_phonenum == null ? "" : driver_phonenum;
        }

        public void setDriver_phonenum(String driver_phonenum) {
            this.driver_phonenum = driver_phonenum;
        }

        public String getDrname() {
            return drname == null ? "" : drname;
        }

        public void setDrname(String drname) {
            this.drname = drname;
        }

        public String getDriver_photo_url() {
            return driver_photo_url == null ? "" : driver_photo_url;
        }

        public void setDriver_photo_url(String driver_photo_url) {
            this.driver_photo_url = driver_photo_url;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getState() {
            return state;
        }

        public void setState(double state) {
            this.state = state;
        }

        public String getVersion() {
            return version == null ? "" : version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getTime() {
            return time == null ? "" : time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImei() {
            return imei == null ? "" : imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getMerchant_id() {
            return merchant_id == null ? "" : merchant_id;
        }

        public void setMerchant_id(String merchant_id) {
            this.merchant_id = merchant_id;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public float getHeading() {
            return heading;
        }

        public void setHeading(float heading) {
            this.heading = heading;
        }

        /**
         * Unlike the other String getters in this class, it returns null when the field is unset.
         */
        public String getTerminal_type() {
            return terminal_type;
        }

        public void setTerminal_type(String terminal_type) {
            this.terminal_type = terminal_type;
        }
    }
}
