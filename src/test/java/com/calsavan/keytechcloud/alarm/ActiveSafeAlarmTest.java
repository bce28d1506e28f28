package com.calsavan.keytechcloud.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.ui.monitor.ActiveSafeAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmNewActivity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The active-safety list; tap, long-press read/delete and quick handling reach the stand-in and show on the row. */
@RunWith(RobolectricTestRunner.class)
public class ActiveSafeAlarmTest {
    @Rule
    public final AppRule app = AppRule.signedIn();
    private RiskAlarmNewActivity screen;
    private RecyclerView list;

    private void open() {
        screen = Robolectric.buildActivity(RiskAlarmNewActivity.class).setup().get();
        list = Alarms.fragment(screen, ActiveSafeAlarmFragment.class).getView().findViewById(R.id.rv_risk_alarm);
        // Waits until the adapter is set and at least one row is laid out, so the first page has
        // arrived.
        AppRule.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    @SuppressWarnings("unchecked")
    private List<HistoryRiskInfo> rows() {
        // Header rows carry no alarm in t, so readers check isHeader first.
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    private RiskEventInfo.DataBean alarm(String messageId) {
        for (HistoryRiskInfo row : rows()) {
            // Returns null once the alarm has left the list, which the delete step waits for.
            if (!row.isHeader && row.t.getMessage_id().equals(messageId)) return row.t;
        }
        return null;
    }

    private View row(String messageId) throws InterruptedException {
        return Alarms.row(list, messageId);
    }

    @Test
    public void alarmsAreNewestFirstUnderDayHeaders() {
        open();
        List<String> order = new ArrayList<>();
        // Headers become "|", so order and day breaks can be checked in one list.
        for (HistoryRiskInfo row : rows()) order.add(row.isHeader ? "|" : row.t.getMessage_id());
        assertEquals("|", order.get(0));
        assertEquals("[m1004, m1003, m1001, m1002, m1005, m1007]", order.stream().filter(id -> !id.equals("|")).collect(Collectors.toList()).toString());
        // m1001 (25 min ago) and m1005 (a day and 2 h ago) are under different days
        assertTrue(order.subList(order.indexOf("m1001"), order.indexOf("m1005")).contains("|"));
    }

    @Test
    public void tapOpensTheDetailAndMarksItRead() throws Exception {
        open();
        row("m1001").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RiskAlarmDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default true makes a missing extra fail as well as a true one.
        assertFalse(next.getBooleanExtra(RiskAlarmDetailActivity.EXTRA_FROM_NOTIFICATION, true));
        AppRule.await(() -> "1".equals(alarm("m1001").getMessage_status()));
        assertEquals(1, Alarms.riskAlarm(app, "m1001").get("message_status").getAsInt());
        // The tapped alarm is also left as a sticky EventBus event; AppRule removes sticky events
        // after each test.
        RiskEventInfo.DataBean posted = EventBus.getDefault().getStickyEvent(RiskEventInfo.DataBean.class);
        assertEquals("m1001", posted.getMessage_id());
    }

    @Test
    public void longPressMarksReadOrDeletes() throws Exception {
        open();
        row("m1003").performLongClick();
        Alarms.popup().findViewById(R.id.tv_item_risk_has_read).performClick();
        AppRule.await(() -> "1".equals(alarm("m1003").getMessage_status()));
        assertEquals(1, Alarms.riskAlarm(app, "m1003").get("message_status").getAsInt());
        ImageView dot = row("m1003").findViewById(R.id.item_iv_red_point);
        // Once read, the row's red dot is drawn from the transparent circle shape.
        assertEquals(R.drawable.shape_circle_transpant, shadowOf(dot.getDrawable()).getCreatedFromResId());

        row("m1007").performLongClick();
        Alarms.popup().findViewById(R.id.tv_item_risk_del).performClick();
        AppRule.await(() -> alarm("m1007") == null);
        assertEquals(2, Alarms.riskAlarm(app, "m1007").get("message_status").getAsInt());
    }

    @Test
    public void quickHandlingMarksHandledOrSendsATemplate() throws Exception {
        open();
        row("m1001").findViewById(R.id.iv_item_fast_deal_risk).performClick();
        AppRule.await(() -> AppRule.popup() != null);
        // Manual handling sets ack to "1" and swaps the row's icon to ic_message3.
        Alarms.popup().findViewById(R.id.tv_tag_manual_deal).performClick();
        AppRule.await(() -> "1".equals(alarm("m1001").getAck()));
        assertEquals("1", Alarms.riskAlarm(app, "m1001").get("ack").getAsString());
        ImageView icon = row("m1001").findViewById(R.id.iv_item_fast_deal_risk);
        assertEquals(R.mipmap.ic_message3, shadowOf(icon.getDrawable()).getCreatedFromResId());

        row("m1003").findViewById(R.id.iv_item_fast_deal_risk).performClick();
        AppRule.await(() -> Alarms.popup() != null);
        LinearLayout templates = Alarms.popup().findViewById(R.id.ll_fast_deal_content);
        assertNotEquals(0, templates.getChildCount());
        // Choosing the first template instead sets ack to "2".
        templates.getChildAt(0).performClick();
        AppRule.await(() -> "2".equals(alarm("m1003").getAck()));
        assertEquals("2", Alarms.riskAlarm(app, "m1003").get("ack").getAsString());
    }

    @Test
    public void pullToRefreshLoadsTheServersState() throws Exception {
        open();
        app.call("/app_reportform_push_message_deal", "message_id=m1004&message_status=1&dtoken="
                + UserInfoPref.getUserToken());
        // The list still shows the old status until it reloads.
        assertEquals("0", alarm("m1004").getMessage_status());
        SmartRefreshLayout refresh = Alarms.fragment(screen, ActiveSafeAlarmFragment.class).getView().findViewById(R.id.refresh_risk_alarm);
        refresh.autoRefresh();
        AppRule.await(() -> alarm("m1004") != null && "1".equals(alarm("m1004").getMessage_status()));
        // The refresh must also end, not only deliver the new status.
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void loadingPastTheLastPageEndsAndPullToRefreshStillWorks() throws Exception {
        app.start(data -> { // 21 more alarms of the first car: 27 in the list, a full page and a short one
            StringBuilder more = new StringBuilder();
            for (int i = 0; i < 21; i++) {
                // Ids m3000 to m3020, with times 30 to 50 minutes back, all on the same car,
                // unread and unhandled.
                more.append(String.format("{\"id\": \"e3%1$03d\", \"message_id\": \"m3%1$03d\", \"car_id\": \"京A10001\","
                        + " \"rp_type\": 1, \"risk_level\": 1, \"time\": \"-%2$dm\", \"speed\": 40, \"location\": \"\","
                        + " \"lat\": \"39.9\", \"lon\": \"116.4\", \"message_status\": 0, \"ack\": \"0\", \"urls\": []},", i, 30 + i));
            }
            // Prepends them to the risk_events array, which needs that exact text in the data
            // file.
            return data.replace("\"risk_events\": [", "\"risk_events\": [" + more);
        });
        app.signIn();
        open();
        SmartRefreshLayout refresh = Alarms.fragment(screen, ActiveSafeAlarmFragment.class).getView().findViewById(R.id.refresh_risk_alarm);

        for (int page = 2; page <= 3; page++) { // the short second page, then one past the last
            refresh.autoLoadMore();
            // Each load ends when the layout returns to None, whether rows came or not.
            AppRule.await(() -> refresh.getState() == RefreshState.None);
        }
        assertEquals(RefreshState.None, refresh.getState());
        // 27 = 20 on the first page + 7 on the second; the third load adds none.
        assertEquals(27, rows().stream().filter(row -> !row.isHeader).count());

        // A refresh still starts after the last page was reached.
        assertTrue(refresh.autoRefresh());
        AppRule.await(() -> refresh.getState() == RefreshState.None && rows().size() > 0);
        assertEquals(RefreshState.None, refresh.getState());
        // Refreshing reloads only the first page: 20 of the 27 alarms.
        assertEquals(20, rows().stream().filter(row -> !row.isHeader).count());
    }
}
