/*
 * Robolectric tests of the recorded-video screen, opened from the fleet card before each test. One
 * test picks a channel and a time range in the search dialog's popups and searches. It then plays
 * the file found, taps its download while the play command is pending, and checks the stream url
 * and the saved file. The other searches with the defaults and gets the no-file text. Private
 * fields of the screen, the dialog, the popups and the player are read with ReflectionHelpers.
 */
package com.calsavan.keytechcloud.vehicle;

import static com.calsavan.keytechcloud.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.source.UrlSource;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.constant.ServerUrls;
import com.calsavan.keytechcloud.entity.VideoMediaListEntity;
import com.calsavan.keytechcloud.entity.request.RequestSendMediaListCmdEntity;
import com.calsavan.keytechcloud.monitor.ShadowGeocodeSearch;
import com.calsavan.keytechcloud.ui.monitor.VideoPlaybackActivity;
import com.calsavan.keytechcloud.ui.monitor.adapter.VideoPlaybackAdapter;
import com.calsavan.keytechcloud.ui.monitor.dialog.VideoPlaybackSearchDialog;
import com.contrarywind.view.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

/** Recorded video of a car, searched on the terminal, played and downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocodeSearch.class, instrumentedPackages = "com.amap.api.services.geocoder")
public class VideoPlaybackTest {
    @Rule
    public final AppRule app = AppRule.signedIn();
    /**
     * Set anew by openFromTheCard before each test.
     */
    private VideoPlaybackActivity screen;

    @Before
    public void openFromTheCard() throws Exception {
        Intent playback = Fleet.tapOnCard(Fleet.car(app, "京A10001"), R.id.tv_monitor_video_playback);
        screen = Robolectric.buildActivity(VideoPlaybackActivity.class, playback).setup().get();
        // Runs 800 ms of posted main-looper work, after which the tests expect the search dialog
        // to be among the fragments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /**
     * Null when no VideoPlaybackSearchDialog has been added.
     */
    private View searchDialog() {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPlaybackSearchDialog) return f.getView();
        }
        return null;
    }

    /** Sets the picker of the shown date popup to the given hours before now and confirms. */
    private static void chooseStart(PopupWindow dates, int hoursAgo) {
        // For example, at 10:00 an hoursAgo of 26 sets the start to 08:00 of the day before; the
        // end is left as the popup holds it.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -hoursAgo);
        ((TimePickerView) ReflectionHelpers.getField(dates, "picker")).setDate(start);
        dates.getContentView().findViewById(R.id.tv_risk_date_sure).performClick();
    }

    @Test
    public void aFileIsFoundPlayedAndDownloaded() throws Exception {
        View search = searchDialog();
        // channel 2 on the wheel
        search.findViewById(R.id.ll_dialog_video_playback_orientation).performClick();
        // The wheel popup opened by the tap is the application's latest popup window.
        PopupWindow channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) channels.getContentView().findViewById(R.id.wheelView)).setCurrentItem(1);
        channels.getContentView().findViewById(R.id.btn_dialog_video_playback_orientation_sure).performClick();
        assertEquals("监控2（ADAS)", text(search, R.id.tv_dialog_video_playback_orientation));
        // at most 24 hours within the last 30 days
        search.findViewById(R.id.ll_dialog_video_playback_time).performClick();
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooseStart(dates, 26);
        assertEquals("时间跨度不能超过24小时", ShadowToast.getTextOfLatestToast());
        // 31 × 24 = 744 hours, 31 days back, past the thirty-day limit.
        chooseStart(dates, 31 * 24);
        assertEquals("最长可选择30天的视频回放", ShadowToast.getTextOfLatestToast());
        // Four hours back is accepted, and the popup closes.
        chooseStart(dates, 4);
        assertTrue(!dates.isShowing());
        // reopened, a tap on the start field it is already editing keeps the chosen end
        String range = text(search, R.id.tv_dialog_video_playback_time);
        search.findViewById(R.id.ll_dialog_video_playback_time).performClick();
        dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The start field is tapped and confirmed without a new date, so the range text must not
        // change.
        dates.getContentView().findViewById(R.id.tv_risk_date_start_time).performClick();
        dates.getContentView().findViewById(R.id.tv_risk_date_sure).performClick();
        assertEquals(range, text(search, R.id.tv_dialog_video_playback_time));
        search.findViewById(R.id.btn_dialog_video_playback_search).performClick();

        RecyclerView list = screen.findViewById(R.id.rv_video_playback);
        // The search lists one file, titled with the chosen channel.
        AppRule.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("监控2（ADAS)", text(row, R.id.tv_item_video_playback_title));

        // tapped: played from the platform's video host as a recorded stream, and downloaded with
        // FileDownloader (its service bound as Android would) into the media folder, the download
        // tapped while the play command awaits its reply
        AppRule.bindFileDownloader();
        row.performClick();
        RequestSendMediaListCmdEntity command = ReflectionHelpers.getField(screen, "sendMediaListCmd");
        // play_flag of the pending command becomes "1" when the tapped row is played, and stepping
        // only that far means the download is tapped before the reply.
        AppRule.awaitStep(() -> command.getPlay_flag().equals("1"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_video_playback_download).getVisibility());
        row.findViewById(R.id.iv_item_video_playback_download).performClick();
        View video = screen.findViewById(R.id.textureView_playback);
        AppRule.await(() -> video.getVisibility() == View.VISIBLE);
        // The screen's player wrapper holds the Aliyun player in its own field "player", and the
        // played url is read from that player's source.
        Object aliPlayer = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "player"), "player");
        // The url's suffix _2 matches channel 2 chosen in the dialog.
        assertEquals(ServerUrls.rtmpLiveUrl + "back/014000010001_2",
                ((UrlSource) ReflectionHelpers.getField(aliPlayer, "source")).getUri());

        VideoMediaListEntity.DataBean file = ((VideoPlaybackAdapter) list.getAdapter()).getData().get(0);
        AppRule.await(() -> file.getDownFileState() == VideoMediaListEntity.DownFileState.FINISH);
        // The toast text after its fixed prefix is the saved path, which must lie under
        // keytechcloud/media/video in external storage.
        String saved = ShadowToast.getTextOfLatestToast().substring("视频回放已保存至".length());
        assertTrue(saved.startsWith(new File(Environment.getExternalStorageDirectory(), "keytechcloud/media/video").getPath()));
        // 131072 bytes, 128 × 1024, is the size of the downloaded file.
        assertEquals(131072, new File(saved).length());
    }

    @Test
    public void noFileShowsItsText() throws Exception {
        // Searching with the dialog's default channel and range finds no file.
        searchDialog().findViewById(R.id.btn_dialog_video_playback_search).performClick();
        AppRule.await(() -> text(screen, R.id.tv_video_playback_no_video)
                .equals("No video file"));
        assertEquals("No video file", text(screen, R.id.tv_video_playback_no_video));
    }
}
