/*
 * Bundles one AliPlayer with the per-channel playback state a video view needs: the URL source,
 * the host View and Surface, a channel id, status flags and a channel-to-URL map. The constructor
 * builds the player and applies a low-latency config. Everything else is plain state that callers
 * set and read, and no method here starts, stops or binds the player to the surface. The flags and
 * the size enum are stored independently, so keeping isFullScreen and playerSizeStatus in
 * agreement is left to the caller.
 */
package com.calsavan.keytechcloud.entity;

import android.util.SparseArray;
import android.view.Surface;
import android.view.View;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.calsavan.keytechcloud.base.KeytechApplication;

public class CarVideoPlayerModel {

    private AliPlayer mAliPlayer;
    private UrlSource urlSource;
    private View parentView;
    private Surface surface;
    /**
     * Defaults to 0 until set, so an unset model reads as channel 0.
     */
    private int channelId;
    private boolean isPlayOver;
    private boolean isPlayFailed;

    private boolean isPlaying = false;//默认没有播放

    //默认尺寸
    private boolean isFullScreen = false;

    public PlayerSizeStatus getPlayerSizeStatus() {
        return playerSizeStatus;
    }

    public void setPlayerSizeStatus(PlayerSizeStatus playerSizeStatus) {
        this.playerSizeStatus = playerSizeStatus;
    }

    // 尺寸状态
    private PlayerSizeStatus playerSizeStatus = PlayerSizeStatus.NORMAL;

    //是否在封面
    private boolean isShowCover;

    //保存通道和对应的URL
    private SparseArray<String> ChannelUrl = new SparseArray<>();

    public CarVideoPlayerModel() {
        // Each model creates its own player instance in the constructor, so models never share a
        // player.
        mAliPlayer = AliPlayerFactory.createAliPlayer(KeytechApplication.getContext());
        // 不打印日志
        mAliPlayer.enableLog(false);

        PlayerConfig mPlayerConfig = mAliPlayer.getConfig();
        mPlayerConfig.mClearFrameWhenStop = true;

        //设置0，实现秒开
        mPlayerConfig.mMaxDelayTime = 0;
        //最大缓存时长5秒
        mPlayerConfig.mMaxBufferDuration = 5000;
        //高缓时长3秒
        mPlayerConfig.mHighBufferDuration = 3000;
        //缓存时长达到50ms开始播放
        mPlayerConfig.mStartBufferDuration = 50;

        // The edits above take effect through this call, so any new config field must be set
        // before it.
        mAliPlayer.setConfig(mPlayerConfig);
        // 循环播放
        mAliPlayer.setLoop(false);
        // 自动播放
        mAliPlayer.setAutoPlay(false);
    }

    public AliPlayer getAliPlayer() {
        return mAliPlayer;
    }

    public UrlSource getUrlSource() {
        return urlSource;
    }

    public void setUrlSource(UrlSource urlSource) {
        this.urlSource = urlSource;
    }

    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public boolean isPlayOver() {
        return isPlayOver;
    }

    public void setPlayOver(boolean playOver) {
        isPlayOver = playOver;
    }

    public boolean isPlayFailed() {
        return isPlayFailed;
    }

    public void setPlayFailed(boolean playFailed) {
        isPlayFailed = playFailed;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isShowCover() {
        return isShowCover;
    }

    public void setShowCover(boolean showCover) {
        isShowCover = showCover;
    }

    /**
     * Returns the live map rather than a copy, so puts by the caller change this model's channel
     * URLs directly. Keys are int channel ids.
     */
    public SparseArray<String> getChannelUrl() {
        return ChannelUrl;
    }

    /**
     * Replaces the whole map. Passing null makes getChannelUrl return null afterwards.
     */
    public void setChannelUrl(SparseArray<String> channelUrl) {
        ChannelUrl = channelUrl;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    /**
     * @Describe: 播放器大小
     **/
    public enum PlayerSizeStatus{
        NORMAL,//普通大小
        MIDDLE,//置中，即拖动到中间
        FULLSCREEN//全屏
    }
}
