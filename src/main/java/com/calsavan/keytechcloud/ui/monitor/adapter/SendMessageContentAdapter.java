/*
 * Lists message templates, showing each template's text with a highlighted background when the
 * item is marked selected. Selection lives on the data items, so changing it takes a data update
 * and a rebind.
 */
package com.calsavan.keytechcloud.ui.monitor.adapter;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.MessageTemplateEntity;

import java.util.List;

public class SendMessageContentAdapter extends BaseQuickAdapter<MessageTemplateEntity.DataBean, BaseViewHolder> {

    public SendMessageContentAdapter(@Nullable List<MessageTemplateEntity.DataBean> data) {
        super(R.layout.item_send_message_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageTemplateEntity.DataBean item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, MessageTemplateEntity.DataBean item) {
        helper.setText(R.id.tv_item_message_content, item.getTemplate_message());
        ConstraintLayout root = (ConstraintLayout) helper.getView(R.id.ll_root);
        // Both branches set a color so recycled rows never keep a stale highlight.
        if (item.isSelected()) {
            root.setBackgroundColor(mContext.getResources().getColor(R.color.blue_46_33));
        } else {
            root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
