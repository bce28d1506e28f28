package com.calsavan.keytechcloud.ui.monitor.cluster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.monitor.MonitorFragment;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the monitor map's cars as AMap markers. Cars that lie closer together on screen than
 * CLUSTER_SIZE_DP at the current zoom share one marker showing their count; a lone car shows its
 * online or offline icon. Each marker holds its Cluster as its object. setItems and refresh may
 * be called from any thread; drawing happens on the main thread.
 */
public class ClusterOverlay {
    private static final float CLUSTER_SIZE_DP = 50f;
    private final Context context;
    private final AMap aMap;
    private final MonitorFragment fragment;
    private final MapUtils mapUtils;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private volatile List<ClusterItem> items = new ArrayList<>();

    public ClusterOverlay(Context context, AMap aMap, MonitorFragment fragment) {
        this.context = context;
        this.aMap = aMap;
        this.fragment = fragment;
        this.mapUtils = new MapUtils(context, aMap);
    }

    public void setItems(List<ClusterItem> items) {
        this.items = new ArrayList<>(items);
    }

    public void refresh() {
        mainHandler.post(this::draw);
    }

    /**
     * Groups greedily: an item joins the first cluster whose position is within the cluster size
     * (converted from screen pixels to degrees at the current zoom), else starts a new one.
     */
    private List<Cluster> cluster(List<ClusterItem> items, float zoom) {
        double lngSpan = DensityUtils.dp2px(context, CLUSTER_SIZE_DP) * 360.0 / (256 * Math.pow(2, zoom));
        List<Cluster> clusters = new ArrayList<>();
        for (ClusterItem item : items) {
            LatLng p = item.getPosition();
            double latSpan = lngSpan * Math.cos(Math.toRadians(p.latitude));
            Cluster target = null;
            for (Cluster c : clusters) {
                if (Math.abs(c.getPosition().longitude - p.longitude) < lngSpan
                        && Math.abs(c.getPosition().latitude - p.latitude) < latSpan) {
                    target = c;
                    break;
                }
            }
            if (target == null) {
                target = new Cluster(p);
                clusters.add(target);
            }
            target.add(item);
        }
        return clusters;
    }

    /**
     * The fragment's selected car marker is moved rather than replaced, so its info window and the
     * fragment's reference to it stay valid across polls.
     */
    private void draw() {
        List<Cluster> clusters = cluster(items, aMap.getCameraPosition().zoom);
        Marker selected = fragment.getSelectedMarker();
        String selectedImei = selected != null ? imeiOf(selected.getObject()) : null;
        List<Marker> drawn = new ArrayList<>();
        for (Cluster c : clusters) {
            if (selectedImei != null && selectedImei.equals(imeiOf(c))) {
                selected.setPosition(c.getPosition());
                selected.setIcon(markerOptions(c).getIcon());
                selected.setObject(c);
                drawn.add(selected);
                continue;
            }
            Marker marker = aMap.addMarker(markerOptions(c));
            marker.setObject(c);
            drawn.add(marker);
        }
        for (Marker old : markers) {
            if (!drawn.contains(old)) old.remove();
        }
        markers.clear();
        markers.addAll(drawn);
    }

    private MarkerOptions markerOptions(Cluster c) {
        if (c.getClusterCount() == 1 && c.getClusterItems().get(0) instanceof CarClusterItem) {
            CarClusterItem car = (CarClusterItem) c.getClusterItems().get(0);
            return mapUtils.getMarkerOptions(c.getPosition(), (int) car.getCarInfo().getState());
        }
        TextView count = new TextView(context);
        int size = DensityUtils.dp2px(context, 36f);
        count.setWidth(size);
        count.setHeight(size);
        count.setGravity(Gravity.CENTER);
        count.setTextColor(context.getResources().getColor(R.color.white));
        count.setBackgroundResource(R.drawable.shape_cluster_count);
        count.setText(String.valueOf(c.getClusterCount()));
        return new MarkerOptions().position(c.getPosition()).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(count));
    }

    private static String imeiOf(Object cluster) {
        if (!(cluster instanceof Cluster) || ((Cluster) cluster).getClusterCount() != 1) return null;
        ClusterItem item = ((Cluster) cluster).getClusterItems().get(0);
        return item instanceof CarClusterItem ? ((CarClusterItem) item).getCarInfo().getImei() : null;
    }
}
