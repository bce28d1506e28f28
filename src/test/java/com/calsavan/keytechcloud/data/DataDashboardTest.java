package com.calsavan.keytechcloud.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.data.HistoryRiskAlarmActivity;
import com.calsavan.keytechcloud.ui.data.HundredAlarmActivity;
import com.calsavan.keytechcloud.ui.data.MileageStatisticsActivity;
import com.calsavan.keytechcloud.ui.data.PlatformHistoryDriveAlarmActivity;
import com.calsavan.keytechcloud.ui.data.adapter.DataAlarmTypeAdapter;
import com.calsavan.keytechcloud.ui.data.adapter.DataTop10Adapter;
import com.calsavan.keytechcloud.ui.other.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The Data tab computes its figures from the platform's answers and opens the per-100 km, risk history, drive-alarm history and mileage screens. */
@RunWith(RobolectricTestRunner.class)
public class DataDashboardTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void dataTabShowsTodayTopCarsAndLevelsAndOpensItsScreens() throws Exception {
        app.start("src/test/resources/data-tab.json", data -> data.replace("\"risk_events\": [", "\"risk_events\": ["
                + "{\"id\": \"e10\", \"car_id\": \"京A10001\", \"rp_type\": 3, \"risk_level\": 1, \"time\": \"-4s\"},"
                + "{\"id\": \"e11\", \"car_id\": \"京A10001\", \"rp_type\": 66, \"risk_level\": 1, \"time\": \"-5s\"},"
                + "{\"id\": \"e12\", \"car_id\": \"京A10001\", \"rp_type\": 67, \"risk_level\": 1, \"time\": \"-6s\"},"
                + "{\"id\": \"e13\", \"car_id\": \"京A10001\", \"rp_type\": 68, \"risk_level\": 1, \"time\": \"-7s\"},"));
        app.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRule.tap(main.findViewById(R.id.rb_tab_data));
        View data = main.getSupportFragmentManager().findFragmentByTag("two").getView();
        AppRule.await(() -> list(data, DataTop10Adapter.class) != null && list(data, DataAlarmTypeAdapter.class) != null);

        // today: 7 alarms of 7 types in the last seconds (so a run just after midnight counts them too);
        // the fleet drives 40 km a day
        assertEquals(main.getString(R.string.data_today_alarm_times, 7), AppRule.text(data, R.id.tv_data_today_risk_count));
        assertEquals(main.getString(R.string.data_today_total_distance, 40), AppRule.text(data, R.id.tv_data_today_mileage));
        // the total circle is full whatever the fleet's size (6 cars here)
        AppRule.settle();
        assertEquals(100, (int) ReflectionHelpers.getField(data.findViewById(R.id.cpv_total), "percentage"));

        // the week's cars by alarms per 100 km: 京A10001 has 8 alarms on 20 km a day
        RecyclerView top = list(data, DataTop10Adapter.class);
        assertEquals(3, top.getAdapter().getItemCount());
        assertEquals("京A10001", ((DataTop10Adapter) top.getAdapter()).getData().get(0).getCar_id());

        // type shares of today's alarms: the first 5 types, one each, and the other 2 as "其他"
        RecyclerView types = list(data, DataAlarmTypeAdapter.class);
        assertEquals(6, types.getAdapter().getItemCount());
        assertEquals("其他", ((DataAlarmTypeAdapter) types.getAdapter()).getData().get(5).getRptype_desp());
        assertEquals(2, ((DataAlarmTypeAdapter) types.getAdapter()).getData().get(5).getEd_count_all());

        // level pie: 10 alarms in the week, 2 of them high
        ((ViewPager) data.findViewById(R.id.vp_content)).setCurrentItem(2);
        AppRule.settle();
        assertEquals(main.getString(R.string.data_alarm_level1, 2), AppRule.text(data, R.id.tv_alarm_level_label1));
        assertEquals("20%", AppRule.text(data, R.id.tv_alarm_level_percent1));
        assertEquals(main.getString(R.string.data_alarm_level4, 1), AppRule.text(data, R.id.tv_alarm_level_label4));

        // pull to refresh asks again
        TextView todayText = data.findViewById(R.id.tv_data_today_mileage);
        todayText.setText("");
        SmartRefreshLayout refresh = data.findViewById(R.id.swipe_refresh);
        assertTrue(refresh.autoRefresh());
        AppRule.await(() -> todayText.length() > 0 && refresh.getState() == RefreshState.None);
        assertEquals(main.getString(R.string.data_today_total_distance, 40), todayText.getText().toString());
        assertEquals(RefreshState.None, refresh.getState());

        int[] entries = {R.id.tv_data_alarm_rank, R.id.tv_data_history_alarm, R.id.tv_data_offline_statistics, R.id.tv_data_more_function};
        Class<?>[] screens = {HundredAlarmActivity.class, HistoryRiskAlarmActivity.class,
                PlatformHistoryDriveAlarmActivity.class, MileageStatisticsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            AppRule.tap(data.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The list of this adapter: the top cars and the type shares both have the id rv_content. */
    private static RecyclerView list(View data, Class<?> adapter) {
        for (View v : AppRule.views(data, R.id.rv_content)) {
            if (adapter.isInstance(((RecyclerView) v).getAdapter())) return (RecyclerView) v;
        }
        return null;
    }
}
