package com.calsavan.keytechcloud.ui.monitor.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A point that ClusterOverlay can group with its neighbours on the map.
 */
public interface ClusterItem {
    LatLng getPosition();
}
