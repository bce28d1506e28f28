/*
 * Shows a logout confirmation dialog docked at the bottom of the screen. onCreate applies the
 * MyDialog style, and onCreateView inflates dialog_logout onto a transparent window. In that view,
 * tv_call_phone_copy calls the host's Listener.onConfirm and tv_call_phone_cancel dismisses the
 * dialog. onStart stretches the window to the full screen width at the bottom. The host should
 * call setListener before the user can tap confirm, or that tap has no effect.
 */
package com.calsavan.keytechcloud.ui.mine.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.R;

public class LogoutDialog extends DialogFragment implements View.OnClickListener {
    private String tag = LogoutDialog.class.getSimpleName();
    /**
     * May stay null; onCopyClick checks for it, so confirming without a listener does nothing.
     */
    private Listener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Asks for the window without a title bar; requestWindowFeature must run before any
        // content is added to the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = dialog.getWindow();
        // A colour of 0 is fully transparent, so only the layout's own background shows instead of
        // the default dialog frame.
        w.setBackgroundDrawable(new ColorDrawable(0));
        View root = inflater.inflate(R.layout.dialog_logout, container);
        // A tap outside the dialog closes it, which acts the same as the cancel view.
        getDialog().setCanceledOnTouchOutside(true);
        TextView tv_call_phone_copy = root.findViewById(R.id.tv_call_phone_copy);
        TextView tv_call_phone_cancel = root.findViewById(R.id.tv_call_phone_cancel);

        tv_call_phone_copy.setOnClickListener(v -> onCopyClick(v));
        tv_call_phone_cancel.setOnClickListener(v -> dialog.dismiss());
        return root;
    }

    private void onCopyClick(View v) {
        // Confirm does not dismiss the dialog; closing it after the logout is left to the
        // listener.
        if (listener != null) listener.onConfirm();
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
        // The window attributes are set each time the dialog starts, after its window exists, so
        // the bottom gravity and full width apply when it is shown.
        setWindowLayout();
    }


    // Shows the dialog at the bottom, across the full screen width, with a dimmed background
    private void setWindowLayout() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = DensityUtils.getScreenWidth(getContext());
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // Tells the dialog the attributes changed so the new layout is applied to its window.
        getDialog().onWindowAttributesChanged(params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_dialog_monitor_car_close) {
            this.dismiss();
        }
    }

    public void onConfirmed() {
    }

    /**
     * Implemented by the host to carry out the logout once the user confirms.
     */
    public interface Listener {
        public void onConfirm();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
