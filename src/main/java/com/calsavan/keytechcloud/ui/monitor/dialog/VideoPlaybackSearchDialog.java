/*
 * Search dialog at the bottom of the screen for video playback. It holds a start time, an end time
 * and a channel id with its name, which the user can change through two child popups before
 * searching. newInstance stores an optional VideoPlaybackSearchEntity in the arguments;
 * onCreateView reads it, fills missing times with the last hour, and shows the time range and
 * channel name. Tapping the time row opens VideoPlaybackChooseDateDialog seeded with the current
 * range, tapping the channel row opens VideoPlaybackChooseOrientationDialog seeded with the
 * channel id, and each writes its result back into the fields and labels. Search hands the fields
 * to OnSearchDialogListener; the background is dimmed while the dialog shows and restored when it
 * is dismissed.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.VideoPlaybackSearchEntity;
import com.calsavan.keytechcloud.utils.GeneralUtils;

import java.util.Calendar;
import java.util.Date;

public class VideoPlaybackSearchDialog extends DialogFragment implements View.OnClickListener {

    private static final String ARG_DATA_BEAN = "dataBean";

    private String TAG = VideoPlaybackSearchDialog.class.getSimpleName();

    private TextView timeText;
    private TextView orientationText;

    private VideoPlaybackSearchEntity entity;

    /**
     * Working state of the search: seeded from the entity, changed by the date popup, and sent on
     * search.
     */
    private Date startDate;
    private Date endDate;

    private View rootView;

    private String defaultOrientation;

    /**
     * Optional; both callbacks are skipped while it is null. The same listener hears a plain
     * dismissal and a confirmed search, and the search is followed by a dismissal too.
     */
    public void setOnMyDismissListener(OnSearchDialogListener listener) {
        dismissListener = listener;
    }

    private OnSearchDialogListener dismissListener;

    public static VideoPlaybackSearchDialog newInstance(VideoPlaybackSearchEntity entity) {

        VideoPlaybackSearchDialog dialog = new VideoPlaybackSearchDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DATA_BEAN, entity);

        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Defaults used when the entity gives nothing: channel 1 with an empty name. The empty name
     * makes the label show the default orientation text, but search still reports the empty name
     * until a channel is picked.
     */
    private int channelId = 1;
    private String channelOrientation = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        defaultOrientation = getString(R.string.video_playback_orientation_1);

        // Dims the host window to 0.7; the dismiss listener set in onStart brings it back to 1.
        GeneralUtils.setBackgroundAlpha(getContext(), 0.7f);
        // 去掉Dialog的头部并设置透明背景
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        rootView = inflater.inflate(R.layout.dialog_video_playback_search, container);
        getDialog().setCanceledOnTouchOutside(true);
        LinearLayout timeLayout = rootView.findViewById(R.id.ll_dialog_video_playback_time);
        LinearLayout orientationLayout = rootView.findViewById(R.id.ll_dialog_video_playback_orientation);

        timeText = rootView.findViewById(R.id.tv_dialog_video_playback_time);
        Button searchButton = rootView.findViewById(R.id.btn_dialog_video_playback_search);
        orientationText = rootView.findViewById(R.id.tv_dialog_video_playback_orientation);

        timeLayout.setOnClickListener(this);
        orientationLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // The arguments are read after the views are found and before refreshViews, which needs
        // both the views and the fields.
        readArguments();

        refreshViews();

        return rootView;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            entity = (VideoPlaybackSearchEntity) bundle.getSerializable(ARG_DATA_BEAN);
            if (entity != null) {
                startDate = entity.getStartDate();
                endDate = entity.getEndDate();
                channelId = entity.getChannelId();
                channelOrientation = entity.getChannelOrientation();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 刷新Views
     */
    public void refreshViews() {
        // Missing times default to the last hour: the start is now minus 60 minutes and the end is
        // now, so a dialog opened at 10:30 shows 09:30 to 10:30.
        if (startDate == null) {
            Calendar calendar = Calendar.getInstance();//获取当前日期
            calendar.add(Calendar.MINUTE, -60);//往前推一个小时
            startDate = calendar.getTime();
        }

        if (endDate == null) {
            Calendar calendar = Calendar.getInstance();//获取当前日期
            endDate = calendar.getTime();
        }

        // The summary label uses FORMAT_DATE_SLASH, while the date popup works with its own
        // DATE_PATTERN.
        String startText = DateUtils.formatByPattern(DateUtils.FORMAT_DATE_SLASH, startDate);
        String endText = DateUtils.formatByPattern(DateUtils.FORMAT_DATE_SLASH, endDate);
        timeText.setText(startText + "-" + endText);

        if (TextUtils.isEmpty(channelOrientation)) {
            orientationText.setText(defaultOrientation);
        } else {
            orientationText.setText(channelOrientation);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate;
        // BottomAnimStyle supplies the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomAnimStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowParams();
        // Setting a dismiss listener on the dialog replaces the fragment's own one, so the
        // fragment's onDismiss is called by hand to keep its normal dismiss handling, after the
        // alpha is restored.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                GeneralUtils.setBackgroundAlpha(getContext(), 1f);

                VideoPlaybackSearchDialog.this.onDismiss(dialog);

                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });

    }

    /**
     * Pins the window to the bottom at full screen width with wrap-content height;
     * onWindowAttributesChanged is called directly so the dialog picks up the new parameters.
     */
    private void applyWindowParams() {
        Window win = this.getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //设置位于底部
        params.gravity = Gravity.BOTTOM;

        // 宽度全屏
        params.width = DensityUtils.getScreenWidth(getContext());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        win.setAttributes(params);

        this.getDialog().onWindowAttributesChanged(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_video_playback_time:
                // 日期选择
                VideoPlaybackChooseDateDialog dateDialog = new VideoPlaybackChooseDateDialog(getContext(), new VideoPlaybackChooseDateDialog.OnDateChosenListener() {
                    @Override
                    public void onDateChosen(Date start, Date end) {

                        startDate = start;
                        endDate = end;

                        String startText = DateUtils.formatByPattern(DateUtils.FORMAT_DATE_SLASH, start);
                        String endText = DateUtils.formatByPattern(DateUtils.FORMAT_DATE_SLASH, end);

                        timeText.setText(startText + "-" + endText);
                    }
                });

                // The popup is attached to this dialog's view and opens at the bottom. Once it is
                // showing, the picker is seeded with startDate and both labels get the range in
                // DATE_PATTERN, so the popup can parse them back when the user switches sides.
                dateDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                // 显示之后再初始化时间选择器并设置选中时间及开始、结束时间文本
                dateDialog.setDisplayedRange(DateUtils.toCalendar(startDate), DateUtils.formatDateWithPattern(VideoPlaybackChooseDateDialog.DATE_PATTERN, startDate), DateUtils.formatDateWithPattern(VideoPlaybackChooseDateDialog.DATE_PATTERN, endDate));

                break;

            case R.id.ll_dialog_video_playback_orientation:
                // 方向选择

                VideoPlaybackChooseOrientationDialog orientationDialog = new VideoPlaybackChooseOrientationDialog(getContext(), new VideoPlaybackChooseOrientationDialog.OnOrientationChosenListener() {
                    @Override
                    public void onOrientationSelected(int orientationId, String orientationName) {
                        channelId = orientationId;
                        channelOrientation = orientationName;

                        orientationText.setText(orientationName);
                    }

                });
                orientationDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                // Seeded after showing with the current 1-based channel id, so the wheel starts on
                // the channel already chosen.
                orientationDialog.setCurrentOrientation(channelId);
                break;

            case R.id.btn_dialog_video_playback_search:
                // 查询按钮
                if (dismissListener != null) {
                    // Sends the current fields even if nothing was changed; the dismiss that
                    // follows also fires onDismissed through the listener set in onStart.
                    dismissListener.onSearchConfirmed(startDate, endDate, channelId, channelOrientation);
                }

                dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnSearchDialogListener {
        void onDismissed();

        void onSearchConfirmed(Date startDate, Date endDate, int orientationId, String orientationName);
    }
}
