/*
 * Shows a bottom popup where the user picks a start and an end time for a map track, using one
 * embedded wheel time picker that edits whichever of the two fields its indicator marks. show or
 * showWithTexts builds the picker, and the picker's custom-layout hook binds the fields,
 * indicators and buttons; the click handlers have views to work on only after that. Tapping a
 * field writes the picker's value back into the field being left and loads the tapped field's time
 * into the picker, and the quick-range buttons fill both fields at once. The confirm button checks
 * order, a 30-day look-back and a 24-hour span before passing the range to DateRangeListener.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.veldalio.so.basecomponent.util.Toaster;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.utils.GeneralUtils;

import java.util.Calendar;
import java.util.Date;

public class MapTrackDateFilterDialog extends PopupWindow implements View.OnClickListener {

    /**
     * Minute-resolution format for both text fields; every value written to or read from them
     * passes this pattern, so seconds are dropped when a field is parsed back.
     */
    public static final String DATE_PATTERN = "yyyy.MM.dd HH:mm";
    private String tag = MapTrackDateFilterDialog.class.getSimpleName();
    private Context context;
    private DateRangeListener listener;
    private TextView startTimeView;
    private TextView endTimeView;
    private View startIndicator;
    private View endIndicator;
    private TimePickerView timePicker;
    private final ConstraintLayout rootLayout;

    /**
     * Placeholder texts the fields show until a time is chosen; onClick compares a field's text
     * against them to tell an unset field from one holding a formatted time.
     */
    private final String defaultStartLabel;
    private final String defaultEndLabel;

    /**
     * Inflates the popup content and keeps its root ConstraintLayout, which later becomes the
     * container the picker embeds itself in; the picker is not built until show is called.
     */
    public MapTrackDateFilterDialog(Context context, DateRangeListener rangeListener) {
        super(context);
        this.context = context;
        this.listener = rangeListener;
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_risk_date_filter, null);
        rootLayout = root.findViewById(R.id.cl_risk_date_filter_root);
        defaultStartLabel = context.getString(R.string.history_risk_start_time);
        defaultEndLabel = context.getString(R.string.history_risk_end_time);
        setContentView(root);
        initWindow();
    }

    /**
     * Makes a full-width, content-high, focusable popup that an outside touch closes. It also dims
     * the host to half alpha at construction, and no dismiss path in this class undoes that, so
     * the owner has to call restoreBackground when the popup goes away.
     */
    private void initWindow() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        GeneralUtils.setBackgroundAlpha(context, 0.5f);
    }

    /**
     * Builds a fresh picker positioned at lastSelectedDate and shows it; the field texts are left
     * as inflated.
     */
    public void show(Calendar lastSelectedDate) {
        buildPicker(lastSelectedDate);
        timePicker.show(false);
    }

    /**
     * Same as show, then overwrites both fields; the writes have to follow buildPicker because the
     * field views are only bound inside its custom layout callback.
     */
    public void showWithTexts(Calendar lastSelectedDate, String startText, String endText) {
        buildPicker(lastSelectedDate);
        timePicker.show(false);
        startTimeView.setText(startText);
        endTimeView.setText(endText);
    }

    /**
     * Builds the embedded wheel picker with year, month, day, hour and minute wheels and no
     * seconds, limited to the range below with the moment of this call as its upper end.
     * setDecorView and isEmbedded place it inside rootLayout rather than over the window, and
     * disabling outside and back-key cancellation means the picker itself is not dismissed by
     * outside taps or the back key.
     */
    private void buildPicker(Calendar selectedDate) {
        // selectable range: 1990-01-23 until now
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; hour and minute keep the current time's
        // values.
        startDate.set(1990, 0, 23);
        Calendar endDate = Calendar.getInstance();
        timePicker = new TimePickerBuilder(context, (date1, v) -> onTimeSelected(date1, v))
                .setLayoutRes(R.layout.dialog_map_track_date_filter_content, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Runs while the picker inflates its custom layout, which is where this
                        // dialog's field, indicator and button views come from.
                        bindViews(v);
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setSubCalSize(15)
                .setTextColorCenter(context.getResources().getColor(R.color.blue_46))
                .isCenterLabel(true)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTitleSize(20)
                .setContentTextSize(18)
                .setTextColorOut(context.getResources().getColor(R.color.color_464646))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(rootLayout)
                .setOutSideColor(0)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(1.6f)
                .isCyclic(true)
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setItemVisibleCount(5)
                .isAlphaGradient(true)
                .isEmbedded(true)
                .build();

        timePicker.setKeyBackCancelable(false);
    }

    /**
     * Looks up views inside the picker's layout and routes all their clicks to onClick; the field
     * and indicator references stored here are what onClick and selectRange read.
     */
    private void bindViews(View root) {
        TextView cancel = root.findViewById(R.id.tv_risk_date_cancel);
        TextView sure = root.findViewById(R.id.tv_risk_date_sure);
        startTimeView = root.findViewById(R.id.tv_risk_date_start_time);
        endTimeView = root.findViewById(R.id.tv_risk_date_end_time);
        startIndicator = root.findViewById(R.id.view_risk_date_start_indicator);
        endIndicator = root.findViewById(R.id.view_risk_date_end_indicator);
        RadioButton hourButton = root.findViewById(R.id.rb_map_track_before_one_hour);
        RadioButton todayButton = root.findViewById(R.id.rb_map_track_today);
        RadioButton yesterdayButton = root.findViewById(R.id.rb_map_track_yesterday);
        RadioButton beforeYesterdayButton = root.findViewById(R.id.rb_map_track_before_yesterday);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        hourButton.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        yesterdayButton.setOnClickListener(this);
        beforeYesterdayButton.setOnClickListener(this);
    }

    private static void onTimeSelected(Date date, View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_risk_date_start_time:
                // The indicator visible before this tap tells which field the picker was editing;
                // its value has to be captured before the picker moves to the start time, or the
                // end edit would be lost.
                boolean wasEditingEnd = endIndicator.getVisibility() == View.VISIBLE;
                endIndicator.setVisibility(View.INVISIBLE);
                startIndicator.setVisibility(View.VISIBLE);
                startTimeView.setTextColor(context.getResources().getColor(R.color.blue_46));
                endTimeView.setTextColor(context.getResources().getColor(R.color.color_464646));
                String startText = startTimeView.getText().toString();
                if (wasEditingEnd) {
                    // The picker's value is written to the end field when leaving the end field.
                    endTimeView.setText(DateUtils.formatByPattern(DATE_PATTERN, timePicker.getTime()));
                }
                // A field still showing its label leaves the picker where it was, and a null parse
                // result leaves it unchanged as well.
                if (!defaultStartLabel.equals(startText)) {
                    Calendar calendar = DateUtils.parseCalendar(DATE_PATTERN, startText);
                    if (calendar != null) {
                        timePicker.setDate(calendar);
                    }
                }
                Logger.i("start设置当前日期---:" + startText + "," + DateUtils.formatByPattern(DATE_PATTERN, timePicker.getTime()));
                break;
            case R.id.tv_risk_date_end_time:
                // Mirror of the start case: if the start field was being edited, it gets the
                // picker's value before the picker moves.
                boolean wasEditingStart = startIndicator.getVisibility() == View.VISIBLE;
                startIndicator.setVisibility(View.INVISIBLE);
                endIndicator.setVisibility(View.VISIBLE);
                startTimeView.setTextColor(context.getResources().getColor(R.color.color_464646));
                endTimeView.setTextColor(context.getResources().getColor(R.color.blue_46));
                Calendar endCalendar = Calendar.getInstance();
                if (wasEditingStart) {
                    startTimeView.setText(DateUtils.formatByPattern(DATE_PATTERN, timePicker.getTime()));
                }
                String endText = endTimeView.getText().toString();
                // An unset end field puts the picker at the time of this tap instead of leaving it
                // on the start value.
                if (!defaultEndLabel.equals(endText)) {
                    //更新结束时间后需要设置当前的时间
                    endCalendar.setTime(DateUtils.parseDate(DATE_PATTERN, endText));
                    timePicker.setDate(endCalendar);
                } else {
                    timePicker.setDate(endCalendar);
                }
                Logger.i("end设置当前日期---:" + DateUtils.formatByPattern(DATE_PATTERN, timePicker.getTime()));
                break;
            case R.id.tv_risk_date_sure:
                Date startDate = null;
                Date endDate = null;
                // The field being edited is read from the picker and the other from its text, and
                // an unset other field counts as now. In both branches endDate ends up holding the
                // range's beginning and startDate its end, which is the order the checks and the
                // listener call below rely on.
                if (startIndicator.getVisibility() == View.VISIBLE) {
                    endDate = timePicker.getTime();
                    if (defaultEndLabel.equals(endTimeView.getText().toString())) {
                        //默认结束时间就为当前时间
                        startDate = new Date(System.currentTimeMillis());
                    } else {
                        startDate = DateUtils.parseDate(DATE_PATTERN, endTimeView.getText().toString());
                    }
                }
                if (endIndicator.getVisibility() == View.VISIBLE) {
                    startDate = timePicker.getTime();
                    if (defaultStartLabel.equals(startTimeView.getText().toString())) {
                        endDate = new Date(System.currentTimeMillis());
                    } else {
                        endDate = DateUtils.parseDate(DATE_PATTERN, startTimeView.getText().toString());
                    }
                }
                Logger.i("开始日期：" + DateUtils.formatDateTime(endDate) + "," + endDate.getTime());
                Logger.i("结束日期：" + DateUtils.formatDateTime(startDate) + "," + startDate.getTime());
                // Rejects a range whose end falls before its beginning; equal times pass.
                if (startDate.getTime() < endDate.getTime()) {
                    new Toaster(context).show("结束日期不能小于开始日期");
                    return;
                }
                // Counts whole days from now back to the beginning, truncated: a beginning 30 days
                // and 20 hours ago gives 30 and passes, while one 31 days ago gives 31 and is
                // rejected.
                int interval = (int) ((Calendar.getInstance().getTimeInMillis() - endDate.getTime()) / (1000 * 60 * 60 * 24));
                if (interval > 30) {
                    new Toaster(context).show("最长可选择30天的历史时长");
                    return;
                }
                // Rejects spans longer than 24 hours by more than 1 ms: midnight to 23:59 of one
                // day passes, but yesterday 00:00 to today 12:00 (36 hours) fails.
                if (startDate.getTime() - endDate.getTime() - (1000 * 60 * 60 * 24) > 1L) {
                    new Toaster(context).show("时间跨度不能超过24小时");
                    return;
                }
                // The listener gets the beginning and then the end, matching
                // onDateRangeChosen(begin, end).
                this.dismiss();
                listener.onDateRangeChosen(endDate, startDate);
                break;
            case R.id.tv_risk_date_cancel:
                this.dismiss();
                break;
            case R.id.rb_map_track_before_one_hour:
                // Range from 60 minutes ago to now.
                Calendar hourBeforeCalendar = Calendar.getInstance();
                hourBeforeCalendar.add(Calendar.MINUTE, -60);
                Calendar hourAgoCalendar = Calendar.getInstance();
                selectRange(hourBeforeCalendar, hourAgoCalendar);
                break;
            case R.id.rb_map_track_today:
                Calendar todayCalendar = Calendar.getInstance();
                // Range from today's midnight to now.
                todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                todayCalendar.set(Calendar.MINUTE, 0);
                todayCalendar.set(Calendar.SECOND, 0);
                todayCalendar.set(Calendar.MILLISECOND, 0);
                Calendar todayNowCalendar = Calendar.getInstance();
                selectRange(todayCalendar, todayNowCalendar);
                break;
            case R.id.rb_map_track_yesterday:
                // Range over yesterday, from 00:00:00.000 to 23:59:59.
                Calendar yesterdayCalendar = Calendar.getInstance();
                yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                yesterdayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                yesterdayCalendar.set(Calendar.MINUTE, 0);
                yesterdayCalendar.set(Calendar.SECOND, 0);
                yesterdayCalendar.set(Calendar.MILLISECOND, 0);
                Calendar yesterdayEndCalendar = Calendar.getInstance();
                yesterdayEndCalendar.add(Calendar.DAY_OF_MONTH, -1);
                yesterdayEndCalendar.set(Calendar.HOUR_OF_DAY, 23);
                yesterdayEndCalendar.set(Calendar.MINUTE, 59);
                yesterdayEndCalendar.set(Calendar.SECOND, 59);
                selectRange(yesterdayCalendar, yesterdayEndCalendar);
                break;
            case R.id.rb_map_track_before_yesterday:
                // Same as yesterday, two days back.
                Calendar beforeYesterdayCalendar = Calendar.getInstance();
                beforeYesterdayCalendar.add(Calendar.DAY_OF_MONTH, -2);
                beforeYesterdayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                beforeYesterdayCalendar.set(Calendar.MINUTE, 0);
                beforeYesterdayCalendar.set(Calendar.SECOND, 0);
                beforeYesterdayCalendar.set(Calendar.MILLISECOND, 0);

                Calendar beforeYesterdayEndCalendar = Calendar.getInstance();
                beforeYesterdayEndCalendar.add(Calendar.DAY_OF_MONTH, -2);
                beforeYesterdayEndCalendar.set(Calendar.HOUR_OF_DAY, 23);
                beforeYesterdayEndCalendar.set(Calendar.MINUTE, 59);
                beforeYesterdayEndCalendar.set(Calendar.SECOND, 59);
                selectRange(beforeYesterdayCalendar, beforeYesterdayEndCalendar);
                break;
            default:
                break;
        }
    }

    /**
     * Used by the quick-range buttons: marks the start field as edited and moves the picker to the
     * range start, then fills the start field from the picker's time and the end field directly
     * from endCalendar. Both are formatted to minutes, so yesterday's end shows as 23:59;
     * confirming then reads the start from the picker and the end from the field text.
     */
    private void selectRange(Calendar startCalendar, Calendar endCalendar) {
        endIndicator.setVisibility(View.INVISIBLE);
        startIndicator.setVisibility(View.VISIBLE);
        timePicker.setDate(startCalendar);
        startTimeView.setText(DateUtils.formatByPattern(DATE_PATTERN, timePicker.getTime()));
        endTimeView.setText(DateUtils.formatByPattern(DATE_PATTERN, endCalendar.getTime()));
    }

    /**
     * Receives the confirmed range with begin not after end and at most about 24 hours between
     * them.
     */
    public interface DateRangeListener {
        void onDateRangeChosen(Date begin, Date end);
    }

    /**
     * Undoes the half-alpha dimming applied in initWindow; call it once the popup is dismissed.
     */
    public void restoreBackground() {
        GeneralUtils.setBackgroundAlpha(context, 1f);
    }
}
