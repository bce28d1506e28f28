/*
 * Opens the home screen through Home, then checks the Monitor tab's header counts, the cars on the
 * map and the alarm badge on the bell. Polling is tested by clearing the online count and
 * advancing looper time. The count comes back while the Monitor tab is shown and stays empty once
 * the Data tab is selected.
 */
package com.calsavan.keytechcloud.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.badgeview.Badge;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The fleet map of the Monitor tab and its alarm badge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAMap.class, ShadowGeocodeSearch.class},
        instrumentedPackages = {"com.amap.api.maps", "com.amap.api.services.geocoder"})
public class FleetMapTest {
    @Rule
    public final AppRule app = AppRule.signedIn();

    // Advances the main looper's clock and runs the tasks due in that span, so timers fire without
    // waiting in real time.
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theFleetsCarsShowAndArePolledWhileTheTabIsShown() throws Exception {
        Home home = new Home();
        assertEquals("Demo Logistics", home.text(R.id.tv_monitor_title));
        assertEquals("4", home.text(R.id.tv_monitor_online_count));
        assertEquals("2", home.text(R.id.tv_monitor_offline_count));
        // the six cars of the user's merchant and its sub-merchants, not the other fleet's car
        assertEquals(6, home.carsOnMap());
        // reported in GPS coordinates (39.9560, 116.3100), drawn in the map's offset ones
        LatLng position = home.carMarker("京A10003").getPosition();
        // The 0.0003 tolerance accepts the offset point, about +0.0013 latitude and +0.0061
        // longitude from the reported one, and rejects the raw GPS point.
        assertEquals(39.9573, position.latitude, 0.0003);
        assertEquals(116.3161, position.longitude, 0.0003);

        TextView online = home.activity.findViewById(R.id.tv_monitor_online_count);
        online.setText("");
        idle(10);
        AppRule.await(() -> online.length() > 0);
        assertEquals("4", online.getText().toString());

        home.activity.findViewById(R.id.rb_tab_data).performClick();
        online.setText("");
        // Eleven seconds of looper time, a short real sleep for off-thread work, then one more
        // second: a poll would have refilled the count, so an empty count means polling stopped.
        idle(11);
        Thread.sleep(300);
        idle(1);
        assertEquals("", online.getText().toString());
    }

    @Test
    public void theBellCountsUnreadAlarmsAndFollowsTheBus() throws Exception {
        Home home = new Home();
        ViewGroup bell = (ViewGroup) home.activity.findViewById(R.id.iv_notice).getParent();
        Badge badge = (Badge) bell.getChildAt(1);
        // four unread risk alarms and three unhandled drive alarms in the demo fleet
        AppRule.await(() -> badge.getBadgeNumber() == 7);
        assertEquals(7, badge.getBadgeNumber());

        // A post with code 2006 lowers the badge by one (7 to 6), and one with code 2005 and data
        // 12 sets it to 12; idle(0) runs the queued delivery.
        RxBus.getInstance().post(new ApiResponse<>(2006));
        idle(0);
        assertEquals(6, badge.getBadgeNumber());
        RxBus.getInstance().post(new ApiResponse<>(2005, 12));
        idle(0);
        assertEquals(12, badge.getBadgeNumber());

        home.activity.findViewById(R.id.iv_notice).performClick();
        assertEquals("com.calsavan.keytechcloud.ui.monitor.RiskAlarmNewActivity",
                shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());
        idle(1);
        // A second after the risk alarm list opens, the badge reads 0, but its view stays visible.
        assertEquals(0, badge.getBadgeNumber());
        assertEquals(View.VISIBLE, ((View) badge).getVisibility());
    }
}
