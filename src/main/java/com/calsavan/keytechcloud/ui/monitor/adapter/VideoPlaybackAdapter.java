/*
 * Binds video playback records into list rows. Each row shows a start and end date range, the file
 * size, a channel title, and one of four download indicators chosen by the record's download
 * state. Its texts are highlighted when the record is marked selected. setSelectedPosition keeps
 * at most one record selected and redraws the list. Taps on the download icon and the retry text
 * go to the base adapter's child-click listener.
 */
package com.calsavan.keytechcloud.ui.monitor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.VideoMediaListEntity;
import com.calsavan.keytechcloud.utils.GeneralUtils;

import java.util.Date;
import java.util.List;

public class VideoPlaybackAdapter extends BaseQuickAdapter<VideoMediaListEntity.DataBean, BaseViewHolder> {

    public VideoPlaybackAdapter(int layoutResId, @Nullable List<VideoMediaListEntity.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * The base adapter calls this for every row it binds; all work is passed to bindItem, which a
     * subclass can override.
     */
    @Override
    protected void convert(BaseViewHolder helper, VideoMediaListEntity.DataBean bean) {
        bindItem(helper, bean);
    }

    protected void bindItem(BaseViewHolder helper, VideoMediaListEntity.DataBean item) {
        DonutProgress progress = helper.getView(R.id.donut_progress);
        ImageView downloadIcon = helper.getView(R.id.iv_item_video_playback_download);
        TextView tryAgain = helper.getView(R.id.tv_item_video_playback_download_fail_try_again);
        ProgressBar progressBar = helper.getView(R.id.loading);

        // Registering both views lets the hosting screen tell a download tap from a retry tap by
        // the clicked view id.
        helper.addOnClickListener(R.id.iv_item_video_playback_download);
        helper.addOnClickListener(R.id.tv_item_video_playback_download_fail_try_again);

        String start_time = item.getStart_time();
        String end_time = item.getEnd_time();

        // Both times are parsed with the date-time pattern, printed again with the slash pattern,
        // and joined by a hyphen into one label.
        Date startDate = DateUtils.parseDate(DateUtils.FORMAT_DATE_TIME, start_time);
        Date endDate = DateUtils.parseDate(DateUtils.FORMAT_DATE_TIME, end_time);

        String dateText = DateUtils.formatByPattern(DateUtils.FORMAT_DATE_SLASH, startDate) + "-" + DateUtils.formatByPattern(DateUtils.FORMAT_DATE_SLASH, endDate);
        helper.setText(R.id.tv_item_video_playback_time, dateText);
        helper.setText(R.id.tv_item_video_playback_video_size, GeneralUtils.formatFileSize(item.getFile_size()));
        int channel = item.getChannel();
        final String title;
        // Channels 1 and 2 get their own titles; any other number is appended to the generic
        // monitor label, so channel 3 gives that label followed by 3.
        switch (channel) {
            case 1:
                title = mContext.getResources().getString(R.string.video_playback_orientation_1);
                break;
            case 2:
                title = mContext.getResources().getString(R.string.video_playback_orientation_2);
                break;

            default:
                title = mContext.getResources().getString(R.string.str_monitor) + channel;
                break;
        }

        helper.setText(R.id.tv_item_video_playback_title, title);
        // The ring is styled again on every bind, with widths and text size converted from dp to
        // pixels; a starting degree of -90 makes the ring begin at the top.
        progress.setUnfinishedStrokeWidth(DensityUtils.dp2px(mContext,2));       //  设置圆环的宽度
        progress.setFinishedStrokeWidth(DensityUtils.dp2px(mContext,3));        //   设置部分圆环的宽度
        progress.setStartingDegree(-90);
        progress.setTextSize(DensityUtils.dp2px(mContext,10));        //    设置字体大小
        progress.setUnfinishedStrokeColor(mContext.getResources().getColor(R.color.blue_65));

        // Every branch sets the visibility of all four indicators because rows are reused, and an
        // indicator left visible by an earlier record would otherwise stay on screen. NONE and
        // FINISH share the icon view but show different images.
        switch (item.getDownFileState()) {
            case NONE:
                downloadIcon.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tryAgain.setVisibility(View.GONE);
                downloadIcon.setImageResource(R.mipmap.ic_video_playback_download);
                break;
            case LOADING:
                progressBar.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                tryAgain.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                progress.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tryAgain.setVisibility(View.GONE);
                // The percent text is read back from the ring and truncated to an int, so a
                // progress of 42.7 shows 42%.
                progress.setProgress(item.getProgress());
                progress.setText((int) progress.getProgress() + "%");
                break;
            case FAILED:
                tryAgain.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            case FINISH:
                downloadIcon.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);
                tryAgain.setVisibility(View.GONE);
                downloadIcon.setImageResource(R.mipmap.ic_video_playback_download_over);
                break;
        }
        // Selected rows use one blue for all three texts, and unselected rows restore three
        // separate greys; both branches are needed because a reused row may still carry the blue.
        if(item.isItemSelected()){
            helper.setTextColor(R.id.tv_item_video_playback_title,mContext.getResources().getColor(R.color.blue_46));
            helper.setTextColor(R.id.tv_item_video_playback_time,mContext.getResources().getColor(R.color.blue_46));
            helper.setTextColor(R.id.tv_item_video_playback_video_size,mContext.getResources().getColor(R.color.blue_46));
        }else{
            helper.setTextColor(R.id.tv_item_video_playback_title,mContext.getResources().getColor(R.color.color_333333));
            helper.setTextColor(R.id.tv_item_video_playback_time,mContext.getResources().getColor(R.color.black66));
            helper.setTextColor(R.id.tv_item_video_playback_video_size,mContext.getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * The flag is cleared on every record first and then set only for an in-range position, so -1
     * or a position past the end leaves nothing selected. The whole list is redrawn afterwards.
     */
    public void setSelectedPosition(int position) {
        for (VideoMediaListEntity.DataBean dataBean : getData()) {
            dataBean.setItemSelected(false);
        }
        if (position >= 0 && position < getData().size()) {
            getData().get(position).setItemSelected(true);
        }
        notifyDataSetChanged();
    }
}
