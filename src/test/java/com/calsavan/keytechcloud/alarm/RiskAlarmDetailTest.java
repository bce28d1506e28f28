/*
 * Covers the two ways into RiskAlarmDetailActivity. One starts from a risk tab row, using the
 * intent that row's click starts. The other starts from a hand-built notification intent with
 * message_id and the notification flag. fromTheList is static so other test classes reuse it to
 * reach a detail screen. The notification path is awaited through RxBus, collecting every
 * ApiResponse code posted on the main thread until 2006 appears.
 */
package com.calsavan.keytechcloud.alarm;

import static com.calsavan.keytechcloud.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.monitor.ActiveSafeAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmNewActivity;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;

import io.reactivex.disposables.Disposable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The risk alarm detail, reached from the list (sticky alarm) or from a notification (loaded by id, marked read). */
@RunWith(RobolectricTestRunner.class)
public class RiskAlarmDetailTest {
    @Rule
    public final AppRule app = AppRule.signedIn();

    /** Opens the detail of one alarm the way the alarm centre's list does. */
    static RiskAlarmDetailActivity fromTheList(String messageId) throws Exception {
        RiskAlarmNewActivity centre = Robolectric.buildActivity(RiskAlarmNewActivity.class).setup().get();
        RecyclerView list = Alarms.fragment(centre, ActiveSafeAlarmFragment.class).getView().findViewById(R.id.rv_risk_alarm);
        AppRule.await(() -> list.getChildCount() > 0);
        Alarms.row(list, messageId).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        // Advances the main looper by 300 ms so work the click posted with a delay runs before the
        // detail is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The detail gets the exact intent the list started, so it shows whatever the row put in.
        return Robolectric.buildActivity(RiskAlarmDetailActivity.class, next).setup().get();
    }

    private static String title(RiskAlarmDetailActivity screen) {
        return text(screen.findViewById(R.id.actionbar), R.id.titleTV);
    }

    @Test
    public void fromTheListShowsTheAlarmAndItsHandlingTag() throws Exception {
        RiskAlarmDetailActivity screen = fromTheList("m1001");
        // The title joins plate and alarm type text with no space between them.
        assertEquals("京A10001前向碰撞预警", title(screen));
        // The banner for this alarm holds exactly two children.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.ll_risk_banner)).getChildCount());
        assertEquals("44km/h", text(screen.findViewById(R.id.ll_risk_banner), R.id.item_tv_risk_speed));
        assertEquals("Chang'an Avenue, Dongcheng", text(screen.findViewById(R.id.ll_risk_banner), R.id.item_tv_risk_location));
        assertEquals("Zhang Wei", text(screen.findViewById(R.id.ll_risk_banner), R.id.item_tv_driver_name));
        // An alarm not yet handled shows the manual-deal tag.
        assertEquals(screen.getString(R.string.risk_detail_tag_manual_deal), text(screen.findViewById(R.id.ll_risk_banner), R.id.tv_manual_deal_risk));
    }

    @Test
    public void fromANotificationLoadsTheAlarmByIdAndMarksItRead() throws Exception {
        List<Integer> bus = new ArrayList<>();
        // Subscribed before the activity is built so no event is missed; disposed at the end so
        // later bus posts do not land in this list.
        Disposable listening = RxBus.getInstance().subscribeOnMain(ApiResponse.class, e -> bus.add(e.getCode()));
        // No component is set; buildActivity targets the class directly, so only the extras
        // matter.
        Intent tapped = new Intent().putExtra("message_id", "m1003").putExtra(RiskAlarmDetailActivity.EXTRA_FROM_NOTIFICATION, true);
        RiskAlarmDetailActivity screen = Robolectric.buildActivity(RiskAlarmDetailActivity.class, tapped).setup().get();
        // Code 2006 on the bus is the sign the alarm finished loading by id.
        AppRule.await(() -> bus.contains(2006));
        assertEquals("京A10003接打电话", title(screen));
        // Opening from a notification leaves the server's message_status at 1, read.
        assertEquals(1, Alarms.riskAlarm(app, "m1003").get("message_status").getAsInt());
        listening.dispose();
    }
}
