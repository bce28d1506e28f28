/*
 * Robolectric tests of the track replay screen, which they open from a fleet car card through
 * Fleet.tapOnCard. The AMap and geocoder classes are shadowed, so markers and addresses appear
 * without the native map. The tests check that a track is drawn with its markers, distance and
 * area and replays at a changed speed. They also check that destroying the screen stops the paged
 * fetch of a long track, that an empty track shows a toast, and that the date dialog turns down
 * spans over a day or starts older than thirty days. Each asynchronous answer is awaited through
 * AppRule before it is asserted on.
 */
package com.calsavan.keytechcloud.vehicle;

import static com.calsavan.keytechcloud.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.monitor.ShadowAMap;
import com.calsavan.keytechcloud.monitor.ShadowGeocodeSearch;
import com.calsavan.keytechcloud.ui.monitor.MapTrackActivity;
import com.calsavan.keytechcloud.ui.monitor.dialog.MapTrackDateFilterDialog;
import com.calsavan.keytechcloud.widget.RoundedProgressBar;
import com.orhanobut.logger.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

/** The replay of a car's track, opened from the vehicle card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAMap.class, ShadowGeocodeSearch.class},
        instrumentedPackages = {"com.amap.api.maps", "com.amap.api.services.geocoder"})
public class MapTrackTest {
    // A fresh signed-in rule for each test; the fetch test restarts it with altered data and signs
    // in again.
    @Rule
    public final AppRule app = AppRule.signedIn();

    // Taps the track button on the card of the car with this plate, then runs the activity through
    // setup (create, start, resume) with that intent.
    private MapTrackActivity open(String plate) throws Exception {
        Intent track = Fleet.tapOnCard(Fleet.car(app, plate), R.id.tv_monitor_map_track);
        return Robolectric.buildActivity(MapTrackActivity.class, track).setup().get();
    }

    @Test
    public void lastHourIsDrawnWithStartAndEndAndReplayed() throws Exception {
        // 京A10001 has a track inside the default last-hour range, unlike 京A10005 in the tests
        // below.
        MapTrackActivity screen = open("京A10001");
        AMap map = ((MapView) screen.findViewById(R.id.map_view_map_track)).getMap();
        // start and end markers with their addresses, and the car
        AppRule.await(() -> map.getMapScreenMarkers().size() == 3);
        assertEquals(3, map.getMapScreenMarkers().size());
        // The distance label carries its unit, so only the suffix is checked, not the value.
        assertTrue(text(screen, R.id.tv_map_track_distance).endsWith("km"));
        assertTrue(text(screen.findViewById(R.id.expand_map_track), R.id.tv_map_track_area).startsWith("near "));
        // The speed starts at Medium, and one tap on the label steps it to Fast.
        assertEquals("Medium", text(screen, R.id.tv_map_track_car_speed));

        screen.findViewById(R.id.tv_map_track_car_speed).performClick();
        assertEquals("Fast", text(screen, R.id.tv_map_track_car_speed));
        RoundedProgressBar progress = screen.findViewById(R.id.rpb_map_track);
        CheckBox play = screen.findViewById(R.id.ck_map_track_play_pause);
        // Checking the box starts the replay, and a progress above zero shows the car has moved
        // along the track; unchecking then pauses it.
        play.setChecked(true);
        AppRule.await(() -> progress.getmProgress() > 0);
        assertTrue(progress.getmProgress() > 0);
        play.setChecked(false);
    }

    @Test
    public void closingTheScreenStopsTheFetchOfAManyPageTrack() throws Exception {
        // Builds 500 extra points 5 s apart, from "-2500s" down to "-5s", all at the same
        // coordinates with last value 30, so the answer runs over several pages.
        StringBuilder points = new StringBuilder();
        for (int i = 500; i > 0; i--) points.append("[\"-").append(i * 5).append("s\", 39.905, 116.39, 30], ");
        // Restarts the fixture with the served text rewritten so the extra points sit ahead of the
        // "-80m" point, then signs in against it.
        app.start(data -> data.replace("\"track\": [[\"-80m\"", "\"track\": [" + points + "[\"-80m\""));
        app.signIn();
        List<String> logged = AppRule.logged();
        ActivityController<MapTrackActivity> screen = Robolectric.buildActivity(MapTrackActivity.class,
                Fleet.tapOnCard(Fleet.car(app, "京A10001"), R.id.tv_monitor_map_track)).setup();
        // closed as the first of three pages arrives and the second is asked for
        AppRule.awaitStep(() -> logged.contains("继续请求数据中。。。1"));
        // Tears the activity down in Android's lifecycle order while the second page request is
        // pending.
        screen.pause().stop().destroy();
        AppRule.settle();
        Logger.clearLogAdapters();
        assertTrue(logged.contains("继续请求数据中。。。1"));
        // No request for a third page means destroying the screen ended the chain of page
        // requests.
        assertFalse(logged.contains("继续请求数据中。。。2"));
    }

    @Test
    public void noTrackShowsItsText() throws Exception {
        // 京A10005 has no points in the last hour, so only the empty-track toast appears.
        open("京A10005");
        AppRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No track in this period", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rangeIsAtMostADayWithinTheLastThirtyDays() throws Exception {
        MapTrackActivity screen = open("京A10005");
        AppRule.await(() -> ShadowToast.getTextOfLatestToast() != null); // the last hour's answer is in
        screen.findViewById(R.id.tv_map_track_reply_time).performClick();
        // The dialog and its picker are private fields, so they are read by reflection.
        MapTrackDateFilterDialog dialog = ReflectionHelpers.getField(screen, "dateFilterDialog");
        View popup = dialog.getContentView();
        TimePickerView picker = ReflectionHelpers.getField(dialog, "timePicker");
        // the day before yesterday, whole: the picker holds its start, the end stays as text
        popup.findViewById(R.id.rb_map_track_before_yesterday).performClick();

        // For example, on the 10th the start becomes the 7th at 00 with the current minutes, while
        // the end stays the end of the 8th, a span of about 48 hours.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -3);
        start.set(Calendar.HOUR_OF_DAY, 0);
        picker.setDate(start);
        popup.findViewById(R.id.tv_risk_date_sure).performClick();
        assertEquals("时间跨度不能超过24小时", ShadowToast.getTextOfLatestToast());

        // Now 33 days back; the thirty-day toast, not the span one, shows that the history limit
        // is checked first.
        start.add(Calendar.DAY_OF_MONTH, -30);
        picker.setDate(start);
        popup.findViewById(R.id.tv_risk_date_sure).performClick();
        assertEquals("最长可选择30天的历史时长", ShadowToast.getTextOfLatestToast());

        // A start of now lies after the day-before-yesterday end, and the dialog stays open after
        // each refused choice.
        picker.setDate(Calendar.getInstance());
        popup.findViewById(R.id.tv_risk_date_sure).performClick();
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Yesterday as a whole is accepted: the dialog closes and the label takes the new range,
        // which ends at 23:59.
        String lastHour = text(screen, R.id.tv_map_track_reply_time);
        popup.findViewById(R.id.rb_map_track_yesterday).performClick();
        popup.findViewById(R.id.tv_risk_date_sure).performClick();
        assertFalse(dialog.isShowing());
        assertNotEquals(lastHour, text(screen, R.id.tv_map_track_reply_time));
        assertTrue(text(screen, R.id.tv_map_track_reply_time).endsWith(" 23:59"));
    }
}
