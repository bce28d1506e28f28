/*
 * Shows a full-width popup at the bottom of the screen that lists message templates for handling a
 * risk, with a cancel entry and a manual-handling entry. show inflates the layout, dims the
 * hosting Activity window, displays the popup at the bottom of the anchor's window and then fills
 * the list through addTemplateItems. Taps on a template or on manual handling go to the
 * OnDealRiskListener set with setOnDealRiskListener; only cancel dismisses the popup. The context
 * must be an Activity, because dimming casts it to one.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.MessageTemplateEntity;

import java.util.List;

/**
 * 风险处理方式选择弹窗
 */
public class RiskHandleModePopup {

    /**
     * Built by the first show call and kept afterwards, so it is null until then; getPopupWindow
     * returns it as is.
     */
    PopupWindow popupWindow;

    private View anchorView;

    private Context context;

    /**
     * Optional; clicks are ignored while it is null. It is read when a click happens, so it can be
     * set before or after show.
     */
    private OnDealRiskListener listener;

    public RiskHandleModePopup(final Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }


    /**
     * 弹出风险处理方式选择界面
     */
    public void show(List<MessageTemplateEntity.DataBean> list) {
        // Only the first call builds and shows anything. Later calls return without showing, even
        // after the popup was dismissed, because the field stays set.
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_fast_drive_alarm_risk_handle_mode, null);

            popupWindow = new PopupWindow(context);
            //将自定义的布局设置成PopupWindow的内容
            popupWindow.setContentView(view);
            //下面是设置了PopupWindow相关基本属性
            popupWindow.setWidth(DensityUtils.getScreenWidth(context));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置背景
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            //设置点击屏幕其它地方弹出框消失
            popupWindow.setOutsideTouchable(true);
            // With the background set above, focusable lets the popup take key input so the back
            // key dismisses it, and outside-touchable lets taps outside it dismiss it too.
            popupWindow.setFocusable(true);
            //设置背景色变灰
            setWindowAlpha(0.5f);
            //设置动画
            popupWindow.setAnimationStyle(R.style.BottomAnimStyle2);
            //显示在屏幕底部
            popupWindow.showAtLocation(anchorView,
                    Gravity.BOTTOM, 0, 0);

            LinearLayout llContent = view.findViewById(R.id.ll_fast_deal_content);

            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            TextView tvTagManDeal = view.findViewById(R.id.tv_tag_manual_deal);

            tvCancel.setOnClickListener(this::dismissPopup);

            tvTagManDeal.setOnClickListener(this::onManualDealClicked);

            // The rows are added after showAtLocation, into the content view that is already on
            // screen.
            addTemplateItems(llContent, list);

        }
    }

    private void dismissPopup(View view) {
        popupWindow.dismiss();
    }

    private void onManualDealClicked(View view) {
        if (listener != null) {
            listener.onManualDeal();
        }
    }

    /**
     * Inflates one row per template in list order and appends it to contentLayout; a null or empty
     * list adds nothing. Calling it again appends more rows instead of replacing the old ones.
     */
    public void addTemplateItems(LinearLayout contentLayout, List<MessageTemplateEntity.DataBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MessageTemplateEntity.DataBean data = list.get(i);
                View templateItemView = View.inflate(context, R.layout.item_fast_deal_risk, null);
                TextView tvTemplateInfo = templateItemView.findViewById(R.id.tv_template_info);
                View lineView = templateItemView.findViewById(R.id.line);

                // The divider under a row is hidden only on the last row; with three templates,
                // rows 0 and 1 keep their line and row 2 loses it.
                if (i == list.size() - 1) {
                    lineView.setVisibility(View.GONE);
                }

                tvTemplateInfo.setText(data.getTemplate_message());
                // The lambda captures this row's template, so the listener receives the entity
                // that was tapped and not an index.
                templateItemView.setOnClickListener(v -> {
                    onTemplateClicked(data, v);
                });

                contentLayout.addView(templateItemView);
            }
        }
    }

    private void onTemplateClicked(MessageTemplateEntity.DataBean data, View view) {

        if (listener != null) {
            listener.onTemplateSelected(data);
        }
    }

    //设置手机背景色变暗
    public void setWindowAlpha(float alpha) {
        //获取当前activity的LayoutParams 对象并设置透明度
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        // show passes 0.5, which makes everything behind the popup half transparent; 1 gives the
        // normal look.
        layoutParams.alpha = alpha;
        //重新设置Activity的 LayoutParams对象
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setOnDealRiskListener(OnDealRiskListener listener) {
        this.listener = listener;
    }

    public interface OnDealRiskListener {
        void onManualDeal();

        void onTemplateSelected(MessageTemplateEntity.DataBean data);
    }
}
