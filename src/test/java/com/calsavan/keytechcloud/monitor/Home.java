/*
 * Builds MainActivity, takes the Monitor fragment by its "home" tag and blocks until the map has a
 * marker, so tests start with the fleet loaded. Markers come from ShadowAMap's list of live
 * markers. Each marker's object is a Cluster, which the helpers total or search for a lone car by
 * plate.
 */
package com.calsavan.keytechcloud.monitor;

import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.monitor.MonitorFragment;
import com.calsavan.keytechcloud.ui.monitor.cluster.CarClusterItem;
import com.calsavan.keytechcloud.ui.monitor.cluster.Cluster;
import com.calsavan.keytechcloud.ui.other.MainActivity;

import org.robolectric.Robolectric;

import java.util.List;

/** The home screen on its Monitor tab, opened once the demo user is signed in. */
final class Home {
    final MainActivity activity;
    final MonitorFragment monitor;

    Home() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        monitor = (MonitorFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        AppRule.await(() -> markers().size() > 0);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    List<Marker> markers() {
        return ((MapView) activity.findViewById(R.id.map_monitor)).getMap().getMapScreenMarkers();
    }

    int carsOnMap() {
        int cars = 0;
        // Counts cars, not markers: a cluster of three adds three, so the total matches the fleet
        // even when cars are grouped.
        for (Marker m : markers()) cars += ((Cluster) m.getObject()).getClusterCount();
        return cars;
    }

    /** The marker of a car that stands alone on the map. */
    Marker carMarker(String plate) {
        for (Marker m : markers()) {
            Cluster c = (Cluster) m.getObject();
            if (c.getClusterCount() == 1 && ((CarClusterItem) c.getClusterItems().get(0)).getCarInfo().getCar_id().equals(plate)) {
                return m;
            }
        }
        // Reached when the plate is absent or only inside a cluster of several cars, since only
        // single-car clusters are searched.
        throw new AssertionError(plate + " has no marker of its own");
    }

    void tap(Marker marker) {
        ShadowAMap.markerClick.onMarkerClick(marker);
    }
}
