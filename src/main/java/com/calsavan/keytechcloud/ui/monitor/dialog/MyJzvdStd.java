package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.orhanobut.logger.Logger;

/**
 * JzvdStd subclass whose only change is the completion override below; constructors just forward.
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // restarts playback once the video has completed
    @Override
    public void onCompletion() {
        super.onCompletion();
        Logger.i("invoke  onCompletion(),重新播放",new Object[0]);
        reset();
        startVideo();
    }
}
