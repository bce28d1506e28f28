/*
 * Fills a line chart with one point per day for today, the last 7 days or the last 30 days. bind
 * stores the period and data, then must run its steps in order. buildLabels makes oldest-first
 * "M.d" labels, and buildEntries makes zero-valued points at the same indexes. configureChart
 * styles the axes and installs an empty LineData. updateAxisMax writes each record's value into
 * the point whose label matches its date and rounds up the Y-axis top. updateDataSet attaches
 * those points as a dataset. The labels list is shared with DayAxisFormatter, which turns an x
 * index back into its day label.
 */
package com.calsavan.keytechcloud.ui.data.chart;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.ui.data.HundredAlarmActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RiskLineChart {

    /**
     * Label counts per period, used by configureChart when sizing the X axis.
     */
    public static final int TODAY_DAYS = 1;
    public static final int WEEK_DAYS = 7;
    public static final int MONTH_DAYS = 30;
    private Context context;
    private LineChart chart;
    private MetricType mode;
    private HundredAlarmActivity.RiskPeriod range;
    /**
     * labels and entries are parallel: index i in both refers to the same day, and updateAxisMax
     * relies on that.
     */
    private List<String> labels;
    private ArrayList<Entry> entries;
    private DataRiskDetailEntity riskData;
    private YAxis leftAxis;
    private int maxCount;
    private XAxis xAxis;

    /**
     * range stays null until bind runs, so buildLabels switching on it before then throws
     * NullPointerException.
     */
    public RiskLineChart(Context context, LineChart chart, MetricType mode) {
        this.context = context;
        this.chart = chart;
        labels = new ArrayList<>();
        entries = new ArrayList<>();
        this.mode = mode;
    }

    /**
     * updateAxisMax needs the labels, the entries and the leftAxis set by configureChart, so it
     * must come after them; updateDataSet must come last to wrap the filled entries.
     */
    public void bind(HundredAlarmActivity.RiskPeriod range, DataRiskDetailEntity riskData) {
        Logger.i("setLineData");
        this.range = range;
        this.riskData = riskData;
        buildLabels();
        buildEntries();
        configureChart();
        updateAxisMax();
        updateDataSet();
    }

    /**
     * For 7 days, i runs 6 down to 0, so index 0 is six days ago and index 6 is today. formatLabel
     * reads the first four characters of each date string as month and day.
     */
    public void buildLabels() {
        labels.clear();
        String temp;
        switch (range) {
            case RISK_TODAY:
                temp = formatLabel(DateUtils.getDateBeforeDays(0, DateUtils.FORMAT_MONTH_DAY));
                labels.add(temp);
                break;
            case RISK_LAST7DAYS:
                for (int i = 6; i >= 0; i--) {
                    temp = formatLabel(DateUtils.getDateBeforeDays(i, DateUtils.FORMAT_MONTH_DAY));
                    labels.add(temp);
                }
                break;
            case RISK_LAST30DAYS:
                for (int i = 29; i >= 0; i--) {
                    temp = formatLabel(DateUtils.getDateBeforeDays(i, DateUtils.FORMAT_MONTH_DAY));
                    labels.add(temp);
                }
                break;
        }
    }

    /**
     * Every day starts at y 0, so days with no record still plot as zero instead of leaving a gap.
     */
    private void buildEntries() {
        entries.clear();
        Entry entry;
        switch (range) {
            case RISK_TODAY:
                entry = new Entry();
                // The x value equals the list index, which DayAxisFormatter maps back to labels.
                entry.setX(0);//XValue：X坐标的值
                entry.setY(0);//YValue:Y坐标的值
                entries.add(entry);
                break;
            case RISK_LAST7DAYS:
                for (int i = 0; i < 7; i++) {
                    entry = new Entry();
                    entry.setX(i);
                    entry.setY(0);
                    entries.add(entry);
                }
                break;
            case RISK_LAST30DAYS:
                for (int i = 0; i < 30; i++) {
                    entry = new Entry();
                    entry.setX(i);
                    entry.setY(0);
                    entries.add(entry);
                }
                break;
        }
    }

    private void configureChart() {
        chart.setDescription(null);
        chart.setTouchEnabled(false); // 设置是否可以触摸，false触摸无效
        chart.setDragEnabled(false);// 是否可以拖拽
        chart.setScaleEnabled(false);// 是否可以缩放

        xAxis = chart.getXAxis();
        switch (range) {
            case RISK_TODAY:
                xAxis.setLabelCount(TODAY_DAYS, false);
                break;
            case RISK_LAST7DAYS:
                xAxis.setLabelCount(WEEK_DAYS, true);
                break;
            case RISK_LAST30DAYS:
                // 30 / 4 + 1 gives 8 forced labels spread over the 30 days, instead of one label
                // per day.
                xAxis.setLabelCount((MONTH_DAYS / 4) + 1, true);
                break;
        }
        xAxis.setDrawGridLines(false);//设置是否绘制网格线
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的位置
        xAxis.setDrawAxisLine(false);//是否绘制坐标轴的线
        // With 0 decimals, the formatter rounds each x position to a whole index into labels.
        xAxis.setValueFormatter(new DayAxisFormatter(0));//设置X轴的格式,通过我们复写的getFormattedValue方法
        //y轴左侧
        leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(6, true);//设置y轴左侧格式,true时，刻度会平均分布
        leftAxis.setTextColor(context.getResources().getColor(R.color.color_999999));//设置y轴左侧字体颜色
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//设置y轴的刻度写在图表区域外侧
        leftAxis.setDrawAxisLine(true);//是否绘制y轴坐标
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.color_efefef));//y轴线的颜色
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.transparent));
        leftAxis.setDrawZeroLine(true);//是否绘制y轴与图形间的距离
        leftAxis.setXOffset(DensityUtils.dp2px(context, 3));
        //y轴右侧
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);//是否可见
        Legend legend = chart.getLegend();
        legend.setEnabled(false);//是否可见
        chart.animateXY(500, 500);
        chart.invalidate();
        // The empty LineData has no datasets, so the following updateDataSet in bind always builds
        // a new dataset.
        chart.setData(new LineData());
    }

    /**
     * Besides the axis maximum, this sets the Y of each matched point. Records whose date matches
     * no label are ignored, and a later record for the same day overwrites an earlier one.
     */
    private void updateAxisMax() {
        List<DataRiskDetailEntity.DataBean> dataArr = riskData.getData();
        maxCount = 0;
        if (dataArr != null && dataArr.size() > 0) {
            String temp;
            Entry current;
            for (DataRiskDetailEntity.DataBean bean : dataArr) {
                //年月日转化成11.1格式进行赋值
                temp = formatLabel(DateUtils.formatDateWithPattern("MMdd", DateUtils.parseDate("yy-MM-dd", bean.getDate())));
                for (int i = 0; i < labels.size(); i++) {
                    if (temp.equals(labels.get(i))) {
                        current = entries.get(i);
                        int value = 0;
                        // mode picks the field: mileage for Mile, edavg for HundredAlarm; the
                        // value is copied to the point before it is compared with maxCount.
                        switch (mode) { //依据 mode 从 riskData 中获取对应的值设置成坐标点
                            case Mile:
                                value = bean.getMileage();
                                break;
                            case HundredAlarm:
                                value = bean.getEdavg();
                                break;
                        }
                        current.setY(value);//设置坐标点
                        if (maxCount < value) {
                            maxCount = value;
                        }
                        break;
                    }
                }
            }
        }
        Logger.i("mMaxEdCount:" + maxCount);
        // Rounds up to a tidy top: 47 becomes 50, 40 stays 40, 230 becomes 300, 1200 becomes 1500.
        // When no value is above 0, the top falls back to 60.
        if (maxCount > 0 && maxCount <= 100) {
            if (maxCount % 10 > 0) {
                maxCount = ((maxCount / 10) * 10) + 10;
            }
        } else if (maxCount > 100 && maxCount <= 1000) {
            if (maxCount % 100 > 0) {
                maxCount = ((maxCount / 100) * 100) + 100;
            }
        } else if (maxCount > 1000) {
            if (maxCount % 500 > 0) {
                maxCount = ((maxCount / 500) * 500) + 500;
            }
        } else {
            maxCount = 60;
        }
        // The six evenly spaced left-axis labels from configureChart divide up to this maximum.
        leftAxis.setAxisMaximum(maxCount);
    }

    private void updateDataSet() {
        // When reached from bind, the LineData installed by configureChart has no datasets, so the
        // else branch runs.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet lineDataSet = new LineDataSet(entries, "DataSet 1");
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);//设置折线形状,是曲线型还是折线
            lineDataSet.setCubicIntensity(0.2f);//设置曲线平滑度
            lineDataSet.setDrawCircles(true);//设置拐点处的园是否填充
            lineDataSet.setLineWidth(2f);//设置折线的宽度
            lineDataSet.setCircleRadius(4.5f);//设置折点的半径
            lineDataSet.setCircleHoleColor(context.getResources().getColor(R.color.pink_e6));
            lineDataSet.setColor(context.getResources().getColor(R.color.pink_e6));//设置折线颜色
            lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));// 设置高亮线的颜色
            lineDataSet.setCircleColor(context.getResources().getColor(R.color.blue_46));//设置折点上园的颜色
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            // create a data object with the data sets
            LineData lineData = new LineData(lineDataSet);
            lineData.setValueTextSize(9f);
            // Per-point value text is turned off, so the text size set above does not appear.
            lineData.setDrawValues(false);
            // set data
            chart.setData(lineData);
        }
    }


    /**
     * Integer.valueOf drops leading zeros, so 0907 becomes 9.7. Non-digit characters throw
     * NumberFormatException, and a string shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    private String formatLabel(String date) {
        return Integer.valueOf(date.substring(0, 2)) + "." + Integer.valueOf(date.substring(2, 4));
    }

    /**
     * Declared as an inner class so that it can read the enclosing chart's labels list.
     */
    public class DayAxisFormatter extends ValueFormatter {

        protected int decimals;
        protected DecimalFormat format;

        /**
         * Sets up the formatter with a given number of decimals.
         */
        public DayAxisFormatter(int decimals) {
            setDecimals(decimals);
        }

        /**
         * Builds the pattern from the count: 2 gives ###,###,###,##0.00, and 0 gives
         * ###,###,###,##0 with no fraction.
         */
        public void setDecimals(int decimals) {
            this.decimals = decimals;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < decimals; i++) {
                if (i == 0) {
                    buffer.append(".");
                }
                buffer.append("0");
            }
            format = new DecimalFormat("###,###,###,##0" + buffer.toString());
        }

        // Maps the x index to its day label.
        @Override
        public String getFormattedValue(float value) {
            // The x value is formatted and then parsed back as an index; with 0 decimals, 3.6
            // becomes 4.
            int val = Integer.valueOf(format.format(value));
            // An index of -1, or one past the last label, gets an empty label instead of an
            // exception.
            if (val == -1 || val >= labels.size()) {
                return "";
            }
            return labels.get(val);
        }
    }

    /**
     * Chooses which record field updateAxisMax plots on the Y axis.
     */
    public enum MetricType {
        Mile, //依据 里程
        HundredAlarm //依据 百公里警告次数
    }

}
