/*
 * Shows a centered, title-less confirmation dialog with a checkbox, a close icon and a confirm
 * button, and reports confirmation through a ConfirmListener the caller sets. onCreate applies the
 * style, onCreateView builds the content and wires the two buttons, and onStart sizes the window
 * once the dialog is showing.
 */
package com.calsavan.keytechcloud.ui.data.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.R;

public class DriveAlarmHandleModeDialog extends DialogFragment implements View.OnClickListener {
    private String tag = DriveAlarmHandleModeDialog.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title feature has to be requested before content is attached. The transparent
        // background lets the inflated layout's own shape show instead of the default window
        // frame.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = inflater.inflate(R.layout.dialog_drive_alarm_handle_mode, container);

        // Tapping outside does not close it, so the close icon and the confirm button are the ways
        // out offered by the content.
        getDialog().setCanceledOnTouchOutside(false);

        ImageView close = content.findViewById(R.id.iv_drive_alarm_handle_mode_close);
        CheckBox check = content.findViewById(R.id.ck_drive_alarm_handle_mode_stop_alarm);
        Button sure = content.findViewById(R.id.btn_drive_alarm_handle_mode_sure);

        // The listener is called only when one is set and the box is ticked, and in that branch
        // the dialog is not dismissed here. In every other case, including an unticked box,
        // confirm just dismisses.
        sure.setOnClickListener(v -> {
            if (listener != null && check.isChecked()) {
                listener.onConfirm();
            } else {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Attributes are set in onStart because the dialog window exists by then. The width is
        // three quarters of the screen width, e.g. 1080 px gives 810 px, and whatever is behind
        // the dialog is dimmed by half.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        int width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.75);
        lp.width = width;
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        getDialog().onWindowAttributesChanged(lp);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_monitor_car_close://关闭页面
                dismiss();
                break;
        }
    }


    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Stays null until setListener is called, and while it is null confirm only dismisses.
     */
    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void onConfirm() {

    }
}
