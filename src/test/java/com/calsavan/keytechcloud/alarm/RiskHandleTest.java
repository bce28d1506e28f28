/*
 * Goes from the list to the detail of risk alarm m1001, taps its manual-deal tag and checks the
 * intent sent to SendMessageActivity. That intent must carry the risk type and the alarm's etid.
 * The test then builds the message screen from the same intent and taps its own manual-deal tag.
 * The detail, still alive underneath, must restyle its tag, and the server's ack for the alarm
 * must read "1".
 */
package com.calsavan.keytechcloud.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.RiskAlarmDetailBundleData;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.SendMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Handle" on the detail opens the message screen for the alarm; marking it handled there deals it and restyles the tag. */
@RunWith(RobolectricTestRunner.class)
public class RiskHandleTest {
    @Rule
    public final AppRule app = AppRule.signedIn();

    @Test
    public void markingHandledDealsTheAlarmAndChangesTheTag() throws Exception {
        RiskAlarmDetailActivity detail = RiskAlarmDetailTest.fromTheList("m1001");
        detail.findViewById(R.id.tv_manual_deal_risk).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SendMessageActivity.TYPE_RISK, next.getStringExtra(SendMessageActivity.EXTRA_TYPE));
        // The bundle carries the event id e1001 that belongs to message m1001, not the message id
        // itself.
        assertEquals("e1001", ((RiskAlarmDetailBundleData) next.getSerializableExtra(SendMessageActivity.EXTRA_DATA)).getEtid());

        // Built from the captured intent, since Robolectric does not start it on its own.
        Robolectric.buildActivity(SendMessageActivity.class, next).setup().get().findViewById(R.id.tv_send_message_tag_manual_deal).performClick();
        TextView tag = detail.findViewById(R.id.tv_manual_deal_risk);
        // The detail learns of the change while another activity is on top, so its tag text is
        // polled.
        AppRule.await(() -> tag.getText().toString().equals(detail.getString(R.string.risk_detail_tag_has_manual_deal)));
        assertEquals(detail.getString(R.string.risk_detail_tag_has_manual_deal), tag.getText().toString());
        assertEquals("1", Alarms.riskAlarm(app, "m1001").get("ack").getAsString());
    }
}
