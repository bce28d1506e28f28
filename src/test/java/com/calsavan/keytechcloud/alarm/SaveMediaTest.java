/*
 * Saves alarm media from three entry points: a risk row's picture, a risk row whose thumbnail
 * opens a video player, and the picture in the risk detail's banner. Pictures go through a dialog
 * viewer whose long press opens ShowDownloadPicDialog. The video is saved through a long press on
 * the player's texture container. Each path ends in assertSaved, which takes the file path from
 * the toast and checks it is non-empty and sits under keytechcloud/media/<folder> in external
 * storage.
 */
package com.calsavan.keytechcloud.alarm;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.monitor.ActiveSafeAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmNewActivity;
import com.calsavan.keytechcloud.ui.monitor.dialog.MyJzvdStd;
import com.calsavan.keytechcloud.ui.monitor.dialog.ShowDownloadPicDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A long press in the picture viewer or on the cover video saves the file to the app's media folder and says where. */
@RunWith(RobolectricTestRunner.class)
public class SaveMediaTest {
    @Rule
    public final AppRule app = AppRule.signedIn();
    private ActiveSafeAlarmFragment alarms;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        RiskAlarmNewActivity screen = Robolectric.buildActivity(RiskAlarmNewActivity.class).setup().get();
        alarms = Alarms.fragment(screen, ActiveSafeAlarmFragment.class);
        list = alarms.getView().findViewById(R.id.rv_risk_alarm);
        AppRule.await(() -> list.getChildCount() > 0);
    }

    @Test
    public void savingAPictureWritesItToTheMediaFolder() throws Exception {
        // This alarm's thumbnail opens a picture viewer; the save dialog is then a child fragment
        // of the alarm fragment.
        Alarms.row(list, "m1003").findViewById(R.id.item_iv_risk_pic).performClick();
        savePictureFromTheViewer(alarms.getChildFragmentManager());
    }

    /** Long-presses the viewer's picture and picks "save" in the dialog that opens. */
    private static void savePictureFromTheViewer(FragmentManager dialogs) throws Exception {
        Dialog viewer = ShadowDialog.getLatestDialog();
        // The viewer's content root holds the ViewPager of pages as its first child.
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        AppRule.await(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performLongClick();
        // Idling lets the long press add its dialog before the fragments are scanned.
        AppRule.idle();
        // Every ShowDownloadPicDialog present gets its save clicked; with none, nothing is clicked
        // and assertSaved's wait fails.
        for (Fragment dialog : dialogs.getFragments()) {
            if (dialog instanceof ShowDownloadPicDialog) dialog.getView().findViewById(R.id.tv_title_save_pic).performClick();
        }
        assertSaved("图片已保存至", "pic");
    }

    /** The toast names the saved file: a non-empty file in the media folder. */
    private static void assertSaved(String toast, String folder) {
        AppRule.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(toast));
        // Stripping the toast prefix by its length leaves only the file path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(toast.length()));
        // A plain string-prefix check on the paths, so a sibling folder whose name merely begins
        // with the same text would also pass.
        assertTrue(saved.getPath().startsWith(new File(Environment.getExternalStorageDirectory(), "keytechcloud/media/" + folder).getPath()));
        // length() is 0 for a missing file, so this also checks the file exists.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void savingAVideoWritesItToTheMediaFolder() throws Exception {
        // The file downloader is bound before the tap so the video download has it.
        AppRule.bindFileDownloader();
        AppRule.tap(Alarms.row(list, "m1001").findViewById(R.id.item_iv_risk_pic));
        // The video dialog is taken as the first child fragment of the alarm fragment.
        View dialog = alarms.getChildFragmentManager().getFragments().get(0).getView();
        MyJzvdStd player = dialog.findViewById(R.id.jzdstd);
        player.textureViewContainer.performLongClick();
        assertSaved("视频回放已保存至", "video");
    }

    @Test
    public void savingAPictureFromTheDetailsBanner() throws Exception {
        RiskAlarmDetailActivity detail = RiskAlarmDetailTest.fromTheList("m1003");
        View picture = detail.findViewById(R.id.iv_img);
        // The banner picture gets its click listener only after it loads, so the click waits for
        // that.
        AppRule.await(() -> picture.hasOnClickListeners());
        picture.performClick();
        // Here the dialogs live in the activity's own fragment manager, not a fragment's.
        savePictureFromTheViewer(detail.getSupportFragmentManager());
    }
}
