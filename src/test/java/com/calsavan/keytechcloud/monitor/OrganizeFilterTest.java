package com.calsavan.keytechcloud.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.PlatformServer;

/** J7: the organisation tree filters the map to the checked merchants or cars. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAMap.class, ShadowGeocodeSearch.class},
        instrumentedPackages = {"com.amap.api.maps", "com.amap.api.services.geocoder"})
public class OrganizeFilterTest {
    private PlatformServer server;
    private Home home;

    @Before
    public void signIn() throws Exception {
        server = StandIn.start();
        Session.signIn(server);
        home = new Home();
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Opens the dialog from the map's title and waits for the row of the given label. */
    private View open(String label) throws InterruptedException {
        home.activity.findViewById(R.id.tv_monitor_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = home.monitor.getChildFragmentManager().findFragmentByTag("tag").getView();
        Session.await(() -> row(dialog, label) != null);
        return dialog;
    }

    private static View row(View dialog, String label) {
        RecyclerView tree = dialog.findViewById(R.id.rv_organization);
        for (int i = 0; i < tree.getChildCount(); i++) {
            View row = tree.getChildAt(i);
            if (((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString().startsWith(label)) return row;
        }
        return null;
    }

    private void confirm(View dialog, String title, int cars) throws InterruptedException {
        dialog.findViewById(R.id.btn_choose_organization_sure).performClick();
        Session.await(() -> home.text(R.id.tv_monitor_title).equals(title) && home.carsOnMap() == cars);
        assertEquals(title, home.text(R.id.tv_monitor_title));
        assertEquals(cars, home.carsOnMap());
    }

    @Test
    public void aCheckedMerchantFiltersTheMapAndNothingCheckedShowsTheWholeFleet() throws Exception {
        View dialog = open("West Depot");
        row(dialog, "West Depot").findViewById(R.id.cb_select_tree).performClick();
        confirm(dialog, "West Depot", 2);
        assertEquals("1", home.text(R.id.tv_monitor_online_count));
        assertEquals("1", home.text(R.id.tv_monitor_offline_count));

        // the last choice is still checked; unchecking it leaves nothing checked
        shadowOf(Looper.getMainLooper()).idle();
        dialog = open("West Depot");
        row(dialog, "West Depot").findViewById(R.id.cb_select_tree).performClick();
        confirm(dialog, "Demo Logistics", 6);
    }

    @Test
    public void oneCheckedCarIsTheOnlyOneOnTheMap() throws Exception {
        View dialog = open("East Depot");
        row(dialog, "East Depot").performClick();
        Session.await(() -> row(dialog, "京A10002") != null);
        row(dialog, "京A10002").findViewById(R.id.cb_select_tree).performClick();
        confirm(dialog, "京A10002", 1);
        assertEquals("0", home.text(R.id.tv_monitor_online_count));
    }
}
