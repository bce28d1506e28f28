/*
 * Stand-in for the Aliyun player SDK (not served by any registry here): kinds of info reports.
 */
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown, LoopingStart, BufferedPosition, CurrentPosition, AutoPlayStart
}
