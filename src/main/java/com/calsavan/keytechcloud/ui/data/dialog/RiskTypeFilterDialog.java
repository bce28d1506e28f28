/*
 * Shows a full-width popup in which the user ticks warning types grouped by risk level. The
 * constructor keeps the caller's list in riskTypes, deep-copies it into originalTypes and wires
 * the reset, confirm and placeholder clicks. loadData must then be called to build one tag group
 * per entry, and it fetches the groups from the server first when the list is empty. Each group's
 * TagFlowLayout joins tagFlowLayouts in the same order as riskTypes, and confirm relies on that
 * shared index. Taps, reset and confirm write check flags into riskTypes, and clickSure decides
 * whether getResult returns those entries or the copy.
 */
package com.calsavan.keytechcloud.ui.data.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.RiskTypeEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.ui.monitor.adapter.TagAdapter;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.flowLayout.FlowLayout;
import com.calsavan.keytechcloud.widget.flowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

public class RiskTypeFilterDialog extends PopupWindow implements View.OnClickListener {


    private String tag = RiskTypeFilterDialog.class.getSimpleName();
    private Context context;

    /**
     * The caller's own list, not a copy, so check flags written here are visible to the caller. It
     * is replaced by a new list when the groups are fetched from the server.
     */
    private List<RiskTypeEntity> riskTypes;

    /**
     * Holds the rptype codes of checked warnings. Codes are appended as each group view is built,
     * the list is rebuilt on confirm and emptied on reset.
     */
    private List<String> selectedTypes;

    /**
     * Deep copy of the groups as they stood before any editing, returned by getResult when the
     * popup is closed through the placeholder.
     */
    private List<RiskTypeEntity> originalTypes;
    /**
     * 保存每个风险等级对应的标签布局
     */
    private List<TagFlowLayout> tagFlowLayouts;
    /**
     * Its height is set in loadData, and the cast there requires it to sit in a ConstraintLayout.
     */
    private final NestedScrollView scrollView;
    /**
     * Receives one child view per group, and its child count picks the colour of the next group's
     * title background.
     */
    private final LinearLayout contentLayout;

    public RiskTypeFilterDialog(Context context, List<RiskTypeEntity> riskTypes) {
        super(context);
        this.context = context;
        this.riskTypes = riskTypes;
        tagFlowLayouts = new ArrayList<>();
        originalTypes = new ArrayList<>();
        selectedTypes = new ArrayList<>();
        // Copies before any view exists, so originalTypes records the check flags the caller
        // passed in; an empty list leaves the copy empty until a fetch fills it.
        copyRiskTypes(riskTypes);
        View filterView = LayoutInflater.from(context).inflate(R.layout.dialog_risk_type_filter, null);
        contentLayout = filterView.findViewById(R.id.ll_risk_type_content);
        TextView tvResetBtn = filterView.findViewById(R.id.tv_risk_level_reset);
        TextView btnSure = filterView.findViewById(R.id.btn_risk_filter_sure);
        View viewPlaceholder = filterView.findViewById(R.id.view_place_holder);
        scrollView = filterView.findViewById(R.id.scrollview_risk_type);
        tvResetBtn.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // The placeholder area is the only way to close without confirming, because outside
        // touches are switched off in configureWindow.
        viewPlaceholder.setOnClickListener(this);
        attachView(filterView);
    }

    /**
     * 设置View
     */
    private void attachView(View view) {
        setContentView(view);
        // Configures the window after setContentView so the size and background apply to the
        // inflated layout.
        configureWindow();
    }

