package com.calsavan.keytechcloud.monitor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.checkbox.IndeterminateCheckBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The organisation tree filters the map to the checked merchants or cars. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAMap.class, ShadowGeocodeSearch.class},
        instrumentedPackages = {"com.amap.api.maps", "com.amap.api.services.geocoder"})
public class OrganizeFilterTest {
    @Rule
    public final AppRule app = AppRule.signedIn();
    private Home home;

    @Before
    public void openHome() {
        home = new Home();
    }

    /**
     * Opens the dialog from the map's title and waits for the row of the given label and for the
     * cars of the user's own merchant (京A10006): once they are in, the last choice is restored.
     */
    private View open(String label) {
        AppRule.tap(home.activity.findViewById(R.id.tv_monitor_title));
        View dialog = home.monitor.getChildFragmentManager().findFragmentByTag("tag").getView();
        AppRule.await(() -> row(dialog, label) != null && row(dialog, "京A10006") != null);
        return dialog;
    }

    /** The row of the tree whose label starts with this name (the organisation choosers share the tree). */
    public static View row(View dialog, String label) {
        RecyclerView tree = dialog.findViewById(R.id.rv_organization);
        for (int i = 0; i < tree.getChildCount(); i++) {
            View row = tree.getChildAt(i);
            if (((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString().startsWith(label)) return row;
        }
        return null;
    }

    private void confirm(View dialog, String title, int cars) {
        dialog.findViewById(R.id.btn_choose_organization_sure).performClick();
        AppRule.await(() -> home.text(R.id.tv_monitor_title).equals(title) && home.carsOnMap() == cars);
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
        dialog = open("West Depot");
        IndeterminateCheckBox box = row(dialog, "West Depot").findViewById(R.id.cb_select_tree);
        assertEquals(Boolean.TRUE, box.getState());
        box.performClick();
        confirm(dialog, "Demo Logistics", 6);
    }

    @Test
    public void oneCheckedCarIsTheOnlyOneOnTheMap() throws Exception {
        View dialog = open("East Depot");
        row(dialog, "East Depot").performClick();
        AppRule.await(() -> row(dialog, "京A10002") != null);
        row(dialog, "京A10002").findViewById(R.id.cb_select_tree).performClick();
        confirm(dialog, "京A10002", 1);
        assertEquals("0", home.text(R.id.tv_monitor_online_count));
    }
}
