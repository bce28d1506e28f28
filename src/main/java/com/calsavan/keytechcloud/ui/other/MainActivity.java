/*
 * Hosts the three bottom tabs and runs the start-up work. initData creates the presenter, reports
 * device details for a version check, restores the tab from the "index" extra, and opens an alarm
 * detail screen when a notification bundle is present. A tap on a tab goes from the radio group
 * through onTabChecked into currentTab, and switchFragment then shows the matching fragment and
 * hides the others. Fragments already present under their tag are reused. The presenter answers
 * through showVersionInfo, which may open an update dialog, and a double back press ends the
 * activity through an exit intent.
 */
package com.calsavan.keytechcloud.ui.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.RxBus;
import com.veldalio.so.basecomponent.util.SignUtil;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.startup.PushManager;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.UploadVersionEntity;
import com.calsavan.keytechcloud.ui.data.DataFragment;
import com.calsavan.keytechcloud.ui.data.DriveAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.mine.MineFragment;
import com.calsavan.keytechcloud.ui.monitor.MonitorFragment;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.dialog.UpdateDialog;
import com.calsavan.keytechcloud.ui.other.main.UploadVersionContract;
import com.calsavan.keytechcloud.ui.other.main.UploadVersionPresenter;
import com.calsavan.keytechcloud.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends KeytechBaseActivity<UploadVersionContract.Presenter> implements UploadVersionContract.View {

  @BindView(R.id.container)
  FrameLayout container;
  @BindView(R.id.rb_tab_monitor)
  RadioButton rbTabMonitor;
  @BindView(R.id.rb_tab_data)
  RadioButton rbTabData;
  @BindView(R.id.rb_tab_mine)
  RadioButton rbTabMine;
  @BindView(R.id.rg_navigation)
  RadioGroup rgNavigation;
  @BindView(R.id.ll_content)
  LinearLayout llContent;
  /**
   * Fragment tags indexed by tab number 0 to 2; each tag is also the lookup key, so a fragment the
   * FragmentManager already holds is found again instead of being duplicated.
   */
  private ArrayList<String> tabTags;
  /**
   * Must stay within 0 to 2, because switchFragment uses it as an index into tabTags.
   */
  private int currentTab = 0;
  private FragmentManager fragmentManager;
  /**
   * Non-null only while an update dialog is open; showUpdateDialog will not create a second one,
   * and the dismiss listener resets this field.
   */
  private UpdateDialog updateDialog;
  /**
   * The dialog's key listener reads this field at key time, so the back key is blocked according
   * to the latest version data.
   */
  private boolean forceUpdate;
  private static final String exitExtra = "exit";

  @Override
  protected int getViewLayout() {
    return R.layout.activity_main;
  }

  @Override
  protected void initData() {
    super.initData();
    // The presenter must exist before reportDeviceInfo, which calls it straight away.
    mPresenter = new UploadVersionPresenter(this);
    //上传设备信息
    reportDeviceInfo();
    // An "index" extra outside 0 to 2 would make tabTags.get throw in switchFragment.
    currentTab = getIntent().getIntExtra("index", 0);
    String[] tabs = {"home", "two", "three"};
    tabTags = new ArrayList<>(Arrays.asList(tabs));
    fragmentManager = getSupportFragmentManager();
    // The listener is bound before syncTabSelection, so checking a button there fires onTabChecked
    // and a second switchFragment; for tabs 1 and 2 this also posts the bus event.
    bindNavigationListener();
    switchFragment();
    syncTabSelection();
    PushManager.getInstance().setAlias();
    handleNotificationIntent();
  }

  private void reportDeviceInfo() {
    String appName = mContext.getPackageName();
    String androidId = SystemUtil.getPhoneUniquenessString(mContext);
    // The key nests SignUtil.encrypt: the package name is encrypted first, the device id is
    // appended to that result, and the combined string is encrypted again.
    String key = SignUtil.encrypt(SignUtil.encrypt(appName) + androidId);
    ((UploadVersionPresenter) mPresenter).uploadVersion(appName, androidId, "Android", key);
  }

  private void bindNavigationListener() {
    rgNavigation.setOnCheckedChangeListener(this::onTabChecked);
  }

  /**
   * Maps the checked button to a tab index; an id not listed leaves currentTab unchanged, so
   * switchFragment just shows the current tab again.
   */
  private void onTabChecked(RadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.rb_tab_monitor:
        currentTab = 0;
        break;
      case R.id.rb_tab_data:
        // Only the data and mine tabs post an ApiResponse with code 2000 on the bus before
        // switching.
        RxBus.getInstance().post(new ApiResponse(2000));
        currentTab = 1;
        break;
      case R.id.rb_tab_mine:
        RxBus.getInstance().post(new ApiResponse(2000));
        currentTab = 2;
        break;
      default:
        break;
    }
    switchFragment();
  }

  /**
   * Pushes currentTab back to the radio buttons when the tab came from the intent and not from a
   * tap; a value outside 0 to 2 checks no button.
   */
  private void syncTabSelection() {
    switch (currentTab) {
      case 0:
        rbTabMonitor.setChecked(true);
        break;
      case 1:
        rbTabData.setChecked(true);
        break;
      case 2:
        rbTabMine.setChecked(true);
        break;
      default:
        break;
    }
  }

  private void handleNotificationIntent() {
    Bundle notificationBundle = getIntent().getBundleExtra("notification");
    if (notificationBundle != null) {
      String messageId = notificationBundle.getString("message_id");
      // The empty-string default keeps the switch from throwing on a missing key, since switching
      // on a null String throws; an unknown source opens nothing.
      String alarmSource = notificationBundle.getString("alarm_source", "");
      switch (alarmSource) {
        case "0":
          Bundle bundle0 = new Bundle();
          bundle0.putString("message_id", messageId);
          bundle0.putBoolean(RiskAlarmDetailActivity.EXTRA_FROM_NOTIFICATION, true);
          Intent intent0 = new Intent(mContext, RiskAlarmDetailActivity.class);
          intent0.putExtras(bundle0);
          // Both detail intents set NEW_TASK and CLEAR_TOP, so an existing instance of the target
          // in the task has the activities above it cleared.
          intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          mContext.startActivity(intent0);
          break;
        case "1":
          Bundle bundle1 = new Bundle();
          // The message id is passed as the alarm id, and the car id is left empty.
          bundle1.putString(DriveAlarmDetailActivity.ALARM_ID_KEY, messageId);
          bundle1.putString(DriveAlarmDetailActivity.CAR_ID_KEY, "");
          Intent intent1 = new Intent(mContext, DriveAlarmDetailActivity.class);
          intent1.putExtras(bundle1);
          intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          mContext.startActivity(intent1);
          break;
      }
    }
  }

  @Override
  protected void initView() {
    super.initView();
  }

  @Override
  public void showVersionInfo(UploadVersionEntity response) {
    Logger.i("获取最新版本信息成功"+response.getData());
    List<UploadVersionEntity.VersionData> list = response.getData();
    // Only the first entry of the returned list is considered; a null or empty list does nothing.
    if (list != null && list.size() > 0) {
      UploadVersionEntity.VersionData nowVersionData = list.get(0);
      String lastAppVersion = nowVersionData.getVersion();
      int lastAppMainVersion = 0, lastAppSecondVersion = 0, lastAppThirdVersion = 0;
      // A version counts only when it has exactly three parts; any other count leaves it at 0.0.0,
      // so a two-part remote version never looks newer, and a non-numeric part makes
      // Integer.valueOf throw NumberFormatException.
      String[] lastAppVersionSplit = lastAppVersion.split("\\.");
      if (lastAppVersionSplit != null && lastAppVersionSplit.length == 3) {
        lastAppMainVersion = Integer.valueOf(lastAppVersionSplit[0]);
        lastAppSecondVersion = Integer.valueOf(lastAppVersionSplit[1]);
        lastAppThirdVersion = Integer.valueOf(lastAppVersionSplit[2]);
      }

      int appMainVersion = 0, appSecondVersion = 0, appThirdVersion = 0;
      String versionName = SystemUtil.getAppVersionName(mContext);
      String[] versionSplit = versionName.split("\\.");
      if (versionSplit != null && versionSplit.length == 3) {
        appMainVersion = Integer.valueOf(versionSplit[0]);
        appSecondVersion = Integer.valueOf(versionSplit[1]);
        appThirdVersion = Integer.valueOf(versionSplit[2]);
      }
      Logger.i(nowVersionData.getVersion() + "," + nowVersionData.getForce_update_flag() + "," + nowVersionData.getVersion_note());

      // Compares the versions part by part from the left. For example, remote 1.2.10 against
      // installed 1.2.9 ties on the first two parts and wins on 10 > 9, so the dialog opens.
      // Remote 1.1.20 against 1.2.0 is older, because the second part decides before the third is
      // looked at.
      boolean hasNewVersion = (lastAppMainVersion > appMainVersion) ||
          (lastAppMainVersion == appMainVersion && lastAppSecondVersion > appSecondVersion) ||
          (lastAppMainVersion == appMainVersion && lastAppSecondVersion == appSecondVersion && lastAppThirdVersion > appThirdVersion);
      if (hasNewVersion) {
        showUpdateDialog(nowVersionData);
      }
    }
  }

  private void showUpdateDialog(UploadVersionEntity.VersionData nowVersionData) {
    // Only a flag value of 1 forces the update.
    forceUpdate = nowVersionData.getForce_update_flag() == 1;
    String version = nowVersionData.getVersion();
    List<String> versionNote = nowVersionData.getVersion_note();
    StringBuilder sb = new StringBuilder();
    // Joins the notes with a newline between each pair and none at the end; for example, ["Fix A",
    // "Fix B"] becomes "Fix A\nFix B".
    for (int i = 0; i < versionNote.size(); i++) {
      sb.append(versionNote.get(i));
      if (i != versionNote.size() - 1) {
        sb.append("\n");
      }
    }
    String url = nowVersionData.getDownload_url();
    if (updateDialog == null) {
      updateDialog = new UpdateDialog(MainActivity.this, version, sb.toString(), url, forceUpdate);
      updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      updateDialog.show();
      updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          Logger.i("dialog onKey");
          // While forceUpdate is set, the back key is consumed so it cannot cancel the dialog;
          // other keys pass through.
          if (keyCode == KeyEvent.KEYCODE_BACK && forceUpdate) {
            return true;
          }
          return false;
        }
      });
      updateDialog.setOnDismissListener(this::onUpdateDialogDismissed);
    }
  }

  private void onUpdateDialogDismissed(DialogInterface dialogInterface) {
    // Clearing the reference lets a later version response open a new dialog.
    updateDialog = null;
  }

  @Override
  public void showError(String msg) {

  }

  @Override
  public void showLoading() {

  }

  /**
   * 记录用户首次点击返回键的时间
   */
  private long lastBackPressTime = 0;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Two back presses within 2000 ms exit: presses at 0 ms and 1500 ms exit, while a second
      // press at 2500 ms only shows the toast again and restarts the window. Because
      // lastBackPressTime starts at 0, the first press always shows the toast.
      if (System.currentTimeMillis() - lastBackPressTime > 2000) {
        lastBackPressTime = System.currentTimeMillis();
        showToast(getString(R.string.logout_app));
      } else {
        //退出程序
        Intent intent = new Intent(this, MainActivity.class);
        // Exiting sends a new intent to this activity with the exit extra, and onNewIntent does
        // the finishing when that intent reaches this instance.
        intent.putExtra(exitExtra, true);
        startActivity(intent);
      }
      // The back key is always consumed here, so the default back handling never runs for this
      // activity.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      // An intent without the extra leaves the activity open.
      boolean exit = intent.getBooleanExtra(exitExtra, false);
      if (exit) {
        finish();
      }
    }
  }

  //请求版本接口失败
  @Override
  public void showWarning(String warnMsg) {
    // A failed version request is only logged; nothing is shown to the user.
    Logger.e("获取最新版本信息失败-" + warnMsg);
  }

  private void switchFragment() {
    FragmentTransaction ft = fragmentManager.beginTransaction();

    // A fragment already present under the tab's tag is reused and keeps its state; otherwise a
    // new one is created.
    String tag = tabTags.get(currentTab);
    Fragment targetFragment = fragmentManager.findFragmentByTag(tag);

    if (targetFragment == null) {
      targetFragment = createFragment(currentTab);
    }

    // Every other added tab fragment is hidden, not removed, so switching back keeps its views and
    // state.
    for (int i = 0; i < tabTags.size(); i++) {
      String otherTag = tabTags.get(i);
      Fragment otherFragment = fragmentManager.findFragmentByTag(otherTag);
      if (otherFragment != null && otherFragment != targetFragment && otherFragment.isAdded()) {
        ft.hide(otherFragment);
      }
    }

    if (targetFragment.isAdded()) {
      ft.show(targetFragment);
    } else {
      // A new fragment is added under its tag, so the next lookup finds it.
      ft.add(R.id.container, targetFragment, tabTags.get(currentTab));
    }

    // commitAllowingStateLoss lets the switch go through even after state has been saved. The
    // fragment change can then be lost if the activity is recreated.
    ft.commitAllowingStateLoss();
    // Applying the transaction at once lets an immediate second call, such as the one from
    // syncTabSelection, find the fragment by tag and not add a duplicate.
    fragmentManager.executePendingTransactions();
  }

  /**
   * Any index outside 0 to 2 falls back to the monitor fragment.
   */
  private Fragment createFragment(int index) {
    switch (index) {
      case 0:
        return new MonitorFragment();
      case 1:
        return new DataFragment();
      case 2:
        return new MineFragment();
      default:
        return new MonitorFragment();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing the dialog here keeps its window from outliving the activity.
    if (updateDialog != null) {
      updateDialog.dismiss();
    }
  }
}
