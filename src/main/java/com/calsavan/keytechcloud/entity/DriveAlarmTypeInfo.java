/*
 * Holds the alarm type table: unlike the other replies, its status field is code, not ret.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * Code table of platform alarm types (val and label).
 */
public class DriveAlarmTypeInfo {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int val;
        private String label;
        /**
         * check holds a selection state and is the only field with a setter, so a row can be
         * ticked or cleared in place.
         */
        private boolean check;

        public int getVal() {
            return val;
        }

        public String getLabel() {
            return label;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
