/*
 * Binds one row per alarm type, showing its count and its share of a total given at construction,
 * both as percentage text and as a rounded progress bar.
 */
package com.calsavan.keytechcloud.ui.data.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.widget.RoundedProgressBar;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class DataAlarmTypeAdapter extends BaseQuickAdapter<DataRiskDetailEntity.EdLevelCountAllBean, BaseViewHolder> {
    /**
     * 总报警数
     */
    private float totalCount;

    public DataAlarmTypeAdapter(@Nullable List<DataRiskDetailEntity.EdLevelCountAllBean> data, int totalCount) {
        super(R.layout.item_alarm_type, data);
        this.totalCount = totalCount;
    }

    @Override
    protected void convert(BaseViewHolder holder, DataRiskDetailEntity.EdLevelCountAllBean item) {
        bindAlarmType(holder, item);
    }

    protected void bindAlarmType(BaseViewHolder holder, DataRiskDetailEntity.EdLevelCountAllBean item) {
        String rptype_desp = item.getRptype_desp();
        holder.setText(R.id.tv_desc, rptype_desp + ":" + item.getEd_count_all() + "次");

        RoundedProgressBar alarmType = holder.getView(R.id.alarm_type);
        int edCountAll = item.getEd_count_all();
        // The division is in float because totalCount is a float; for example 3 alarms out of 8
        // give 0.375.
        float percentage = edCountAll / (totalCount * 1.0f);

        // Locale.US keeps '.' as the decimal separator, so Float.valueOf below can parse the
        // formatted text; with at most one fraction digit, 0.375 * 100 becomes "37.5".
        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.US);
        numberInstance.setMaximumFractionDigits(1);
        String percent = numberInstance.format(percentage * 100);

        holder.setText(R.id.tv_percentage, percent + "%");

        // The bar gets the same rounded value shown in the label (37.5 in the example above), not
        // the raw ratio.
        alarmType.setProgress(Float.valueOf(percent));
    }
}
