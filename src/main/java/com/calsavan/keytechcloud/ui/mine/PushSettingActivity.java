/*
 * Loads this phone's push alarm rules through the presenter, shows them as checkboxes and lists,
 * and sends each switch change back as a save. initData has to run first: it creates the
 * presenter, the item lists and the ruleRequest that every listener later fills, and then starts
 * the load. The server's answer arrives in showPushRules, which stores the three switch levels,
 * binds the lists and applies the overall switch last. Checkbox listeners write the new value into
 * their field before the save, so showSaveError flips that field back, while single list rows
 * change only in onSaveSuccess.
 */
package com.calsavan.keytechcloud.ui.mine;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.PushRuleListInfo;
import com.calsavan.keytechcloud.entity.request.RequestPushAlarmRuleEntity;
import com.calsavan.keytechcloud.ui.mine.pushsetting.PushRuleContract;
import com.calsavan.keytechcloud.ui.mine.pushsetting.PushRulePresenter;
import com.calsavan.keytechcloud.ui.mine.adapter.DeviceAlarmPushSettingDataAdapter;
import com.calsavan.keytechcloud.ui.mine.adapter.PlatformAlarmPushSettingDataAdapter;
import com.calsavan.keytechcloud.utils.CheckUtils;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Push settings screen with three levels of switches: one overall switch, one group switch each
 * for device alarms and platform alarms, and one switch per alarm in each group's list. A value of
 * 1 means on, and any other value is treated as off. Every change is sent as ruleRequest, which
 * is then replaced by a fresh one, and the screen is updated only in onSaveSuccess, or restored in
 * showSaveError when a save fails, each reading the request that it answers.
 */
public class PushSettingActivity extends KeytechBaseActivity<PushRuleContract.Presenter> implements PushRuleContract.View {

    /**
     * Each bound field is set by PushSettingActivity_ViewBinding, which fails at once if the
     * layout lacks the id.
     */
    @BindView(R.id.view_bar)
    View viewBar;
    @BindView(R.id.actionbar)
    CustomActionBar actionbar;
    @BindView(R.id.tv_push_setting_push_switch)
    TextView tvPushSettingPushSwitch;
    @BindView(R.id.view_push_setting_line)
    View viewPushSettingLine;
    @BindView(R.id.ll_push_setting_push_switch)
    ConstraintLayout llPushSettingPushSwitch;
    @BindView(R.id.rv_device_alarm_push_setting)
    RecyclerView rvDeviceAlarmPush;
    @BindView(R.id.rv_platform_alarm_push_setting)
    RecyclerView rvPlatformAlarmPush;

    /**
     * Both adapters stay null until a non-empty list arrives, so refreshSwitchStates and the all
     * and mid save cases check for null. A single-item save can only come from a row click, so
     * that adapter already exists.
     */
    private DeviceAlarmPushSettingDataAdapter deviceAlarmAdapter;
    private PlatformAlarmPushSettingDataAdapter platformAlarmAdapter;
    /**
     * Filled by whichever switch changes and handed to the presenter; submitRule swaps in a new
     * one right after each send.
     */
    private RequestPushAlarmRuleEntity ruleRequest;
    /**
     * 1 is on. Set from the server in showPushRules and from the overall switch listener, and
     * restored in showSaveError when a save fails.
     */
    private int allPushSwitchValue;
    /**
     * Group switch values, where 1 is on. Each listener writes the new value here before the save,
     * onSaveSuccess copies it onto every row of that group, and showSaveError flips it back.
     */
    private int deviceAlarmSwitchValue;
    private int platformAlarmSwitchValue;
    /**
     * Cleared and refilled in place on each load rather than reassigned. Rows are read by position
     * for clicks and updated in onSaveSuccess.
     */
    private List<PushRuleListInfo.DataBeanXX.DeviceDataBean.DataBean> deviceAlarmItems;
    private List<PushRuleListInfo.DataBeanXX.PlateDataBean.DataBeanX> platformAlarmItems;

    @BindView(R.id.ll_main)
    FrameLayout ll_main;
    @BindView(R.id.ck_push_setting_push_switch)
    CheckBox ckAllPushSwitch;//总开关
    @BindView(R.id.ck_push_setting_one_key_switch)
    CheckBox ckDeviceAlarmSwitch;//设备报警推送开关
    @BindView(R.id.ck_platform_alarm_push_setting)
    CheckBox ckPlatformAlarmSwitch;//平台报警推送开关



