/*
 * Binds a ranked list of vehicles, each row showing a rank number, a medal icon for the top three,
 * the vehicle id and its edavg value. The rank and the styling both come from the row's adapter
 * position, so the order of the data list is the rank order.
 */
package com.calsavan.keytechcloud.ui.data.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.Top10RiskEntity;

import java.util.List;

public class DataTop10Adapter extends BaseQuickAdapter<Top10RiskEntity.DataBean, BaseViewHolder> {

    public DataTop10Adapter(@Nullable List data) {
        super(R.layout.item_hundred_alarm_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Top10RiskEntity.DataBean item) {
        bindRank(holder, item);
    }

    protected void bindRank(BaseViewHolder holder, Top10RiskEntity.DataBean item) {
        int resId = R.mipmap.ic_data_alarm_default;

        int position = holder.getAdapterPosition();
        // Positions 0 to 2 get the first, second and third icons, and 3 and 4 keep the default
        // icon. From position 5 on, resId becomes -1 and the image is cleared.
        switch (position) {
            case 0:
                resId = R.mipmap.ic_data_alarm_first;
                break;
            case 1:
                resId = R.mipmap.ic_data_alarm_second;
                break;
            case 2:
                resId = R.mipmap.ic_data_alarm_third;
                break;
            case 3:
                break;
            case 4:
                break;
            default:
                resId = -1;
                break;
        }


        // Rows are recycled, so rows from position 5 on clear the image explicitly; otherwise a
        // view that earlier held a top-three row could keep that row's medal.
        if (resId != -1) {
            holder.setImageResource(R.id.iv_rank, resId);
        } else {
            holder.setImageDrawable(R.id.iv_rank, null);
        }

        // The int sum is done before the string concatenation, so position 0 shows "1", not "01".
        holder.setText(R.id.tv_rank, holder.getAdapterPosition() + 1 + "");
        holder.setText(R.id.tv_name, item.getCar_id());
        holder.setText(R.id.tv_data, item.getEdavg() + "");
        // The first three ranks get red_e046 and all others black66; both branches set a color, so
        // a recycled view never keeps the previous row's color.
        if (holder.getAdapterPosition() <= 2) {
            holder.setTextColor(R.id.tv_rank, mContext.getResources().getColor(R.color.red_e046));
        } else {
            holder.setTextColor(R.id.tv_rank, mContext.getResources().getColor(R.color.black66));
        }
    }

}
