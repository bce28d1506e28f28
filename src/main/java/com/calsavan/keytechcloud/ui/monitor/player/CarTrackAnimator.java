/*
 * Plays a vehicle's recorded track back on an AMap by sliding one car marker along a point list
 * with MovingPointOverlay and drawing the passed part as polylines. setMap must come before
 * setTrack, which creates the marker on first use, snaps a given position onto the track and hands
 * the overlay the points from that spot to the end. The overlay's move callback then updates the
 * shared index, position and distance fields, draws trail pieces and forwards events to a
 * MoveListener, which must be set before movement starts. setSpeed turns the remaining share of
 * calculateTotalDistance's result into a duration, and static helpers project a point onto the
 * nearest path segment.
 */
package com.calsavan.keytechcloud.ui.monitor.player;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.autonavi.amap.mapcore.DPoint;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.MapTrackCarSpeed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;


public class CarTrackAnimator {

    private Context context;
    private View view;

    private AMap map;
    private MapTrackCarSpeed speed;//轨迹运行速度

    public CarTrackAnimator(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    //车辆运行轨迹
    private List<LatLng> gpsPoints = new ArrayList<>();
    /**
     * Index in the copied track where snapToTrack overwrote a point with the given position.
     */
    private int gpsIndex = -1;//最临近gps点索引
    /**
     * Sum of segment lengths in metres from calculateTotalDistance; setSpeed and onMoveProgress
     * read it, so it must be computed for the current track first.
     */
    private double totalDistance = 0;
    /**
     * Last distance reported by the overlay's move listener, which onMoveProgress treats as
     * distance still to travel; it is 0 before moving and again after the end is reached.
     */
    private double movedDistance = 0;

    //当前车辆运动坐标点,终点或gps临近点的索引
    private int currentIndex = 0;
    /**
     * Lower bound of the trail piece drawn on the next progress callback; moving it up to
     * currentIndex after each draw makes each callback draw only newly passed points.
     */
    private int startIndex = currentIndex;
    private LatLng currentPosition;
    private LatLng targetPosition;

    /**
     * Created lazily by ensureMarker and nulled by destroy; setSpeed and drawTrailUpTo use it
     * without a null check, so setTrack must have run first.
     */
    private MovingPointOverlay overlay;

    /**
     * Insertion order keeps the polyline's point order, and the set drops repeated coordinates,
     * e.g. a marker position equal to the last added track point.
     */
    private LinkedHashSet<LatLng> movedPoints = new LinkedHashSet<>();

    //已有轨迹线
    private List<Polyline> trackLines = new ArrayList<>();

    /**
     * Whole-track playback durations in seconds for each speed; setSpeed scales them by the
     * fraction of distance left.
     */
    public static final int FAST_FACTOR = 10;
    public static final int MIDDLE_FACTOR = 20;
    public static final int LOW_FACTOR = 30;

    public void setMap(AMap map) {
        this.map = map;
    }

    /**
     * Copies dragPoints so the snap can overwrite one entry without touching the caller's list;
     * the returned count is how many points the marker travels. Example: five points with the
     * position matching index 2 give gpsPoints of indices 2 to 4 and a return of 3.
     */
    public int setTrack(List<LatLng> dragPoints, LatLng gdPoint) {
        List<LatLng> list = new ArrayList<>(dragPoints);
        gpsPoints.clear();
        ensureMarker();
        snapToTrack(gdPoint, list, gpsPoints);
        overlay.setPoints(gpsPoints);
        // The lambda keeps both the caller's list and the modified copy: the first is drawn in
        // full at the end, the copy's last point is where the marker is parked.
        overlay.setMoveListener(moveDistance -> onMoveProgress(dragPoints, list, moveDistance));
        return gpsPoints.size();
    }

    /**
     * Order matters: the fields are stored first, the trail from startIndex to currentIndex is
     * drawn, and only then is startIndex advanced.
     */
    private void onMoveProgress(List<LatLng> dragPoints, List<LatLng> current, double distance) {
        movedDistance = distance;
        currentIndex = overlay.getIndex();
        currentPosition = overlay.getPosition();
        Logger.i("总路程：" + totalDistance + "," + "距离终点：" + distance + ",currentMarkerIndex:" + currentIndex + "，gps总数：" + gpsPoints.size());
        drawTrail(distance, dragPoints, gpsPoints);
        startIndex = currentIndex;
        moveListener.onCarPosition(currentPosition);
        // The final index is left out, so onPassPoint fires only for points before the end.
        if (currentIndex >= 0 && currentIndex < gpsPoints.size() - 1) {
            moveListener.onPassPoint(gpsPoints.get(currentIndex));
        }
        // Reports distance travelled, e.g. a 1000 m track with 250 m left passes 750.
        moveListener.onProgress((float) (totalDistance - distance));
        //到达终点时
        if (distance == 0) {
            moveListener.onStart();
            currentIndex = 0;
            overlay.setPosition(current.get(current.size() - 1));
            movedDistance = 0;
            movedPoints.clear();
        }
    }

    private void ensureMarker() {
        if (overlay == null) {
            Logger.i("smoothMarker == null");

            // Anchor 0.5, 0.5 centres the icon on the coordinate.
            Marker carMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_monitor_online_car))
                    .anchor(0.5f, 0.5f));
            overlay = new MovingPointOverlay(map, carMarker);
        }
    }

    /**
     * Writes gdPoint itself, not the projected point from matchPoint, into the matched index, then
     * appends that index and everything after it to current.
     */
    private void snapToTrack(LatLng gdPoint, List<LatLng> dragPoints, List<LatLng> current) {
        Pair<Integer, LatLng> pare = matchPoint(dragPoints, gdPoint);
        gpsIndex = pare.first;
        Logger.i("pair.first原始数据：" + dragPoints.get(pare.first));
        dragPoints.set(pare.first, gdPoint);
        current.addAll(dragPoints.subList(pare.first, dragPoints.size()));
        Logger.i("mCurrentGpsList size:" + current.size() + "," + pare.first + "," + gdPoint);
    }

    /**
     * At the end every earlier piece is removed and replaced by one polyline over the whole track;
     * otherwise one new piece is added covering indices startIndex to currentIndex of current,
     * which must both be inside that list.
     */
    private void drawTrail(double distance, List<LatLng> dragPoints, List<LatLng> current) {
        if (distance == 0) {
            clearTrail();
            Polyline polyline = addPolyline(dragPoints, context.getResources().getColor(R.color.black_d5));
            trackLines.add(polyline);
        } else {
            movedPoints.clear();
            for (int i = startIndex; i <= currentIndex; i++) {
                movedPoints.add(current.get(i));
            }
            Polyline polyline = addPolyline(movedPoints, context.getResources().getColor(R.color.black_d5));
            trackLines.add(polyline);
        }
    }

    /**
     * Draws at most the four track points ending at upToIndex, then the marker's current position.
     * Example: upToIndex 5 uses points 2 to 5; upToIndex 1 uses points 0 and 1.
     */
    public void drawTrailUpTo(List<LatLng> list, int upToIndex) {
        movedPoints.clear();
        if (upToIndex - 3 >= 0) {
            for (int i = upToIndex - 3; i <= upToIndex; i++) {
                movedPoints.add(gpsPoints.get(i));
            }
        } else {
            for (int i = 0; i <= upToIndex; i++) {
                movedPoints.add(gpsPoints.get(i));
            }
        }
        movedPoints.add(overlay.getPosition());
        Polyline polyline = addPolyline(movedPoints, context.getResources().getColor(R.color.black_d5));
        trackLines.add(polyline);
    }

    //移除原有轨迹
    public void clearTrail() {
        Logger.i("clearHasMoveCarTrack()");
        for (Polyline polyline : trackLines) {
            polyline.remove();
        }
        // Emptying the list after removal keeps later clears from touching polylines already gone
        // from the map.
        trackLines.clear();
    }

    //开始运动
    public void startMove2() {
        if (overlay == null) {
            return;
        }
        Logger.i("invoke startMove()");
        overlay.startSmoothMove();
    }

    //停止运动
    public void stopMove2() {
        if (overlay == null) {
            return;
        }
        Logger.i("invoke stopMove()");
        overlay.stopMove();
        // A second stopMove runs 200 ms later through stopMarkerSmoothly, which rechecks overlay
        // in case destroy ran meanwhile; new Handler() binds to the calling thread's Looper, so
        // this must be called on a Looper thread.
        new Handler().postDelayed(this::stopMarkerSmoothly, 200);
    }

    private void stopMarkerSmoothly() {
        if (overlay != null) {
            overlay.stopMove();
        }
    }

    public Polyline addPolyline(Iterable<LatLng> points, int color) {
        // Line width is 6 dp converted to pixels for the device density.
        int width = DensityUtils.dp2px(context, 6);
        PolylineOptions polyline = new PolylineOptions()
                .addAll(points)
                .width(width)
                .color(color);
        return map.addPolyline(polyline);
    }

    /**
     * Example: total 1000 m with 400 m left gives remainPercent 0.4, so SPEED_MIDDLE sets 20 × 0.4
     * = 8 seconds. The int cast truncates, so FAST with 0.05 left gives 0.
     */
    public void setSpeed(MapTrackCarSpeed speed) {
        this.speed = speed;
        int duration = 0;
        float remainPercent = 1.0f;
        //车还在移动时
        if (movedDistance != 0) {
            remainPercent = (float) (movedDistance / totalDistance);
        }
        switch (speed) {
            case SPEED_FAST:
                duration = (int) (FAST_FACTOR * remainPercent);
                break;
            case SPEED_MIDDLE:
                duration = (int) (MIDDLE_FACTOR * remainPercent);
                break;
            case SPEED_LOW:
                duration = (int) (LOW_FACTOR * remainPercent);
                break;
        }
        overlay.setTotalDuration(duration);
        Logger.i("remainPercent:" + remainPercent + ",mHasMoveDistance:" + movedDistance + "轨迹运动总时长：" + duration + "秒");
    }

    /**
     * 计算车辆总运行里程
     */
    public double calculateTotalDistance(List<LatLng> points) {
        // Recomputed from zero for each track, so repeated calls do not accumulate.
        totalDistance = 0;
        // Runs size − 1 times, so an empty or single-point list gives 0.
        for (int i = 0; i < points.size() - 1; i++) {
            totalDistance += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        }
        return totalDistance;
    }

    public MovingPointOverlay getOverlay() {
        return overlay;
    }

    public List<LatLng> getGpsPoints() {
        return gpsPoints;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setTargetPosition(LatLng position) {
        targetPosition = position;
    }

    public LatLng getTargetPosition() {
        return targetPosition;
    }

    public void destroy() {
        if (overlay != null) {
            // The listener is cleared before destroying so no move callback reaches this object
            // afterwards; startIndex is reset so the next track's trail starts at its first point.
            overlay.setMoveListener(null);
            overlay.destroy();
            overlay = null;
        }
        startIndex = 0;
    }

    /**
     * onStart is called from onMoveProgress when the remaining distance reaches zero; the other
     * three fire on each move callback.
     */
    public interface MoveListener {
        void onStart();

        void onProgress(float passedDistance);

        void onCarPosition(LatLng target);

        void onPassPoint(LatLng gpsTarget);
    }

    private MoveListener moveListener;

    public void setOnMoveListener(MoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Returns the first index whose point equals gdPoint exactly; otherwise projects onto the path
     * and returns the nearest segment's start index with the projected point. Latitude is stored
     * as x and longitude as y, and converted back the same way. Returns null when the projection
     * gives none, e.g. fewer than two points.
     */
    public static Pair<Integer, LatLng> matchPoint(List<LatLng> dragPoints, LatLng gdPoint) {
        List<DPoint> list = new ArrayList<>();
        int index = 0;
        for (LatLng point : dragPoints) {
            list.add(DPoint.obtain(point.latitude, point.longitude));
            if (point.equals(gdPoint)) {
                return new Pair<>(index, gdPoint);
            }
            index++;
        }

        Pair<Integer, DPoint> pair = projectOntoPath(list,
                DPoint.obtain(gdPoint.latitude, gdPoint.longitude));
        if (pair != null) {
            return new Pair<>(pair.first, new LatLng(pair.second.x, pair.second.y));
        }
        return null;
    }

    /**
     * 计算点到路径的投影点（投影到最近的线段上）
     *
     * @param path  路径点集合，至少包含 2 个点
     * @param point 待投影的点
     * @return Pair<投影点所在线段的起点索引, 投影点坐标>；若无法投影则返回 null
     */
    public static Pair<Integer, DPoint> projectOntoPath(List<DPoint> path, DPoint point) {
        // A heading of -1 turns the heading filter off, so every segment is considered.
        return projectOntoPathWithHeading(path, point, -1f);
    }

    /**
     * 计算点到路径的投影点，并结合朝向过滤不合适的线段
     *
     * @param path       路径点集合，至少包含 2 个点
     * @param point      待投影的点
     * @param vehicleHead 当前车辆朝向，传 0~360 之间的角度，传 -1 时不按朝向过滤
     * @return Pair<投影点所在线段的起点索引, 投影点坐标> ，如果无法投影则返回 null
     */
    public static Pair<Integer, DPoint> projectOntoPathWithHeading(List<DPoint> path,
                                                                   DPoint point,
                                                                   float vehicleHead) {
        if (path == null || point == null || path.size() == 0) {
            return null;
        }
        if (path.size() < 2) {
            return null;
        }

        Pair<Integer, DPoint> result = null;
        double minDistance = 0;

        DPoint start = path.get(0);
        // Segment i − 1 to i is tested on each pass, with start carried forward from the previous
        // end.
        for (int i = 1, n = path.size(); i <= n - 1; i++) {
            DPoint end = path.get(i);

            // The path's last point matching exactly returns index n − 1 directly, before any
            // heading check.
            if (i == (n - 1) && end.equals(point)) {
                return new Pair<>(i, point);
            }

            //车头朝向接近线段朝向时才计算投影点
            boolean isHeadingClose = isHeadingClose(start, end, vehicleHead);
            if (isHeadingClose) {
                //起点与待投影点重合时直接返回该点
                if (start.equals(point)) {
                    return new Pair<>(i - 1, point);
                }

                Pair<Double, DPoint> info = projectPointOnSegment(point.x, point.y, start.x, start
                        .y, end.x, end.y);
                // The first accepted segment sets the minimum; later ones replace it only when
                // strictly closer, so ties keep the earlier segment.
                if (result == null) {
                    result = new Pair<>(i - 1, info.second);
                    minDistance = info.first;
                } else {
                    if (minDistance > info.first) {
                        minDistance = info.first;
                        result = new Pair<>(i - 1, info.second);
                    }
                }
            }

            start = end;
        }

        // Null here means every segment was rejected by the heading filter.
        return result;
    }

    /**
     * 判断线段和车头朝向是否接近（夹角小于50度）
     *
     * @param latLngA    点A
     * @param latLngB    点B
     * @param vehicleHead 车头朝向
     */
    private static boolean isHeadingClose(DPoint latLngA, DPoint latLngB, float vehicleHead) {
        if (vehicleHead == -1) {
            return true;
        }
        if (latLngA == null || latLngB == null) {
            return false;
        }
        // Heading in degrees from atan2 of the y and x differences, then shifted by 360 so the
        // difference folds into 0 to 180. Example: −10° becomes 350°; against a heading of 20 the
        // difference 330 folds to 30, which is under 50, so the segment is kept.
        float heading = (float) (Math.atan2(latLngB.y - latLngA.y, latLngB.x - latLngA.x) / Math.PI * 180);
        heading += 360;
        float diff = Math.abs(heading - vehicleHead) % 360;
        if (diff > 180) {
            diff = 360 - diff;
        }

        return diff < 50f;
    }

    /**
     * 将点投影到线段上
     *
     * @param px 待投影点x
     * @param py 待投影点y
     * @param x1 线段起点x
     * @param y1 线段起点y
     * @param x2 线段终点x
     * @param y2 线段终点y
     * @return Pair<投影所得到的距离, 投影点>
     */
    private static Pair<Double, DPoint> projectPointOnSegment(double px, double py, double x1,
                                                              double y1, double x2, double y2) {
        //向量AB
        double ABx = x2 - x1;
        double ABy = y2 - y1;
        //向量点A->P
        double APx = px - x1;
        double APy = py - y1;
        //点积
        double dotProduct = ABx * APx + ABy * APy;
        // A segment whose ends coincide has a dot product of 0 and lands here, returning A, so the
        // later division by zero is never reached.
        if (dotProduct <= 0) {
            //投影点在线段的起点A的前侧，最近点是A
            double distance = Math.sqrt(APx * APx + APy * APy);
            return new Pair<>(distance, new DPoint(x1, y1));
        }
        //向量AB的模平方
        double ABSquared = ABx * ABx + ABy * ABy;
        // At or beyond B the projection would fall past the segment, so B is the closest point.
        if (dotProduct >= ABSquared) {
            //投影点在线段的终点B的后侧，最近点是B
            double BPx = px - x2;
            double BPy = py - y2;
            double distance = Math.sqrt(BPx * BPx + BPy * BPy);
            return new Pair<>(distance, new DPoint(x2, y2));
        }
        //1.计算投影比例t，t=dotProduct/ABSquared  （t就是投影点对于线段AB的比例）
        //2.将比例代入直线参数方程：投影点 = A + t * (B - A)
        double t = dotProduct / ABSquared;
        double projectionX = x1 + t * ABx;
        double projectionY = y1 + t * ABy;
        //计算投影点与待投影点的距离
        double distance = Math.sqrt((px - projectionX) * (px - projectionX) + (projectionY - py) * (projectionY - py));
        return new Pair<>(distance, new DPoint(projectionX, projectionY));
    }
}
