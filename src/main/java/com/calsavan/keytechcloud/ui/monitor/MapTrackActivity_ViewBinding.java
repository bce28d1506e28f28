/*
 * Binds the views of the map-track screen into MapTrackActivity's fields and sends taps on the two
 * reply-time text views to the activity's onViewClicked. The constructor looks up every view once,
 * by id, under a source view. It stops with IllegalStateException if an id is missing or holds the
 * wrong class. unbind later clears those fields and detaches the click listeners, and it may run
 * only once per binding.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.ExpandView;
import com.calsavan.keytechcloud.widget.MyMapView;
import com.calsavan.keytechcloud.widget.RoundedProgressBar;

public class MapTrackActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind and is null afterwards, which is how a second unbind
     * is detected.
     */
    private MapTrackActivity activity;
    /**
     * Kept only so unbind can detach this view's listener, whose anonymous class holds a reference
     * to the activity.
     */
    private View replyTimeTitleView;
    private View replyTimeView;

    @UiThread
    public MapTrackActivity_ViewBinding(MapTrackActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapTrackActivity_ViewBinding(final MapTrackActivity activity, View source) {
        this.activity = activity;

        activity.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
        activity.expandMapTrack = Utils.findRequiredViewAsType(source, R.id.expand_map_track, "field 'expandMapTrack'", ExpandView.class);
        View view;
        // The description string goes into the exception text, so a missing id reports both the
        // field and the click method tied to it.
        view = Utils.findRequiredView(source, R.id.tv_map_track_reply_time_title, "field 'tvMapTrackReplyTimeTitle' and method 'onViewClicked'");
        activity.tvMapTrackReplyTimeTitle = Utils.castView(view, R.id.tv_map_track_reply_time_title, "field 'tvMapTrackReplyTimeTitle'", TextView.class);
        replyTimeTitleView = view;
        // Both reply-time views pass themselves to the same onViewClicked, so the view argument is
        // what separates a tap on the title from a tap on the value.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_map_track_reply_time, "field 'tvMapTrackReplyTime' and method 'onViewClicked'");
        activity.tvMapTrackReplyTime = Utils.castView(view, R.id.tv_map_track_reply_time, "field 'tvMapTrackReplyTime'", TextView.class);
        replyTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.llMapTrackReplyTime = Utils.findRequiredViewAsType(source, R.id.ll_map_track_reply_time, "field 'llMapTrackReplyTime'", LinearLayout.class);
        activity.ck_map_track_play_pause = Utils.findRequiredViewAsType(source, R.id.ck_map_track_play_pause, "field 'ck_map_track_play_pause'", CheckBox.class);
        activity.progressBar = Utils.findRequiredViewAsType(source, R.id.rpb_map_track, "field 'progressBar'", RoundedProgressBar.class);
        activity.tvMapTrackDistance = Utils.findRequiredViewAsType(source, R.id.tv_map_track_distance, "field 'tvMapTrackDistance'", TextView.class);
        // Lookup goes by id, not by field name: this field is filled from tv_map_track_car_speed.
        activity.tvMapTrackSpeed = Utils.findRequiredViewAsType(source, R.id.tv_map_track_car_speed, "field 'tvMapTrackSpeed'", TextView.class);
        activity.cl_root = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'cl_root'", ConstraintLayout.class);
        activity.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view_map_track, "field 'mMapView'", MyMapView.class);
        activity.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapTrackActivity target = this.activity;
        // A second call finds the field already null and throws here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.actionbar = null;
        target.expandMapTrack = null;
        target.tvMapTrackReplyTimeTitle = null;
        target.tvMapTrackReplyTime = null;
        target.llMapTrackReplyTime = null;
        target.ck_map_track_play_pause = null;
        target.progressBar = null;
        target.tvMapTrackDistance = null;
        target.tvMapTrackSpeed = null;
        target.cl_root = null;
        target.mMapView = null;
        target.pb_loading = null;

        // Removing the listeners cuts the path from these views back to the activity through the
        // anonymous listener classes.
        replyTimeTitleView.setOnClickListener(null);
        replyTimeTitleView = null;
        replyTimeView.setOnClickListener(null);
        replyTimeView = null;
    }
}
