/*
 * Holds one alarm in a two-level reply: the outer data (DataBeanX) wraps both the alarm record,
 * again named data, and the list of gps points, so the record is reached as getData().getData().
 * The record holds the alarm type, plate, phone, start and end, each with a time and a location,
 * and opt, with the handling type and time. No class here has setters, so the reply is read-only
 * once parsed.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * One platform (drive) alarm with its start, end, handling and the gps points between.
 */
public class PlatformDriveAlarmDetailInfo {
    private int ret;
    private DataBeanX data;

    public int getRet() {
        return ret;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * The X suffix tells this wrapper apart from the inner DataBean it holds.
     */
    public static class DataBeanX {
        private DataBean data;
        /**
         * Points keep the order they were received in; each has latitude and longtitude only.
         */
        private List<GpsDataBean> gpsData;

        public DataBean getData() {
            return data;
        }

        public List<GpsDataBean> getGpsData() {
            return gpsData;
        }

        public static class DataBean {
            private int rpType;
            private String plateNumber;
            private String phoneNum;
            private StartBean start;
            private EndBean end;
            private OptBean opt;

            public int getRpType() {
                return rpType;
            }

            public String getPlateNumber() {
                return plateNumber;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public StartBean getStart() {
                return start;
            }

            public EndBean getEnd() {
                return end;
            }

            public OptBean getOpt() {
                return opt;
            }

            public static class StartBean {
                /**
                 * Start and end times are longs, while the handling time in OptBean is text, so
                 * the two need different formatting.
                 */
                private long time;
                private String location;

                public long getTime() {
                    return time;
                }

                public String getLocation() {
                    return location;
                }
            }

            public static class EndBean {
                private long time;
                private String location;

                public long getTime() {
                    return time;
                }

                public String getLocation() {
                    return location;
                }
            }

            public static class OptBean {
                private int type;
                /**
                 * Kept as text as received, unlike the long start and end times.
                 */
                private String time;

                public int getType() {
                    return type;
                }

                public String getTime() {
                    return time;
                }
            }
        }

        public static class GpsDataBean {
            private double latitude;
            /**
             * Named longtitude, the same spelling CarAllGpsTrackEntity uses for its points.
             */
            private double longtitude;

            public double getLatitude() {
                return latitude;
            }

            public double getLongtitude() {
                return longtitude;
            }
        }
    }
}
