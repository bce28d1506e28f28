/*
 * Robolectric tests of sending a text message to a car, opened from the fleet card with the
 * geocoder shadowed. The open helper signs in, opens the screen and waits until three message
 * templates are listed. One test sends the third template and checks that it is listed first on
 * the next open. The other lowers the server's command_car_limit to 0, so the server's refusal
 * text is shown while the screen stays open.
 */
package com.calsavan.keytechcloud.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.monitor.ShadowGeocodeSearch;
import com.calsavan.keytechcloud.ui.monitor.SendMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A text message to a car, from the vehicle card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocodeSearch.class, instrumentedPackages = "com.amap.api.services.geocoder")
public class SendMessageTest {
    /**
     * Not signed in by the rule: each test calls app.start, optionally rewriting the served JSON,
     * before open signs in.
     */
    @Rule
    public final AppRule app = new AppRule();

    private SendMessageActivity open() throws Exception {
        app.signIn();
        Intent message = Fleet.tapOnCard(Fleet.car(app, "京A10001"), R.id.tv_monitor_send_message);
        SendMessageActivity screen = Robolectric.buildActivity(SendMessageActivity.class, message).setup().get();
        RecyclerView templates = screen.findViewById(R.id.rv_message_content);
        // Rows are read by child position, so the three templates must be laid out before any test
        // reads them.
        AppRule.await(() -> templates.getChildCount() == 3);
        return screen;
    }

    private static String template(SendMessageActivity screen, int row) {
        RecyclerView templates = screen.findViewById(R.id.rv_message_content);
        return ((TextView) templates.getChildAt(row).findViewById(R.id.tv_item_message_content)).getText().toString();
    }

    @Test
    public void aChosenTemplateIsSentAndComesFirstNextTime() throws Exception {
        app.start();
        SendMessageActivity screen = open();
        assertEquals("请按规定路线行驶", template(screen, 0));
        assertEquals("请注意车辆温度", template(screen, 2));
        ((RecyclerView) screen.findViewById(R.id.rv_message_content)).getChildAt(2).performClick();
        assertEquals("请注意车辆温度", ((EditText) screen.findViewById(R.id.et_message_content)).getText().toString());
        screen.findViewById(R.id.btn_send_message).performClick();
        // A successful send closes the screen, so the test waits for isFinishing.
        AppRule.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());

        // A second, fresh screen in the same test lists the just-sent template at row 0, so the
        // order holds across opens.
        assertEquals("请注意车辆温度", template(open(), 0));
    }

    @Test
    public void tooManyCarsShowsTheServersText() throws Exception {
        // With a limit of 0 the server refuses any command, and its own text is shown as the
        // toast.
        app.start(json -> json.replace("\"command_car_limit\": 5", "\"command_car_limit\": 0"));
        SendMessageActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_message_content)).setText("请尽快回场站");
        screen.findViewById(R.id.btn_send_message).performClick();
        AppRule.await(() -> "点名车辆数超过限制".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点名车辆数超过限制", ShadowToast.getTextOfLatestToast());
        // A refused send leaves the screen open so the message can be changed.
        assertFalse(screen.isFinishing());
    }
}
