/*
 * Runs the alarm centre under Robolectric with a signed-in AppRule and checks its two ViewPager
 * tabs, risk alarms and drive alarms, through the rows held by their BaseQuickAdapters. Each test
 * reads rows as "plate:state" strings through riskStates and driveStates. It polls with
 * AppRule.await because list loads and updates arrive asynchronously. A plate search is simulated
 * by posting the bus event that chosen builds, without running SearchActivity. The clear icon is
 * hit with a synthetic touch at the text box's right edge.
 */
package com.calsavan.keytechcloud.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmInfo;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.ui.monitor.ActiveSafeAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.DriveAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmNewActivity;
import com.calsavan.keytechcloud.ui.monitor.SearchActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The alarm centre's two tabs, "all read" on the shown tab, and the plate search and its clearing (incl. a plate with no alarms). */
@RunWith(RobolectricTestRunner.class)
public class AlarmCentreTest {
    @Rule
    public final AppRule app = AppRule.signedIn();
    /**
     * Set by open before every test; the last test rebuilds screen after a restart, so risks and
     * drives then still belong to the first activity's fragments.
     */
    private RiskAlarmNewActivity screen;
    private RecyclerView risks;
    private RecyclerView drives;

    @Before
    public void open() throws Exception {
        // setup() drives the activity through create, start and resume so its tab fragments exist;
        // both tabs use the id rv_risk_alarm, so each RecyclerView is looked up inside its own
        // fragment's view rather than the activity's.
        screen = Robolectric.buildActivity(RiskAlarmNewActivity.class).setup().get();
        risks = Alarms.fragment(screen, ActiveSafeAlarmFragment.class).getView().findViewById(R.id.rv_risk_alarm);
        drives = Alarms.fragment(screen, DriveAlarmFragment.class).getView().findViewById(R.id.rv_risk_alarm);
        // Only the risk adapter is awaited here; the drive tab's rows are awaited only by the
        // tests that switch to page 1.
        AppRule.await(() -> risks.getAdapter() != null);
    }