    /**
     * Order matters here: the presenter must exist before loadPushRules, and ruleRequest and the
     * lists must exist before any answer or listener uses them.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter = new PushRulePresenter(this);
        deviceAlarmItems = new ArrayList<>();
        platformAlarmItems = new ArrayList<>();
        // Taken down again by showPushRules, showEmpty or showError.
        LoadingOverlay.with(ll_main).showLoading();
        initActionBar();
        initRuleRequest();
        loadPushRules();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart so the white status bar is applied again each time the screen comes back
        // to the front.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_push_setting;
    }

    private void initActionBar() {
        actionbar.setTitleView(getString(R.string.push_setting_title));
        actionbar.setTitleTextBold();
        actionbar.setLeftViewImg(R.mipmap.ic_black_back);
        actionbar.setLeftButtonSize(0, 0);
        actionbar.setOnClickListener(this::closePage);
        actionbar.setRootBackGroundColor(getResources().getColor(R.color.white));
        actionbar.setTextColor(getResources().getColor(R.color.color_333333));
        actionbar.setBottomLineVisible(true);
    }

    private void closePage() {
        finish();
    }

    // 初始化规则参数
    private void initRuleRequest() {
        // The device id comes from the phone. Each listener then sets alarm type, value, scope and
        // source itself, so the other fields are only starting values.
        ruleRequest = new RequestPushAlarmRuleEntity();
        ruleRequest.setDeviceId(SystemUtil.getPhoneUniquenessString(mContext));
        ruleRequest.setAlarmType("");
        ruleRequest.setVal("");
        ruleRequest.setIsAll("");
    }

    /**
     * 获取报警规则设置列表
     */
    private void loadPushRules() {
        // The auth header and the phone id go with the request, and the answer comes back through
        // the View callbacks below.
        String auth = GeneralUtils.getHeaderOfAuthToken();
        ((PushRulePresenter) mPresenter).loadPushRules(
                SystemUtil.getPhoneUniquenessString(mContext),
                auth);
    }

    /**
     * 提交报警规则设置
     */
    private void submitRule(int position, int switchVal) {
        // position and switchVal match the position and switchValue parameters of onSaveSuccess.
        // The group and overall switches pass -2 because they target no row.
        String auth = GeneralUtils.getHeaderOfAuthToken();
        ((PushRulePresenter) mPresenter).savePushRule(
                ruleRequest,
                auth, position, switchVal);
        // The next switch fills a new request, so the one in flight keeps what it was sent with.
        initRuleRequest();
    }

