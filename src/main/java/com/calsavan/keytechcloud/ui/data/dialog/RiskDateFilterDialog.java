/*
 * Presents a full-width popup with an embedded date-and-time wheel and two fields, start and end,
 * that share that one wheel; the field whose indicator is visible is the one being edited.
 * Switching fields writes the wheel's time into the field being left and moves the wheel to the
 * other field's stored value. Confirm builds the range and shows a toast for an end before the
 * start or a span over 30 days; otherwise it dismisses and passes both dates to the
 * DateRangeListener. Callers call showPicker and finally restoreBackground to undo the dimming
 * applied at construction.
 */
package com.calsavan.keytechcloud.ui.data.dialog;

import android.content.Context;
import android.graphics.Color;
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
import com.calsavan.keytechcloud.utils.GeneralUtils;

import java.util.Calendar;
import java.util.Date;

public class RiskDateFilterDialog extends PopupWindow implements View.OnClickListener {
    private String TAG = RiskDateFilterDialog.class.getSimpleName();
    private Context context;
    private TimePickerView pickerView;
    private View startIndicator, endIndicator;
    /**
     * Used both to write the fields and to parse them back, so field text has to stay in exactly
     * this format.
     */
    public static final String DATE_FORMAT = "yyyy.MM.dd HH:mm";

    private final ConstraintLayout rootLayout;
    /**
     * Compared with the field text to tell whether a field still has no chosen value.
     */
    private final String startHint;
    private final String endHint;
    private TextView startTimeView;
    private TextView endTimeView;
    private DateRangeListener listener;

    public RiskDateFilterDialog(Context context, DateRangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_risk_date_filter, null);
        rootLayout = view.findViewById(R.id.cl_risk_date_filter_root);
        startHint = this.context.getString(R.string.history_risk_start_time);
        endHint = this.context.getString(R.string.history_risk_end_time);

