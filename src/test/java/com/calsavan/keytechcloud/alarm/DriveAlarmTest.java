package com.calsavan.keytechcloud.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.PlatformAlarmListInfo;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmInfo;
import com.calsavan.keytechcloud.ui.data.DriveAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.DriveAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmNewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.PlatformServer;

/** J25: the drive alarm tab; tap, long-press read/delete and "handle" reach the stand-in and show on the row. */
@RunWith(RobolectricTestRunner.class)
public class DriveAlarmTest {
    private PlatformServer server;
    private RiskAlarmNewActivity screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        server = Alarms.signIn();
        screen = Alarms.open(RiskAlarmNewActivity.class, null);
        screen.<ViewPager>findViewById(R.id.vp_risk_alarm).setCurrentItem(1);
        list = Alarms.fragment(screen, DriveAlarmFragment.class).getView().findViewById(R.id.rv_risk_alarm);
        Alarms.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    @After
    public void stop() {
        Alarms.close(server);
    }

    private PlatformAlarmListInfo.DataBean.ListBean alarm(String id) {
        for (PlatformDriveAlarmInfo row : (List<PlatformDriveAlarmInfo>) ((BaseQuickAdapter) list.getAdapter()).getData()) {
            if (!row.isHeader && row.t.getBmessageId().equals(id)) return row.t;
        }
        return null;
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void tapOpensTheDetailAndMarksItRead() throws Exception {
        Alarms.row(list, "p3001").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DriveAlarmDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p3001", next.getStringExtra(DriveAlarmDetailActivity.ALARM_ID_KEY));
        assertEquals("京A10001", next.getStringExtra(DriveAlarmDetailActivity.CAR_ID_KEY));
        Alarms.await(() -> alarm("p3001").getStatus() == 1);
        assertEquals(1, Alarms.driveAlarmStatus(server, "p3001"));
    }

    @Test
    public void longPressMarksReadOrDeletes() throws Exception {
        Alarms.row(list, "p3002").performLongClick();
        popup().findViewById(R.id.tv_item_risk_has_read).performClick();
        Alarms.await(() -> alarm("p3002").getStatus() == 1);
        assertEquals(1, Alarms.driveAlarmStatus(server, "p3002"));

        Alarms.row(list, "p3005").performLongClick();
        popup().findViewById(R.id.tv_item_risk_del).performClick();
        Alarms.await(() -> alarm("p3005") == null);
        assertEquals(2, Alarms.driveAlarmStatus(server, "p3005"));
    }

    @Test
    public void handlingThroughThePopupShowsTheRowHandled() throws Exception {
        Alarms.row(list, "p3001").findViewById(R.id.item_btn_risk_alarm_handle).performClick();
        popup().findViewById(R.id.tv_tag_manual_deal).performClick();
        Alarms.await(() -> alarm("p3001").getOpt().getType() == 2);
        assertEquals(2, Alarms.driveAlarm(server, "p3001").getAsJsonObject("opt").get("type").getAsInt());
        TextView state = Alarms.row(list, "p3001").findViewById(R.id.tv_item_risk_handle_state);
        assertEquals(screen.getString(R.string.drive_alarm_handle_state_done), state.getText().toString());
    }
}