    /**
     * 显示设备报警列表
     */
    private void bindDeviceAlarmList(PushRuleListInfo.DataBeanXX.DeviceDataBean deviceDataBean) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvDeviceAlarmPush.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A reload clears and refills the list and builds a new adapter, so rows never double up.
        deviceAlarmItems.clear();
        deviceAlarmItems.addAll(deviceDataBean.getData());
        deviceAlarmAdapter = new DeviceAlarmPushSettingDataAdapter(deviceAlarmItems, deviceDataBean.getSwitchValue());
        rvDeviceAlarmPush.setAdapter(deviceAlarmAdapter);
        deviceAlarmAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's switch icon sends a save; clicks on other child views are
                // ignored.
                if (view.getId() == R.id.iv_item_push_setting_switch) {
                    PushRuleListInfo.DataBeanXX.DeviceDataBean.DataBean alarm = deviceAlarmItems.get(position);
                    ruleRequest.setAlarmType(alarm.getAlarmType() + "");
                    // val is the target state: a row at 1 sends "0", and a row at 0 or any other
                    // value sends "1". The row itself stays unchanged until onSaveSuccess flips
                    // it.
                    ruleRequest.setVal((alarm.getSwitchValue() == 1 ? 0 : 1) + "");
                    // small marks a single alarm. Source 2 is the device group, 1 is the platform
                    // group and 0 is the overall switch, matching the group listeners.
                    ruleRequest.setIsAll("small");
                    ruleRequest.setAlarmSource(2);
                    submitRule(position, alarm.getSwitchValue() != 1 ? 1 : 0);
                }
            }
        });
    }

    /**
     * 显示平台报警列表
     */
    private void bindPlatformAlarmList(PushRuleListInfo.DataBeanXX.PlateDataBean plateDataBean) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvPlatformAlarmPush.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        platformAlarmItems.clear();
        platformAlarmItems.addAll(plateDataBean.getData());
        platformAlarmAdapter = new PlatformAlarmPushSettingDataAdapter(platformAlarmItems, plateDataBean.getSwitchValue());
        rvPlatformAlarmPush.setAdapter(platformAlarmAdapter);
        platformAlarmAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_item_push_setting_switch) {
                PushRuleListInfo.DataBeanXX.PlateDataBean.DataBeanX alarm = platformAlarmItems.get(position);
                ruleRequest.setAlarmType(alarm.getAlarmType() + "");
                ruleRequest.setVal((alarm.getSwitchValue() == 1 ? 0 : 1) + "");
                ruleRequest.setIsAll("small");
                // Works the same as the device list, but with source 1 so that onSaveSuccess
                // updates platformAlarmItems.
                ruleRequest.setAlarmSource(1);
                submitRule(position, alarm.getSwitchValue() != 1 ? 1 : 0);
            }
        });
    }

    /**
     * Applies allPushSwitchValue to the overall checkbox and to both adapters, and greys out both
     * group switches (alpha 0.5, not clickable) when it is off. setChecked runs before the
     * listener is attached, so it sends no save: on the first call no listener exists yet, and
     * showSaveError clears it before calling.
     */
    private void refreshSwitchStates() {
        ckAllPushSwitch.setChecked(allPushSwitchValue == 1);

        if (deviceAlarmAdapter != null) {
            deviceAlarmAdapter.setSwitchMode(allPushSwitchValue);
            deviceAlarmAdapter.notifyDataSetChanged();
        }

        if (platformAlarmAdapter != null) {
            platformAlarmAdapter.setSwitchMode(allPushSwitchValue);
            platformAlarmAdapter.notifyDataSetChanged();
        }

        if (ckAllPushSwitch.isChecked()) {
            ckDeviceAlarmSwitch.setClickable(true);
            ckDeviceAlarmSwitch.setAlpha(1f);
            ckPlatformAlarmSwitch.setClickable(true);
            ckPlatformAlarmSwitch.setAlpha(1f);
        } else {
            ckDeviceAlarmSwitch.setClickable(false);
            ckDeviceAlarmSwitch.setAlpha(0.5f);
            ckPlatformAlarmSwitch.setClickable(false);
            ckPlatformAlarmSwitch.setAlpha(0.5f);
        }
        ckAllPushSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // Each call replaces this listener, so only one is ever attached.
            allPushSwitchValue = isChecked ? 1 : 0;
            ruleRequest.setAlarmType("");
            ruleRequest.setVal("" + allPushSwitchValue);
            ruleRequest.setIsAll("all");
            ruleRequest.setAlarmSource(0);
            submitRule(-2, -2);
        });
    }

    /**
     * Follows the same pattern as the overall switch: the checkbox is set before its listener is
     * attached. That lets showSaveError clear the listener, flip the value and call this again
     * without sending a save.
     */
    private void initDeviceAlarmSwitch() {
        ckDeviceAlarmSwitch.setChecked(deviceAlarmSwitchValue == 1);
        ckDeviceAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceAlarmSwitchValue = isChecked ? 1 : 0;
                ruleRequest.setAlarmType("");
                ruleRequest.setVal("" + deviceAlarmSwitchValue);
                // mid stands for a whole group, and source 2 picks the device group.
                ruleRequest.setIsAll("mid");
                ruleRequest.setAlarmSource(2);
                submitRule(-2, -2);
            }
        });
    }

    private void initPlatformAlarmSwitch() {
        ckPlatformAlarmSwitch.setChecked(platformAlarmSwitchValue == 1);
        ckPlatformAlarmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            platformAlarmSwitchValue = isChecked ? 1 : 0;
            ruleRequest.setAlarmType("");
            ruleRequest.setVal("" + platformAlarmSwitchValue);
            ruleRequest.setIsAll("mid");
            ruleRequest.setAlarmSource(1);
            submitRule(-2, -2);
        });
    }

    @Override
    public void showEmpty() {
        // An empty answer shows a no-data view whose retry starts a fresh load.
        LoadingOverlay.with(ll_main).hideLoading();
        LoadingOverlay.with(ll_main).noData(this::onRetryClicked);
    }

    @Override
    public void showPushRules(PushRuleListInfo.DataBeanXX data) {
        LoadingOverlay.with(ll_main).hideLoading();
        allPushSwitchValue = data.getSwitchValue();
        PushRuleListInfo.DataBeanXX.DeviceDataBean deviceData = data.getDeviceData();
        deviceAlarmSwitchValue = deviceData.getSwitchValue();
        initDeviceAlarmSwitch();
        if (!CheckUtils.listIsNull(deviceData.getData())) {
            bindDeviceAlarmList(deviceData);
        }

        PushRuleListInfo.DataBeanXX.PlateDataBean plateData = data.getPlateData();
        platformAlarmSwitchValue = plateData.getSwitchValue();
        initPlatformAlarmSwitch();
        if (!CheckUtils.listIsNull(plateData.getData())) {
            bindPlatformAlarmList(plateData);
        }
        refreshSwitchStates();
    }

    @Override
    public void showLoadError(String error) {
        showToast(error);
    }

    @Override
    public void onSaveSuccess(RequestPushAlarmRuleEntity request, int position, int switchValue) {
        Logger.i("setPlatformAlarmRuleSuccess");
        int alarmSource = request.getAlarmSource();
        switch (request.getIsAll()) {
            case "all": { // 总开关设置，所有的开关都需要显示
                // 平台报警全部开关
                if (platformAlarmAdapter != null) {
                    platformAlarmAdapter.setSwitchMode(allPushSwitchValue);
                    platformAlarmAdapter.notifyDataSetChanged();
                }
                // The checkbox and allPushSwitchValue were already set by the listener, so only
                // the groups follow here. Example: turning the overall switch off leaves 0, so
                // both group switches become unclickable at alpha 0.5.
                ckPlatformAlarmSwitch.setClickable(allPushSwitchValue == 1);
                ckPlatformAlarmSwitch.setAlpha(allPushSwitchValue == 1 ? 1f : 0.5f);

                // 设备报警全部开关
                if (deviceAlarmAdapter != null) {
                    deviceAlarmAdapter.setSwitchMode(allPushSwitchValue);
                    deviceAlarmAdapter.notifyDataSetChanged();
                }
                ckDeviceAlarmSwitch.setClickable(allPushSwitchValue == 1);
                ckDeviceAlarmSwitch.setAlpha(allPushSwitchValue == 1 ? 1f : 0.5f);
            }
            break;
            case "mid": { //  平台报警全部开关，或设备报警全部开关
                // Every row in the group takes the group value. For example, turning the device
                // switch off sets each device item to 0 before the list redraws.
                if (alarmSource == 2) {
                    for (PushRuleListInfo.DataBeanXX.DeviceDataBean.DataBean item : deviceAlarmItems) {
                        item.setSwitchValue(deviceAlarmSwitchValue);
                    }
                    if (deviceAlarmAdapter != null) {
                        deviceAlarmAdapter.notifyDataSetChanged();
                    }
                } else if (alarmSource == 1) {
                    for (PushRuleListInfo.DataBeanXX.PlateDataBean.DataBeanX item : platformAlarmItems) {
                        item.setSwitchValue(platformAlarmSwitchValue);
                    }
                    if (platformAlarmAdapter != null) {
                        platformAlarmAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
            case "small": { // 单个开关
                if (alarmSource == 2) {
                    PushRuleListInfo.DataBeanXX.DeviceDataBean.DataBean item = deviceAlarmItems.get(position);
                    // Flips the row to match the target val that was sent: a row at 1 becomes 0,
                    // and any other value becomes 1. notifyItemChanged redraws just that row.
                    item.setSwitchValue(item.getSwitchValue() != 1 ? 1 : 0);
                    deviceAlarmAdapter.notifyItemChanged(position, null);
                } else if (alarmSource == 1) {
                    PushRuleListInfo.DataBeanXX.PlateDataBean.DataBeanX item = platformAlarmItems.get(position);
                    item.setSwitchValue(item.getSwitchValue() != 1 ? 1 : 0);
                    platformAlarmAdapter.notifyItemChanged(position, null);
                }
            }
            break;
        }
    }

    @Override
    public void showSaveError(RequestPushAlarmRuleEntity request, String error) {
        showToast(error);
        switch (request.getIsAll()) {
            case "all":
                ckAllPushSwitch.setOnCheckedChangeListener(null);
                allPushSwitchValue = allPushSwitchValue == 1 ? 0 : 1;
                refreshSwitchStates();
                break;
            case "mid":
                if (request.getAlarmSource() == 2) {
                    ckDeviceAlarmSwitch.setOnCheckedChangeListener(null);
                    deviceAlarmSwitchValue = deviceAlarmSwitchValue == 1 ? 0 : 1;
                    initDeviceAlarmSwitch();
                } else if (request.getAlarmSource() == 1) {
                    ckPlatformAlarmSwitch.setOnCheckedChangeListener(null);
                    platformAlarmSwitchValue = platformAlarmSwitchValue == 1 ? 0 : 1;
                    initPlatformAlarmSwitch();
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {
        LoadingOverlay.with(ll_main).hideLoading();
        // Shows the failure view, whose retry reloads the same way as the empty view's retry.
        LoadingOverlay.with(ll_main).fail(this::onRetryClicked);
    }

    private void onRetryClicked(View view) {
        // The reload is posted 500 ms later on the thread that handled the click, so the loading
        // view shows first.
        LoadingOverlay.with(ll_main).showLoading();
        new Handler().postDelayed(() -> {
            retryLoad();
        }, 500);
    }

    private void retryLoad() {
        // Reuses loadPushRules; showPushRules then clears and refills the lists rather than adding
        // to them.
        loadPushRules();
    }
}
