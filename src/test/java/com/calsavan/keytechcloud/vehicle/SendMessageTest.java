package com.calsavan.keytechcloud.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.StandIn;
import com.calsavan.keytechcloud.monitor.ShadowGeocodeSearch;
import com.calsavan.keytechcloud.ui.monitor.SendMessageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.PlatformServer;

/** J14: a text message to a car, from the vehicle card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocodeSearch.class, instrumentedPackages = "com.amap.api.services.geocoder")
public class SendMessageTest {
    private PlatformServer server;

    @After
    public void stop() {
        Fleet.stop(server);
    }

    private SendMessageActivity open() throws Exception {
        Fleet.signIn(server);
        Intent message = Fleet.tapOnCard(Fleet.car(server, "京A10001"), R.id.tv_monitor_send_message);
        SendMessageActivity screen = Robolectric.buildActivity(SendMessageActivity.class, message).setup().get();
        RecyclerView templates = screen.findViewById(R.id.rv_message_content);
        Fleet.await(() -> templates.getChildCount() == 3);
        return screen;
    }

    private static String template(SendMessageActivity screen, int row) {
        RecyclerView templates = screen.findViewById(R.id.rv_message_content);
        return ((TextView) templates.getChildAt(row).findViewById(R.id.tv_item_message_content)).getText().toString();
    }

    @Test
    public void aChosenTemplateIsSentAndComesFirstNextTime() throws Exception {
        server = StandIn.start();
        SendMessageActivity screen = open();
        assertEquals("请按规定路线行驶", template(screen, 0));
        assertEquals("请注意车辆温度", template(screen, 2));
        ((RecyclerView) screen.findViewById(R.id.rv_message_content)).getChildAt(2).performClick();
        assertEquals("请注意车辆温度", ((EditText) screen.findViewById(R.id.et_message_content)).getText().toString());
        screen.findViewById(R.id.btn_send_message).performClick();
        Fleet.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());

        assertEquals("请注意车辆温度", template(open(), 0));
    }

    @Test
    public void tooManyCarsShowsTheServersText() throws Exception {
        String file = System.getProperty("standin.data", "stubs/server/platform-data.json");
        JsonObject limited = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        limited.addProperty("command_car_limit", 0);
        Path data = Files.createTempFile("standin", ".json");
        Files.write(data, limited.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", data.toString());
        try {
            server = StandIn.start();
        } finally {
            System.setProperty("standin.data", file);
        }
        SendMessageActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_message_content)).setText("请尽快回场站");
        screen.findViewById(R.id.btn_send_message).performClick();
        Fleet.await(() -> "点名车辆数超过限制".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点名车辆数超过限制", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