    /**
     * 配置该显示的窗口
     */
    private void configureWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A colour of 0 is fully transparent, so only the inflated layout is visible and the
        // window has a non-null background.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
    }

    /**
     * Fixes the scroll area at 58% of the screen height, for example 2000 px gives 1160 px, so
     * long tag lists scroll instead of growing the popup.
     */
    public void loadData() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.height = (int) (DensityUtils.getScreenHeight(context) * 0.58);
        scrollView.setLayoutParams(layoutParams);
        // An empty list means the caller has no cached groups, so they are requested; otherwise
        // views are built straight from memory.
        if (riskTypes.size() == 0) {
            Logger.i("请求接口获取数据");
            fetchRiskTypes();
        } else {
            Logger.i("使用内存数据");
            addRiskTypeViews(riskTypes);
        }
    }

    /**
     * 请求接口,获取风险信息列表
     */
    private void fetchRiskTypes() {
        // The request needs the stored user's mi value and token read from preferences.
        String mi = UserInfoPref.getUserInfo().getMi();
        String token = UserInfoPref.getUserToken();
        ApiClient.createOkHttpClient().getAppStatus(mi, token)
                .subscribe(new BaseConsumer<LinkedTreeMap>() {
                    @Override
                    public void handleData(LinkedTreeMap response) {
                        Gson gson = new GsonBuilder().setLenient().create();
                        // The response map is turned back into JSON text so org.json can read the
                        // ret code and walk the data object by key.
                        String result = gson.toJson(response);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int ret = jsonObject.getInt("ret");
                            switch (ret) {
                                case 0:
                                    // The new list replaces the field, so getResult and onClick
                                    // work on the fetched groups rather than the empty caller
                                    // list.
                                    riskTypes = new ArrayList<>();
                                    JSONObject jsonData = jsonObject.getJSONObject("data");
                                    // Each key under data holds one group object, parsed into a
                                    // RiskTypeEntity and appended. The same list then drives view
                                    // building, which keeps layouts and groups on the same index.
                                    Iterator<String> iterator = jsonData.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = jsonData.getJSONObject(key).toString();
                                        RiskTypeEntity riskTypeBean = gson.fromJson(value, new TypeToken<RiskTypeEntity>() {
                                        }.getType());
                                        riskTypes.add(riskTypeBean);
                                    }
                                    // originalTypes is still empty here because the constructor
                                    // copied an empty list, so this makes the snapshot of the
                                    // fetched groups.
                                    copyRiskTypes(riskTypes);
                                    addRiskTypeViews(riskTypes);
                                    break;
                                // Codes -1 and -2 are only logged, and no views are added for
                                // them.
                                case -1:
                                    Logger.i(" listener.getRiskListFailed(\"参数错误\");");
                                    break;
                                case -2:
                                    Logger.i(" listener.getRiskListFailed(\"获取预警类型列表失败\");");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failures are only logged, leaving the popup without group views.
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                    }
                });
    }

    /**
     * 添加风险类型视图
     */
    private void addRiskTypeViews(List<RiskTypeEntity> riskTypes) {
        // Adds the views in list order, so the i-th registered TagFlowLayout belongs to
        // riskTypes.get(i).
        for (final RiskTypeEntity riskTypeBean : riskTypes) {
            contentLayout.addView(createRiskTypeView(riskTypeBean));
        }
    }

    /**
     * 创建风险类型视图
     *
     * @param riskTypeBean 风险类型对象
     */
    private View createRiskTypeView(final RiskTypeEntity riskTypeBean) {
        View riskTypeView = LayoutInflater.from(context).inflate(R.layout.item_history_risk_type, null);
        TextView tvTitle = riskTypeView.findViewById(R.id.tv_title);
        ImageView ivTitleBg = riskTypeView.findViewById(R.id.iv_risk_type_title_bg);
        TagFlowLayout flowRiskType = riskTypeView.findViewById(R.id.flow_risk_type);
        tvTitle.setText(riskTypeBean.getLevel_des());
        // The child count before this view is added equals the group's position, so groups
        // alternate: the first (0) gets the blue background and the second (1) the yellow one.
        int childCount = contentLayout.getChildCount();
        if (childCount % 2 == 0) {
            ivTitleBg.setImageResource(R.mipmap.ic_blue_bg);
        } else {
            ivTitleBg.setImageResource(R.mipmap.ic_yellow_bg);
        }
        // Each warning of the group becomes one single-line tag whose text is its rpdes.
        TagAdapter<RiskTypeEntity.WarningsBean> tagAdapter = new TagAdapter<RiskTypeEntity.WarningsBean>(riskTypeBean.getWarnings()) {

            @Override
            public View createView(FlowLayout parent, int position, RiskTypeEntity.WarningsBean warningsBean) {
                TextView tv = new TextView(context);
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels while the padding below is converted from dp; for
                // example, 10 dp at density 3 is 30 px.
                margin.setMargins(10, 10, 10, 8);
                tv.setLayoutParams(margin);
                tv.setBackground(context.getResources().getDrawable(R.drawable.selector_risk_type));
                tv.setTextSize(12f);
                int px10 = DensityUtils.dp2px(context, 10);
                int px7 = DensityUtils.dp2px(context, 7);
                tv.setPadding(px10, px7, px10, px7);
                // A ColorStateList lets the text colour follow the view's state without further
                // code.
                ColorStateList colorStateList = context.getResources().getColorStateList(R.color.risk_level);
                tv.setTextColor(colorStateList);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setText(warningsBean.getRpdes());
                return tv;
            }

        };

        flowRiskType.setAdapter(tagAdapter);

        flowRiskType.performClick();

        // Writes the new state straight into the warning held by riskTypes, so tapping edits the
        // caller's data before confirm is pressed.
        flowRiskType.setOnSelectListener((selectList, isSelected, pos) -> {
            Logger.i(isSelected + ",setOnSelectListener:" + riskTypeBean.getWarnings().get(pos).getRpdes());
            riskTypeBean.getWarnings().get(pos).setCheck(isSelected);
        });

        // Registered in the same order the views are added, which onClick depends on when it
        // indexes riskTypes.
        tagFlowLayouts.add(flowRiskType);
        //选中已勾选的标签
        Set<Integer> selectedPosSet = new HashSet<>();
        List<RiskTypeEntity.WarningsBean> currentWarnings = riskTypeBean.getWarnings();
        // Restores earlier choices: every warning already checked is preselected in the adapter
        // and its rptype is added to selectedTypes.
        for (int posItem = 0; posItem < currentWarnings.size(); posItem++) {
            RiskTypeEntity.WarningsBean warningsBean = riskTypeBean.getWarnings().get(posItem);
            if (warningsBean.isCheck()) {
                selectedPosSet.add(posItem);
                selectedTypes.add(warningsBean.getRptype());
            }
        }
        tagAdapter.setSelectedPositions(selectedPosSet);
        return riskTypeView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_risk_level_reset:
                // Reset counts as a confirmation for getResult but keeps the popup open; all check
                // flags are cleared in both the edited list and the snapshot.
                clickSure = true;
                //先将风险的选中状态置为false
                if (riskTypes != null && riskTypes.size() > 0) {
                    for (RiskTypeEntity riskTypeBean : riskTypes) {
                        List<RiskTypeEntity.WarningsBean> warningsBeanList = riskTypeBean.getWarnings();
                        for (int posItem = 0; posItem < warningsBeanList.size(); posItem++) {
                            RiskTypeEntity.WarningsBean warningsBean = warningsBeanList.get(posItem);
                            if (warningsBean.isCheck()) {
                                warningsBean.setCheck(false);
                            }
                        }
                    }
                }
                if (originalTypes != null && originalTypes.size() > 0) {
                    for (RiskTypeEntity riskTypeBean : originalTypes) {
                        List<RiskTypeEntity.WarningsBean> warningsBeanList = riskTypeBean.getWarnings();
                        for (int posItem = 0; posItem < warningsBeanList.size(); posItem++) {
                            RiskTypeEntity.WarningsBean warningsBean = warningsBeanList.get(posItem);
                            if (warningsBean.isCheck()) {
                                warningsBean.setCheck(false);
                            }
                        }
                    }
                }
                Logger.i("mTagFlowLayoutList size:" + tagFlowLayouts.size());
                for (int i = 0; i < tagFlowLayouts.size(); i++) {
                    // An empty position set on each adapter clears the tags on screen to match the
                    // cleared flags.
                    tagFlowLayouts.get(i).getAdapter().setSelectedPositions(new HashSet());
                }
                selectedTypes.clear();
                break;
            case R.id.btn_risk_filter_sure:
                // Rebuilds selectedTypes from the layouts' current selections and pairs layout i
                // with riskTypes.get(i). For example, a selection of {0, 2} in layout 1 checks
                // warnings 0 and 2 of group 1 and appends their rptype codes.
                clickSure = true;
                selectedTypes.clear();
                for (int i = 0; i < tagFlowLayouts.size(); i++) {
                    // The cast requires getSelectedList to return a HashSet.
                    HashSet<Integer> selectItems = (HashSet) tagFlowLayouts.get(i).getSelectedList();
                    List<RiskTypeEntity.WarningsBean> currentDatas = riskTypes.get(i).getWarnings();
                    for (Integer selectItem : selectItems) {
                        RiskTypeEntity.WarningsBean warningsBean = currentDatas.get(selectItem);
                        // Only sets flags to true; deselected tags rely on the select listener
                        // having already written false.
                        warningsBean.setCheck(true);
                        selectedTypes.add(warningsBean.getRptype());
                    }
                }
                Logger.i("筛选结果：" + selectedTypes.toString());
                dismiss();
                break;
            case R.id.view_place_holder:
                Logger.i("click view_place_holder");
                // Marks the close as a cancel, so getResult returns the snapshot.
                clickSure = false;
                dismiss();
                break;
        }
    }

    /**
     * Returns the live list, which later reset or confirm clicks will change.
     */
    public List<String> getSelectedTypes() {
        return selectedTypes;
    }

    /**
     * Starts false and is set true by reset or confirm and false by a placeholder close; getResult
     * reads it.
     */
    private boolean clickSure = false;

    public List<RiskTypeEntity> getResult() {
        if (clickSure) {
            Logger.i("is ClickSure," + riskTypes.size());
            return riskTypes;
        }
        Logger.i("not ClickSure");
        return originalTypes;
    }

    /**
     * Copies only level_des and each warning's check, rpdes and rptype into new objects. The copy
     * is appended to originalTypes without clearing it first.
     */
    private void copyRiskTypes(List<RiskTypeEntity> riskTypeList) {
        for (RiskTypeEntity riskTypeBean : riskTypeList) {
            RiskTypeEntity riskType = new RiskTypeEntity();
            riskType.setLevel_des(riskTypeBean.getLevel_des());
            List<RiskTypeEntity.WarningsBean> warnings = new ArrayList<>();
            for (RiskTypeEntity.WarningsBean warningsBean : riskTypeBean.getWarnings()) {
                RiskTypeEntity.WarningsBean warningBean = new RiskTypeEntity.WarningsBean();
                warningBean.setCheck(warningsBean.isCheck());
                warningBean.setRpdes(warningsBean.getRpdes());
                warningBean.setRptype(warningsBean.getRptype());
                warnings.add(warningBean);
            }
            riskType.setWarnings(warnings);
            originalTypes.add(riskType);
        }

    }

    /**
     * Must be called by the owner when the popup closes; only the layout list is cleared, and the
     * group views stay in contentLayout.
     */
    public void onDismissed() {
        Logger.i("--OnDismiss--清除容器数据");
        tagFlowLayouts.clear();
    }
}
