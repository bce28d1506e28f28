/*
 * Lists the alarm types from the DataRiskDetailEntity argument, showing at most five types plus an
 * 其他 row, or an empty view when there are none. initData first finds the record with the newest
 * date and then collects the type rows. That order is needed because both the 其他 count and the
 * adapter use that record's ed_count. The fields riskDetail, latestData and levelItems carry the
 * data between these steps.
 */
package com.calsavan.keytechcloud.ui.data.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.ui.data.adapter.DataAlarmTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataAlarmTypeFragment extends LazyBaseFragment {

    private static final String ARG_DATA_BEAN = "dataBean";
    private DataRiskDetailEntity riskDetail;
    /**
     * Starts as an empty bean in the constructor, so getEd_count can be called even when no dated
     * record exists; findLatestData replaces it when one does.
     */
    private DataRiskDetailEntity.DataBean latestData;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ll_data_alarm_type_empty_view)//一个空页面
            LinearLayout ll_data_alarm_type_empty_view;

    private List<DataRiskDetailEntity.EdLevelCountAllBean> levelItems;


    public DataAlarmTypeFragment() {
        latestData = new DataRiskDetailEntity.DataBean();
    }

    public static DataAlarmTypeFragment newInstance(DataRiskDetailEntity dataBean) {

        Bundle args = new Bundle();

        DataAlarmTypeFragment fragment = new DataAlarmTypeFragment();
        args.putSerializable(ARG_DATA_BEAN, dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_alarm_type;
    }

    @Override
    protected void initData() {
        super.initData();

        riskDetail = (DataRiskDetailEntity) getArguments().getSerializable(ARG_DATA_BEAN);
        if (riskDetail == null) {
            return;
        }
        // A new list is created on each initData run, so rows from an earlier run are not added
        // twice.
        levelItems = new ArrayList<>();
        findLatestData();
        collectTopLevels();

        //数据为空时,显示一个空页面
        if (levelItems.size() == 0) {
            ll_data_alarm_type_empty_view.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.GONE);
        } else {
            ll_data_alarm_type_empty_view.setVisibility(View.GONE);
            rvContent.setVisibility(View.VISIBLE);
            // The adapter is attached only when there are rows; in the empty case rvContent is
            // hidden and has no adapter.
            dismissLoading();
        }
    }

    /**
     * 调试用的固定假数据
     */
    private void buildLevelCountItems() {
        for (int i = 0; i < 5; i++) {
            DataRiskDetailEntity.EdLevelCountAllBean levelCountAllBean = new DataRiskDetailEntity.EdLevelCountAllBean();
            int ed_count_all = 0;
            String rptype_desp = "";
            if (i == 0) {
                rptype_desp = "驾驶员匹配成功:";
                ed_count_all = 7;
            }
            if (i == 1) {
                rptype_desp = "驾驶员匹配成功:";
                ed_count_all = 20;
            }
            if (i == 2) {
                rptype_desp = "不规范动作（吸烟等）::";
                ed_count_all = 20;
            }
            if (i == 3) {
                rptype_desp = "不规范动作（分神等）:";
                ed_count_all = 10;
            }
            if (i == 4) {
                rptype_desp = "不规范动作（打电话等）:";
                ed_count_all = 20;
            }
            if (i == 5) {
                rptype_desp = "打哈欠:";
                ed_count_all = 10;
            }
            if (i == 6) {
                rptype_desp = "驾驶xmxmxm员匹配成功:";
                ed_count_all = 10;
            }
            levelCountAllBean.setRptype_desp(rptype_desp);
            levelCountAllBean.setEd_count_all(ed_count_all);
            riskDetail.getEd_level_count_all().add(levelCountAllBean);
        }

    }

    private void dismissLoading() {
        // 用列表显示报警类型数据
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter receives the collected rows together with the newest record's ed_count.
        DataAlarmTypeAdapter adapter = new DataAlarmTypeAdapter(levelItems, latestData.getEd_count());
        rvContent.setAdapter(adapter);
        adapter.bindToRecyclerView(rvContent);
    }

    /**
     * 收集前5条报警类型信息，其余的合并为“其他”
     */
    private void collectTopLevels() {
        List<DataRiskDetailEntity.EdLevelCountAllBean> originItems = riskDetail.getEd_level_count_all();
        if (originItems != null && originItems.size() > 0) {

            // Up to five types are copied unchanged; with six or more, the first five in list
            // order are kept, not the five largest by count.
            if (originItems.size() < 6) {
                for (int i = 0; i < originItems.size(); i++) {
                    DataRiskDetailEntity.EdLevelCountAllBean levelCountAllBean = originItems.get(i);
                    levelItems.add(levelCountAllBean);
                }
            } else {
                int totalCountOf5Item = 0;
                for (int i = 0; i < 5; i++) {
                    DataRiskDetailEntity.EdLevelCountAllBean levelCountAllBean = originItems.get(i);
                    levelItems.add(levelCountAllBean);
                    totalCountOf5Item += levelCountAllBean.getEd_count_all();
                }
                DataRiskDetailEntity.EdLevelCountAllBean end =
                        new DataRiskDetailEntity.EdLevelCountAllBean();
                end.setRptype_desp("其他");
                // The 其他 count is the newest record's ed_count minus the five kept counts: with
                // ed_count 50 and kept counts 10, 8, 6, 5 and 4 (sum 33), 其他 is 17.
                end.setEd_count_all(latestData.getEd_count() - totalCountOf5Item);
                levelItems.add(end);
            }
        }
    }

    /**
     * 寻找日期最新的一条数据
     */
    private void findLatestData() {
        List<DataRiskDetailEntity.DataBean> originItems = riskDetail.getData();
        // seed starts at 0 and the test is strictly greater, so when two records share a date, the
        // one with the earlier index wins.
        long seed = 0;
        int index = -1;// 最新数据的下标
        for (int i = 0; originItems != null && i < originItems.size(); i++) {
            String originDate = originItems.get(i).getDate();//服务器返回的数据格式 17-01-01
            Date parseDate = DateUtils.parseDate("yy-MM-dd", originDate);
            long nowTime = parseDate.getTime();
            if (nowTime > seed) {
                index = i;
                seed = nowTime;
            }
        }
        // index stays -1 when the list is null or empty, leaving the constructor's empty bean in
        // place.
        if (index!=-1){
            latestData = originItems.get(index);
            Logger.i("最新的日期："+latestData.getDate());
        }
    }

    /**
     * Left empty; the list is built entirely from the argument in initData.
     */
    @Override
    protected void loadData() {

    }

}
