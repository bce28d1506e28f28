package com.calsavan.keytechcloud.entity;

/**
 * Reordering the constants changes their ordinal() values and the order of values(). SPEED_FAST is
 * ordinal 0.
 */
public enum MapTrackCarSpeed {
    SPEED_FAST, //快速
    SPEED_MIDDLE,// 中等速度
    SPEED_LOW   //低速
    ;
}
