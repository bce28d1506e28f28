/*
 * Binds platform alarm push rules into item_push_setting rows, each row showing the alarm
 * description and an on/off switch image. BaseQuickAdapter calls convert for each row it shows,
 * and convert delegates to bindItem. The switch is registered as a child click target, so taps go
 * to the adapter's item-child click listener. The shared switchMode greys out and blocks every
 * switch unless it is 1.
 */
package com.calsavan.keytechcloud.ui.mine.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.PushRuleListInfo;

import java.util.List;

public class PlatformAlarmPushSettingDataAdapter extends BaseQuickAdapter<PushRuleListInfo.DataBeanXX.PlateDataBean.DataBeanX, BaseViewHolder> {
    private int switchMode;// 1 enables the switches, anything else shows them disabled

    public PlatformAlarmPushSettingDataAdapter(@Nullable List<PushRuleListInfo.DataBeanXX.PlateDataBean.DataBeanX> data, int switchMode) {
        super(R.layout.item_push_setting, data);
        this.switchMode = switchMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, PushRuleListInfo.DataBeanXX.PlateDataBean.DataBeanX item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, PushRuleListInfo.DataBeanXX.PlateDataBean.DataBeanX data) {
        baseViewHolder.setText(R.id.tv_item_push_setting_content, data.getAlarmDesc());
        // The listener is attached before the clickable state is set, because attaching it turns
        // clickability on; setClickable(false) below then overrides that.
        baseViewHolder.addOnClickListener(R.id.iv_item_push_setting_switch);
        ImageView imageView = baseViewHolder
                .getView(R.id.iv_item_push_setting_switch);
        // A switchValue of 1 selects the on icon; any other value, such as 0, selects off.
        imageView.setImageResource(data.getSwitchValue() == 1 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);

        if (switchMode != 1) {
            imageView.setClickable(false);
            imageView.setAlpha(0.5f);
        } else {
            imageView.setClickable(true);
            imageView.setAlpha(1.0f);
        }
    }

    /**
     * Takes effect only for rows bound after the call, since bindItem is the only reader of the
     * field.
     */
    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }
}
