/*
 * Full-screen popup with a cyclic wheel listing eight fixed monitoring channel names, used to pick
 * the channel to play back. The constructor inflates the layout, sets the window options, builds
 * the name list and then hands it to the wheel, so the list must exist before initWheelView runs.
 * Channel ids are 1-based while wheel positions are 0-based: setCurrentOrientation subtracts one
 * and the confirm button adds one back. The close icon dismisses without a callback; the confirm
 * button reports the id and name to the listener and then dismisses.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.calsavan.keytechcloud.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VideoPlaybackChooseOrientationDialog extends PopupWindow implements View.OnClickListener {

    private String TAG = VideoPlaybackChooseOrientationDialog.class.getSimpleName();

    private Context context;

    private OnOrientationChosenListener listener;

    // 方向选择
    private final WheelView wheelView;
    /**
     * A name's position in this list is its channel id minus one; id 2 is index 1, the second
     * entry.
     */
    private List<String> orientationItems;

    public VideoPlaybackChooseOrientationDialog(Context context, OnOrientationChosenListener listener) {

        this.context = context;
        // Called on confirm without a null check, so a real listener has to be passed.
        this.listener = listener;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_video_playback_orientation_content, null);

        wheelView = rootView.findViewById(R.id.wheelView);

        ImageView closeView = rootView.findViewById(R.id.iv_dialog_video_playback_orientation_close);
        Button sureView = rootView.findViewById(R.id.btn_dialog_video_playback_orientation_sure);

        closeView.setOnClickListener(this);
        sureView.setOnClickListener(this);

        setContentView(rootView);

        initWindow();

        buildOrientationItems();

        initWheelView();
    }

    /**
     * Expects an id from 1 to 8; for example, 3 selects index 2, the third name.
     */
    public void setCurrentOrientation(int orientation) {
        wheelView.setCurrentItem(orientation - 1);
    }

    private void initWheelView() {
        // Cyclic, so scrolling past the eighth name wraps around to the first.
        wheelView.setCyclic(true);
        // 设置文字大小
        wheelView.setTextSize(17f);
        wheelView.setOutTextSize(17f);

        WheelView.DividerType types = WheelView.DividerType.REC;
        wheelView.setDividerType(types);// 设置分割线的类型
        wheelView.setTextColorCenter(context.getResources().getColor(R.color.blue_46));
        // 可见条目数及行间距
        wheelView.setItemsVisibleCount(3);
        wheelView.setLineSpacingMultiplier(3f);

        wheelView.getCurrentItem();

        // The adapter reads orientationItems, which buildOrientationItems filled earlier in the
        // constructor.
        wheelView.setAdapter(new ArrayWheelAdapter<>(orientationItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
    }

    @NotNull
    private List<String> buildOrientationItems() {
        orientationItems = new ArrayList<>();

        orientationItems.add("监控1（DMS)");
        orientationItems.add("监控2（ADAS)");
        orientationItems.add("监控3");
        orientationItems.add("监控4");
        orientationItems.add("监控5");
        orientationItems.add("监控6");
        orientationItems.add("监控7");
        orientationItems.add("监控8");

        return orientationItems;
    }

    private void initWindow() {

        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Both dimensions match the parent, so the popup covers the screen and the layout decides
        // where the wheel sits inside it.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_video_playback_orientation_close:
                dismiss();
                break;

            case R.id.btn_dialog_video_playback_orientation_sure:

                // The wheel index is turned back into a 1-based id; index 7 reports id 8 together
                // with the eighth name.
                int currentItem = wheelView.getCurrentItem();
                listener.onOrientationSelected(currentItem + 1, orientationItems.get(currentItem));

                dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnOrientationChosenListener {
        public void onOrientationSelected(final int orientationId, final String orientationName);
    }

}
