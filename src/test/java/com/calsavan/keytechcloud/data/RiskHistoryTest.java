/*
 * Robolectric tests of the risk history screen, answered from data-tab.json and signed in by the
 * rule. The first test narrows the list step by step: a plate posted on RxBus as the search screen
 * would, then the level popup, then the type popup. Each step is waited on by the number of events
 * left, and at the end a row is tapped. rows gives the adapter's list with headers included and
 * events keeps only the events, so counts use events while adapter positions use rows. The second
 * test works the date popup's wheels and checks that a range over 30 days and an end before the
 * start are both refused with a toast while the popup stays open.
 */
package com.calsavan.keytechcloud.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.ui.data.HistoryRiskAlarmActivity;
import com.calsavan.keytechcloud.ui.data.adapter.RiskAdapter;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.contrarywind.view.WheelView;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Risk events grouped by day, filtered by plate, level and type, a row opens the alarm detail; ranges over 30 days are refused. */
@RunWith(RobolectricTestRunner.class)
public class RiskHistoryTest {
    @Rule
    public final AppRule app = AppRule.signedIn("src/test/resources/data-tab.json");

    @Test
    public void levelAndTypeFiltersAndTapOpenTheDetail() throws Exception {
        HistoryRiskAlarmActivity screen = Robolectric.buildActivity(HistoryRiskAlarmActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_risk);
        // The adapter is attached only once the first answer arrives, so the asserts below read
        // loaded data.
        AppRule.await(() -> list.getAdapter() != null);
        // the demo fleet's 8 events, newest first, each day under its own heading
        assertEquals(8, events(list).size());
        // Index 0 is a day heading; the newest event follows at index 1.
        assertTrue(rows(list).get(0).isHeader);
        assertEquals("京A10001", rows(list).get(1).t.getCar_id());

        // a plate from the search screen (bus event 2004) keeps its 5 events
        SearchDataBean plate = new SearchDataBean();
        plate.setPlateNumber("京A10001");
        plate.setMerchantId("East Depot");
        RxBus.getInstance().post(new ApiResponse<>(2004, plate));
        // 5 of the 8 events belong to this plate.
        AppRule.await(() -> events(list).size() == 5);
        for (RiskEventInfo.DataBean event : events(list)) assertEquals("京A10001", event.getCar_id());

        AppRule.tap(screen.findViewById(R.id.tv_risk_level_filter));
        View levels = AppRule.popup().getContentView();
        ((CheckBox) levels.findViewById(R.id.ck_risk_level_high)).setChecked(true);
        AppRule.tap(levels.findViewById(R.id.btn_risk_filter_sure));
        AppRule.await(() -> events(list).size() == 2);
        // The level comes back as display text, so the filter is checked by that text, not by a
        // number.
        for (RiskEventInfo.DataBean event : events(list)) assertEquals("高风险", event.getRisk_level());
        // The label shows how many levels are ticked, one here.
        assertEquals(screen.getString(R.string.history_risk_level) + "(1)", AppRule.text(screen, R.id.tv_risk_level_filter));

        // the type filter lists the platform's warning types; with 疲劳驾驶 only e2 is left
        AppRule.tap(screen.findViewById(R.id.tv_risk_type_filter));
        View types = AppRule.popup().getContentView();
        // The warning types are fetched when the popup opens, so the wait lasts until that option
        // is drawn.
        AppRule.await(() -> AppRule.withText(types, "疲劳驾驶") != null);
        AppRule.tap(AppRule.withText(types, "疲劳驾驶"));
        AppRule.tap(types.findViewById(R.id.btn_risk_filter_sure));
        AppRule.await(() -> events(list).size() == 1);
        // Plate, high level and this type together leave one event, identified by its message id.
        assertEquals("m2", events(list).get(0).getMessage_id());

        // Position 1 is the first event after the heading at 0.
        AppRule.tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(RiskAlarmDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The detail screen gets its event as a sticky EventBus event rather than an intent extra;
        // removeStickyEvent returns that event and also clears it.
        assertEquals(rows(list).get(1).t, EventBus.getDefault().removeStickyEvent(RiskEventInfo.DataBean.class));
    }

    @Test
    public void aRangeOfMoreThan30DaysOrEndingBeforeItsStartIsRefused() throws Exception {
        HistoryRiskAlarmActivity screen = Robolectric.buildActivity(HistoryRiskAlarmActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_risk);
        AppRule.await(() -> list.getAdapter() != null);

        AppRule.tap(screen.findViewById(R.id.iv_risk_date_filter));
        PopupWindow dates = AppRule.popup();
        // start a year back (the year wheel), end now
        WheelView year = (WheelView) AppRule.views(dates.getContentView(), View.NO_ID).stream()
                .filter(v -> v instanceof WheelView).findFirst().get();
        // One year back puts the start far more than 30 days before the end.
        year.setCurrentItem(year.getCurrentItem() - 1);
        // Tapping the end field makes the wheels edit the end, which is left at now.
        AppRule.tap(dates.getContentView().findViewById(R.id.tv_risk_date_end_time));
        AppRule.tap(dates.getContentView().findViewById(R.id.tv_risk_date_sure));

        // The toast text is asserted verbatim, and the popup stays open so the range can be
        // corrected.
        assertEquals("两个日期差不能大于30天", ShadowToast.getTextOfLatestToast());
        assertTrue(dates.isShowing());

        // the end (still picked) moved two years back: before the start
        year.setCurrentItem(year.getCurrentItem() - 2);
        // The same confirm tap now fails the end-before-start check instead of the length check.
        AppRule.tap(dates.getContentView().findViewById(R.id.tv_risk_date_sure));
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dates.isShowing());
        // Neither refusal makes ll_risk_date_filter visible.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_risk_date_filter).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static List<HistoryRiskInfo> rows(RecyclerView list) {
        // The adapter's data is read as HistoryRiskInfo rows through a cast, hence the unchecked
        // suppression.
        return ((RiskAdapter) list.getAdapter()).getData();
    }

    private static List<RiskEventInfo.DataBean> events(RecyclerView list) {
        List<RiskEventInfo.DataBean> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (HistoryRiskInfo row : rows(list)) if (!row.isHeader) out.add(row.t);
        return out;
    }
}
