/*
 * Stand-in for the Aliyun player SDK (not served by any registry here; a native video renderer
 * that is not rebuilt): it decodes nothing, but goes through the player's states and reports them
 * to its listeners as the SDK does. prepare() with a url source reports onPrepared (and starts
 * when auto-play is on) from the main looper; without a url it reports onError.
 */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private int state = idle;
    private boolean autoPlay;
    private boolean loop;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private Surface surface;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnStateChangedListener onStateChangedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    AliPlayer() {
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (onStateChangedListener != null) {
                onStateChangedListener.onStateChanged(newState);
            }
        }
    }

    public void setDataSource(UrlSource urlSource) {
        this.source = urlSource;
        setState(initalized);
    }

    public void prepare() {
        handler.removeCallbacksAndMessages(null);
        if (source == null || source.getUri() == null || source.getUri().isEmpty()) {
            setState(error);
            if (onErrorListener != null) {
                onErrorListener.onError(new ErrorInfo(0x20010001, "no data source", null));
            }
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(prepared);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (state == prepared || state == paused || state == completion || state == started) {
            setState(started);
        }
    }

    public void pause() {
        if (state == started) {
            setState(paused);
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (state != idle) {
            setState(stopped);
        }
    }

    public void reload() {
        prepare();
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        setState(idle);
    }

    public void release() {
        reset();
        source = null;
        surface = null;
    }

    /**
     * Does nothing here; the SDK redraws the current frame onto the surface.
     */
    public void redraw() {
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    /**
     * Kept but without effect here, since playback never reaches an end to restart from.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void enableLog(boolean enable) {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * Stored and never called in this stub, like the info and video-size listeners, because
     * playback never ends or reports frames; the SDK calls onCompletion when playback ends.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }
}
