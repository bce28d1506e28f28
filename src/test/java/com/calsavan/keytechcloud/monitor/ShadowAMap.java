package com.calsavan.keytechcloud.monitor;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Without a GL surface AMap can neither hit-test a tap nor tell which markers are on screen: this
 * shadow keeps the marker tap listener for tests to tap with, and reports every live marker as on
 * screen. Everything else runs AMap's own code.
 */
@Implements(value = AMap.class, isInAndroidSdk = false)
public class ShadowAMap {
    static AMap.OnMarkerClickListener markerClick;
    private final List<Marker> markers = new ArrayList<>();
    @RealObject
    private AMap real;

    @Implementation
    protected void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        markerClick = listener;
        reflector(Real.class, real).setOnMarkerClickListener(listener);
    }

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        Marker marker = reflector(Real.class, real).addMarker(options);
        markers.add(marker);
        return marker;
    }

    @Implementation
    protected List<Marker> getMapScreenMarkers() {
        List<Marker> live = new ArrayList<>();
        for (Marker m : markers) if (!m.isRemoved()) live.add(m);
        return live;
    }

    @ForType(AMap.class)
    interface Real {
        @Direct
        void setOnMarkerClickListener(AMap.OnMarkerClickListener listener);

        @Direct
        Marker addMarker(MarkerOptions options);
    }
}
