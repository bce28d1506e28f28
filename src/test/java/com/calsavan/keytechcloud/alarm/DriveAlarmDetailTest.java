/*
 * Goes from the drive tab of the alarm centre into DriveAlarmDetailActivity for alarm p3004,
 * checks the fields the detail shows, then handles the alarm through DriveAlarmHandleModeDialog.
 * The centre activity stays alive throughout. After handling, its same list is queried again to
 * see the row's state change, and the server's record is read back through Alarms.driveAlarm. The
 * detail is built from the intent the row click started, so it shows only what that intent lets it
 * load.
 */
package com.calsavan.keytechcloud.alarm;

import static com.calsavan.keytechcloud.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.data.DriveAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.data.dialog.DriveAlarmHandleModeDialog;
import com.calsavan.keytechcloud.ui.monitor.DriveAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmNewActivity;
import com.veldalio.so.basecomponent.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drive alarm detail shows the alarm; "handle" handles it at the stand-in and the list's row shows it handled. */
@RunWith(RobolectricTestRunner.class)
public class DriveAlarmDetailTest {
    @Rule
    public final AppRule app = AppRule.signedIn();

    @Test
    public void showsTheAlarmAndHandlingItShowsInTheList() throws Exception {
        RiskAlarmNewActivity centre = Robolectric.buildActivity(RiskAlarmNewActivity.class).setup().get();
        // The drive tab is page 1; its rows load asynchronously, hence the wait for children.
        centre.<ViewPager>findViewById(R.id.vp_risk_alarm).setCurrentItem(1);
        RecyclerView list = Alarms.fragment(centre, DriveAlarmFragment.class).getView().findViewById(R.id.rv_risk_alarm);
        AppRule.await(() -> list.getChildCount() > 0);
        // the oldest alarm, the list's last row
        Alarms.row(list, "p3004").performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();

        // Robolectric does not launch started activities itself, so the captured intent is used to
        // build the detail.
        DriveAlarmDetailActivity screen = Robolectric.buildActivity(DriveAlarmDetailActivity.class, next).setup().get();
        // The start position is awaited as the sign the detail's load finished; the other fields
        // are then read directly.
        AppRule.await(() -> !text(screen.getWindow().getDecorView(), R.id.tv_drive_alarm_detail_start_position).isEmpty());
        assertTrue(text(screen.findViewById(R.id.actionbar), R.id.titleTV).startsWith("京A10006"));
        assertEquals("Wangfujing", text(screen.getWindow().getDecorView(), R.id.tv_drive_alarm_detail_start_position));
        assertEquals("Dongdan", text(screen.getWindow().getDecorView(), R.id.tv_drive_alarm_detail_end_position));
        // The label is the string resource followed by DateUtils.formatDuration(3600), the alarm's
        // 3600-second span in the app's own format.
        assertEquals(screen.getString(R.string.drive_alarm_detail_alarm_continue_time) + DateUtils.formatDuration(3600),
                text(screen.getWindow().getDecorView(), R.id.tv_drive_alarm_detail_alarm_total_time));
        // Before handling, the state reads as not handled.
        assertEquals(screen.getString(R.string.drive_alarm_handle_state_no), text(screen.getWindow().getDecorView(), R.id.tv_drive_alarm_detail_handle_state));

        AppRule.tap(screen.findViewById(R.id.btn_drive_alarm_detail_handle));
        // The dialog is looked up among the detail's fragments, so it must already be added when
        // tap returns.
        View content = Alarms.fragment(screen, DriveAlarmHandleModeDialog.class).getView();
        ((CheckBox) content.findViewById(R.id.ck_drive_alarm_handle_mode_stop_alarm)).setChecked(true);
        content.findViewById(R.id.btn_drive_alarm_handle_mode_sure).performClick();
        // The toast is awaited as the sign that the handle request completed.
        AppRule.await(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_drive_alarm_detail_handle_state).startsWith(screen.getString(R.string.drive_alarm_handle_state_done)));
        // The server records handle type 2 for this alarm.
        assertEquals(2, Alarms.driveAlarm(app, "p3004").getAsJsonObject("opt").get("type").getAsInt());
        // The centre's list, still open underneath, shows the row handled without a manual
        // refresh.
        assertEquals(centre.getString(R.string.drive_alarm_handle_state_done),
                text(Alarms.row(list, "p3004"), R.id.tv_item_risk_handle_state));
    }
}