        //初始化底部dialog弹量窗口
        setContentView(view);
        setPopupWindow();
    }

    private void setPopupWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable with a background set, so a tap outside dismisses the
        // popup.
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);

        // Dims the host window to half opacity as soon as the popup is constructed; only
        // restoreBackground sets it back.
        GeneralUtils.setBackgroundAlpha(context, 0.5f);
    }

    /**
     * A new picker is built on every call, starting at the given calendar.
     */
    public void showPicker(Calendar selectedcal) {
        buildPicker(selectedcal);
        pickerView.show(false);
    }

    private void buildPicker(Calendar preCal) {
        //时间选择器
        //设置可选的开始和结束时间
        Calendar rangStartCal = Calendar.getInstance();
        // The upper bound is rangEndCal, left at the moment the picker is built, so no future time
        // can be picked.
        rangStartCal.set(2000, 0, 23);
        Calendar rangEndCal = Calendar.getInstance();

        // Year through minute wheels are shown with seconds hidden, and the wheels are cyclic. The
        // picker is drawn inside rootLayout, and neither outside taps nor back cancel it.
        pickerView = new TimePickerBuilder(context, (date, v) -> {
            onTimeSelected(date, v);

        }).setLayoutRes(R.layout.dialog_risk_date_filter_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                bindViews(v); //内部已经调用了 findviewById 方法
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setSubCalSize(15)
                .setTextColorCenter(context.getResources().getColor(R.color.blue_46))
                .isCenterLabel(true)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTitleSize(20)
                .setContentTextSize(18)
                .setTextColorOut(context.getResources().getColor(R.color.color_464646))
                .setDate(preCal)
                .setRangDate(rangStartCal, rangEndCal)
                .setDecorView(rootLayout)
                .setOutSideColor(0)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(1.6f)
                .isCyclic(true)
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(0,0,0,0,0,0)
                .setItemVisibleCount(5)
                .isAlphaGradient(true)
                .isEmbedded(true)

                .build();
        pickerView.setKeyBackCancelable(false);
    }


    private void bindViews(View rootView) {
        TextView cancel = rootView.findViewById(R.id.tv_risk_date_cancel);
        TextView sure = rootView.findViewById(R.id.tv_risk_date_sure);
        startTimeView = rootView.findViewById(R.id.tv_risk_date_start_time);
        endTimeView = rootView.findViewById(R.id.tv_risk_date_end_time);
        startIndicator = rootView.findViewById(R.id.view_risk_date_start_indicator);
        endIndicator = rootView.findViewById(R.id.view_risk_date_end_indicator);

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        // On binding, start gets the active color; indicator visibility comes from the layout.
        startTimeView.setTextColor(context.getResources().getColor(R.color.blue_46));
        endTimeView.setTextColor(context.getResources().getColor(R.color.color_464646));
    }


    private static void onTimeSelected(Date date, View v) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_risk_date_cancel://取消
                dismiss();
                break;

            case R.id.tv_risk_date_start_time://选择开始时间
                // Read before the indicators flip, because afterwards the end indicator is always
                // invisible and which field was being edited would be lost.
                boolean editingEnd = endIndicator.getVisibility() == View.VISIBLE;
                endIndicator.setVisibility(View.INVISIBLE);
                startIndicator.setVisibility(View.VISIBLE);

                startTimeView.setTextColor(context.getResources().getColor(R.color.blue_46));
                endTimeView.setTextColor(context.getResources().getColor(R.color.color_464646));

                // The end field receives the formatted value of n() when it was the field being
                // edited. Text equal to the hint means the start has not been chosen; when it has,
                // the picker is then moved to the stored start.
                String ss = startTimeView.getText().toString();
                if (editingEnd) {
                    endTimeView.setText(DateUtils.formatByPattern(DATE_FORMAT, pickerView.getTime()));
                }
                if (!startHint.equals(ss)) {
                    // When parsing gives null, the wheel stays where it is.
                    Calendar calendar = DateUtils.parseCalendar(DATE_FORMAT, ss);
                    if (calendar != null)
                        pickerView.setDate(calendar);
                }

                Logger.i("start设置当前日期---:" + ss + "," + DateUtils.formatByPattern(DATE_FORMAT, pickerView.getTime()));
                break;

            case R.id.tv_risk_date_end_time://选择结束时间
                // Same capture as for start: the previous editing field must be read before the
                // indicators are swapped.
                boolean editingStart = startIndicator.getVisibility() == View.VISIBLE;
                endIndicator.setVisibility(View.VISIBLE);
                startIndicator.setVisibility(View.INVISIBLE);

                startTimeView.setTextColor(context.getResources().getColor(R.color.color_464646));
                endTimeView.setTextColor(context.getResources().getColor(R.color.blue_46));

                // Defaults to now, which is where the wheel goes while the end field still shows
                // its hint.
                Calendar calendar2 = Calendar.getInstance();
                // The start field is overwritten from n() when it was the field being edited. The
                // picker then moves to the stored end, or to now while the end still shows its hint.
                if (editingStart)
                    startTimeView.setText(DateUtils.formatByPattern(DATE_FORMAT, pickerView.getTime()));
                String es = endTimeView.getText().toString();
                if (!endHint.equals(es)) {
                    Date dd = DateUtils.parseDate(DATE_FORMAT, es);
                    calendar2.setTime(dd);
                    pickerView.setDate(calendar2);
                } else {
                    pickerView.setDate(calendar2);
                }
                Logger.i("end设置当前日期---:" + DateUtils.formatByPattern(DATE_FORMAT, pickerView.getTime()));
                break;

            case R.id.tv_risk_date_sure://确定选择时间范围
                //获取选择的日期
                Date date1 = null, date2 = null;
                // The field being edited takes the wheel's time, which is not yet written to its
                // text. The other field is parsed from its text, or taken as now while it shows
                // its hint.
                if (startIndicator.getVisibility() == View.VISIBLE) {
                    date1 = pickerView.getTime();
                    if (endHint.equals(endTimeView.getText().toString())) {
                        date2 = new Date(System.currentTimeMillis());
                    } else {
                        date2 = DateUtils.parseDate(DATE_FORMAT, endTimeView.getText().toString());
                    }
                }
                if (endIndicator.getVisibility() == View.VISIBLE) {
                    date2 = pickerView.getTime();
                    if (startHint.equals(startTimeView.getText().toString())) {
                        date1 = new Date(System.currentTimeMillis());
                    } else {
                        date1 = DateUtils.parseDate(DATE_FORMAT, startTimeView.getText().toString());
                    }
                }
                Logger.i("开始日期：" + DateUtils.formatDateTime(date1) + "," + date1.getTime());
                Logger.i("结束日期：" + DateUtils.formatDateTime(date2) + "," + date2.getTime());

                if (date2.getTime() < date1.getTime()) {
                    new Toaster(context).show("结束日期不能小于开始日期");
                    return;
                }

                // Whole days by integer division, so part days are dropped. For example, 30 days
                // and 23 hours gives 30 and passes, while exactly 31 days gives 31 and is
                // rejected.
                int days = (int) ((date2.getTime() - date1.getTime()) / 3600 / 24 / 1000);
                if (days > 30) {
                    new Toaster(context).show("两个日期差不能大于30天");
                    return;
                }
                // Reached only after both checks pass; the popup closes before the listener
                // receives the dates.
                dismiss();

                listener.onRangeSelected(date1, date2);
                break;
        }
    }

    /**
     * Puts the host window back to full opacity, undoing the 0.5 set in setPopupWindow; nothing in
     * this class calls it.
     */
    public void restoreBackground() {
        GeneralUtils.setBackgroundAlpha(context, 1.0f);
    }

    /**
     * Receives a range whose start is not after its end and whose span is at most 30 whole days.
     */
    public interface DateRangeListener {
        void onRangeSelected(Date startTime, Date endTime);
    }
}
