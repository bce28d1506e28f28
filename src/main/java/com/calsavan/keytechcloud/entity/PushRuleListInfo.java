/*
 * Holds a push-rule reply: an int ret, a message and one DataBeanXX describing a device's rule
 * set. DataBeanXX carries a top-level switchValue, operator fields and two parallel groups,
 * deviceData and plateData. Each group has its own switchValue, alarmSource, description and list
 * of per-alarm-type entries, and each entry has its own switchValue. The classes only store these
 * values and nothing here combines the three switch levels, so deciding whether an alarm type is
 * effectively enabled is up to the caller. No getter replaces null.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

public class PushRuleListInfo {

    private int ret;
    /**
     * Null until set, so callers that go straight to getData().getDeviceData() need both levels
     * present.
     */
    private DataBeanXX data;
    private String message;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBeanXX getData() {
        return data;
    }

    public void setData(DataBeanXX data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Every nested class is static, so each can be created without an enclosing instance.
     */
    public static class DataBeanXX {

        private String deviceId;
        private DeviceDataBean deviceData;
        private PlateDataBean plateData;
        /**
         * Keeps its leading underscore, so its accessors are get_id and set_id.
         */
        private String _id;
        /**
         * Declared as long rather than int, so values larger than Integer.MAX_VALUE, such as
         * 3000000000, fit without overflow.
         */
        private long optTime;
        private int optUser;
        /**
         * The group switches in deviceData and plateData are separate ints and are not updated
         * when this one changes.
         */
        private int switchValue;//总开关

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public DeviceDataBean getDeviceData() {
            return deviceData;
        }

        public void setDeviceData(DeviceDataBean deviceData) {
            this.deviceData = deviceData;
        }

        public PlateDataBean getPlateData() {
            return plateData;
        }

        public void setPlateData(PlateDataBean plateData) {
            this.plateData = plateData;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public long getOptTime() {
            return optTime;
        }

        public void setOptTime(long optTime) {
            this.optTime = optTime;
        }

        public int getOptUser() {
            return optUser;
        }

        public void setOptUser(int optUser) {
            this.optUser = optUser;
        }

        public int getSwitchValue() {
            return switchValue;
        }

        public void setSwitchValue(int switchValue) {
            this.switchValue = switchValue;
        }

        /**
         * Mirrors PlateDataBean field for field, but its list holds DataBean items, so the two
         * groups cannot share a list.
         */
        public static class DeviceDataBean {

            private int switchValue;
            private int alarmSource;
            private String alarmDesc;
            /**
             * Null until set. getData returns the stored list itself.
             */
            private List<DataBean> data;

            public int getSwitchValue() {
                return switchValue;
            }

            public void setSwitchValue(int switchValue) {
                this.switchValue = switchValue;
            }

            public int getAlarmSource() {
                return alarmSource;
            }

            public void setAlarmSource(int alarmSource) {
                this.alarmSource = alarmSource;
            }

            public String getAlarmDesc() {
                return alarmDesc;
            }

            public void setAlarmDesc(String alarmDesc) {
                this.alarmDesc = alarmDesc;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * Has the same fields as DataBeanX but is a distinct type, so moving an entry between
             * groups means copying its three values.
             */
            public static class DataBean {

                /**
                 * Per-alarm-type switch that defaults to 0 when never set. It is independent of
                 * the group and top-level switches.
                 */
                private int switchValue;
                private int alarmType;
                private String alarmDesc;

                public int getSwitchValue() {
                    return switchValue;
                }

                public void setSwitchValue(int switchValue) {
                    this.switchValue = switchValue;
                }

                public int getAlarmType() {
                    return alarmType;
                }

                public void setAlarmType(int alarmType) {
                    this.alarmType = alarmType;
                }

                public String getAlarmDesc() {
                    return alarmDesc;
                }

                public void setAlarmDesc(String alarmDesc) {
                    this.alarmDesc = alarmDesc;
                }
            }
        }

        /**
         * Same shape as DeviceDataBean; only the element type of its list differs.
         */
        public static class PlateDataBean {

            private int switchValue;
            private int alarmSource;
            private String alarmDesc;
            private List<DataBeanX> data;

            public int getSwitchValue() {
                return switchValue;
            }

            public void setSwitchValue(int switchValue) {
                this.switchValue = switchValue;
            }

            public int getAlarmSource() {
                return alarmSource;
            }

            public void setAlarmSource(int alarmSource) {
                this.alarmSource = alarmSource;
            }

            public String getAlarmDesc() {
                return alarmDesc;
            }

            public void setAlarmDesc(String alarmDesc) {
                this.alarmDesc = alarmDesc;
            }

            public List<DataBeanX> getData() {
                return data;
            }

            public void setData(List<DataBeanX> data) {
                this.data = data;
            }

            /**
             * Each entry pairs an alarmType code with a description. Nothing here checks that
             * codes are unique within a list, so duplicates are kept as given.
             */
            public static class DataBeanX {

                private int switchValue;
                private int alarmType;
                private String alarmDesc;

                public int getSwitchValue() {
                    return switchValue;
                }

                public void setSwitchValue(int switchValue) {
                    this.switchValue = switchValue;
                }

                public int getAlarmType() {
                    return alarmType;
                }

                public void setAlarmType(int alarmType) {
                    this.alarmType = alarmType;
                }

                public String getAlarmDesc() {
                    return alarmDesc;
                }

                public void setAlarmDesc(String alarmDesc) {
                    this.alarmDesc = alarmDesc;
                }
            }
        }
    }
}
