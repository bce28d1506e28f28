/*
 * Shows how a risk report's alarms split across four risk levels, as a donut chart plus a percent
 * and count label per level. newInstance stores the report in the fragment arguments, and initData
 * reads it back, sizes the chart and styles it. initData then binds a grey placeholder slice with
 * zeroed labels and finally replaces them with real shares when level counts exist. pieEntries and
 * pieColors are the same list objects the chart's data set wraps, so updatePieData changes the
 * chart by clearing and refilling them and then notifying it.
 */
package com.calsavan.keytechcloud.ui.data.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DataAlarmLevelFragment extends LazyBaseFragment {

    /**
     * Filled by the generated view binding before initData runs.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.tv_alarm_level_percent1)
    TextView tvAlarmLevelPercent1;
    @BindView(R.id.tv_alarm_level_label1)
    TextView tvAlarmLevelLabel1;
    @BindView(R.id.tv_alarm_level_percent2)
    TextView tvAlarmLevelPercent2;
    @BindView(R.id.tv_alarm_level_label2)
    TextView tvAlarmLevelLabel2;
    @BindView(R.id.tv_alarm_level_percent3)
    TextView tvAlarmLevelPercent3;
    @BindView(R.id.tv_alarm_level_label3)
    TextView tvAlarmLevelLabel3;
    @BindView(R.id.tv_alarm_level_percent4)
    TextView tvAlarmLevelPercent4;
    @BindView(R.id.tv_alarm_level_label4)
    TextView tvAlarmLevelLabel4;

    /**
     * Shared with the chart's PieDataSet and mutated in place, never reassigned after initData.
     */
    private List<PieEntry> pieEntries;
    private List<Integer> pieColors;
    private DataRiskDetailEntity riskDetail;
    private static final String ARG_DATA_BEAN = "dataBean";

    /**
     * The report travels as a Serializable argument, so it is restored with the fragment's
     * arguments when the fragment is recreated.
     */
    public static DataAlarmLevelFragment newInstance(DataRiskDetailEntity riskDetail) {
        DataAlarmLevelFragment fragment = new DataAlarmLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA_BEAN, riskDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_alarm_level;
    }

    @Override
    protected void initData() {
        super.initData();

        riskDetail = (DataRiskDetailEntity) getArguments().getSerializable(ARG_DATA_BEAN);

        // The lists must exist before resetLabels appends to them, and bindChartData must run
        // after it so the data set starts with the placeholder slice.
        pieEntries = new ArrayList<>();
        pieColors = new ArrayList<>();
        ViewGroup.LayoutParams layoutParams = pieChart.getLayoutParams();
        // The chart takes 38% of the screen width, for example 410 px on a 1080 px screen.
        layoutParams.width = (int) (DensityUtils.getScreenWidth(context) * 0.38);
        pieChart.setLayoutParams(layoutParams);

        initPieChart();
        resetLabels();
        bindChartData();

        // With no report or no level counts, the grey placeholder and zero labels stay on screen.
        if (riskDetail == null) {
            return;
        }
        List<DataRiskDetailEntity.LevelCount> levelCounts = riskDetail.getLevelCounts();
        if (levelCounts != null && levelCounts.size() > 0) {
            updatePieData();
        }
    }

    @Override
    protected void loadData() {

    }

    private void initPieChart() {
        //清空描述
        pieChart.setDescription(null);
        //设定是否可通过复选来手动旋转饼图。
        pieChart.setRotationEnabled(false);
        //不允许点击后放大
        pieChart.setHighlightPerTapEnabled(false);
        //绘制中心空洞
        pieChart.setDrawHoleEnabled(true);
        // A hole of 88% of the radius leaves only a thin ring, with the centre text inside it.
        pieChart.setHoleRadius(88f);//饼图中心洞的半径（百分比）
        pieChart.setHoleColor(ContextCompat.getColor(context, R.color.transparent));//饼图中心洞的颜色
        pieChart.setDrawEntryLabels(false);//是否绘制文本到饼图切块内
        pieChart.setDrawCenterText(true);//是否绘制文本到饼图的中央
        pieChart.setCenterTextColor(ContextCompat.getColor(context, R.color.color_444444));//中心文本的颜色
        pieChart.setCenterTextSize(13f);
        pieChart.setCenterText(getResources().getString(R.string.data_alarm_active_chart_text));//设置饼图中间的文本
    }

    private void resetLabels() {
        // A single entry fills the whole ring whatever its value, so 10 only makes the grey slice
        // non-empty. Entries are appended, so callers clear the lists first.
        pieEntries.add(new PieEntry(10f, ""));
        pieColors.add(ContextCompat.getColor(context, R.color.black_c9));
        tvAlarmLevelLabel1.setText(getString(R.string.data_alarm_level1, 0));
        tvAlarmLevelLabel2.setText(getString(R.string.data_alarm_level2, 0));
        tvAlarmLevelLabel3.setText(getString(R.string.data_alarm_level3, 0));
        tvAlarmLevelLabel4.setText(getString(R.string.data_alarm_level4, 0));
        tvAlarmLevelPercent1.setText(0 + "%");
        tvAlarmLevelPercent2.setText(0 + "%");
        tvAlarmLevelPercent3.setText(0 + "%");
        tvAlarmLevelPercent4.setText(0 + "%");
    }

    private void bindChartData() {
        Legend legend = pieChart.getLegend();  //设置比例图
        // The legend is disabled, so the alignment and style set on it below have no visible
        // effect; slice values are hidden too.
        legend.setEnabled(false);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);  //设置对齐方式
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);  //设置排列方式
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setYOffset(-30f);
        legend.setTextSize(11f);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextColor(ContextCompat.getColor(context, R.color.color_444444));
        // The data set wraps the shared lists rather than copies, which is what lets updatePieData
        // refresh it in place.
        PieDataSet dataSet = new PieDataSet(pieEntries, null);
        dataSet.setColors(pieColors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setDrawValues(false);

        pieChart.setData(data);
        pieChart.highlightValue((Highlight) null);
        pieChart.invalidate();
    }

    /**
     * 更新饼状图数据
     */
    private void updatePieData() {
        pieEntries.clear();
        pieColors.clear();
        List<DataRiskDetailEntity.LevelCount> levelCounts = riskDetail.getLevelCounts();
        int totalCount = 0;
        for (DataRiskDetailEntity.LevelCount levelCount : levelCounts) {
            totalCount += levelCount.getCount();
        }
        // If every count is zero, the placeholder is rebuilt instead of dividing by zero.
        if (totalCount == 0) {
            resetLabels();
            return;
        }
        for (DataRiskDetailEntity.LevelCount levelCount : levelCounts) {
            int level = levelCount.getLevel();
            int count = levelCount.getCount();
            // Computes the level's share of the total. For example, 3 of 8 gives 0.375, which is
            // formatted as "37.5"; 1 of 3 gives 33.333…, shown as "33.3". The decimal separator
            // follows the default locale.
            float v = count * 1f / (totalCount * 1f);
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(1);
            String percent = numberInstance.format(v * 100f);
            com.orhanobut.logger.Logger.i("percent:" + percent);
            // Levels map to the label pairs in reverse: 3 to pair 1, 2 to pair 2, 1 to pair 3 and
            // 0 to pair 4. Any other level is still counted in the total but gets no slice or
            // label.
            switch (level) {
                case 0:
                    pieEntries.add(new PieEntry(count, "无风险报警"));
                    //36CBB7  FDDB5F  F29870 F2708B
                    pieColors.add(ContextCompat.getColor(context, R.color.color_36cbb7));
                    tvAlarmLevelPercent4.setText(percent + "%");
                    tvAlarmLevelLabel4.setText(getString(R.string.data_alarm_level4, count));
                    break;
                case 1:
                    pieEntries.add(new PieEntry(count, "低风险报警"));
                    pieColors.add(ContextCompat.getColor(context, R.color.color_fddb5f));
                    tvAlarmLevelPercent3.setText(percent + "%");
                    tvAlarmLevelLabel3.setText(getString(R.string.data_alarm_level3, count));
                    break;
                case 2:
                    pieEntries.add(new PieEntry(count, "中风险报警"));
                    pieColors.add(ContextCompat.getColor(context, R.color.color_f29870));
                    tvAlarmLevelPercent2.setText(percent + "%");
                    tvAlarmLevelLabel2.setText(getString(R.string.data_alarm_level2, count));
                    break;
                case 3:
                    pieEntries.add(new PieEntry(count, "高风险报警"));
                    pieColors.add(ContextCompat.getColor(context, R.color.color_f2708b));
                    tvAlarmLevelPercent1.setText(percent + "%");
                    tvAlarmLevelLabel1.setText(getString(R.string.data_alarm_level1, count));
                    break;
            }
        }

        // Chart data always exists once bindChartData has run; notifying the data and then the
        // chart makes it recompute from the refilled lists.
        PieData data = pieChart.getData();
        if (data != null && data.getDataSetCount() > 0) {
            data.notifyDataChanged();
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }
    }
}
