/*
 * Draws a seven-day line chart of daily alarm counts from the DataRiskDetailEntity passed in as a
 * fragment argument. initData reads that argument and then runs its steps in a fixed order.
 * dismissLoading builds the date labels, initEntries creates seven zero points, and setupChart
 * styles the chart and stores the left axis. updateAxisMax then fills the points from the server
 * records and sets a rounded axis ceiling, and updateChartData wraps the points in a line set. The
 * labels, the entries and the left axis are shared fields, so each step relies on the ones before
 * it.
 */
package com.calsavan.keytechcloud.ui.data.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataAlarmTrendFragment extends LazyBaseFragment {

    /**
     * Bundle key used by newInstance to store the entity and by initData to read it back.
     */
    private static final String ARG_DATA_BEAN = "dataBean";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line_chart)
    LineChart mChart;

    /**
     * Seven chart points with x from 0 to 6, oldest day first; updateAxisMax overwrites their y
     * values in place, so these same objects end up in the line set.
     */
    private ArrayList<Entry> entries;
    /**
     * Labels in M.d form, index 0 being six days ago and index 6 today; the entry at the same
     * index belongs to that day.
     */
    private List<String> dateLabels;
    private YAxis leftAxis;
    /**
     * Largest daily count found in the window, afterwards rounded up to become the left axis
     * ceiling.
     */
    private int maxEdCount;
    private DataRiskDetailEntity riskDetail;

    /**
     * Stores the entity in the arguments bundle so that initData can read it back after the
     * fragment is created.
     */
    public static DataAlarmTrendFragment newInstance(DataRiskDetailEntity dataBean) {

        Bundle args = new Bundle();

        DataAlarmTrendFragment fragment = new DataAlarmTrendFragment();
        args.putSerializable(ARG_DATA_BEAN, dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_alarm_trend;
    }

    @Override
    protected void initData() {
        super.initData();

        riskDetail = (DataRiskDetailEntity) getArguments().getSerializable(ARG_DATA_BEAN);
        // Without an entity the method returns before any chart step runs, so no data is set on
        // the chart.
        if (riskDetail == null) {
            return;
        }
        // Order matters: labels and entries must exist before updateAxisMax matches dates, and
        // setupChart must assign leftAxis and the empty LineData before updateAxisMax and
        // updateChartData use them.
        dismissLoading();
        initEntries();
        setupChart();
        updateAxisMax();
        updateChartData();
    }

    public void dismissLoading() {
        dateLabels = new ArrayList<>();
        // Counting down from 6 to 0 days back makes the list run oldest to newest, giving exactly
        // seven labels.
        for (int i = 6; i >= 0; i--) {
            String dateBeforeDays = DateUtils.getDateBeforeDays(i, DateUtils.FORMAT_MONTH_DAY);
            // formatMonthDay reads the first four characters as a two-digit month and a two-digit
            // day, so the pattern from DateUtils must produce that layout.
            String formatMonthDay = formatMonthDay(dateBeforeDays);
            dateLabels.add(formatMonthDay);
        }
    }

    /**
     * @description 初始化并设置图表的轴、坐标等基本配置
     */
    private void setupChart() {
        // no description text
        mChart.setDescription(null);
        mChart.setTouchEnabled(false); // 是否可以触控
        mChart.setDragEnabled(false); // 是否可以拖动
        mChart.setScaleEnabled(false); // 设置是否可以缩放图表
        // 设置X轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setLabelCount(6,false);//设置X轴上坐标数
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(ContextCompat.getColor(getContext(),R.color.color_6d6d6d));//设置XAxis标签的文本颜色
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的值（标签）的位置
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Each x value from 0 to 6 is mapped to the label at its rounded-up index; for
                // example, 3.0 gives the fourth day's label.
                return dateLabels.get((int) Math.ceil(value));
            }
        });
        // 设置Y轴，主要是设置左边Y轴（这里不考虑右边Y轴）
        leftAxis = mChart.getAxisLeft();
        // 设置y轴的标签数
        leftAxis.setLabelCount(6, true);
        leftAxis.setTextColor(getResources().getColor(R.color.color_6d6d6d));//设置AxisLabel的文本颜色
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGridColor(ContextCompat.getColor(getContext(),R.color.black10));//设置网格线的颜色
        leftAxis.setAxisLineColor(getResources().getColor(R.color.transparent));//设置分割线透明
        // With the minimum at 0 and six forced labels, a ceiling of 60 reads 0, 12, 24, 36, 48,
        // 60; the fill formatter also fills down to this minimum.
        leftAxis.setAxisMinimum(0f);//最小值
        leftAxis.setXOffset(DensityUtils.dp2px(context, 3f));

        // 右边Y轴不可见
        YAxis yAxisRight = mChart.getAxisRight();
        yAxisRight.setEnabled(false);

        mChart.getLegend().setEnabled(false);//是否显示图例

        // 设置动画效果
        mChart.animateXY(500, 500);
        mChart.invalidate();
        // 默认的空的数据
        LineData data = new LineData();
        // An empty LineData has no data sets, which sends updateChartData down the branch that
        // builds the line set.
        mChart.setData(data);

    }

    /**
     * @description 初始化数据
     */
    private void initEntries() {
        entries = new ArrayList<>();
        // All seven points start at zero, so days without a server record still draw as zero.
        for (int i = 0; i < 7; i++) {
            Entry entry = new Entry();
            entry.setX(i);
            entry.setY(0f);
            entries.add(entry);
        }

    }

    private void updateAxisMax() {
        List<DataRiskDetailEntity.DataBean> data = riskDetail.getData();
        maxEdCount = 0;
        if (data != null && data.size() > 0) {
            for (DataRiskDetailEntity.DataBean dataBean : data) {
                String originDate = dataBean.getDate();//服务器返回的数据格式 17-01-01
                // Dates such as 17-01-05 are reformatted to 0105 and then to 1.5, so that they
                // compare equal to the entries in dateLabels.
                Date date = DateUtils.parseDate("yy-MM-dd", originDate);
                String format = DateUtils.formatDateWithPattern("MMdd", date);
                String targetDate = formatMonthDay(format);
                // Only month and day are compared, not the year; records whose date matches none
                // of the seven labels are dropped.
                for (int i = 0; i < dateLabels.size(); i++) {
                    if (targetDate.equals(dateLabels.get(i))) {
                        Entry entry = entries.get(i);
                        int ed_count = dataBean.getEd_count();
                        // If two records share a date, the later one's count stays on the entry,
                        // while maxEdCount keeps the larger of the two.
                        entry.setY(ed_count);
                        //更新最大值
                        if (maxEdCount < ed_count) {
                            maxEdCount = ed_count;
                        }
                        break;
                    }
                }
            }
        }
        Logger.i("mMaxEdCount:" + maxEdCount);
        // Rounds the maximum up to a clean ceiling: 37 becomes 40, 250 becomes 300, 1200 becomes
        // 1500, and exact multiples such as 40 or 300 stay as they are.
        if (maxEdCount > 0 && maxEdCount <= 100) {
            //最大值 大于0且不超过100
            if (maxEdCount % 10 > 0) {
                maxEdCount = (maxEdCount / 10) * 10 + 10;
            }

        } else if (maxEdCount > 100 && maxEdCount <= 1000) {
            if (maxEdCount % 100 > 0) {
                maxEdCount = (maxEdCount / 100) * 100 + 100;
            }
        } else if (maxEdCount > 1000) {
            if (maxEdCount % 500 > 0) {
                maxEdCount = (maxEdCount / 500) * 500 + 500;
            }
        } else {
            // A maximum of zero or less, for example when no record falls in the window, gets a
            // fixed ceiling of 60.
            maxEdCount = 60;
        }
        //更新最大值
        leftAxis.setAxisMaximum(maxEdCount);
    }

    private void updateChartData() {
        // setupChart always sets an empty LineData first, so in the initData flow this check fails
        // and the else branch builds the set; the first branch only refreshes a set that already
        // exists.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            ((LineData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {

            // 每一个LineDataSet代表一条线
            LineDataSet set1;
            // The set wraps the entries list itself, which updateAxisMax has already filled.
            set1 = new LineDataSet(entries, "DataSet 1");
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);//两个点之间的线的类型
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.2f);
            set1.setCircleRadius(4f);//折点直径
            set1.setCircleHoleColor(Color.WHITE);//中点颜色
            set1.setHighLightColor(Color.rgb(244, 117, 117));//线的颜色
            set1.setCircleColor(getResources().getColor(R.color.blue_46));//拐角处 实心的颜色
            set1.setFillDrawable(ContextCompat.getDrawable(getContext(),R.drawable.data_line_fill_color));
            set1.setFillAlpha(5);
            set1.setDrawHorizontalHighlightIndicator(false);
            //填充区域的下边界取左边Y轴的最小值
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet iLineDataSet, LineDataProvider iLineDataProvider) {
                    // The fill reaches down to the left axis minimum, which is 0 here.
                    return mChart.getAxisLeft().getAxisMinimum();
                }
            });
            LineData data = new LineData(set1);
            data.setValueTextSize(9f);//线上的文字的大小
            data.setDrawValues(false);
            // set data
            mChart.setData(data);
        }
    }

    /**
     * Left empty; the chart is built entirely from the argument in initData.
     */
    @Override
    protected void loadData() {

    }

    /*
        把MMdd格式按2位一拆分成月和日,去掉多余的前导0,例如 0611 -> 6.11
    */
    private String formatMonthDay(String month){
        // The input needs at least four characters, with digits in both pairs, or substring or
        // Integer.valueOf throws; for example, 1205 becomes 12.5.
        String strm1 = month.substring(0,2);
        int m1 = Integer.valueOf(strm1);
        String strm2 = month.substring(2,4);
        int m2 = Integer.valueOf(strm2);
        String strDay = m1+"."+m2;
        return strDay;
    }
}
