package com.calsavan.keytechcloud.data;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.data.PlatformHistoryDriveAlarmActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
    @Test
    public void dbg() throws Exception {
        standin.PlatformServer server = DataScreens.signIn();
        PlatformHistoryDriveAlarmActivity screen = Robolectric.buildActivity(PlatformHistoryDriveAlarmActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_risk);
        DataScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        DataScreens.settle();
        View v = list;
        while (v != null) { System.out.println("DBG " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + " lr=" + v.isLayoutRequested()); v = v.getParent() instanceof View ? (View) v.getParent() : null; }
        System.out.println("DBG children=" + list.getChildCount() + " items=" + list.getAdapter().getItemCount() + " lm=" + list.getLayoutManager());
        server.stop();
    }
}
