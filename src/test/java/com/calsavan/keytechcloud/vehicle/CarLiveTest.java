/*
 * Robolectric tests of CarLiveActivity opened from the car card. Fleet builds the car from the
 * server's GPS answer and taps the card's live button, and open builds the screen from the intent
 * that tap started. Robolectric never draws the window, so open hands each of the four tiles'
 * texture views a surface itself and waits for each cover to hide. The tests check channel
 * addresses and titles, and switching a tile between channels 1 and 5 with the reconnect offer.
 * They also check double-tap enlargement, the five-minute session limit, and the toast for an
 * offline car.
 */
package com.calsavan.keytechcloud.vehicle;

import static com.calsavan.keytechcloud.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.constant.ServerUrls;
import com.calsavan.keytechcloud.monitor.ShadowGeocodeSearch;
import com.calsavan.keytechcloud.ui.monitor.CarLiveActivity;
import com.calsavan.keytechcloud.ui.monitor.player.LiveVideoPlayerController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Live video of a car, opened from the vehicle card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocodeSearch.class, instrumentedPackages = "com.amap.api.services.geocoder")
public class CarLiveTest {
    @Rule
    public final AppRule app = AppRule.signedIn();

    private CarLiveActivity open(String plate) throws Exception {
        // Uses the intent the card's live button started, so the screen gets the same extras the
        // card sends.
        Intent live = Fleet.tapOnCard(Fleet.car(app, plate), R.id.tv_monitor_car_live);
        CarLiveActivity screen = Robolectric.buildActivity(CarLiveActivity.class, live).setup().get();
        // Tile view_channel_1_5 shows channel 1 and, after the right ladder, channel 5, as the
        // first test shows.
        int[] tiles = {R.id.view_channel_1_5, R.id.view_channel_2_6, R.id.view_channel_3_7, R.id.view_channel_4_8};
        for (int tile : tiles) {
            // Android gives each tile's texture view its surface once the window is drawn; Robolectric draws none
            TextureView texture = screen.findViewById(tile).findViewById(R.id.view_texture_view);
            // A SurfaceTexture with texture name 0 and size 1x1 is handed to the tile's listener
            // as a drawn window would.
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
            View cover = screen.findViewById(tile).findViewById(R.id.ll_cover);
            // open returns only after all four tiles' covers are hidden.
            AppRule.await(() -> cover.getVisibility() == View.GONE);
        }
        return screen;
    }

    @Test
    public void onlineCarPlaysItsChannelsInTwoGroups() throws Exception {
        CarLiveActivity screen = open("京A10001");
        View tile1 = screen.findViewById(R.id.view_channel_1_5);
        // channelCards is a private field read by reflection, keyed by channel number; key 4 is
        // the fourth channel of the first group.
        SparseArray<LiveVideoPlayerController> cards = ReflectionHelpers.getField(screen, "channelCards");
        // the http pull address is played as a live stream of the platform's video host
        assertEquals(ServerUrls.rtmpLiveUrl + "live/014000010001_4", cards.get(4).getPlayerModel().getUrlSource().getUri());
        // Tile titles join the plate and the channel with two spaces.
        assertEquals("京A10001  CH1", text(tile1, R.id.item_player_channel_id));
        assertEquals(View.GONE, tile1.findViewById(R.id.ll_reconnection_or_continue_watch).getVisibility());

        // this car has channels 1-4 only: channel 5's address never comes, and after the retries
        // the tile offers to reconnect
        screen.findViewById(R.id.rightLadderTv).performClick();
        // The title switches to CH5 at once, before any address arrives.
        assertEquals("京A10001  CH5", text(tile1, R.id.item_player_channel_id));
        // The reconnect offer appears only after the retries give up, so it is awaited.
        AppRule.await(() -> tile1.findViewById(R.id.ll_reconnection_or_continue_watch).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.car_live_connect_failed), text(tile1, R.id.tv_reconnection_or_continue_watch_hint));
        assertEquals(screen.getString(R.string.car_live_reconnection), text(tile1, R.id.tv_reconnection_or_continue_watch));

        // back to 1-4: the cached address plays again
        screen.findViewById(R.id.leftLadderTv).performClick();
        // Channel 1's address is cached, so its cover hides again without a reconnect.
        AppRule.await(() -> tile1.findViewById(R.id.ll_cover).getVisibility() == View.GONE);
        assertEquals("京A10001  CH1", text(tile1, R.id.item_player_channel_id));
        assertEquals(View.GONE, tile1.findViewById(R.id.ll_reconnection_or_continue_watch).getVisibility());
    }

    @Test
    public void doubleTapEnlargesATileAndTheSessionEndsAfterFiveMinutes() throws Exception {
        CarLiveActivity screen = open("京A10001");
        View tile1 = screen.findViewById(R.id.view_channel_1_5);
        View texture = tile1.findViewById(R.id.view_texture_view);
        // Two ACTION_DOWN events at time 0 count as a double tap; idling 300 ms lets the gesture
        // complete.
        for (int i = 0; i < 2; i++) {
            texture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Enlarged, tile 1 hides the other tiles and the title bar.
        assertEquals(View.GONE, screen.findViewById(R.id.view_channel_2_6).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_live_title).getVisibility());

        // Advancing the main looper five minutes ends the session, and the tile offers to continue
        // with the car_live_time_over hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.VISIBLE, tile1.findViewById(R.id.ll_reconnection_or_continue_watch).getVisibility());
        assertEquals(screen.getString(R.string.car_live_time_over), text(tile1, R.id.tv_reconnection_or_continue_watch_hint));
        // Continuing restarts playback, which hides both the cover and the offer.
        tile1.findViewById(R.id.tv_reconnection_or_continue_watch).performClick();
        AppRule.await(() -> tile1.findViewById(R.id.ll_cover).getVisibility() == View.GONE);
        assertEquals(View.GONE, tile1.findViewById(R.id.ll_reconnection_or_continue_watch).getVisibility());
    }

    @Test
    public void offlineCarOnlyToasts() throws Exception {
        // For an offline car the live button starts nothing and shows a toast instead.
        assertNull(Fleet.tapOnCard(Fleet.car(app, "京A10002"), R.id.tv_monitor_car_live));
        assertEquals("车辆暂时离线，无法观看实时视频", ShadowToast.getTextOfLatestToast());
    }
}
