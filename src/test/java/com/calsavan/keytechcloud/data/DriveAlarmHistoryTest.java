/*
 * Robolectric tests of the drive-alarm history screen, answered from data-tab.json and signed in
 * by the rule. The first test waits for three alarms, narrows them through the handle-state popup
 * with handleState, and clears the filter again. It checks that the filter label carries the
 * ticked count and that tapping a row starts the detail screen with that alarm's id. alarms reads
 * the list back without the adapter's header rows, so sizes and indexes count alarms only. The
 * second test restarts with an empty alarm array and checks that a pull-to-refresh still returns
 * the layout to idle.
 */
package com.calsavan.keytechcloud.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmInfo;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmListInfo;
import com.calsavan.keytechcloud.ui.data.DriveAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.data.PlatformHistoryDriveAlarmActivity;
import com.calsavan.keytechcloud.ui.data.adapter.PlatformHistoryDriveAlarmAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Drive alarms filtered by handle state (nothing ticked means all); a row opens the drive alarm detail. */
@RunWith(RobolectricTestRunner.class)
public class DriveAlarmHistoryTest {
    @Rule
    public final AppRule app = AppRule.signedIn("src/test/resources/data-tab.json");

    @Test
    public void handleStateFilterAndTapOpenTheDetail() throws Exception {
        PlatformHistoryDriveAlarmActivity screen = Robolectric.buildActivity(PlatformHistoryDriveAlarmActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_risk);
        // alarms returns an empty list while no adapter is attached, so this wait also covers the
        // first answer not having arrived yet.
        AppRule.await(() -> alarms(list).size() == 3);
        assertEquals("p1", alarms(list).get(0).getId());

        // Ticking "handled" leaves only p2 of the three, so in this data the other two count as
        // unhandled.
        handleState(screen, true);
        AppRule.await(() -> alarms(list).size() == 1);
        assertEquals("p2", alarms(list).get(0).getId());
        // The "(1)" is the number of ticked states in the popup, one box here.
        assertEquals(screen.getString(R.string.str_handle) + "(1)", ((TextView) screen.findViewById(R.id.tv_risk_level_filter)).getText().toString());
        // opened and closed again by its label, the filter keeps its count
        AppRule.tap(screen.findViewById(R.id.tv_risk_level_filter));
        AppRule.tap(screen.findViewById(R.id.tv_risk_level_filter));
        assertEquals(screen.getString(R.string.str_handle) + "(1)", ((TextView) screen.findViewById(R.id.tv_risk_level_filter)).getText().toString());

        // Unticking leaves nothing ticked, which the screen treats as no filter, so all three
        // alarms come back.
        handleState(screen, false);
        AppRule.await(() -> alarms(list).size() == 3);
        assertEquals(3, alarms(list).size());

        // Adapter position 1, not 0: the detail that opens is for p1, the first alarm, so position
        // 0 holds a header row.
        AppRule.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DriveAlarmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra(DriveAlarmDetailActivity.ALARM_ID_KEY));
    }

    @Test
    public void withNoAlarmsAPullToRefreshEnds() throws Exception {
        // The replace empties drive_alarms and moves its entries under the key unused_alarms,
        // because the original "[" now opens that array; the JSON stays valid and the screen sees
        // no alarms.
        app.start("src/test/resources/data-tab.json", data -> data.replace("\"drive_alarms\": [", "\"drive_alarms\": [], \"unused_alarms\": ["));
        app.signIn();
        PlatformHistoryDriveAlarmActivity screen = Robolectric.buildActivity(PlatformHistoryDriveAlarmActivity.class).setup().get();
        // Waiting on the empty-state view makes sure the first load has finished before the
        // refresh starts.
        AppRule.await(() -> screen.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_drive_alarm_risk);
        // autoRefresh returns true only when a refresh actually began; the screen must then end it
        // even though the answer is empty, or the state never returns to None.
        assertTrue(refresh.autoRefresh());
        AppRule.await(() -> refresh.getState() == RefreshState.None);
        assertEquals(RefreshState.None, refresh.getState());
    }

    /** Ticks (or unticks) "handled" in the handle-state filter and confirms. */
    private static void handleState(PlatformHistoryDriveAlarmActivity screen, boolean handled) throws Exception {
        // The handle-state popup reuses the risk-level filter's views, so the "handled" box has
        // the id ck_risk_level_high.
        AppRule.tap(screen.findViewById(R.id.tv_risk_level_filter));
        View states = AppRule.popup().getContentView();
        ((CheckBox) states.findViewById(R.id.ck_risk_level_high)).setChecked(handled);
        AppRule.tap(states.findViewById(R.id.btn_risk_filter_sure));
    }

    private static List<PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean> alarms(RecyclerView list) {
        List<PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean> out = new ArrayList<>();
        // Before the first answer there is no adapter; returning an empty list lets await keep
        // polling instead of failing on a cast.
        if (list.getAdapter() == null) return out;
        for (PlatformHistoryDriveAlarmInfo row : ((PlatformHistoryDriveAlarmAdapter) list.getAdapter()).getData()) {
            // Header rows are skipped, so callers can index alarms directly.
            if (!row.isHeader) out.add(row.t);
        }
        return out;
    }
}