    private static <T> List<T> rows(RecyclerView list) {
        // Returns a fresh empty list while no adapter is set, so the isEmpty and contains checks
        // inside await polls do not hit a null before the first load.
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    private List<String> riskStates() {
        List<String> out = new ArrayList<>();
        for (HistoryRiskInfo row : AlarmCentreTest.<HistoryRiskInfo>rows(risks)) {
            // Header rows are skipped; each alarm row becomes car id plus message status, e.g.
            // "京A10001:0", with 0 unread and 1 read as the tests use them.
            if (!row.isHeader) out.add(row.t.getCar_id() + ":" + row.t.getMessage_status());
        }
        return out;
    }

    private List<String> driveStates() {
        List<String> out = new ArrayList<>();
        for (PlatformDriveAlarmInfo row : AlarmCentreTest.<PlatformDriveAlarmInfo>rows(drives)) {
            // Drive rows use getComment as the plate part and getStatus as the state, giving the
            // same "plate:0" or "plate:1" shape as riskStates.
            if (!row.isHeader) out.add(row.t.getComment() + ":" + row.t.getStatus());
        }
        return out;
    }

    @Test
    public void allReadMarksOnlyTheShownTabsAlarmsRead() throws Exception {
        assertTrue(riskStates().contains("京A10001:0"));
        // The all-read control sits on the activity, not a fragment, so the same click acts on
        // whichever tab is showing.
        screen.findViewById(R.id.tv_risk_alarm_all_read).performClick();
        AppRule.await(() -> !riskStates().contains("京A10001:0"));
        // Every remaining risk row must now end in ":1"; the assertion message names any row that
        // does not.
        for (String state : riskStates()) assertTrue(state, state.endsWith(":1"));

        screen.<androidx.viewpager.widget.ViewPager>findViewById(R.id.vp_risk_alarm).setCurrentItem(1);
        AppRule.await(() -> !driveStates().isEmpty());
        // Still unread after the risk tab's all-read, which shows that the first click left the
        // drive tab alone.
        assertTrue(driveStates().contains("京A10001:0"));
        screen.findViewById(R.id.tv_risk_alarm_all_read).performClick();
        AppRule.await(() -> !driveStates().contains("京A10001:0"));
        for (String state : driveStates()) assertTrue(state, state.endsWith(":1"));
    }

    @Test
    public void searchFiltersBothTabsByPlate() throws Exception {
        screen.<androidx.viewpager.widget.ViewPager>findViewById(R.id.vp_risk_alarm).setCurrentItem(1);
        AppRule.await(() -> !driveStates().isEmpty());

        // Tapping the box starts SearchActivity rather than editing in place; the extra is read
        // with default true, so a missing extra also fails.
        screen.findViewById(R.id.et_content).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertFalse(search.getBooleanExtra(SearchActivity.IS_MONITOR_FRAGMENT, true));

        // Posts the result SearchActivity would send; both tabs filter on this one event.
        chosen("京A10001");
        // With the seeded data this plate has 3 risk rows and 1 drive row.
        AppRule.await(() -> riskStates().size() == 3 && driveStates().size() == 1);
        assertEquals("京A10001", ((TextView) screen.findViewById(R.id.et_content)).getText().toString());
        for (String state : riskStates()) assertTrue(state, state.startsWith("京A10001:"));
        assertEquals("京A10001:0", driveStates().get(0));

        // the box's clear icon shows every alarm again
        TextView box = screen.findViewById(R.id.et_content);
        // A lone ACTION_UP at x = width - 1, y = 1 lands on the box's right edge, where the clear
        // icon is.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 1, 1, 0));
        // Back to the full lists, 6 risk rows and 5 drive rows with this data.
        AppRule.await(() -> riskStates().size() == 6 && driveStates().size() == 5);
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aPlateWithoutAlarmsShowsTheEmptyList() throws Exception {
        // No seeded alarm has this plate, so the risk list is hidden (GONE) and the fragment shows
        // its no-data text.
        chosen("京A10005");
        AppRule.await(() -> risks.getVisibility() == View.GONE);
        assertTrue(riskStates().isEmpty());
        assertTrue(shown(Alarms.fragment(screen, ActiveSafeAlarmFragment.class).getView(), screen.getString(R.string.loading_overlay_no_data)));
    }

    @Test
    public void withNoAlarmsAtAllAPlateAndItsClearingStillLoad() throws Exception {
        // Restarts with the data edited: risk_events becomes an empty array and its former entries
        // move under a new key, so the risk tab loads nothing.
        app.start(data -> data.replace("\"risk_events\": [", "\"risk_events\": [], \"unused_events\": ["));
        // Signs in again after the restart; a fresh activity is then built because the one from
        // open loaded the old data.
        app.signIn();
        screen = Robolectric.buildActivity(RiskAlarmNewActivity.class).setup().get();
        ActiveSafeAlarmFragment riskTab = Alarms.fragment(screen, ActiveSafeAlarmFragment.class);
        AppRule.await(() -> shown(riskTab.getView(), screen.getString(R.string.loading_overlay_no_data)));
        // the list was never built: filtering and clearing run on no adapter
        riskTab.filterByCarId("京A10001");
        // Clearing is the reload; settle drains pending work because there is no changed state to
        // await.
        riskTab.reloadRiskList();
        AppRule.settle();
        assertTrue(shown(riskTab.getView(), screen.getString(R.string.loading_overlay_no_data)));
    }

    /** What SearchActivity posts when a plate is picked. */
    private static void chosen(String plate) {
        SearchDataBean bean = new SearchDataBean();
        bean.setPlateNumber(plate);
        RxBus.getInstance().post(new ApiResponse(2004, bean));
    }

    private static boolean shown(View view, String text) {
        // Depth-first search in which any view that is not VISIBLE hides its whole subtree; e.g.
        // text under the GONE risk list never matches.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shown(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
