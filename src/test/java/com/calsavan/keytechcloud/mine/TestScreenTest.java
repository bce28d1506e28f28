/*
 * Builds TestActivity and checks that its layout inflated: the image is shown with a drawable set,
 * and the toolbar is visible.
 */
package com.calsavan.keytechcloud.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.TestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test screen, declared in the manifest, opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void opensWithToolbarAndImage() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.mIv);
        // isShown also requires every ancestor to be visible, so it checks more than the image's
        // own visibility.
        assertTrue(image.isShown());
        assertNotNull(image.getDrawable());
        assertTrue(activity.findViewById(R.id.toolbar).getVisibility() == View.VISIBLE);
    }
}
