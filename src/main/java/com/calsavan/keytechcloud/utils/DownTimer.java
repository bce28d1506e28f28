package com.calsavan.keytechcloud.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. It reports the remaining time every interval and
 * calls onFinish once the total time has run out, both on the main thread.
 */
public class DownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long totalTime;
    private long intervalTime = 1000;
    private long remainTime;
    private long lastTick;
    private boolean running;
    private boolean paused;
    private TimeListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            remainTime -= now - lastTick;
            lastTick = now;
            if (remainTime <= 0) {
                remainTime = 0;
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onInterval(remainTime);
            }
            handler.postDelayed(this, Math.min(intervalTime, remainTime));
        }
    };

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTimerLiener(TimeListener listener) {
        this.listener = listener;
    }

    /** Starts counting down the whole total time, dropping any earlier run. */
    public void start() {
        handler.removeCallbacks(tick);
        remainTime = totalTime;
        paused = false;
        schedule();
    }

    private void schedule() {
        running = true;
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, Math.min(intervalTime, remainTime));
    }

    /** Stops a running countdown and keeps the time left for resume. */
    public void pause() {
        if (!running) {
            return;
        }
        handler.removeCallbacks(tick);
        remainTime -= SystemClock.elapsedRealtime() - lastTick;
        running = false;
        paused = true;
    }

    /** Goes on with the time left when paused; does nothing otherwise. */
    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        schedule();
    }

    /** Stops the countdown for good; only start runs it again. */
    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
    }

    public interface TimeListener {
        void onFinish();

        void onInterval(long remainTime);
    }
}
