/*
 * Holds one page of risk events: a top-level status value, a time window, a total count and a list
 * of DataBean records. Each DataBean carries one event's vehicle, driver, location and handling
 * fields, a list of UrlsBean media entries, and a PicBean and list position that change only
 * through their setters; nothing in the class derives them from urls. DataBean orders itself by
 * event_time_stamp, newest first, so sorting the data list gives descending time order. All state
 * is plain fields, and no setter computes or validates anything.
 */
package com.calsavan.keytechcloud.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Does not implement Serializable, unlike DataBean, PicBean and UrlsBean, so this outer object
 * cannot itself be written with ObjectOutputStream.
 */
public class RiskEventInfo {

    /**
     * Kept as a double, so a whole-number status such as 0 reads back as 0.0; comparing it with ==
     * against small integers works because they are exact in a double.
     */
    private double ret;
    /**
     * start_time and end_time are separate doubles with no check that start comes before end, and
     * nothing here relates them to the records in data.
     */
    private double end_time;
    /**
     * Stored as given and may differ from data.size(), for example a total of 50 alongside 20
     * records in data; no method keeps the two in step.
     */
    private double item_total;
    private double start_time;
    /**
     * Null until setData is called; getData returns this same list reference, so changes made
     * through it are seen by this object.
     */
    private List<DataBean> data;

    public double getRet() {
        return ret;
    }

    public void setRet(double ret) {
        this.ret = ret;
    }

    public double getEnd_time() {
        return end_time;
    }

    public void setEnd_time(double end_time) {
        this.end_time = end_time;
    }

    public double getItem_total() {
        return item_total;
    }

    public void setItem_total(double item_total) {
        this.item_total = item_total;
    }

    public double getStart_time() {
        return start_time;
    }

