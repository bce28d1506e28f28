/*
 * Robolectric test of the mileage statistics screen, answered from data-tab.json and signed in by
 * the rule. It reads the whole fleet's figures first, then posts a plate on RxBus as the search
 * screen would, then picks an organisation through the chooser helper shared with
 * HundredAlarmTest. Each step waits until the 7-day total leaves its previous value, so the
 * asserts read the new answer and not the old one.
 */
package com.calsavan.keytechcloud.data;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.ui.data.MileageStatisticsActivity;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mileage of today, 7 and 30 days with daily averages and the change against the period before. */
@RunWith(RobolectricTestRunner.class)
public class MileageStatisticsTest {
    @Rule
    public final AppRule app = AppRule.signedIn("src/test/resources/data-tab.json");

    @Test
    public void mileageOfTheFleetOfAChosenPlateAndOfAChosenOrganisation() throws Exception {
        MileageStatisticsActivity screen = Robolectric.buildActivity(MileageStatisticsActivity.class).setup().get();
        TextView week = screen.findViewById(R.id.tv_mileage_statistic_last7days);
        AppRule.await(() -> week.length() > 0);
        // the demo fleet drives 40 km every day
        assertEquals("40", AppRule.text(screen, R.id.tv_mileage_statistic_today));
        // 7 days × 40 km = 280, and 30 days × 40 km = 1200; the daily averages divide back to 40.
        assertEquals("280", week.getText().toString());
        assertEquals("1200", AppRule.text(screen, R.id.tv_mileage_statistic_last30days));
        assertEquals("40km", AppRule.text(screen, R.id.tv_average_daily_last7days));
        assertEquals("40km", AppRule.text(screen, R.id.tv_average_daily_last30days));
        TextView change = screen.findViewById(R.id.tv_mileage_statistics_chain_relative_ratio_last30days);
        // Both 30-day periods have the same distance, so the change is 0%, shown with the up arrow
        // and in green_45: no change is displayed like an increase.
        assertEquals("↑0%", change.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.green_45), change.getCurrentTextColor());

        // a plate found by the search screen (bus event 2004): 京A10001 drives 20 km a day
        SearchDataBean plate = new SearchDataBean();
        plate.setPlateNumber("京A10001");
        // 2004 is the bus code the screen takes as a search result.
        RxBus.getInstance().post(new ApiResponse<>(2004, plate));
        AppRule.await(() -> !"280".equals(week.getText().toString()));
        assertEquals("京A10001", AppRule.text(screen, R.id.tv_hundred_alarm_merchant_name));
        // 7 × 20 km = 140.
        assertEquals("140", week.getText().toString());
        assertEquals("20km", AppRule.text(screen, R.id.tv_average_daily_last30days));

        // an organisation ticked in the chooser: East Depot's cars drive 30 km a day
        HundredAlarmTest.chooseOrganisation(screen, "East Depot");
        AppRule.await(() -> !"140".equals(week.getText().toString()));
        assertEquals("East Depot", AppRule.text(screen, R.id.tv_hundred_alarm_merchant_name));
        // 7 × 30 km = 210.
        assertEquals("210", week.getText().toString());
    }
}
