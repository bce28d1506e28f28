package com.calsavan.keytechcloud.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.calsavan.keytechcloud.R;

/**
 * Shows itself as soon as it is made: tells the user which permissions are missing; its sure
 * button lets the user go on without them.
 */
public class PermissionDialog extends AlertDialog {
    private OnSureListener onSureListener;

    public interface OnSureListener {
        void onSure();
    }

    public PermissionDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.permission_dialog_sure), (dialog, which) -> {
            if (onSureListener != null) {
                onSureListener.onSure();
            }
        });
        show();
    }

    public void setOnSureListener(OnSureListener listener) {
        onSureListener = listener;
    }
}
