/*
 * Holds alarm push settings: two int flags and a list of PushItemEntity entries, each with an int
 * flag, a description and a key. Values pass through unchanged, except that each entry's String
 * getters return an empty string for null.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

public class DeviceAlarmRuleInfo {
    private int warn_flag;
    private int button_flag;
    /**
     * Null until set. getPushItemEntityList hands back this same list, not a copy.
     */
    private List<PushItemEntity> pushItemEntityList;

    public int getWarn_flag() {
        return warn_flag;
    }

    public void setWarn_flag(int warn_flag) {
        this.warn_flag = warn_flag;
    }

    public int getButton_flag() {
        return button_flag;
    }

    public void setButton_flag(int button_flag) {
        this.button_flag = button_flag;
    }

    public List<PushItemEntity> getPushItemEntityList() {
        return pushItemEntityList;
    }

    public void setPushItemEntityList(List<PushItemEntity> pushItemEntityList) {
        this.pushItemEntityList = pushItemEntityList;
    }

    public static class PushItemEntity {
        private int flag;
        private String rpdes;
        private String key;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getRpdes() {
            return rpdes == null ? "" : rpdes;
        }

        public void setRpdes(String rpdes) {
            this.rpdes = rpdes;
        }

        /**
         * An unset key reads as "", so two entries with missing keys compare equal by key.
         */
        public String getKey() {
            return key == null ? "" : key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
