/*
 * Lets the user pick a start time and an end time for video playback with one embedded wheel
 * picker, switching which end is being edited by tapping its label. The constructor builds the
 * popup, but the picker and its labels exist only after setSelectedTime or setDisplayedRange,
 * which build the picker into container and bind the labels through bindViews; onClick relies on
 * that having run. The visible indicator marks the side the picker is editing, while the other
 * side keeps its value as label text in DATE_PATTERN. Confirming checks the order, a 30-day
 * lookback and a 24-hour span before handing both dates to OnDateChosenListener.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.veldalio.so.basecomponent.util.Toaster;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;

import java.util.Calendar;
import java.util.Date;

public class VideoPlaybackChooseDateDialog extends PopupWindow implements View.OnClickListener {

    private static final String KEY_DATA_BEAN = "dataBean";

    private String TAG = VideoPlaybackChooseDateDialog.class.getSimpleName();

    private Context context;

    private OnDateChosenListener listener;

    private TextView startTimeView;

    private TextView endTimeView;

    private View startIndicator;

    private View endIndicator;

    /**
     * Format of both time labels, precise to the minute; the labels are written and parsed back
     * with it, so a label in any other form cannot be loaded back into the picker.
     */
    public static final String DATE_PATTERN = "yyyy.MM.dd HH:mm";

    /**
     * 日期选择器所在的容器
     */
    private ConstraintLayout container;

    /**
     * Placeholder text of the start label; comparing the label with it tells a start that was
     * never set from a real time.
     */
    private String startTimeText;

    /**
     * Placeholder text of the end label; while the end label still equals it, switching to the end
     * side or confirming uses the current time instead.
     */
    private String endTimeText;

    /**
     * listener is called on confirm without a null check, so a real listener has to be passed.
     */
    public VideoPlaybackChooseDateDialog(final Context context, final OnDateChosenListener listener) {

        this.context = context;
        this.listener = listener;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_risk_date_filter, null);

        container = rootView.findViewById(R.id.cl_risk_date_filter_root);

        startTimeText = this.context.getString(R.string.history_risk_start_time);
        endTimeText = this.context.getString(R.string.history_risk_end_time);

        setContentView(rootView);

        initWindow();
    }

    /**
     * The popup spans the full width with wrap-content height; the transparent background together
     * with outside-touchable and focusable lets outside taps and the back key close it.
     */
    private void initWindow() {

        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * 设置选定时间
     *
     * @param selectedTime 当前选中时间
     */
    public void setSelectedTime(Calendar selectedTime) {

        // Each call builds a fresh picker, which binds newly inflated labels and indicators.
        initPicker(selectedTime);
        picker.show(false);
    }

    /**
     * 初始化时间选择器并设置开始、结束时间的显示文本
     *
     * @param selectedTime        当前选中时间
     * @param showedStartTimeText 显示开始时间文本
     * @param showedEndTimeText   显示结束时间文本
     */
    public void setDisplayedRange(Calendar selectedTime, String showedStartTimeText, String showedEndTimeText) {
        initPicker(selectedTime);
        picker.show(false);
        // The labels are set only after initPicker, because building the picker is what binds
        // these label views.
        startTimeView.setText(showedStartTimeText);
        endTimeView.setText(showedEndTimeText);
    }

    /**
     * Null until setSelectedTime or setDisplayedRange runs; onClick uses it without a check.
     */
    private TimePickerView picker;

    private void initPicker(Calendar selectedTime) {
        // 控制时间范围
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; the hour and minute of this lower bound
        // stay those of the moment of the call.
        startDate.set(2000, 0, 23);
        // The upper bound is the moment the picker is built, so no time after it can be selected.
        Calendar endDate = Calendar.getInstance();

        //时间选择器
        picker = new TimePickerBuilder(context, (date, v) -> onPickerTimeSelected(date, v)).setLayoutRes(R.layout.dialog_play_back_date_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                bindViews(v);
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setLabel("年", "月", "日", "时", "分", "").setSubCalSize(15).setTextColorCenter(context.getResources().getColor(R.color.blue_46)).isCenterLabel(true).setDividerColor(context.getResources().getColor(R.color.transparent)).setTitleSize(20).setContentTextSize(18).setTextColorOut(context.getResources().getColor(R.color.color_464646)).setDate(selectedTime).setRangDate(startDate, endDate).setDecorView(container).setOutSideColor(0).setOutSideCancelable(false).setLineSpacingMultiplier(1.6f).isCyclic(true).setLineSpacingMultiplier(2.0f).setTextXOffset(0, 0, 0, 0, 0, 0).setItemVisibleCount(5).isAlphaGradient(true).isEmbedded(true).build();

        picker.setKeyBackCancelable(false);
    }

    private static void onPickerTimeSelected(Date date, View view) {

    }

    private void bindViews(View convertView) {

        TextView cancelView = convertView.findViewById(R.id.tv_risk_date_cancel);
        TextView sureView = convertView.findViewById(R.id.tv_risk_date_sure);

        startTimeView = convertView.findViewById(R.id.tv_risk_date_start_time);
        endTimeView = convertView.findViewById(R.id.tv_risk_date_end_time);

        startIndicator = convertView.findViewById(R.id.view_risk_date_start_indicator);
        endIndicator = convertView.findViewById(R.id.view_risk_date_end_indicator);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_risk_date_cancel:
                dismiss();
                break;

            // Switching from the end side stores the picker's current value as the end text. It
            // then loads the start text back into the picker, unless the start view still shows
            // its placeholder.
            case R.id.tv_risk_date_start_time:  // 开始时间切换

                // Read before the indicators change: if the start side was already active, the
                // picker holds the start value, and copying it into the end label would overwrite
                // the end time.
                boolean startAlreadyActive = startIndicator.getVisibility() == View.VISIBLE;
                endIndicator.setVisibility(View.INVISIBLE);
                startIndicator.setVisibility(View.VISIBLE);

                startTimeView.setTextColor(context.getResources().getColor(R.color.blue_46));
                endTimeView.setTextColor(context.getResources().getColor(R.color.color_464646));

                // The start label is read before anything is written, and its text is where the
                // picker should move.
                String pickerSelectedText = startTimeView.getText().toString();
                if (!startAlreadyActive) {
                    endTimeView.setText(DateUtils.formatByPattern(DATE_PATTERN, picker.getTime()));
                }

                // The placeholder cannot be parsed, so in that case the picker keeps its current
                // value; a parse that returns null also leaves it unchanged.
                if (!startTimeText.equals(pickerSelectedText)) {
                    // 设置当前日期
                    Calendar calendar = DateUtils.parseCalendar(DATE_PATTERN, pickerSelectedText);
                    if (calendar != null) {
                        picker.setDate(calendar);
                    }
                }

                Logger.i("start设置当前日期---:" + pickerSelectedText + "," + DateUtils.formatByPattern(DATE_PATTERN, picker.getTime()));

                break;

            // Mirror of the start case. Coming from the start side, the picker's value becomes the
            // start text. The picker then moves to the end text, or to now while the end is still
            // a placeholder.
            case R.id.tv_risk_date_end_time:

                // Same guard as in the start case: tapping the end label while it is already
                // active must not copy the picker value into the start label.
                boolean endAlreadyActive = endIndicator.getVisibility() == View.VISIBLE;
                startIndicator.setVisibility(View.INVISIBLE);
                endIndicator.setVisibility(View.VISIBLE);

                startTimeView.setTextColor(context.getResources().getColor(R.color.color_464646));
                endTimeView.setTextColor(context.getResources().getColor(R.color.blue_46));

                // 设置当前日期
                Calendar calendar = Calendar.getInstance();

                // Formatted before setDate moves the picker, so it captures the start time that
                // was being edited.
                String pickerSelectedText1 = DateUtils.formatByPattern(DATE_PATTERN, picker.getTime());
                if (!endAlreadyActive) {
                    startTimeView.setText(pickerSelectedText1);
                }

                String endText = endTimeView.getText().toString();
                if (!endTimeText.equals(endText)) {

                    calendar.setTime(DateUtils.parseDate(DATE_PATTERN, endText));

                    picker.setDate(calendar);
                } else {
                    // 文本仍是“结束时间”时无法转换，使用当前日期
                    picker.setDate(calendar);
                }

                Logger.i("end设置当前日期---:" + DateUtils.formatByPattern(DATE_PATTERN, picker.getTime()));

                break;

            // The active side's time comes from the picker and the other side's from its label,
            // with the current time used for a label that still shows its placeholder; for
            // example, editing the start while the end is unset checks the chosen start against
            // now.
            case R.id.tv_risk_date_sure:

                Date startTime = null;
                Date endTime = null;

                if (startIndicator.getVisibility() == View.VISIBLE) {
                    // 当前处于开始时间状态
                    startTime = picker.getTime();

                    if (endTimeText.equals(endTimeView.getText().toString())) {
                        // 时间文本还是 结束时间
                        endTime = new Date(System.currentTimeMillis());
                    } else {
                        endTime = DateUtils.parseDate(DATE_PATTERN, endTimeView.getText().toString());
                    }
                }

                if (endIndicator.getVisibility() == View.VISIBLE) {
                    // 当前处于结束状态
                    endTime = picker.getTime();

                    if (startTimeText.equals(startTimeView.getText().toString())) {
                        // 时间文本还是 开始时间
                        startTime = new Date(System.currentTimeMillis());
                    } else {
                        startTime = DateUtils.parseDate(DATE_PATTERN, startTimeView.getText().toString());
                    }
                }

                Logger.i("开始日期：" + DateUtils.formatDateTime(startTime) + "," + startTime.getTime());
                Logger.i("结束日期：" + DateUtils.formatDateTime(endTime) + "," + endTime.getTime());

                // A start equal to the end passes; only an end strictly earlier than the start is
                // rejected.
                if (endTime.getTime() < startTime.getTime()) {
                    new Toaster(context).show("结束日期不能小于开始日期");
                    return;
                }

                // 当前时间距离开始时间的天数
                int day = (int) ((Calendar.getInstance().getTimeInMillis() - startTime.getTime()) / (24 * 60 * 60 * 1000L));
                // Whole days between now and the start, truncated by integer division: a start 30
                // days and 23 hours ago gives 30 and passes, while 31 days ago gives 31 and is
                // rejected.
                if (day > 30) {
                    // 当前时间距离开始时间超过30天
                    new Toaster(context).show("最长可选择30天的视频回放");
                    return;
                }

                // 开始时间和结束时间之间间隔超过24小时，结束时间和开始时间相差部分的单位是毫秒
                long hour = endTime.getTime() - startTime.getTime() - 24 * 60 * 60 * 1000;
                // hour holds the span minus one day, in milliseconds: a span of exactly 24 h gives
                // 0 and passes, 23 h gives a negative value and passes, and 25 h gives 3,600,000
                // and is rejected.
                if (hour > 1) {
                    new Toaster(context).show("时间跨度不能超过24小时");
                    return;
                }

                // Reached only after every check passed, so a rejected choice leaves the popup
                // open with its toast; the popup closes before the listener runs.
                dismiss();

                listener.onDateChosen(startTime, endTime);

                break;

            default:
                break;
        }

    }

    public interface OnDateChosenListener {

        void onDateChosen(Date start, Date end);
    }
}
