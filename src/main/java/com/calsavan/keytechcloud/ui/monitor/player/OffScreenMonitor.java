/*
 * Every 500 ms checks whether a map position falls inside a pixel rectangle and reports it when it
 * does not. start schedules the check right away on a Timer thread; each run reads the latest
 * position from setPosition, converts it to screen pixels through the map projection and calls
 * updateMap if it lies outside. stop cancels the timer and clears the position, so a run that is
 * still pending returns early. The listener must be set before any position, since run calls it
 * without a check.
 */
package com.calsavan.keytechcloud.ui.monitor.player;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import java.util.Timer;
import java.util.TimerTask;

public class OffScreenMonitor {

    private int left;
    private int right;
    private int top;
    private int bottom;
    private AMap map;
    private Timer timer;
    private CheckTask checkTask;
    private LatLng position;
    private OffScreenListener listener;

    public OffScreenMonitor(int left, int right, int top, int bottom, AMap map) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.map = map;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void start() {
        timer = new Timer();
        checkTask = new CheckTask();
        timer.schedule(checkTask, 0, 500);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        position = null;
    }

    class CheckTask extends TimerTask {

        @Override
        public void run() {
            // Reading the field once keeps a concurrent stop from nulling it between the check and
            // its use.
            LatLng current = position;
            if (current == null) {
                return;
            }
            Point point = map.getProjection().toScreenLocation(current);
            // Edges count as inside.
            boolean insideScreen = point.x >= left && point.y >= top && point.x <= right && point.y <= bottom;
            if (!insideScreen) {
                listener.updateMap(current);
            }

        }
    }

    public void setOffScreenListener(OffScreenListener listener) {
        this.listener = listener;
    }

    public interface OffScreenListener {
        void updateMap(LatLng position);
    }
}
