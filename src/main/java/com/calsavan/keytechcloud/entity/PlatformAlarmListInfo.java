/*
 * Holds one page of alarms: the reply's data wraps a list of ListBean rows. Each row is
 * Comparable, so sorting the list puts the newest msgTime first. status and the opt type are the
 * only values with setters, so a row can be updated in place without fetching the page again.
 * start and opt are nested objects that may be absent from a row.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * One page of platform (drive) alarms pushed to this device.
 */
public class PlatformAlarmListInfo {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Comparable<ListBean> {
            private String bmessageId;
            private String comment;
            private String message;
            /**
             * msgTime is a long, and compareTo uses Long.compare instead of subtraction, so large
             * gaps between times cannot overflow the result.
             */
            private long msgTime;
            private int speed;
            private int status;
            private int rpType;
            private String phoneNum;
            /**
             * start and opt stay null when the row lacks them; compareTo never reads them.
             */
            private StartBean start;
            private OptBean opt;

            public String getBmessageId() {
                return bmessageId;
            }

            public String getComment() {
                return comment;
            }

            public String getMessage() {
                return message;
            }

            public long getMsgTime() {
                return msgTime;
            }

            public int getSpeed() {
                return speed;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Changes the row's status locally only.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public int getRpType() {
                return rpType;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public StartBean getStart() {
                return start;
            }

            public OptBean getOpt() {
                return opt;
            }

            /**
             * Newest first, by msgTime.
             */
            @Override
            public int compareTo(ListBean o) {
                // The arguments are swapped, with the other row first, so a larger msgTime sorts
                // earlier: with this at 200 and o at 100, Long.compare(100, 200) is -1, so this
                // row goes first.
                return Long.compare(o.msgTime, msgTime);
            }

            public static class StartBean {
                private String location;

                public String getLocation() {
                    return location;
                }
            }

            public static class OptBean {
                private int type;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
