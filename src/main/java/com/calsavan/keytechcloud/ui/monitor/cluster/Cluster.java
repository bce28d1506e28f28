package com.calsavan.keytechcloud.ui.monitor.cluster;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The items drawn as one marker, placed at the position of the first item.
 */
public class Cluster {
    private final LatLng position;
    private final List<ClusterItem> items = new ArrayList<>();

    Cluster(LatLng position) {
        this.position = position;
    }

    void add(ClusterItem item) {
        items.add(item);
    }

    public LatLng getPosition() {
        return position;
    }

    public List<ClusterItem> getClusterItems() {
        return items;
    }

    public int getClusterCount() {
        return items.size();
    }
}
