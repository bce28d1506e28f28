/*
 * Collects every ApiResponse posted on RxBus during a test and opens SearchActivity the way the
 * map does, then types, taps results or history tags and reads what was posted. A chosen plate is
 * posted with code 2004 as a SearchDataBean. It is stored in CommonPref's history as a
 * "plate,merchant" string, and the latest choice moves to the front. The subscription is made
 * before each test and disposed after it.
 */
package com.calsavan.keytechcloud.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.ui.monitor.SearchActivity;
import com.calsavan.keytechcloud.utils.prefs.CommonPref;
import com.calsavan.keytechcloud.widget.flowLayout.TagFlowLayout;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** Plate search against the server, its history, and what it posts for the map. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final AppRule app = AppRule.signedIn();
    /**
     * Keeps posts in arrival order; chosen reads only the last one.
     */
    private final List<ApiResponse> posted = new ArrayList<>();
    private Disposable bus;

    @Before
    public void listen() {
        // Takes ApiResponse posts of any code; chosen checks the code itself.
        bus = RxBus.getInstance().toObservable(ApiResponse.class).subscribe(posted::add);
    }

    @After
    public void stop() {
        bus.dispose();
    }

    /** Opened as the organisation dialog of the map opens it. */
    private static SearchActivity open() throws InterruptedException {
        // The empty "car" extra and the is_monitor_fragment flag match the map's launch, which is
        // why a chosen result reports isSearchFromMonitorFragment as true.
        return open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("car", "").putExtra("is_monitor_fragment", true));
    }

    /** Opens the search screen and waits out the box's first debounce (real time, RxBinding). */
    static SearchActivity open(Intent intent) throws InterruptedException {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The real sleep lets the debounce timer fire on its own thread, and the looper idle that
        // follows runs what it handed to the main thread; idling alone would not fire it.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return screen;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private SearchDataBean chosen() {
        // Fails unless the last post has code 2004, so any post of another code after the choice
        // breaks the reads that follow.
        assertEquals(2004, posted.get(posted.size() - 1).getCode());
        return (SearchDataBean) posted.get(posted.size() - 1).getData();
    }

    @Test
    public void typingSearchesAndAChosenResultIsPostedAndKept() throws Exception {
        SearchActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_content)).setText("10003");
        RecyclerView results = screen.findViewById(R.id.rv_search_result);
        AppRule.await(() -> results.getChildCount() > 0);
        // Typing 10003 matches a single car, whose row shows the full plate.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("京A10003", text(results.getChildAt(0).findViewById(R.id.tv_search_result)));

        results.getChildAt(0).performClick();
        assertEquals("京A10003", chosen().getPlateNumber());
        assertEquals("East Cold Chain", chosen().getMerchantId());
        assertTrue(chosen().isSearchFromMonitorFragment());
        assertTrue(screen.isFinishing());
        // Plate and merchant are joined by a comma, and a fresh history holds only this entry.
        assertEquals(Arrays.asList("京A10003,East Cold Chain"), CommonPref.getSearchList());
    }

    @Test
    public void emptySearchAndNoMatchTellTheUser() throws Exception {
        SearchActivity screen = open();
        EditText box = screen.findViewById(R.id.et_content);
        // Pressing search with an empty box shows the empty-content toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(screen.getString(R.string.search_content_empty), ShadowToast.getTextOfLatestToast());

        box.setText("ZZ9");
        TextView status = screen.findViewById(R.id.tv_search_status);
        // The wait covers the debounce and the server round trip before the no-result text
        // appears.
        AppRule.await(() -> text(status).equals(screen.getString(R.string.search_no_result)));
        assertEquals(screen.getString(R.string.search_no_result), text(status));
        assertEquals(View.VISIBLE, status.getVisibility());
    }

    @Test
    public void aHistoryTagIsPostedAndTheHistoryCanBeCleared() throws Exception {
        CommonPref.setSearchList(Arrays.asList("京A10004,West Depot", "京A10001,East Depot"));
        SearchActivity screen = open();
        TagFlowLayout history = screen.findViewById(R.id.flow_search_history);
        assertEquals("京A10004", text(history.getChildAt(0)));
        history.getChildAt(1).performClick();
        assertEquals("京A10001", chosen().getPlateNumber());
        assertEquals("East Depot", chosen().getMerchantId());
        // Tapping the second tag moves its entry to the front of the history.
        assertEquals(Arrays.asList("京A10001,East Depot", "京A10004,West Depot"), CommonPref.getSearchList());

        SearchActivity again = open();
        again.findViewById(R.id.iv_search_del_history).performClick();
        // Delete asks for confirmation in a popup window, and its sure button empties the history,
        // after which the status shows the no-history text.
        shadowOf(again.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
        assertTrue(CommonPref.getSearchList().isEmpty());
        assertEquals(again.getString(R.string.search_no_history), text(again.findViewById(R.id.tv_search_status)));
    }

    @Test
    public void aHistoryTagWithoutMerchantIsPostedWithAnEmptyOne() throws Exception {
        CommonPref.setSearchList(Arrays.asList("京A10009,"));
        ((TagFlowLayout) open().findViewById(R.id.flow_search_history)).getChildAt(0).performClick();
        assertEquals("京A10009", chosen().getPlateNumber());
        // An entry that ends in a comma yields an empty merchant, not null.
        assertEquals("", chosen().getMerchantId());
    }
}
