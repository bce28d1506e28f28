/*
 * Shows a full-width popup of drive alarm types as selectable tags, taken from the list handed in
 * or, when that list is empty, from a network fetch, and lets the user tick, reset or confirm. The
 * beans themselves carry the check state: taps write into them, and cacheOriginalList snapshots
 * their flags so getResultList can roll them back when the popup closed without confirm or reset.
 * Callers construct it, call loadData to build the tag group, then read getSelectedValues or
 * getResultList and call onDismiss.
 */
package com.calsavan.keytechcloud.ui.data.dialog;

import android.content.Context;
import android.graphics.Color;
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
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.DriveAlarmTypeInfo;
import com.calsavan.keytechcloud.net.DriveAlarmTypeFetcher;
import com.calsavan.keytechcloud.ui.monitor.adapter.TagAdapter;
import com.calsavan.keytechcloud.widget.flowLayout.FlowLayout;
import com.calsavan.keytechcloud.widget.flowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DriveAlarmTypeFilterDialog extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * The working list; tag positions in the flow layout index into it, and it is replaced by a
     * new list after a remote fetch.
     */
    private List<DriveAlarmTypeInfo.DataBean> dataList;
    /**
     * Holds the same bean objects as dataList, because addAll copies references. A flag changed
     * through either list therefore shows in both, while originalChecks keeps each flag as it was
     * at caching time, in the same order.
     */
    private List<DriveAlarmTypeInfo.DataBean> originalList;
    private final List<Boolean> originalChecks = new ArrayList<>();
    private List<TagFlowLayout> tagLayouts;
    /**
     * Vals of checked types. They are added while a group is built from the beans' flags and
     * rebuilt from the tag selection on confirm.
     */
    private List<String> selectedValues;
    private final LinearLayout contentLayout;
    private final NestedScrollView scrollView;
    private String TAG = DriveAlarmTypeFilterDialog.class.getSimpleName();
    /**
     * Set by confirm or reset. getResultList uses it to keep the current flags instead of
     * restoring the cached ones.
     */
    private boolean confirmed = false;


    public DriveAlarmTypeFilterDialog(Context context, List<DriveAlarmTypeInfo.DataBean> dataBeans) {
        super(context);
        this.context = context;
        this.dataList = dataBeans;
        tagLayouts = new ArrayList<>();
        originalList = new ArrayList<>();
        selectedValues = new ArrayList<>();
        cacheOriginalList(dataBeans);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_risk_type_filter, null);
        contentLayout = view.findViewById(R.id.ll_risk_type_content);
        TextView reset = view.findViewById(R.id.tv_risk_level_reset);
        TextView sure = view.findViewById(R.id.btn_risk_filter_sure);
        View placeHolderView = view.findViewById(R.id.view_place_holder);
        scrollView = view.findViewById(R.id.scrollview_risk_type);

        reset.setOnClickListener(this);
        sure.setOnClickListener(this);
        placeHolderView.setOnClickListener(this);

        initContent(view);
    }

    private void initContent(View view) {
        setContentView(view);
        setPopupWindow();
    }

    private void setPopupWindow() {
        //下面两段代码设置PopupWindow宽度等于屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not dismiss the popup; a tap on the placeholder view closes it as a
        // cancel instead.
        this.setOutsideTouchable(false);
    }

    public void loadData() {
        ConstraintLayout.LayoutParams scrollParams = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
        // The scroll area is fixed at 58% of the screen height, e.g. 2000 px gives 1160 px, so a
        // long tag list scrolls instead of growing the popup.
        scrollParams.height = ((int) (DensityUtils.getScreenHeight(context) * 0.58));
        scrollView.setLayoutParams(scrollParams);

        // An empty list triggers a fetch; otherwise the given beans are shown with their current
        // flags. Each call appends another group view to contentLayout.
        if (dataList.size() == 0) {
            Logger.i("请求接口获取数据");
            fetchRemoteData();
        } else {
            Logger.i("使用内存数据");
            addFilterGroup(dataList);
        }
    }

    private void fetchRemoteData() {
        new DriveAlarmTypeFetcher(new DriveAlarmTypeFetcher.DriveAlarmTypeCallback() {
            @Override
            public void onSuccess(List<DriveAlarmTypeInfo.DataBean> mList) {
                // 强制规定加入dataList数据
                dataList = new ArrayList<>();
                dataList.addAll(mList);

                cacheOriginalList(dataList);

                addFilterGroup(dataList);
            }

            @Override
            public void onFailure(String msgError) {
                Logger.i("getAlarmTypeInfoFail:" + msgError);
            }

            @Override
            public void onError(String error) {
                Logger.i("getError:" + error);
            }
        }).getDriveAlarmTypes();
    }


    private void addFilterGroup(List<DriveAlarmTypeInfo.DataBean> list) {
        View v = createFilterGroupView(list);
        contentLayout.addView(v);
    }

    private View createFilterGroupView(List<DriveAlarmTypeInfo.DataBean> datas) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_history_risk_type, null);

        TextView title = contentView.findViewById(R.id.tv_title);
        ImageView cornerImage = contentView.findViewById(R.id.iv_risk_type_title_bg);
        TagFlowLayout riskLayout = contentView.findViewById(R.id.flow_risk_type);

        title.setVisibility(View.GONE);
        cornerImage.setVisibility(View.GONE);

        // Each bean becomes a single-line, end-ellipsized tag. Its background drawable and color
        // state list let its look change with the tag's state.
        TagAdapter adapter = new TagAdapter<DriveAlarmTypeInfo.DataBean>(datas) {
            @Override
            public View createView(FlowLayout flowLayout, int postion, DriveAlarmTypeInfo.DataBean dataBean) {
                TextView tv = new TextView(context);

                ViewGroup.MarginLayoutParams params;
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 8);
                tv.setLayoutParams(params);

                tv.setBackground(context.getResources().getDrawable(R.drawable.selector_risk_type));
                tv.setTextSize(12);
                int padding = DensityUtils.dp2px(context, 10);
                int paddingTope = DensityUtils.dp2px(context, 7);
                tv.setPadding(padding, paddingTope, padding, paddingTope);
                tv.setTextColor(context.getResources().getColorStateList(R.color.risk_level));
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setText(dataBean.getLabel());
                return tv;
            }
        };

        riskLayout.setAdapter(adapter);
        riskLayout.performClick();

        // changePos indexes datas, and isAddClick is the tag's new selected state.
        riskLayout.setOnSelectListener((selectPosSet, isAddClick, changePos) -> {
            Logger.i(isAddClick + "," + "setOnSelectListener:" + datas.get(changePos).getLabel());


            // Each tap writes straight into the bean. Because originalList shares these beans, the
            // cached check states are restored if the popup is closed without confirming.
            datas.get(changePos).setCheck(isAddClick);
        });

        // Kept so reset can clear every group and confirm can read every group's selection.
        tagLayouts.add(riskLayout);

        //设置checkbox的值和tagflowlayout的回显
        HashSet<Integer> mCheckedPositonSet = new HashSet<>();
        // Restores tags already checked in the beans. For example, flags true at positions 0 and 2
        // select those two tags and add their two vals to selectedValues.
        for (int i = 0; i < datas.size(); i++) {
            DriveAlarmTypeInfo.DataBean data = datas.get(i);
            boolean isChecked = data.isCheck();
            if (isChecked) {
                mCheckedPositonSet.add(i);
                selectedValues.add("" + data.getVal());
            }
        }

        adapter.setSelectedPositions(mCheckedPositonSet);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Counts as cancel: with confirmed false, getResultList later restores the cached
            // flags.
            case R.id.view_place_holder:
                Logger.i("click view_place_holder");
                confirmed = false;
                dismiss();
                break;
            case R.id.tv_risk_level_reset:
                // Reset counts as a decision, so the cleared state is kept rather than rolled
                // back. Flags are cleared in both lists, the snapshot is set to false and every
                // group is deselected.
                confirmed = true;

                // 清空数据
                if (dataList != null && dataList.size() > 0) {
                    for (DriveAlarmTypeInfo.DataBean dataBean : dataList) {
                        if (dataBean.isCheck()) {
                            dataBean.setCheck(false);
                        }
                    }
                }
                // 清空原始数据
                if (originalList != null && originalList.size() > 0) {
                    for (DriveAlarmTypeInfo.DataBean dataBean : originalList) {
                        if (dataBean.isCheck()) {
                            dataBean.setCheck(false);
                        }
                    }
                }
                // Zeroing the snapshot as well stops a later rollback from bringing back flags the
                // reset cleared.
                Collections.fill(originalChecks, Boolean.FALSE);
                // 清空控件内选中状态
                Logger.i("mTagFlowLayoutList size:" + tagLayouts.size());
                for (int i = 0; i < tagLayouts.size(); i++) {
                    tagLayouts.get(i).getAdapter().setSelectedPositions(new HashSet<>());
                }

                selectedValues.clear();
                break;
            case R.id.btn_risk_filter_sure:
                //获取选择的filter数据
                confirmed = true;
                // 点击确定前先清空数据
                selectedValues.clear();

                // Selected positions are read as indexes into dataList. Deselected beans already
                // received false from the select listener, so only true is written here.
                for (int i = 0; i < tagLayouts.size(); i++) {
                    Set<Integer> groupSelectSet = tagLayouts.get(i).getSelectedList();
                    for (int pos : groupSelectSet) {
                        DriveAlarmTypeInfo.DataBean data = dataList.get(pos);
                        data.setCheck(true);
                        selectedValues.add("" + data.getVal());
                    }
                }
                Logger.i("筛选结果：" + selectedValues.toString());
                dismiss();
                break;
            default:
                break;
        }
    }

    public List<String> getSelectedValues() {
        return selectedValues;
    }

    /**
     * After confirm or reset, the live dataList is returned. After a cancel, each bean in
     * originalList gets its cached flag back, up to the shorter of the two lists, and originalList
     * is returned.
     */
    public List<DriveAlarmTypeInfo.DataBean> getResultList() {
        List<DriveAlarmTypeInfo.DataBean> resultList;
        if (confirmed) {
            Logger.i("is ClickSure," + dataList.size());
            resultList = dataList;
        } else {
            Logger.i("not ClickSure");
            for (int i = 0; i < originalList.size() && i < originalChecks.size(); i++) {
                originalList.get(i).setCheck(originalChecks.get(i));
            }
            resultList = originalList;
        }

        return resultList;
    }

    /**
     * 保存原始数据列表
     *
     * @param dataList
     */
    private void cacheOriginalList(List<DriveAlarmTypeInfo.DataBean> dataList) {
        // Copies the bean references and their current flags side by side, so index i of
        // originalChecks belongs to index i of originalList.
        originalList.clear();
        originalList.addAll(dataList);
        originalChecks.clear();
        for (DriveAlarmTypeInfo.DataBean bean : dataList) {
            originalChecks.add(bean.isCheck());
        }
    }

    /**
     * Clears only the list of tag layouts; the group views stay in contentLayout and the beans
     * keep their flags.
     */
    public void onDismiss() {

        Logger.i("--OnDismiss--清除容器数据");
        // 手动检测关闭后，清除容器内的数据
        tagLayouts.clear();
    }
}
