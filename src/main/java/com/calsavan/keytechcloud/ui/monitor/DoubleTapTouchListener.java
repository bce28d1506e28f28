/*
 * Counts ACTION_DOWN events and, 200 ms after each one, reports a single tap if one down was
 * counted or a double tap if two were, then resets. Returning false leaves the touch to the view's
 * normal handling.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class DoubleTapTouchListener implements View.OnTouchListener {

    private static int clickDelayMs = 200;

    private int tapCount = 0;
    private Handler handler;
    private TapCallback callback;

    public interface TapCallback {
        void onSingleTap();
        void onDoubleTap();
    }

    public DoubleTapTouchListener(TapCallback callback) {
        this.callback = callback;
        handler = new Handler();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            tapCount++;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tapCount ==1) {
                        callback.onSingleTap();
                    }
                    else if (tapCount ==2) {
                        callback.onDoubleTap();
                    }
                    // The first pending runnable decides the outcome and cancels the rest. For
                    // example, downs at 0 and 150 ms give a count of 2 at 200 ms, so onDoubleTap
                    // fires and the runnable posted at 150 ms never runs. With three or more
                    // downs, neither callback fires.
                    handler.removeCallbacksAndMessages(null);
                    tapCount = 0;
                }
            }, clickDelayMs);

        }
        return false;
    }
}
