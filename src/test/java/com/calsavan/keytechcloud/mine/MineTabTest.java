/*
 * Opens the home activity, taps the Mine tab's radio button, checks the user name and platform
 * labels, then clicks the two entries. Each click is checked through the shadow's next started
 * activity, which hands back started intents in order. So the push setting click has to be
 * asserted before the privacy policy click is made.
 */
package com.calsavan.keytechcloud.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.mine.PushSettingActivity;
import com.calsavan.keytechcloud.ui.mine.UserPrivacyPolicyActivity;
import com.calsavan.keytechcloud.ui.other.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab shows who is signed in on which platform and opens push settings and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public final AppRule app = AppRule.signedIn();

    @Test
    public void mineTabShowsUserAndOpensItsEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRule.tap(main.findViewById(R.id.rb_tab_mine));

        // The name must be the signed-in demo account's, and the platform label must equal the
        // app's own name string, so renaming the app changes what is expected.
        assertEquals("demo", ((TextView) main.findViewById(R.id.tv_mine_user_name)).getText().toString());
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.tv_mine_platform)).getText().toString());

        main.findViewById(R.id.tv_mine_push_setting).performClick();
        assertEquals(PushSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_mine_privacy_policy).performClick();
        assertEquals(UserPrivacyPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
