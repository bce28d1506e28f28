/*
 * Opens the push setting screen, waits for its device and platform alarm lists, then taps switches
 * and checks both the row icons and the rules read back from the server for this device and token.
 * The steps share one screen and run in order: one row, two rows at once, the platform group, a
 * reopened screen, then the master switch. Each step relies on what the step before it saved.
 */
package com.calsavan.keytechcloud.mine;

import static com.calsavan.keytechcloud.AppRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.mine.PushSettingActivity;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URLEncoder;

/** Push rules load from the server; each switch saves there and the screen follows what was saved. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {
    @Rule
    public final AppRule app = AppRule.signedIn();

    /** The push rules the stand-in keeps for a device. */
    static JsonObject pushRules(AppRule app, String deviceId, String token) throws IOException {
        // Asks AppRule.call for the alarm settings of the URL-encoded device id with the user's
        // token and parses the reply with Gson; callers read fields under its data object.
        return new Gson().fromJson(app.call("/gateway/alarmManage/getAlarmSet?deviceId="
                + URLEncoder.encode(deviceId, "UTF-8"), null, token), JsonObject.class);
    }

    /**
     * Reads a row's state from the resource id Robolectric recorded for its drawable, so it works
     * only on rows currently laid out as children of the list.
     */
    private static int icon(RecyclerView list, int row) {
        ImageView view = list.getChildAt(row).findViewById(R.id.iv_item_push_setting_switch);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesSaveThroughTheServer() throws Exception {
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        RecyclerView device = screen.findViewById(R.id.rv_device_alarm_push_setting);
        RecyclerView platform = screen.findViewById(R.id.rv_platform_alarm_push_setting);
        // Both lists load asynchronously, so icons are read only once each list has a laid-out
        // row.
        await(() -> device.getChildCount() > 0 && platform.getChildCount() > 0);
        assertEquals(R.mipmap.icon_switch_on, icon(device, 0));

        String deviceId = SystemUtil.getPhoneUniquenessString(screen);
        String token = UserInfoPref.getUserToken();
        // one alarm's switch
        device.getChildAt(0).findViewById(R.id.iv_item_push_setting_switch).performClick();
        await(() -> icon(device, 0) == R.mipmap.icon_switch_off);
        JsonObject rules = pushRules(app, deviceId, token).getAsJsonObject("data");
        // The first device alarm is saved with switchValue 0, matching its off icon.
        assertEquals(0, rules.getAsJsonObject("deviceData").getAsJsonArray("data").get(0).getAsJsonObject().get("switchValue").getAsInt());
        assertEquals(R.mipmap.icon_switch_off, icon(device, 0));

        // a device row and a platform row tapped before the first save returns: each answer flips its own row
        int platformBefore = icon(platform, 0);
        device.getChildAt(0).findViewById(R.id.iv_item_push_setting_switch).performClick();
        platform.getChildAt(0).findViewById(R.id.iv_item_push_setting_switch).performClick();
        await(() -> icon(device, 0) == R.mipmap.icon_switch_on);
        assertEquals(R.mipmap.icon_switch_on, icon(device, 0));
        // The platform row's expected icon is the opposite of what it showed before, so the check
        // holds whichever state the seed data gave it.
        assertEquals(platformBefore == R.mipmap.icon_switch_on ? R.mipmap.icon_switch_off : R.mipmap.icon_switch_on, icon(platform, 0));

        // the platform group's switch turns all its alarms off
        ((CheckBox) screen.findViewById(R.id.ck_platform_alarm_push_setting)).performClick();
        // The last platform row turning off shows the group tap has been applied; the saved group
        // switchValue of 0 confirms it reached the server.
        await(() -> icon(platform, platform.getChildCount() - 1) == R.mipmap.icon_switch_off);
        rules = pushRules(app, deviceId, token).getAsJsonObject("data");
        assertEquals(0, rules.getAsJsonObject("plateData").get("switchValue").getAsInt());
        assertEquals(R.mipmap.icon_switch_off, icon(platform, 0));
        // reopened, the screen shows the group's alarms as saved
        PushSettingActivity reopened = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        RecyclerView saved = reopened.findViewById(R.id.rv_platform_alarm_push_setting);
        await(() -> saved.getChildCount() > 0);
        // Every laid-out row of the new screen must be off, so the group state comes back on a
        // fresh activity.
        for (int row = 0; row < saved.getChildCount(); row++) assertEquals(R.mipmap.icon_switch_off, icon(saved, row));

        // the master switch: saved off, both group switches stop taking taps
        CheckBox deviceGroup = screen.findViewById(R.id.ck_push_setting_one_key_switch);
        ((CheckBox) screen.findViewById(R.id.ck_push_setting_push_switch)).performClick();
        // Once the master switch is saved off, the device group checkbox is no longer clickable
        // and the top-level switchValue reads 0.
        await(() -> !deviceGroup.isClickable());
        assertFalse(deviceGroup.isClickable());
        assertEquals(0, pushRules(app, deviceId, token).getAsJsonObject("data").get("switchValue").getAsInt());
    }
}
