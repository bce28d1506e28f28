/*
 * Lets the user choose between the general platform and an exclusive platform identified by a
 * merchant code, then moves on to login. initData creates the presenter, styles the general
 * checkbox text, prefills the code field from intent extras and attaches listeners. The field's
 * text decides whether the confirm button is enabled and which border drawable is shown. Choosing
 * general clears any stored exclusive config and goes straight to login. Confirming a code sends
 * it, with a timestamp and a derived check value, to MerchantConfigPresenter, whose success
 * callback saves the returned config, re-initialises PlatformManager and opens login.
 */
package com.calsavan.keytechcloud.ui.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldalio.so.basecomponent.util.HashUtil;
import com.orhanobut.logger.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.base.PlatformManager;
import com.calsavan.keytechcloud.entity.MerchantConfigInfo;
import com.calsavan.keytechcloud.ui.other.main.MerchantConfigContract;
import com.calsavan.keytechcloud.ui.other.main.MerchantConfigPresenter;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.SoftKeyboardUtil;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.ClearEditText;

/**
 * Acts as MerchantConfigContract.View; onViewClicked casts mPresenter to MerchantConfigPresenter,
 * so the presenter created in initData must stay of that type.
 */
public class ChoosePlatformActivity extends KeytechBaseActivity<MerchantConfigContract.Presenter> implements MerchantConfigContract.View {


    /**
     * Extras key under which callers such as LoginActivity pass the saved merchant code to prefill
     * the field.
     */
    public static String exclusiveNameKey = "exclusive_name";


    @BindView(R.id.leftBtn)
    ImageButton leftBtn;
    @BindView(R.id.ck_choose_platform_general)
    CheckBox ckChoosePlatformGeneral;
    @BindView(R.id.et_choose_platform_exclusive)
    ClearEditText etChoosePlatformExclusive;
    @BindView(R.id.tv_choose_platform_error_tip)
    TextView tvChoosePlatformErrorTip;
    @BindView(R.id.btn_choose_platform_sure)
    Button btnChoosePlatformSure;

    /**
     * Stays empty unless the launching intent has extras, and becomes null if those extras lack
     * exclusiveNameKey; TextUtils.isEmpty treats both cases the same.
     */
    private String exclusiveName = "";

