/*
 * Renders a sectioned drive-alarm list in which header rows show a day label and content rows show
 * one alarm each. Content rows show the colored comment and message, speed, time, optional start
 * location, handled state and unread dot, and register clicks on the handle button.
 */
package com.calsavan.keytechcloud.ui.monitor.adapter;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.PlatformAlarmListInfo;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmInfo;

import java.util.List;

public class DriveAlarmFragmentAdapter extends BaseSectionQuickAdapter<PlatformDriveAlarmInfo, BaseViewHolder> {

    public DriveAlarmFragmentAdapter(int layoutResId, int sectionHeadResId, List<PlatformDriveAlarmInfo> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PlatformDriveAlarmInfo item) {
        bindDate(helper, item);
    }

    protected void bindDate(BaseViewHolder helper, PlatformDriveAlarmInfo item) {
        helper.setText(R.id.item_tv_date, formatDate(item.header));
    }

    /**
     * The today and yesterday labels pass through unchanged; any other header is parsed as epoch
     * milliseconds and formatted as month and day.
     */
    private String formatDate(String dateMillis) {
        if (!"今天".equals(dateMillis)
                && !"昨天".equals(dateMillis)) {
            try {
                dateMillis = DateUtils.formatChineseMonthDay(Long.valueOf(dateMillis));
                // Drops one leading '0' from the formatted text.
                if (dateMillis.charAt(0) == '0') {
                    dateMillis = dateMillis.substring(1);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return dateMillis;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatformDriveAlarmInfo item) {
        bindAlarmItem(helper, item);
    }

    protected void bindAlarmItem(BaseViewHolder helper, PlatformDriveAlarmInfo item) {
        // Content rows must carry a ListBean in t, or this cast throws.
        PlatformAlarmListInfo.DataBean.ListBean listBean = (PlatformAlarmListInfo.DataBean.ListBean) item.t;
        String desc = listBean.getComment() + " ";
        SpannableString sp = new SpannableString(desc + listBean.getMessage());
        ForegroundColorSpan riskLevelColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_46));
        // Colors the comment plus its trailing space, e.g. comment "ABC" colors characters 0 to 3
        // and leaves the message plain.
        sp.setSpan(riskLevelColor, 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.item_tv_risk_car_id_level_desc, sp);
        helper.setText(R.id.item_tv_risk_speed, listBean.getSpeed() + "km/h");
        helper.setText(R.id.item_tv_risk_time, DateUtils.formatMillis(DateUtils.FORMAT_TIME_MINUTE, listBean.getMsgTime()));
        // Location starts invisible; setGone(..., true) makes it visible only when a start point
        // with non-empty text exists.
        helper.setVisible(R.id.item_tv_risk_location, false);
        PlatformAlarmListInfo.DataBean.ListBean.StartBean start = listBean.getStart();
        if (start != null) {
            String location = start.getLocation();
            if (!TextUtils.isEmpty(location)) {
                helper.setGone(R.id.item_tv_risk_location, true);
                helper.setText(R.id.item_tv_risk_location, location);
            }
        }
        helper.addOnClickListener(R.id.item_btn_risk_alarm_handle);

        TextView statusTxt = (TextView) helper.getView(R.id.tv_item_risk_handle_state);
        int type = listBean.getOpt().getType();
        // Opt types 0 and 1 count as unhandled and show the handle button; any other type shows
        // handled styling and a "do again" button.
        if (type == 0 || type == 1) {
            statusTxt.setText(mContext.getResources().getString(R.string.drive_alarm_handle_state_no));
            statusTxt.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            statusTxt.setBackgroundResource(R.drawable.shape_bg_blue46_30_topright_bottomleft_10);
            helper.setText(R.id.item_btn_risk_alarm_handle, mContext.getString(R.string.str_handle));
        } else {
            statusTxt.setText(mContext.getResources().getString(R.string.drive_alarm_handle_state_done));
            statusTxt.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            statusTxt.setBackgroundResource(R.drawable.shape_bg_blue46_10_topright_bottomleft_10);
            helper.setText(R.id.item_btn_risk_alarm_handle, mContext.getString(R.string.drive_alarm_handle_state_do_again));
        }

        // Read rows swap in a transparent dot instead of changing visibility.
        if (listBean.getStatus() == 0) {//未读
            helper.setVisible(R.id.item_iv_red_point, true);
            helper.setImageResource(R.id.item_iv_red_point, R.drawable.shape_circle_e12c00);
        } else {
            helper.setImageResource(R.id.item_iv_red_point, R.drawable.shape_circle_transpant);
        }
        helper.addOnClickListener(R.id.item_btn_risk_alarm_handle);
    }
}
