/*
 * Opens the alarm centre on its drive tab before each test and acts on single rows: a tap, the
 * long-press popup's read and delete actions, and the row's handle button. Each action is checked
 * twice. It is checked on the row's entity in the adapter, polled through alarm(id), and on the
 * server's copy read through Alarms. Status 1 means read, and 2 is what Alarms reports once a
 * deleted alarm has left the server's list.
 */
package com.calsavan.keytechcloud.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.PlatformAlarmListInfo;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmInfo;
import com.calsavan.keytechcloud.ui.data.DriveAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.DriveAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmNewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The drive alarm tab; tap, long-press read/delete and "handle" reach the stand-in and show on the row. */
@RunWith(RobolectricTestRunner.class)
public class DriveAlarmTest {
    @Rule
    public final AppRule app = AppRule.signedIn();
    private RiskAlarmNewActivity screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        screen = Robolectric.buildActivity(RiskAlarmNewActivity.class).setup().get();
        screen.<ViewPager>findViewById(R.id.vp_risk_alarm).setCurrentItem(1);
        list = Alarms.fragment(screen, DriveAlarmFragment.class).getView().findViewById(R.id.rv_risk_alarm);
        // Needs both an adapter and drawn children, since Alarms.row scrolls and then looks up
        // view holders.
        AppRule.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    /**
     * Linear scan of the adapter's rows, skipping headers; returns null when no row has the id,
     * which the delete test uses to detect removal.
     */
    private PlatformAlarmListInfo.DataBean.ListBean alarm(String id) {
        for (PlatformDriveAlarmInfo row : (List<PlatformDriveAlarmInfo>) ((BaseQuickAdapter) list.getAdapter()).getData()) {
            if (!row.isHeader && row.t.getBmessageId().equals(id)) return row.t;
        }
        return null;
    }

    @Test
    public void tapOpensTheDetailAndMarksItRead() throws Exception {
        // The click both starts the detail and marks the alarm read; the intent carries the alarm
        // id and plate under the detail's keys.
        Alarms.row(list, "p3001").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DriveAlarmDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p3001", next.getStringExtra(DriveAlarmDetailActivity.ALARM_ID_KEY));
        assertEquals("京A10001", next.getStringExtra(DriveAlarmDetailActivity.CAR_ID_KEY));
        // The adapter row is polled because the read request completes after the click returns.
        AppRule.await(() -> alarm("p3001").getStatus() == 1);
        assertEquals(1, Alarms.driveAlarmStatus(app, "p3001"));
    }

    @Test
    public void longPressMarksReadOrDeletes() throws Exception {
        Alarms.row(list, "p3002").performLongClick();
        // Alarms.popup asserts the popup is showing before its content is used.
        Alarms.popup().findViewById(R.id.tv_item_risk_has_read).performClick();
        AppRule.await(() -> alarm("p3002").getStatus() == 1);
        assertEquals(1, Alarms.driveAlarmStatus(app, "p3002"));

        Alarms.row(list, "p3005").performLongClick();
        Alarms.popup().findViewById(R.id.tv_item_risk_del).performClick();
        // A deleted alarm leaves the adapter, so alarm returns null, and the server reports 2.
        AppRule.await(() -> alarm("p3005") == null);
        assertEquals(2, Alarms.driveAlarmStatus(app, "p3005"));
    }

    @Test
    public void handlingThroughThePopupShowsTheRowHandled() throws Exception {
        // The row's handle button opens a popup of handling choices.
        Alarms.row(list, "p3001").findViewById(R.id.item_btn_risk_alarm_handle).performClick();
        Alarms.popup().findViewById(R.id.tv_tag_manual_deal).performClick();
        // Choosing the manual-deal tag sets the row's handle type to 2.
        AppRule.await(() -> alarm("p3001").getOpt().getType() == 2);
        assertEquals(2, Alarms.driveAlarm(app, "p3001").getAsJsonObject("opt").get("type").getAsInt());
        // The row is fetched again because the update rebinds it, and the earlier view may no
        // longer show this alarm.
        TextView state = Alarms.row(list, "p3001").findViewById(R.id.tv_item_risk_handle_state);
        assertEquals(screen.getString(R.string.drive_alarm_handle_state_done), state.getText().toString());
    }
}
