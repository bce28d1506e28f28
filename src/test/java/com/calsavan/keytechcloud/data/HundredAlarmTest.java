package com.calsavan.keytechcloud.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.monitor.OrganizeFilterTest;
import com.calsavan.keytechcloud.ui.data.HundredAlarmActivity;
import com.calsavan.keytechcloud.ui.data.treelist.TreeRecyclerAdapter2;
import com.calsavan.keytechcloud.ui.monitor.SearchActivity;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Alarms per 100 km for the merchant, then for a plate found through the chooser's search, then for an organisation. */
@RunWith(RobolectricTestRunner.class)
public class HundredAlarmTest {
    @Rule
    public final AppRule app = AppRule.signedIn("src/test/resources/data-tab.json");

    @Test
    public void figuresFollowTheChosenPlate() throws Exception {
        HundredAlarmActivity screen = Robolectric.buildActivity(HundredAlarmActivity.class).setup().get();
        AppRule.await(() -> !AppRule.text(screen, R.id.tv_last_30_risk_count).isEmpty());
        assertEquals("Demo Logistics", AppRule.text(screen, R.id.tv_hundred_alarm_merchant_name));
        // 3 alarms today on the fleet's 40 km: 7.5, shown rounded; the 7 days average 14/7
        assertEquals("8", AppRule.text(screen, R.id.tv_today_risk_count));
        assertEquals("2", AppRule.text(screen, R.id.tv_last_7_risk_count));

        AppRule.tap(screen.findViewById(R.id.tv_hundred_alarm_merchant_name));
        AppRule.await(() -> chooser(screen) != null && chooser(screen).getDialog() != null);
        Dialog chooser = chooser(screen).getDialog();
        AppRule.tap(chooser.findViewById(R.id.et_content));
        assertEquals(SearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // the search screen answers with the chosen plate on the bus
        SearchDataBean plate = new SearchDataBean();
        plate.setPlateNumber("京A10001");
        plate.setMerchantId("East Depot");
        RxBus.getInstance().post(new ApiResponse<>(2004, plate));
        ((TextView) screen.findViewById(R.id.tv_today_risk_count)).setText("");
        AppRule.await(() -> !AppRule.text(screen, R.id.tv_today_risk_count).isEmpty());
        assertNull(chooser(screen));
        assertEquals("京A10001", AppRule.text(screen, R.id.tv_hundred_alarm_merchant_name));
        // its 2 alarms today on 20 km
        assertEquals("10", AppRule.text(screen, R.id.tv_today_risk_count));

        // confirming the chooser with nothing ticked keeps the plate and asks for nothing new
        AppRule.tap(screen.findViewById(R.id.tv_hundred_alarm_merchant_name));
        AppRule.await(() -> treeLoaded(screen));
        ((TextView) screen.findViewById(R.id.tv_today_risk_count)).setText("-");
        AppRule.tap(chooser(screen).getDialog().findViewById(R.id.btn_choose_organization_sure));
        AppRule.settle();
        assertNull(chooser(screen));
        assertEquals("京A10001", AppRule.text(screen, R.id.tv_hundred_alarm_merchant_name));
        assertEquals("-", AppRule.text(screen, R.id.tv_today_risk_count));

        // an organisation ticked in the chooser: East Depot's 2 alarms today on its 30 km
        chooseOrganisation(screen, "East Depot");
        AppRule.await(() -> !"-".equals(AppRule.text(screen, R.id.tv_today_risk_count)));
        assertEquals("East Depot", AppRule.text(screen, R.id.tv_hundred_alarm_merchant_name));
        assertEquals("7", AppRule.text(screen, R.id.tv_today_risk_count));

        // one node is chosen at a time: ticked shows 1, unticked again 0
        AppRule.tap(screen.findViewById(R.id.tv_hundred_alarm_merchant_name));
        AppRule.await(() -> treeLoaded(screen) && OrganizeFilterTest.row(chooser(screen).getView(), "West Depot") != null);
        AppRule.tap(OrganizeFilterTest.row(chooser(screen).getView(), "West Depot").findViewById(R.id.cb_select_tree));
        assertEquals(screen.getString(R.string.organize_has_choose) + "1", AppRule.text(chooser(screen).getView(), R.id.tv_has_choose_count));
        AppRule.tap(OrganizeFilterTest.row(chooser(screen).getView(), "West Depot").findViewById(R.id.cb_select_tree));
        assertEquals(screen.getString(R.string.organize_has_choose) + "0", AppRule.text(chooser(screen).getView(), R.id.tv_has_choose_count));
    }

    private static DialogFragment chooser(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
    }

    /** The chooser's root has its cars: the earlier choice is restored then, so a tick before it would be undone. */
    private static boolean treeLoaded(FragmentActivity screen) {
        if (chooser(screen) == null || chooser(screen).getView() == null) return false;
        RecyclerView tree = chooser(screen).getView().findViewById(R.id.rv_organization);
        return tree.getAdapter() != null && ((TreeRecyclerAdapter2) tree.getAdapter()).getNodes().get(0).isSelectable();
    }

    /** Ticks the organisation of this name in the screen's chooser and confirms it. */
    static void chooseOrganisation(FragmentActivity screen, String name) {
        AppRule.tap(screen.findViewById(R.id.tv_hundred_alarm_merchant_name));
        AppRule.await(() -> treeLoaded(screen) && OrganizeFilterTest.row(chooser(screen).getView(), name) != null);
        AppRule.tap(OrganizeFilterTest.row(chooser(screen).getView(), name).findViewById(R.id.cb_select_tree));
        AppRule.tap(chooser(screen).getView().findViewById(R.id.btn_choose_organization_sure));
    }
}
