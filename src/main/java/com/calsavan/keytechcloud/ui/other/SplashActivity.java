/*
 * Routes the launch. After 100 ms, a logged-in user goes to the home screen, carrying any
 * notification bundle along. Otherwise the user goes to login if a platform was already chosen, or
 * to platform choice if not, and the splash then finishes itself.
 */
package com.calsavan.keytechcloud.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.base.PlatformManager;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

public class SplashActivity extends KeytechBaseActivity {

  @Override
  protected int getViewLayout() {
    return R.layout.activity_splash;
  }

  @Override
  protected void initData() {
    super.initData();
    //解决打开软件出现两个页面
    if (!isTaskRoot()) {
      Intent mainIntent = getIntent();
      if (mainIntent != null) {
        String action = mainIntent.getAction();
        // Only a launcher MAIN intent finishes a splash that is not the task root; other intents,
        // such as those from notifications, go on to navigate.
        if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
          finish();
          return;
        }
      }
    }

    new Handler().postDelayed(this::navigateNext, 100);
  }

  private void navigateNext() {
    if (UserInfoPref.getIsLogin()) {
      // Platform state is initialised only on the logged-in path, before the home screen starts.
      PlatformManager.getInstance().init();
      Bundle notificationBundle = getIntent().getBundleExtra("notification");
      if (notificationBundle != null) {
        Navigator.startHome(mContext, "notification", notificationBundle);
      } else {
        Navigator.startHome(mContext);
      }
    } else {
      if (UserInfoPref.getIsChoosePlatform()) {
        Navigator.startLogin(mContext);
      } else {
        Navigator.startChoosePlatform(mContext);
      }
    }
    // Finishing removes the splash from the back stack, whichever screen was opened.
    finish();
  }

  @Override
  public void onBackPressed() {
    //启动页不响应返回键
  }

  @Override
  protected void initView() {
    super.initView();
  }

  @Override
  public void setStatusBar() {
    //启动页不设置状态栏
  }

}