    public void setStart_time(double start_time) {
        this.start_time = start_time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable along with its nested PicBean and UrlsBean, so the whole bean can be serialized
     * when the List instances it holds are serializable too. The Comparable ordering reads only
     * event_time_stamp, so two different events with the same stamp compare as 0.
     */
    public static class DataBean implements Serializable ,Comparable<DataBean>{

        private String deal_time_interval;
        private String event_time;
        private String deal_person;
        private String lat;
        private String ack;
        private String deal_time;
        private String car_id;
        private String message_id;
        private String message_status;
        private String merchantid;
        private String merchant_name;
        /**
         * tripid, online and event_time_stamp are doubles, which hold integers exactly only up to
         * 2^53 (9007199254740992); above that, neighbouring integers map to the same double.
         */
        private double tripid;
        private double online;
        private String version;
        private String location;
        private String drname;
        private String lon;
        private String warn_desp;
        private String uuid;
        private String risk_level;
        private String id;
        private int speed;
        private String phone_num;
        /**
         * The only field compareTo reads; an unset stamp is 0.0, which sorts after every positive
         * stamp in the descending order.
         */
        private double event_time_stamp;
        private String etid;
        private String imei;
        private String idcard;
        private String driver_phonenum;
        private String driver_photo_url;
        /**
         * Null until setUrls is called; each entry describes one media file with its own flags.
         * The list is not linked to picBean, which keeps separate URL lists.
         */
        private List<UrlsBean> urls;
        //自定义属性
        private PicBean picBean;
        /**
         * Stays -1 until setCurrentItemPosition is called, which keeps it apart from a real
         * position 0; no other method in the class reads or changes it.
         */
        private int currentItemPosition = -1;

        public int getCurrentItemPosition() {
            return currentItemPosition;
        }

        public void setCurrentItemPosition(int currentItemPosition) {
            this.currentItemPosition = currentItemPosition;
        }

        public PicBean getPicBean() {
            return picBean;
        }

        public void setPicBean(PicBean picBean) {
            this.picBean = picBean;
        }

        /**
         * The cover URLs start as empty strings while the four URL lists start as null, so readers
         * can use the cover strings directly but must null-check the lists; passing null to a
         * cover setter makes that getter return null again. The picture and video flags default to
         * false and are never derived from the lists.
         */
        public static class PicBean implements Serializable {
            private boolean isHasPic;//是否有图片
            private boolean isHasVideo;//是否有视频

            private String coverVideoUrl = "";
            private String coverPicUrl = "";

            private List<String> primaryPicUrlList;//主图片url数组
            private List<String> generalPicUrlList;//普通图片url数组
            private List<String> primaryVideoUrlList;//主视频url数组
            private List<String> generalVideoUrlList;//普通视频url数组

            public String getCoverPicUrl() {
                return coverPicUrl;
            }

            public void setCoverPicUrl(String coverPicUrl) {
                this.coverPicUrl = coverPicUrl;
            }

            public String getCoverVideoUrl() {
                return coverVideoUrl;
            }

            public void setCoverVideoUrl(String coverVideoUrl) {
                this.coverVideoUrl = coverVideoUrl;
            }

            public boolean isHasPic() {
                return isHasPic;
            }

            public void setHasPic(boolean hasPic) {
                isHasPic = hasPic;
            }

            public boolean isHasVideo() {
                return isHasVideo;
            }

            public void setHasVideo(boolean hasVideo) {
                isHasVideo = hasVideo;
            }

            public List<String> getPrimaryPicUrlList() {
                return primaryPicUrlList;
            }

            public void setPrimaryPicUrlList(List<String> primaryPicUrlList) {
                this.primaryPicUrlList = primaryPicUrlList;
            }

            public List<String> getGeneralPicUrlList() {
                return generalPicUrlList;
            }

            public void setGeneralPicUrlList(List<String> generalPicUrlList) {
                this.generalPicUrlList = generalPicUrlList;
            }

            public List<String> getPrimaryVideoUrlList() {
                return primaryVideoUrlList;
            }

            public void setPrimaryVideoUrlList(List<String> primaryVideoUrlList) {
                this.primaryVideoUrlList = primaryVideoUrlList;
            }

            public List<String> getGeneralVideoUrlList() {
                return generalVideoUrlList;
            }

            public void setGeneralVideoUrlList(List<String> generalVideoUrlList) {
                this.generalVideoUrlList = generalVideoUrlList;
            }
        }

        /**
         * Returns "" instead of null when no URL was set, so callers can use string methods
         * without a null check; setting null is allowed and reads back as "".
         */
        public String getDriver_photo_url() {
            return driver_photo_url == null ? "" : driver_photo_url;
        }

        public void setDriver_photo_url(String driver_photo_url) {
            this.driver_photo_url = driver_photo_url;
        }

        public String getEtid() {
            return etid;
        }

        public void setEtid(String etid) {
            this.etid = etid;
        }

        public String getDriver_phonenum() {
            return driver_phonenum;
        }

        public void setDriver_phonenum(String driver_phonenum) {
            this.driver_phonenum = driver_phonenum;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public double getEvent_time_stamp() {
            return event_time_stamp;
        }

        public void setEvent_time_stamp(double event_time_stamp) {
            this.event_time_stamp = event_time_stamp;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDeal_time_interval() {
            return deal_time_interval;
        }

        public void setDeal_time_interval(String deal_time_interval) {
            this.deal_time_interval = deal_time_interval;
        }

        public String getRisk_level() {
            return risk_level;
        }

        public void setRisk_level(String risk_level) {
            this.risk_level = risk_level;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Same null-to-empty rule as getDriver_photo_url; the other String getters, such as
         * getLat, return null when unset.
         */
        public String getWarn_desp() {
            return warn_desp == null ? "" : warn_desp;
        }

        public void setWarn_desp(String warn_desp) {
            this.warn_desp = warn_desp;
        }

        /**
         * lon and lat are kept as Strings with no parsing or range check, so turning them into
         * numbers is left to callers, where bad text would make Double.parseDouble throw
         * NumberFormatException.
         */
        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getDrname() {
            return drname;
        }

        public void setDrname(String drname) {
            this.drname = drname;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public double getOnline() {
            return online;
        }

        public void setOnline(double online) {
            this.online = online;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public void setMerchantid(String merchantid) {
            this.merchantid = merchantid;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public double getTripid() {
            return tripid;
        }

        public void setTripid(double tripid) {
            this.tripid = tripid;
        }

        public String getDeal_person() {
            return deal_person;
        }

        public void setDeal_person(String deal_person) {
            this.deal_person = deal_person;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getDeal_time() {
            return deal_time;
        }

        public void setDeal_time(String deal_time) {
            this.deal_time = deal_time;
        }

        public String getEvent_time() {
            return event_time;
        }

        public void setEvent_time(String event_time) {
            this.event_time = event_time;
        }

        public String getAck() {
            return ack;
        }

        public void setAck(String ack) {
            this.ack = ack;
        }

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public List<UrlsBean> getUrls() {
            return urls;
        }

        public void setUrls(List<UrlsBean> urls) {
            this.urls = urls;
        }

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getMessage_status() {
            return message_status;
        }

        public void setMessage_status(String message_status) {
            this.message_status = message_status;
        }

        @Override
        public int compareTo(DataBean o) {//倒序
            // Compares the other's stamp with this one, so larger stamps sort first. Fractional
            // differences count, so stamps 10.0 and 10.7 do not compare as equal. A null
            // argument throws NullPointerException.
            return Double.compare(o.event_time_stamp, event_time_stamp);
        }

        /**
         * Every numeric code field here is a double, so a code of 1 is held as 1.0 and still
         * equals 1 under ==; values outside the commented codes are stored unchanged because the
         * setters do no checks.
         */
        public static class UrlsBean implements Serializable{

            private String type;
            private String url;
            private String describe;
            private double primary_flag;//1 表示该文件为包内主要文件，2 表示该文件为包内普通文件
            private double draw_type;//绘制类型 -1：不绘制 ；1：常规绘制 ；2：绘制一个停车边界框，用绿色标志 ；3：绘制一个停车边界框，用红色标志 ；4：绘制一个驻车边界框和区域，用绿色标志 ；5：绘制一个驻车边界框和区域，用红色标志 ；
             private double direction;//0：左摄像头； 1：中摄像头；2：右摄像头；3：侧面摄像头；
            public double getDirection() {
                return direction;
            }

            public void setDirection(double direction) {
                this.direction = direction;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public double getPrimary_flag() {
                return primary_flag;
            }

            public void setPrimary_flag(double primary_flag) {
                this.primary_flag = primary_flag;
            }

            public double getDraw_type() {
                return draw_type;
            }

            public void setDraw_type(double draw_type) {
                this.draw_type = draw_type;
            }
        }
    }
}
