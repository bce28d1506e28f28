/*
 * Shows a full-width popup for a phone number with call, copy and cancel actions, and dims the
 * host window while it is open. The popupWindow field works as the "showing" flag:
 * showCallPhoneDialog builds a popup only when the field is null, and the dismiss listener
 * restores full alpha and clears the field. The context must be an Activity because the dimming
 * casts it to one.
 */
package com.calsavan.keytechcloud.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.veldalio.so.basecomponent.util.Toaster;
import com.calsavan.keytechcloud.R;

public class CallPhoneDialogUtils {
    PopupWindow popupWindow;
    private Context context;
    private View view;

    public CallPhoneDialogUtils(Context context, View view) {
        this.context=context;
        this.view=view;
    }

    /**
     * 显示拨打电话的dialog
     */
    public void showCallPhoneDialog(String phoneNumber){
        // A second call while the popup is still open does nothing, even if it passes a different
        // number.
        if (popupWindow==null){
            View contentView= LayoutInflater.from(context).inflate(R.layout.dialog_call_phone,null);
            popupWindow=new PopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(DensityUtils.getScreenWidth(context));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            //设置屏幕变暗
            setBackgroundAlpha(0.5f);
            //设置弹出窗体的动画效果
            popupWindow.setAnimationStyle(R.style.BottomAnimStyle2);
            popupWindow.showAtLocation(view, Gravity.TOP,0,5000);
            //关闭后恢复屏幕亮度
            popupWindow.setOnDismissListener(()->{
                setBackgroundAlpha(1.0f);
                popupWindow=null;
            });
            //初始化控件
            TextView tvPhone=contentView.findViewById(R.id.tv_call_phone_phone);//电话
            TextView tvCall=contentView.findViewById(R.id.tv_call_phone_call);//呼叫
            TextView tvCopy=contentView.findViewById(R.id.tv_call_phone_copy);//复制
            TextView tvCancel=contentView.findViewById(R.id.tv_call_phone_cancel);//取消
            //设置监听
            tvPhone.setText(phoneNumber);
            // Opens the dialer with the number already filled in. The user still places the call,
            // and this popup stays open.
            tvCall.setOnClickListener(v -> requestCallPermission(phoneNumber));
            tvCopy.setOnClickListener(v -> {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label",phoneNumber));
                    Toaster toaster = new Toaster(context);
                    toaster.show(context.getResources().getString(R.string.monitor_dialog_car_phone_copyed));
                    popupWindow.dismiss();
            });
            tvCancel.setOnClickListener(v -> popupWindow.dismiss());

        }

    }
    //发起拨号请求
    private void requestCallPermission(String phoneNumber) {
        // ACTION_DIAL needs no call permission. The tel: prefix turns the plain number into a dial
        // URI.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 直接拨打电话
     */
    public void call(String phoneNumber){
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission. The number is
        // parsed as given, so callers must pass a full URI starting with tel:.
        Intent intent2 = new Intent(Intent.ACTION_CALL,
                Uri.parse(phoneNumber));
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent2);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // An alpha of 0.5 dims the whole Activity window behind the popup, and 1.0 restores it.
        // This cast throws ClassCastException if context is not an Activity.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)context).getWindow().setAttributes(lp);
    }
}
