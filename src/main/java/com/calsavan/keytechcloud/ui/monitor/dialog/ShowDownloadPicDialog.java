/*
 * Shows a small dialog at the bottom of the screen with save and cancel actions. newInstance
 * stores a URL in the arguments, which onCreateView reads back. The caller registers an
 * OnDownPicListener through setOnDownPicListener; save calls it and then dismisses, while cancel
 * only dismisses. onStart anchors the window to the bottom, full width with wrapped height, under
 * a light dim.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog;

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

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;

public class ShowDownloadPicDialog extends DialogFragment implements View.OnClickListener {

    private  String TAG = ShowDownloadPicDialog.class.getSimpleName();
    private static final String ARG_URL = "url";
    private String url = "";
    /**
     * Held only in this field, not in the arguments, so a recreated dialog has no listener until
     * it is set again, and save then only dismisses.
     */
    OnDownPicListener listener;

    public static ShowDownloadPicDialog newInstance(String url) {
        ShowDownloadPicDialog dialogFragment = new ShowDownloadPicDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL,url);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read without a null check, so the dialog must be built through
        // newInstance.
        url = getArguments().getString(ARG_URL);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.dialog_down_pic, container);
        TextView save = view.findViewById(R.id.tv_title_save_pic);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this::onCancelClick);
        save.setOnClickListener(this::onSaveClick);
        return view;
    }

    /**
     * 点击取消
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * 点击保存
     */
    private void onSaveClick(View view) {
        // The listener runs before dismiss, while the dialog is still attached; with no listener
        // set, save behaves like cancel.
        if (null != listener) {
            listener.onSave();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG+",onStart()");
        setWindowParams();
    }

    @Override
    public void onResume() {
        Logger.i(TAG+",onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.i("showCoverPicOrVideoDialogFragment onPause()");
        super.onPause();
    }

    private void setWindowParams() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Bottom gravity with full width and wrapped height keeps the dialog to the size of its
        // two actions, and dimAmount 0.1 only slightly darkens what is behind.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.1f;
        layoutParams.windowAnimations = R.style.ScaleAnimStyle;
        window.setAttributes(layoutParams);
        getDialog().onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG+",onDestroyView()");
    }

    public void setOnDownPicListener(OnDownPicListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the save action; it takes no arguments, so the caller must already hold
     * whatever it needs to save.
     */
    public interface OnDownPicListener{
        void onSave();
    }
}
