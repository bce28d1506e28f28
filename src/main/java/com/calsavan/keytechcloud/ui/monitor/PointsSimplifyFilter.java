package com.calsavan.keytechcloud.ui.monitor;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Thins a track (Douglas-Peucker): keeps the end points and every point lying farther than the
 * tolerance, in metres, from the line between the points kept around it.
 */
public class PointsSimplifyFilter {
    private final List<LatLng> points;

    public PointsSimplifyFilter(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> filter(int toleranceMetres) {
        List<LatLng> kept = new ArrayList<>();
        if (points.size() < 3) {
            kept.addAll(points);
            return kept;
        }
        boolean[] keep = new boolean[points.size()];
        keep[0] = true;
        keep[points.size() - 1] = true;
        mark(0, points.size() - 1, toleranceMetres, keep);
        for (int i = 0; i < points.size(); i++) {
            if (keep[i]) {
                kept.add(points.get(i));
            }
        }
        return kept;
    }

    private void mark(int first, int last, int tolerance, boolean[] keep) {
        double farthest = 0;
        int index = -1;
        for (int i = first + 1; i < last; i++) {
            double d = distanceToLine(points.get(i), points.get(first), points.get(last));
            if (d > farthest) {
                farthest = d;
                index = i;
            }
        }
        if (index >= 0 && farthest > tolerance) {
            keep[index] = true;
            mark(first, index, tolerance, keep);
            mark(index, last, tolerance, keep);
        }
    }

    /** Height of the triangle p-a-b over the side a-b, from its side lengths (Heron). */
    private static double distanceToLine(LatLng p, LatLng a, LatLng b) {
        double ab = AMapUtils.calculateLineDistance(a, b);
        double pa = AMapUtils.calculateLineDistance(p, a);
        if (ab == 0) {
            return pa;
        }
        double pb = AMapUtils.calculateLineDistance(p, b);
        double s = (ab + pa + pb) / 2;
        double area = Math.sqrt(Math.max(0, s * (s - ab) * (s - pa) * (s - pb)));
        return 2 * area / ab;
    }
}
