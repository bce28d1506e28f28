/*
 * Stand-in for the Aliyun player SDK (not served by any registry here): buffering settings, kept
 * as given.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop;
    public int mMaxDelayTime;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
}
