/*
 * Renders the history drive alarm list as day header rows followed by alarm rows. A header carries
 * either 今天, 昨天 or a millisecond timestamp string and is turned into a month-day text. An alarm
 * row shows the plate number with the alarm type name, the speed, the start time, the start
 * location and the handling state. Type names come from the type list copied at construction and
 * are matched against each alarm's rpType.
 */
package com.calsavan.keytechcloud.ui.data.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.DriveAlarmTypeInfo;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmInfo;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmListInfo;
import com.calsavan.keytechcloud.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PlatformHistoryDriveAlarmAdapter extends BaseSectionQuickAdapter<PlatformHistoryDriveAlarmInfo, BaseViewHolder> {

    private List<DriveAlarmTypeInfo.DataBean> typeList = new ArrayList<>();

    public PlatformHistoryDriveAlarmAdapter(int layoutResId, int sectionHeadResId, List data, List<DriveAlarmTypeInfo.DataBean> typeList) {
        super(layoutResId, sectionHeadResId, data);
        // Copied into the adapter's own list, so the caller can change its list afterwards without
        // affecting the type-name lookups.
        this.typeList.addAll(typeList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatformHistoryDriveAlarmInfo item) {
        bindItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PlatformHistoryDriveAlarmInfo item) {
        bindHeader(helper, item);
    }

    protected void bindHeader(BaseViewHolder holder, PlatformHistoryDriveAlarmInfo info) {
        holder.setText(R.id.item_tv_date, formatSectionDate(info.header));
    }

    //日期格式化(今天、昨天、日期时间格式化)
    private String formatSectionDate(String formatDate) {
        // Only the two day words skip parsing; any other header is treated as epoch milliseconds,
        // in the form produced by formatDayLabel in PlatformHistoryDriveAlarmPresenter.
        if (!"今天".equals(formatDate) && !"昨天".equals(formatDate)) {
            try {
                formatDate = DateUtils.formatChineseMonthDay(Long.valueOf(formatDate));//时间戳转日期
                //去掉开头的0
                if (formatDate.charAt(0) == '0') {
                    formatDate = formatDate.substring(1);
                }
                return formatDate;
            } catch (NumberFormatException e) {
                // A header that is neither day word nor a number is shown exactly as it came.
                e.printStackTrace();
                return formatDate;
            }
        } else {
            return formatDate;
        }
    }

    protected void bindItem(BaseViewHolder holder, PlatformHistoryDriveAlarmInfo data) {
        PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean item = data.t;
        TextView carIdView = holder.getView(R.id.item_tv_risk_car_id_level_desc);//标题
        String carId = item.getPlateNumber();
        String alarmDesc = "";
        // A linear scan in which the first matching val wins; if no type matches, or the list is
        // empty, the title is the plate number followed by a space.
        if (typeList.size() > 0) {
            for (int i = 0; i < typeList.size(); i++) {
                DriveAlarmTypeInfo.DataBean bean = typeList.get(i);
                if (item.getRpType() == bean.getVal()) {
                    alarmDesc = bean.getLabel();
                    break;
                }
            }
        }
        holder.setText(R.id.item_tv_risk_car_id_level_desc, new TextViewUtils().setColor(carId + " " + alarmDesc, carId, mContext.getResources().getColor(R.color.blue_46)));

        holder.setText(R.id.item_tv_risk_speed, item.getSpeed() + "k" + "m/h");
        PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean.StartBean start = item.getStart();

        String time = "";
        // Time and location both fall back to empty text when the alarm has no start, so a
        // recycled row does not show another alarm's values.
        if (start != null) {
            long timeMillis = start.getTime();
            time = DateUtils.formatMillis(DateUtils.FORMAT_TIME, timeMillis);
        }
        holder.setText(R.id.item_tv_risk_time, time);

        String location = "";
        if (start != null && start.getLocation() != null) {
            location = start.getLocation();
        }
        holder.setText(R.id.item_tv_risk_location, location);

        PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean.OptBean optBean = item.getOpt();
        TextView tv = holder.getView(R.id.tv_item_risk_handle_state);
        if (optBean != null) {
            // Types 0 and 1 share the unhandled label and style; every other value, negative ones
            // included, is shown as handled.
            switch (optBean.getType()) {
                case 1:
                case 0:
                    tv.setText(mContext.getResources().getString(R.string.drive_alarm_handle_state_no)); //0,1为未处理
                    tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    tv.setBackgroundResource(R.drawable.shape_bg_blue46_30_topright_bottomleft_10);
                    break;
                default:
                    tv.setText(mContext.getResources().getString(R.string.drive_alarm_handle_state_done)); //其余均为已处理
                    tv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    tv.setBackgroundResource(R.drawable.shape_bg_blue46_10_topright_bottomleft_10);
            }
        }
    }

    /**
     * For a string of at least 19 characters it returns characters 11 to 18, so text shaped like
     * yyyy-MM-dd HH:mm:ss yields HH:mm:ss; shorter strings come back unchanged.
     */
    public static String extractTime(String dateString) {
        if (dateString.length() >= 19) {
            return dateString.substring(11, 19);
        } else {
            return dateString;
        }
    }

}
