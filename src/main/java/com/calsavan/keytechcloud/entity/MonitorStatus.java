package com.calsavan.keytechcloud.entity;

public enum MonitorStatus {
    /**
     * Reordering the constants changes their ordinal() values and the order of values().
     */
    SHOW_ALL_CAR, // 展示所有车辆
    SELECT_CAR, // 选中车辆
    NO_SELECT_CAR; // 没有选中车辆

}
