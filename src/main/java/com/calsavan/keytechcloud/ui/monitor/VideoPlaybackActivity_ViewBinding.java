/*
 * Binds VideoPlaybackActivity's view fields to their layout views by id through Butter Knife's
 * required-view lookups, which fail when a view is missing or has another type. No click listeners
 * are set, so unbinding only has to null the fields. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any given root. unbind clears every field
 * it set and throws if called a second time.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoPlaybackActivity_ViewBinding implements Unbinder
{
    private VideoPlaybackActivity target;

    /**
     * Convenience path for binding straight to the activity's window content.
     */
    @UiThread
    public VideoPlaybackActivity_ViewBinding(VideoPlaybackActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every field assigned here is matched by a null assignment in unbind, so adding a binding
     * means updating both places.
     */
    @UiThread
    public VideoPlaybackActivity_ViewBinding(VideoPlaybackActivity target, View source)
    {
        this.target = target;

        target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
        // viewCover is looked up untyped because the field is a plain View, so no cast check
        // applies.
        target.viewCover = Utils.findRequiredView(source, R.id.view_cover, "field 'viewCover'");
        target.tvVideoPlaybackHintChooseVideoPlay = Utils.findRequiredViewAsType(source, R.id.tv_video_playback_hint_choose_video_play, "field 'tvVideoPlaybackHintChooseVideoPlay'", TextView.class);
        target.rvVideoPlayback = Utils.findRequiredViewAsType(source, R.id.rv_video_playback, "field 'rvVideoPlayback'", RecyclerView.class);
        target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tv_video_playback_no_video, "field 'tvNoVideo'", TextView.class);
        // The refresh layout's class comes from the SmartRefresh library, so the layout must
        // declare that exact widget type or the cast check fails.
        target.refreshVideoPlayback = Utils.findRequiredViewAsType(source, R.id.refresh_video_playback, "field 'refreshVideoPlayback'", SmartRefreshLayout.class);
        // The TextureView is bound like any other view; what it renders is handled by the
        // activity.
        target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView_playback, "field 'textureView'", TextureView.class);
        target.ivPlayStatus = Utils.findRequiredViewAsType(source, R.id.iv_video_playback_play_status, "field 'ivPlayStatus'", ImageView.class);
        target.ivFullscreen = Utils.findRequiredViewAsType(source, R.id.iv_video_playback_fullscreen, "field 'ivFullscreen'", ImageView.class);
        // Group is the ConstraintLayout helper that controls the visibility of several views
        // together, here the play-status and fullscreen controls.
        target.groupPlayStatusFullscreen = Utils.findRequiredViewAsType(source, R.id.group_video_playback_play_status_fullscreen, "field 'groupPlayStatusFullscreen'", Group.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
        target.tvPlayError = Utils.findRequiredViewAsType(source, R.id.tv_video_playback_play_error, "field 'tvPlayError'", TextView.class);
        target.fl_video_playback_player = Utils.findRequiredViewAsType(source, R.id.fl_video_playback_player, "field 'fl_video_playback_player'", FrameLayout.class);
        target.ll_full_title = Utils.findRequiredViewAsType(source, R.id.ll_full_title, "field 'll_full_title'", LinearLayout.class);
        target.btn_full_left = Utils.findRequiredViewAsType(source, R.id.btn_full_left, "field 'btn_full_left'", ImageButton.class);
        target.tv_full_item_player_channel_id = Utils.findRequiredViewAsType(source, R.id.tv_full_item_player_channel_id, "field 'tv_full_item_player_channel_id'", TextView.class);
        target.btn_video_playback_get_list_try_again = Utils.findRequiredViewAsType(source, R.id.btn_video_playback_get_list_try_again, "field 'btn_video_playback_get_list_try_again'", Button.class);
        target.iv_video_playback_no_video = Utils.findRequiredViewAsType(source, R.id.iv_video_playback_no_video, "field 'iv_video_playback_no_video'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The target is copied to a local so the fields can still be cleared after this.target is
        // reset.
        VideoPlaybackActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Reset first, so the check above rejects any further unbind.
        this.target = null;

        // Clearing the references lets the activity's views be released once the activity is gone.
        target.actionbar = null;
        target.viewCover = null;
        target.tvVideoPlaybackHintChooseVideoPlay = null;
        target.rvVideoPlayback = null;
        target.tvNoVideo = null;
        target.refreshVideoPlayback = null;
        target.textureView = null;
        target.ivPlayStatus = null;
        target.ivFullscreen = null;
        target.groupPlayStatusFullscreen = null;
        target.loading = null;
        target.tvPlayError = null;
        target.fl_video_playback_player = null;
        target.ll_full_title = null;
        target.btn_full_left = null;
        target.tv_full_item_player_channel_id = null;
        target.btn_video_playback_get_list_try_again = null;
        target.iv_video_playback_no_video = null;
    }
}
