/*
 * Collects account and password, checks them and the privacy consent, requests runtime
 * permissions, then signs the password with a timestamp and passes everything to LoginPresenter.
 * onNewIntent runs from initData and on later launches: it removes the push alias, prefills
 * credentials from extras and shows the current platform's name and logo. A spinning progress
 * image and a changed button label mark a request in flight, and every presenter callback stops
 * them. Success saves the user and token and opens home; failures show the message inline or as a
 * toast.
 */
package com.calsavan.keytechcloud.ui.other;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.reactivex.rxjava3.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldalio.so.basecomponent.util.AppInfoUtil;
import com.veldalio.so.basecomponent.util.AppPreferences;
import com.veldalio.so.basecomponent.util.HashUtil;
import com.orhanobut.logger.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.base.PlatformManager;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.MerchantConfigInfo;
import com.calsavan.keytechcloud.startup.PushManager;
import com.calsavan.keytechcloud.ui.other.main.LoginContract;
import com.calsavan.keytechcloud.ui.other.main.LoginPresenter;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.ClearEditText;
import com.calsavan.keytechcloud.widget.PasswordEditText;
import com.calsavan.keytechcloud.widget.PermissionDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class LoginActivity extends KeytechBaseActivity<LoginContract.Presenter> implements LoginContract.View {

    /**
     * Created on the first login attempt and reused on later ones; stopProgressAnimation ends it.
     */
    ObjectAnimator progressAnimator;
    /**
     * Extras keys that onNewIntent reads to prefill the account and password fields.
     */
    public static String userNameKey = "user_name";
    public static String pwdKey = "pwd";
    @BindView(R.id.iv_login_logo)
    ImageView ivLoginLogo;
    @BindView(R.id.tv_login_welcome)
    TextView tv_login_welcome;
    @BindView(R.id.tv_login_hint)
    TextView tvLoginHint;
    @BindView(R.id.et_login_account)
    ClearEditText etLoginAccount;
    @BindView(R.id.et_login_password)
    PasswordEditText etLoginPassword;
    @BindView(R.id.tv_login_choose_platform)
    TextView tv_login_choose_platform;
    @BindView(R.id.tv_login_login)
    TextView tvLoginLogin;
    @BindView(R.id.ll_login_body)
    LinearLayout llLoginBody;
    @BindView(R.id.iv_login_progress)
    ImageView ivLoginProgress;
    @BindView(R.id.ll_content)
    ConstraintLayout llContent;
    @BindView(R.id.checkbox_user_privacy_policy)
    CheckBox checkBoxUserPrivacy;
    @BindView(R.id.login_tv_user_privacy_policy)
    TextView login_tv_user_privacy_policy;


    /**
     * Holds the "user_privacy" consent flag. It is read in initData and written on each login
     * attempt that gets past the field checks.
     */
    private AppPreferences sharedPrefs;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_login;
    }


    @Override
    protected void initData() {
        super.initData();
        mPresenter = new LoginPresenter(this);
         sharedPrefs=AppPreferences.getInstance();
        // Defaults to false, so the consent box starts unchecked when nothing has been saved.
        boolean  isCheck=(boolean) sharedPrefs.get("user_privacy",false);
        checkBoxUserPrivacy.setChecked(isCheck);
        // Routes the first launch through the same code as later intents, so prefill, welcome text
        // and logo are set the same way.
        onNewIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushManager.getInstance().removeAlias();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Missing keys default to "", which leaves the fields blank.
            String username = bundle.getString(userNameKey, "");
            String pwd = bundle.getString(pwdKey, "");
            etLoginAccount.setText(username);
            etLoginPassword.setText(pwd);
        }

        // Name and logo come from PlatformManager, so they show whichever platform it holds at the
        // moment this runs.
        tv_login_welcome.setText(getString(R.string.login_welcome) + PlatformManager.getInstance().getPlatformName());
        ivLoginLogo.setImageResource(PlatformManager.getInstance().getPlatformLogoResource());
    }

    @Override
    protected void initView() {
        super.initView();
        initTextWatchers();

    }


    /**
     * 获取应用签名(SHA1)，以冒号分隔的大写十六进制串
     */
    public String getAppSignature(Context context) {
        // Returns null if the package lookup or the SHA1 algorithm fails. Only the first entry of
        // signatures is hashed.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            byte[] hexBytes = MessageDigest.getInstance("SHA1").digest(signature);
            StringBuffer sb = new StringBuffer();
            String stmp = "";
            for (int i = 0; i < hexBytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes "FF" rather
                // than "FFFFFFFF"; one-digit values get a leading 0, so 10 becomes "0A".
                stmp = (Integer.toHexString(hexBytes[i] & 0XFF)).toUpperCase(Locale.US);
                if (stmp.length() == 1) {
                    sb.append("0");
                }
                sb.append(stmp).append(":");
            }
            String result = sb.toString();
            // Drops the trailing colon. A SHA1 digest is always 20 bytes, so the string is never
            // empty here.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .navigationBarColor(R.color.white)
                .fullScreen(true)
                .addTag("PicAndColor")
                .init();
    }

    /**
     * Both fields share one watcher class, so editing either of them hides the validation hint.
     */
    private void initTextWatchers() {
        etLoginAccount.addTextChangedListener(new HintClearingWatcher());
        etLoginPassword.addTextChangedListener(new HintClearingWatcher());
    }

    class HintClearingWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (tvLoginHint.getVisibility() == View.VISIBLE) {
                setVisible(tvLoginHint, false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @OnClick({ R.id.ll_login, R.id.tv_login_choose_platform,R.id.login_tv_user_privacy_policy})
    public void onViewClicked(View v) {
        // isFastClick drops rapid repeat taps before any check runs.
        if (isFastClick()) return;
        int id = v.getId();

        switch (id) {
            // Checks run in the order account, password, consent. The first failure shows its
            // message and returns, so only one hint is visible at a time.
            case R.id.ll_login:
                setVisible(tvLoginHint, false);
                String account = etLoginAccount.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    setVisible(tvLoginHint, true);
                    tvLoginHint.setText(getString(R.string.login_phone_input_hint));
                    return;
                }
                String password = etLoginPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    setVisible(tvLoginHint, true);
                    tvLoginHint.setText(getString(R.string.login_password_input_hint));
                    return;
                }
                // Consent is saved on every attempt that reaches this point, so an unchecked box
                // is remembered as false as well as a checked one as true.
                if(!checkBoxUserPrivacy.isChecked()){
                    showToast(getString(R.string.str_agreeuserprivate));
                    sharedPrefs.put("user_privacy",false);
                    return;
                }else {
                    sharedPrefs.put("user_privacy",true);
                }

                // PlatformManager is initialised before doLogin, which reads getPlatformCode from
                // it.
                PlatformManager.getInstance().init();
                RxPermissions rxPermissions=new RxPermissions(this);
                // RxPermissions emits true only when all three permissions are granted. If any is
                // refused, a PermissionDialog is built whose confirm action still calls doLogin.
                rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Throwable {
                                if (granted) {
                                    doLogin();
                                } else {
                                    new PermissionDialog(mContext,
                                            AppInfoUtil.getAppName(mContext)+"需要获取相关权限才能使用，赶快去设置页开启吧").setOnSureListener(() -> {
                                        doLogin();
                                    });
                                }
                            }
                        });

                break;
            case R.id.tv_login_choose_platform:
                // Passes the saved merchant code, when a config exists, so the platform screen can
                // prefill it; without one the bundle goes out with no code.
                Bundle pBundle = new Bundle();
                MerchantConfigInfo.DataBean dataBean = UserInfoPref.getExclusivePlatformConfigInfo();
                if (dataBean != null) {
                    String merchantCode = dataBean.getMerchant_code();
                    pBundle.putString(ChoosePlatformActivity.exclusiveNameKey, merchantCode);
                }
                Navigator.startChoosePlatform(mContext, pBundle);
                break;
            case R.id.login_tv_user_privacy_policy:
                Navigator.startUserPrivacyPolicy(mContext);
                break;
        }
    }


    private void doLogin() {
        // One timestamp in seconds serves both the signed password and the request, e.g. 12345678
        // ms gives "12345".
        String timeStamp = "" + (System.currentTimeMillis() / 1000);
        String model = SystemUtil.getPhoneModel();
        String versionCode = "" + SystemUtil.getAppVersionCode(mContext);
        String sysOs = SystemUtil.getOS();
        String uniCode = SystemUtil.getPhoneUniquenessString(mContext);
        String merchantCode = PlatformManager.getInstance().getPlatformCode();


        Logger.i("username:" + etLoginAccount.getText().toString());

        Logger.i("timestamp:" + timeStamp);
        Logger.i("model:" + model);
        Logger.i("versionCode:" + versionCode);
        Logger.i("systemOs:" + sysOs);
        Logger.i("uniqueCode:" + uniCode);

        // Trimmed here, while the emptiness check earlier used the untrimmed text, so a password
        // of only spaces reaches the presenter as an empty string.
        String password = etLoginPassword.getText().toString().trim();
        // 签名密码：hash(时间戳 + hash(密码))
        String pwd = HashUtil.hash(password);
        pwd = timeStamp + pwd;
        pwd = HashUtil.hash(pwd);


        // The spinner and the changed label stay until one of the presenter callbacks below calls
        // stopProgressAnimation.
        startProgressAnimation();
        tvLoginLogin.setText(getString(R.string.login_in));

        ((LoginPresenter) mPresenter).login(etLoginAccount.getText().toString().trim(), password, timeStamp, pwd, "Android", model, versionCode, sysOs, uniCode, merchantCode);
    }

    private void startProgressAnimation() {
        setVisible(ivLoginProgress, true);
        if (progressAnimator == null) {
            // Rotates from 0 to 360 degrees over 3 seconds at linear speed and restarts
            // indefinitely, giving a steady spin until end() is called.
            progressAnimator = ObjectAnimator.ofFloat(ivLoginProgress, "rotation", 0f, 360f);
            progressAnimator.setDuration(3 * 1000);
            progressAnimator.setRepeatMode(ValueAnimator.RESTART);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        progressAnimator.start();
    }

    private void stopProgressAnimation() {
        // end() stops the repeating animator; the label is reset even if no animation was ever
        // created.
        if (progressAnimator != null) {
            progressAnimator.end();
            setViewGone(ivLoginProgress);
        }
        tvLoginLogin.setText(getString(R.string.login_text));
    }


    @Override
    public void showLoginSuccess(LoginEntity data, String userName, String pwd) {
        Logger.i("loginSuccess()");
        stopProgressAnimation();
        // Stores on the entity the user name and password that the presenter hands back, then
        // saves the token separately. finish() removes the login screen once home has started.
        data.setUserName(userName);
        data.setPwd(pwd);

        UserInfoPref.setUserInfo(data);
        UserInfoPref.setUserToken(data.getToken());
        Navigator.startHome(mContext);
        finish();
    }

    @Override
    public void showLoginError(String msg) {
        // Shows a login failure in the inline hint, which the text watchers hide again on the next
        // edit.
        Logger.i("loginFail," + msg);
        stopProgressAnimation();
        setVisible(tvLoginHint, true);
        tvLoginHint.setText(msg);
    }

    @Override
    public void showErrorMessage(String msg) {
        // Other errors appear as a toast, leaving the inline hint as it was.
        Logger.i("getError," + msg);
        stopProgressAnimation();
        showToast(msg);
    }

    @Override
    public void showLoading() {

    }
}