    @Override
    protected int getViewLayout() {
        return R.layout.activity_choose_platform;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData() {
        super.initData();
        // The presenter is set before the listeners exist, so a confirm tap always finds it.
        mPresenter = new MerchantConfigPresenter(this);

        initGeneralCheckBox();
        restoreExclusiveInput();

        initGeneralListener();
        initExclusiveListeners();
    }

    @Override
    protected void initView() {
        super.initView();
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
     * Builds the checkbox label as part1 followed by part2 and shrinks only part2 to 70% size,
     * because the span starts at part1.length(); with a 10-character part1 and a 4-character
     * part2, characters 10 to 13 are scaled.
     */
    private void initGeneralCheckBox() {
        String part1 = getString(R.string.choose_platform_general);
        String part2 = getString(R.string.choose_platform_general_click_here);
        String content = part1 + part2;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), part1.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ckChoosePlatformGeneral.setText(spannableString);
    }

    /**
     * Shows the back button only when the intent carries extras. A non-empty code is placed in the
     * field with the cursor at its end (index 6 for a 6-character code), a blue border and confirm
     * enabled. Otherwise the field is made unfocusable with a white border and confirm disabled,
     * until onExclusiveTouch restores focusability.
     */
    private void restoreExclusiveInput() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            exclusiveName = bundle.getString(exclusiveNameKey);
            setVisible(leftBtn, true);
        } else {
            setVisible(leftBtn, false);
        }
        if (!TextUtils.isEmpty(exclusiveName)) {
            etChoosePlatformExclusive.setText(exclusiveName);
            etChoosePlatformExclusive.setFocusable(true);
            etChoosePlatformExclusive.setFocusableInTouchMode(true);
            etChoosePlatformExclusive.requestFocus();
            etChoosePlatformExclusive.setSelection(exclusiveName.length());
            etChoosePlatformExclusive.setBackgroundResource(R.drawable.shape_bg_stoke_blue45_10);
            btnChoosePlatformSure.setEnabled(true);
        } else {
            etChoosePlatformExclusive.setFocusable(false);
            etChoosePlatformExclusive.setFocusableInTouchMode(false);
            etChoosePlatformExclusive.clearFocus();
            etChoosePlatformExclusive.clearFocus();
            etChoosePlatformExclusive.setBackgroundResource(R.drawable.shape_bg_stoke_white_10);
            btnChoosePlatformSure.setEnabled(false);
        }

    }

    /**
     * Picking general removes any saved exclusive config, records that a platform was chosen,
     * starts login and finishes this screen, without a network call.
     */
    private void initGeneralListener() {
        ckChoosePlatformGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("点击通用平台了");
                UserInfoPref.removeExclusivePlatformConfigInfo();
                UserInfoPref.setIsChoosePlatform(true);
                Navigator.startLogin(mContext);
                finish();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initExclusiveListeners() {
        etChoosePlatformExclusive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled and the border turns blue only while the field holds at least
                // one character. Any edit also hides the error tip left by an earlier failed
                // lookup.
                btnChoosePlatformSure.setEnabled(s.length() > 0);
                if (s.length() > 0) {
                    etChoosePlatformExclusive.setBackgroundResource(R.drawable.shape_bg_stoke_blue45_10);
                } else {
                    etChoosePlatformExclusive.setBackgroundResource(R.drawable.shape_bg_stoke_white_10);
                }
                setViewGone(tvChoosePlatformErrorTip);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus is re-enabled on touch because restoreExclusiveInput may have switched it off.
        // Returning false lets the field still handle the touch itself.
        etChoosePlatformExclusive.setOnTouchListener((v, event) -> onExclusiveTouch(v, event));
    }

    private boolean onExclusiveTouch(View v, MotionEvent event) {
        etChoosePlatformExclusive.setFocusable(true);
        etChoosePlatformExclusive.setFocusableInTouchMode(true);
        etChoosePlatformExclusive.requestFocus();
        etChoosePlatformExclusive.setBackgroundResource(R.drawable.shape_bg_stoke_blue45_10);
        return false;
    }


    @OnClick({R.id.btn_choose_platform_sure, R.id.leftBtn})
    public void onViewClicked(View v) {
        // isFastClick drops rapid repeat taps, in addition to the debouncing listeners installed
        // by the binding class.
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_choose_platform_sure:
                SoftKeyboardUtil.hideSoftKeyboard(this);
                setViewGone(tvChoosePlatformErrorTip);
                // The code is trimmed, so input made only of spaces counts as empty and shows the
                // toast, even though the text watcher enabled the button.
                String merchantCode = etChoosePlatformExclusive.getText().toString().trim();
                if (TextUtils.isEmpty(merchantCode)) {
                    showToast(getString(R.string.choose_platform_exclusive_input_tip));
                } else {
                    // The timestamp is in whole seconds, e.g. 12345678 ms gives "12345". It is
                    // sent alongside the raw code and the check value built from it.
                    String timeStamp = "" + (System.currentTimeMillis() / 1000);
                    // 校验值：hash(hash(商户码) + 时间戳)
                    String _merchant_code = HashUtil.hash(HashUtil.hash(merchantCode) + timeStamp);
                    ((MerchantConfigPresenter) mPresenter).loadMerchantConfig(merchantCode, timeStamp, _merchant_code);
                }
                break;
            case R.id.leftBtn:
                finish();
                break;
        }
    }

    /**
     * Reads the code from the field again and stores it on the returned data before saving.
     * PlatformManager.init is called only after the config and the chosen flag are written, and
     * login starts last.
     */
    @Override
    public void showMerchantConfig(MerchantConfigInfo info) {
        Logger.i("getMerchantConfigSuccess");
        String merchantCode = etChoosePlatformExclusive.getText().toString().trim();
        info.getData().setMerchant_code(merchantCode);
        UserInfoPref.setExclusivePlatformConfigInfo(info.getData());
        UserInfoPref.setIsChoosePlatform(true);
        PlatformManager.getInstance().init();
        Navigator.startLogin(mContext);
        finish();
    }

    @Override
    public void showErrorCode(String msg, int code) {
        Logger.i("getMerchantConfigFailed");
        // Code -4 reveals the inline tip under the field; every other code shows the server
        // message as a toast.
        if (code == -4) {
            tvChoosePlatformErrorTip.setVisibility(View.VISIBLE);
        } else {
            showToast(msg);
        }
    }

    @Override
    public void showError(String msg) {
        Logger.i("getError:" + msg);
        showToast(msg);
    }

    @Override
    public void showLoading() {

    }

}
