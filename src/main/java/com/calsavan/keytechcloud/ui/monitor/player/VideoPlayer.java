/*
 * Plays a URL stream with AliPlayer onto a TextureView and reports preparation and failure to a
 * PlayerCallback. The constructor configures the player; prepare registers the listeners and must
 * run before start2, which resets stall tracking and prepares the source, after which onPrepared
 * starts playback and sets playing. Position info events drive a stall counter that onError
 * checks, so errors are reported as failures only while the count stays below maxCatonCount. The
 * surface callbacks attach and release a Surface for the player, and the callback must be set
 * before preparing because onPrepared and onPlayFailed call it unchecked.
 */
package com.calsavan.keytechcloud.ui.monitor.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.base.KeytechApplication;

public class VideoPlayer implements TextureView.SurfaceTextureListener {

    private String tag = VideoPlayer.class.getSimpleName();

    private AliPlayer player;
    /**
     * Stall count at or above which onError no longer reports a failure.
     */
    private final int maxCatonCount = 80;
    private boolean playing = false;
    private TextureView textureView;
    private PlayerCallback callback;
    /**
     * −1 after a reset means no position has been seen yet; the first new position sets it to 0.
     */
    private int catonCount = -1;//卡顿计数
    private long currentPosition = -1L;//当前播放位置
    private boolean stalled = false;//是否处于卡顿状态
    /**
     * Owned here: released when a new texture replaces it and when the texture is destroyed.
     */
    private Surface mSurface;

    public VideoPlayer(Activity activity, TextureView textureView) {
        this.textureView = textureView;
        setupPlayer();
    }

    private void setupPlayer() {
        player = AliPlayerFactory.createAliPlayer(KeytechApplication.getContext());
        //关闭日志
        player.enableLog(false);
        //播放器配置
        PlayerConfig config = player.getConfig();
        //stop时清空当前视频帧
        config.mClearFrameWhenStop = true;
        //最大延迟时间，单位为ms
        config.mMaxDelayTime = 5000;
        //当前播放器最大缓冲大小，单位为ms
        config.mMaxBufferDuration = 2000;
        //当前播放器高缓冲大小，单位为ms
        config.mHighBufferDuration = 1000;
        // Start buffer, in ms like the other durations.
        config.mStartBufferDuration = 50;
        player.setConfig(config);

        player.setLoop(false);
        // With autoplay off, playback begins only when onPrepared calls start.
        player.setAutoPlay(false);
    }

    public void prepare() {
        Logger.i("prepare()");

        player.setOnPreparedListener(this::onPrepared);
        player.setOnErrorListener(this::onError);
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Logger.i("onCompletion");
            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                Logger.i("getExtraMsg:" + infoBean.getExtraMsg() + ",getCode:" + infoBean.getCode() + ",getExtraValue:" + infoBean.getExtraValue());
                // Example from a reset: positions 1000, 1000, 1000, 2000 give counts 0, 1, 2, 0
                // when no state change marks a stall in between.
                InfoCode code = infoBean.getCode();
                long extraValue = infoBean.getExtraValue();
                // A repeated position adds one; a new position resets the count while not
                // stalled. While stalled, a new position adds one and ends the stall, so the next
                // new position resets the count.
                if (code == InfoCode.CurrentPosition) {
                    //若当前播放位置变了
                    if (extraValue != currentPosition) {
                        //若不处于卡顿状态
                        if (!stalled) {
                            //重置卡顿计数
                            catonCount = 0;
                        } else {
                            //卡顿计数+1
                            catonCount++;
                            stalled = false;
                        }
                        currentPosition = extraValue;
                    } else {
                        //播放位置未变，卡顿计数+1
                        catonCount++;
                    }
                }
                Logger.d("jxx,extraValue:" + extraValue + ",mCurrentVideoPlayPosition:" + currentPosition + ",mVideoPlayCatonCount:" + catonCount);
            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // Any state change while the count is positive marks a stall; with a count of 0 or
                // −1 it clears the mark.
                if (catonCount > 0) {
                    stalled = true;
                } else {
                    stalled = false;
                }
                Logger.i("onStateChanged:" + state);
            }
        });
        player.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                Logger.i("--onVideoSizeChanged--");
            }
        });
        // The Surface is attached only through onSurfaceTextureAvailable, so this listener must be
        // registered before the texture becomes available.
        textureView.setSurfaceTextureListener(this);
    }

    //视频加载成功
    private void onPrepared() {
        Logger.i("开始播放了");
        // The callback hears of preparation before start is called and playing is set.
        callback.onPrepared();
        playing = true;
        player.start();
    }

    //视频加载失败
    private void onError(ErrorInfo errorInfo) {
        Logger.i("setOnErrorListener," + errorInfo.getMsg() + "," + errorInfo.getExtra() + ","
                + errorInfo.getCode());
        //卡顿计数未达上限时按播放失败处理
        if (catonCount < maxCatonCount) {
            onPlayFailed();
        }
    }

    public void start2(UrlSource urlSource) {
        Logger.i("invoke start()" + urlSource.getUri().toString());
        // State from the previous stream is cleared before the new source is set, so the stall
        // count restarts at −1.
        resetPlaybackState();
        player.setDataSource(urlSource);
        player.prepare();
    }

    private void resetPlaybackState() {
        currentPosition = -1L;
        stalled = false;
        catonCount = -1;
    }

    //播放失败
    private void onPlayFailed() {
        Logger.i("playFailed()");
        callback.onPlayFailed();
        playing = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mSurface != null) {
            // The previous Surface is released before wrapping the new texture, so only one is
            // held.
            mSurface.release();
        }
        mSurface = new Surface(surface);
        if (player != null) {
            player.setSurface(mSurface);
            // redraw lets the player show its current frame on the new surface.
            player.redraw();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            player.redraw();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null) {
            player.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, after the player
        // has been detached above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * true starts and false pauses; the playing flag is left unchanged.
     */
    public void togglePlayback(boolean preServiceCreate) {
        if (preServiceCreate) {
            player.start();
        } else {
            player.pause();
        }
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }


    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void stop() {
        player.stop();
    }

    public void reload() {
        player.reload();
    }

    public void reset() {
        player.reset();
    }

    public void resume() {
        // resume and pause act only while playing is true, which onPrepared and setPlaying set and
        // onPlayFailed clears.
        if (playing) {
            player.start();
        }
    }

    public void pause() {
        if (playing) {
            player.pause();
        }
    }

    /**
     * Stops, resets and releases in that order, then drops the reference; the surface callbacks
     * check for null, while the other methods need a live player.
     */
    public void release() {
        player.stop();
        player.reset();
        player.release();
        player = null;
    }

    /**
     * Only onPrepared and onPlayFailed are called from this class.
     */
    public interface PlayerCallback {
        void onStart();

        void onPause();

        void onPrepared();

        void onPlayFailed();

        void onReset();

        void onResume();
    }
}
