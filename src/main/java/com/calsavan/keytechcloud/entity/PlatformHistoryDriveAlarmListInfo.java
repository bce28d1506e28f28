/*
 * Holds one page of past alarms: the reply's data wraps dataList, one DataListBean row per alarm.
 * Rows are Comparable on start time, newest first, so a sorted page lists recent alarms at the
 * top. Only the opt type and formatDate can be set after parsing. formatDate has no getter in this
 * class and takes no part in the ordering.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * One page of historical platform (drive) alarms.
 */
public class PlatformHistoryDriveAlarmListInfo {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean implements Comparable<DataListBean> {
            private String id;
            private String plateNumber;
            private int rpType;
            private int speed;
            private StartBean start;
            private EndBean end;
            private OptBean opt;
            /**
             * Written only through setFormatDate; it plays no part in compareTo.
             */
            private String formatDate;

            public String getId() {
                return id;
            }

            public String getPlateNumber() {
                return plateNumber;
            }

            public int getRpType() {
                return rpType;
            }

            public int getSpeed() {
                return speed;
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

            public void setFormatDate(String formatDate) {
                this.formatDate = formatDate;
            }

            /**
             * Newest first, by start time; rows without a start go last.
             */
            @Override
            public int compareTo(DataListBean o) {
                // A missing start counts as time 0, so starts of 300, none and 100 sort as 300,
                // 100, none; two rows without a start compare equal, and a negative start time
                // would sort after them.
                return Long.compare(o.start == null ? 0 : o.start.time, start == null ? 0 : start.time);
            }

            public static class StartBean {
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
                /**
                 * EndBean holds the time only, unlike StartBean, which also has a location.
                 */
                private long time;

                public long getTime() {
                    return time;
                }
            }

            public static class OptBean {
                private int type;

                public int getType() {
                    return type;
                }

                /**
                 * Lets a row's handling type change in place, as in PlatformAlarmListInfo.
                 */
                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
