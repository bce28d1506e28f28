/*
 * Robolectric tests of the monitor map's car card. Before each test a fresh Home opens the
 * signed-in home screen. card() taps a car's marker, finds the MonitorCarInfoDialog among the
 * monitor fragment's children and returns its window once the location text is filled. opened()
 * taps a card button and takes the activity that tap started. The AMap and geocoder packages are
 * instrumented and replaced by ShadowAMap and ShadowGeocodeSearch. The tests check the card's
 * fields and the intents its buttons send, the phone sheet's dial and copy actions, and that
 * choosing a search result leaves a single car on the map.
 */
package com.calsavan.keytechcloud.monitor;

import static com.calsavan.keytechcloud.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.monitor.SearchActivity;
import com.calsavan.keytechcloud.ui.monitor.dialog.MonitorCarInfoDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The vehicle card of a tapped car, its driver's phone, and the searched car found on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAMap.class, ShadowGeocodeSearch.class},
        instrumentedPackages = {"com.amap.api.maps", "com.amap.api.services.geocoder"})
public class VehicleCardTest {
    @Rule
    public final AppRule app = AppRule.signedIn();
    // Recreated for every test in openHome, so no test sees another test's map, marker taps or
    // queued started intents.
    private Home home;

    @Before
    public void openHome() {
        home = new Home();
    }

    /** Taps the car's marker and waits for its card to show the reverse-geocoded address. */
    private View card(String plate) {
        // The tap is followed by an idle so the dialog fragment's transaction has committed before
        // the monitor's child fragments are scanned.
        home.tap(home.carMarker(plate));
        AppRule.idle();
        // If several MonitorCarInfoDialog fragments are present the last one wins; if none is
        // found dialog stays null and the getDialog() call below throws a NullPointerException.
        MonitorCarInfoDialog dialog = null;
        for (Fragment f : home.monitor.getChildFragmentManager().getFragments()) {
            if (f instanceof MonitorCarInfoDialog) dialog = (MonitorCarInfoDialog) f;
        }
        // Views are looked up in the dialog window's decor view, because a dialog has its own
        // window apart from the activity's.
        View card = dialog.getDialog().getWindow().getDecorView();
        // The address is filled in later, after reverse geocoding, so the wait ends only once the
        // location view exists and has non-empty text; for 京A10003 that text becomes "near
        // 39.9573,116.3161".
        AppRule.await(() -> card.findViewById(R.id.tv_car_base_info_location) != null && text(card, R.id.tv_car_base_info_location).length() > 0);
        return card;
    }

    // Each call takes the next started intent, which also removes it from the shadow's queue, so
    // successive calls on the same card read one intent per button, in order.
    private Intent opened(View card, int button) {
        AppRule.tap(card.findViewById(button));
        return shadowOf(home.activity).getNextStartedActivity();
    }

    @Test
    public void aTappedCarShowsItsCardWhoseButtonsOpenItsScreens() throws Exception {
        View card = card("京A10003");
        assertEquals("京A10003", text(card, R.id.tv_car_base_info_car_id));
        assertEquals(home.activity.getString(R.string.monitor_car_online), text(card, R.id.tv_car_base_info_status));
        assertEquals("74", text(card, R.id.tv_car_base_info_safe_level));
        assertEquals("Li Na", text(card, R.id.tv_car_base_info_driver_name));
        assertEquals("13800010003", text(card, R.id.tv_item_driver_phone));
        assertEquals("East Cold Chain", text(card, R.id.tv_car_base_info_cmp_name));
        assertEquals("near 39.9573,116.3161", text(card, R.id.tv_car_base_info_location));

        // The live screen is keyed by both the plate and the device IMEI, passed as the "car_id"
        // and "imei_id" extras.
        Intent live = opened(card, R.id.tv_monitor_car_live);
        assertEquals("com.calsavan.keytechcloud.ui.monitor.CarLiveActivity", live.getComponent().getClassName());
        assertEquals("京A10003", live.getStringExtra("car_id"));
        assertEquals("860000000010003", live.getStringExtra("imei_id"));
        assertEquals("com.calsavan.keytechcloud.ui.monitor.MapTrackActivity",
                opened(card, R.id.tv_monitor_map_track).getComponent().getClassName());
        Intent playback = opened(card, R.id.tv_monitor_video_playback);
        assertEquals("com.calsavan.keytechcloud.ui.monitor.VideoPlaybackActivity", playback.getComponent().getClassName());
        // Playback is keyed by the device phone number under "phone_num", not by the plate.
        assertEquals("014000010003", playback.getStringExtra("phone_num"));
        Intent message = opened(card, R.id.tv_monitor_send_message);
        assertEquals("com.calsavan.keytechcloud.ui.monitor.SendMessageActivity", message.getComponent().getClassName());
        assertEquals("general_tp", message.getStringExtra("type"));
    }

    @Test
    public void theDriversPhoneCanBeDialledOrCopied() throws Exception {
        // The phone number opens a popup window rather than a dialog, so it is read from the
        // application shadow's latest popup.
        AppRule.tap(card("京A10003").findViewById(R.id.tv_item_driver_phone));
        PopupWindow popup = shadowOf(home.activity.getApplication()).getLatestPopupWindow();
        View sheet = popup.getContentView();
        assertEquals("13800010003", text(sheet, R.id.tv_call_phone_phone));

        // ACTION_DIAL only pre-fills the dialler with the tel: URI; it does not place the call.
        sheet.findViewById(R.id.tv_call_phone_call).performClick();
        Intent dial = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800010003", dial.getDataString());

        // Copying both writes the number to the clipboard and dismisses the popup; the reference
        // taken before the clicks is what lets isShowing be checked afterwards.
        sheet.findViewById(R.id.tv_call_phone_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800010003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aCarFoundBySearchIsTheOnlyOneOnTheMap() throws Exception {
        // Tapping the title shows the fragment tagged "tag" under the monitor, whose search field
        // starts SearchActivity when clicked.
        AppRule.tap(home.activity.findViewById(R.id.tv_monitor_title));
        home.monitor.getChildFragmentManager().findFragmentByTag("tag").getView().findViewById(R.id.et_content).performClick();
        Intent searchIntent = shadowOf(home.activity).getNextStartedActivity();
        // SearchTest.open builds SearchActivity from the captured intent, so the search runs in an
        // activity of its own.
        SearchActivity search = SearchTest.open(searchIntent);
        ((EditText) search.findViewById(R.id.et_content)).setText("10002");
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        // Results for "10002" arrive asynchronously, so the list is awaited until it has a child
        // before the first row is clicked.
        AppRule.await(() -> results.getChildCount() > 0);
        results.getChildAt(0).performClick();

        // After the pick, the title change and the removal of the other markers happen
        // asynchronously, so the wait requires both before the assertions.
        AppRule.await(() -> home.text(R.id.tv_monitor_title).equals("京A10002") && home.carsOnMap() == 1);
        assertEquals("京A10002", home.text(R.id.tv_monitor_title));
        assertEquals(1, home.carsOnMap());
    }
}
