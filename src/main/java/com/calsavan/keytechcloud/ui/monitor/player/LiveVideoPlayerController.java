/*
 * Runs one live-video tile of a channel grid: it finds the tile's views, fetches a stream pull
 * address, hands it to an AliPlayer and switches the overlay between loading, playing, failed and
 * time-over states. Data flows from requestPullAddress, whose success callback caches the URL and
 * calls startPlaying; that sets the data source, prepares the player and registers
 * startPlaybackOnPrepared, which reveals the video, starts a 300-second countdown and starts
 * playback. Countdown expiry, control auto-hide and fetch retries come back as PlayerHandler
 * messages 0, 1 and 2. The tile's group key and the label group (1_4 or 5_8) together pick which
 * of channels 1 to 8 is played. The shared SparseArray of controllers keyed 1 to 4 gives access to
 * sibling tiles for resizing and hiding. bindViews must run before any method that touches views,
 * and prepare must run for the surface to reach the player.
 */
package com.calsavan.keytechcloud.ui.monitor.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.CarVideoPlayerModel;
import com.calsavan.keytechcloud.entity.CarVideoPlayerModel.PlayerSizeStatus;
import com.calsavan.keytechcloud.entity.VideoPullAddr;
import com.calsavan.keytechcloud.entity.request.RequestChannelVideoAddrEntity;
import com.calsavan.keytechcloud.net.VideoAddressFetcher;
import com.calsavan.keytechcloud.ui.monitor.DoubleTapTouchListener;
import com.calsavan.keytechcloud.utils.DownTimer;
import com.calsavan.keytechcloud.utils.HexUtils;
import com.calsavan.keytechcloud.widget.CustomActionBar;

import java.lang.ref.WeakReference;
import java.util.List;

import cn.jzvd.JZUtils;
import io.reactivex.disposables.Disposable;

/**
 * Manages live video playback on a single grid tile.
 * Handles player lifecycle, UI state visibility, fullscreen transitions,
 * and video address retrieval with retry logic.
 */
public class LiveVideoPlayerController implements TextureView.SurfaceTextureListener {

    /** Auto-hide controls delay in milliseconds */
    private final int HIDE_CONTROLS_DELAY_MS = 4000;

    /**
     * Read only by clearFloatScreen, as a prefix for its log line.
     */
    private String logTag = LiveVideoPlayerController.class.getSimpleName();

    // Channel group key constants
    public static final String GROUP_1_5 = "1_5";
    public static final String GROUP_2_6 = "2-6";
    public static final String GROUP_3_7 = "3_7";
    public static final String GROUP_4_8 = "4_8";
    /**
     * GROUP_1_4 and GROUP_5_8 are label-group values, not tile keys: combined with a tile key such
     * as GROUP_3_7 they select channel 3 or channel 7.
     */
    public static final String GROUP_1_4 = "1_4";
    public static final String GROUP_5_8 = "5_8";

    private final int STATE_IDLE = 0;
    private final int STATE_PLAYING = 1;
    private final int STATE_PAUSED = 2;

    private final int CHANNELS_PER_GROUP = 5;

    /** Max retry count for video address fetch */
    private final int MAX_RETRY_COUNT = 10;

    /** Current channel group key */
    private String channelGroupKey = "";

    /** Selected carline name */
    private String channelName = "";

    /** Channel label group: 1_4 = channels 1-4, 5_8 = channels 5-8 */
    private String channelLabelGroup = GROUP_1_4;

    /**
     * The size to restore after full screen. Unlike the model's status, this field is never set to
     * FULLSCREEN, so exitFullScreen always lands in its NORMAL or MIDDLE case.
     */
    private PlayerSizeStatus playerSizeStatus = PlayerSizeStatus.NORMAL;

    /**
     * Consecutive address-fetch failures. It is reset on a successful fetch, when it reaches
     * MAX_RETRY_COUNT, and when the time-over state is shown.
     */
    private int requestFailCount = 0;

    private Activity activity;

    /**
     * Holds the player, the tile's root view, the surface, the current URL source, the per-channel
     * URL map and the playing, failed, over and full-screen flags that the click handlers read.
     */
    private CarVideoPlayerModel playerModel;

    /** Handler holding the activity through a WeakReference */
    private final PlayerHandler playerHandler;

    /**
     * One fetcher per controller, and each requestPullAddress call replaces its callback, so only
     * the latest callback receives results.
     */
    private VideoAddressFetcher videoAddrRequester;
    /**
     * Holds the subscription of the most recent address request, so that releasePlayer can dispose
     * it.
     */
    private Disposable pullAddrDisposable;

    /**
     * Enforces the 300-second viewing limit. startCountdown recreates it, and it is paused and
     * resumed together with playback.
     */
    private DownTimer countdownTimer;

    /**
     * Taken from the model once in the constructor, so the model and this controller drive the
     * same player instance.
     */
    private AliPlayer aliPlayer;

    private CustomActionBar actionBar;

    /**
     * Hidden when this tile grows to MIDDLE size and shown again when it returns to NORMAL.
     */
    private final View listPanel;
    private final View sidePanel;
    /**
     * Sibling controllers keyed 1 to 4. The resize, hide and prepared code reads all four keys, so
     * every key has to be present.
     */
    private SparseArray<LiveVideoPlayerController> livePlayers;

    /**
     * The tile's root view. It is resized through ConstraintLayout.LayoutParams casts, so its
     * parent has to be a ConstraintLayout.
     */
    private View playerContainerView;

    private ImageView playStatusImage;
    private TextureView textureView;
    private TextView channelIdText;
    private ImageView fullScreenImage;
    private ImageButton backButton;
    private LinearLayout fullScreenTitleLayout;
    private LinearLayout channelTitleLayout;
    private Group controlGroup;
    private ProgressBar loadingProgress;
    private LinearLayout coverLayout;
    private LinearLayout reconnectLayout;
    private TextView reconnectText;
    private TextView reconnectHintText;

    /**
     * Saved from the first requestPullAddress call. Reconnects, retries and label switches reuse
     * it after overwriting its channel id.
     */
    private RequestChannelVideoAddrEntity channelRequestEntity;

    /**
     * Creates a new model and takes its player. No views are looked up here, so bindViews has to
     * follow before any UI method is called.
     */
    public LiveVideoPlayerController(Activity activity, String carlineName,
                                     View listPanel, View sidePanel,
                                     SparseArray<LiveVideoPlayerController> activePlayers,
                                     CustomActionBar actionBar) {
        super();
        this.playerModel = new CarVideoPlayerModel();
        this.aliPlayer = playerModel.getAliPlayer();
        this.activity = activity;
        this.channelName = carlineName;
        this.listPanel = listPanel;
        this.sidePanel = sidePanel;
        this.livePlayers = activePlayers;
        // The handler keeps only a weak reference to the activity and drops messages once the
        // activity has been collected.
        this.playerHandler = new PlayerHandler(this.activity);
        this.videoAddrRequester = new VideoAddressFetcher();
        this.actionBar = actionBar;
    }

    /**
     * 绑定相关视图View对象
     */
    public void bindViews() {
        // Every view is found inside the model's root view, so these ids have to exist in the tile
        // layout.
        playerContainerView = playerModel.getParentView();
        textureView = playerContainerView.findViewById(R.id.view_texture_view);
        fullScreenImage = playerContainerView.findViewById(R.id.iv_car_live_fullscreen);
        backButton = playerContainerView.findViewById(R.id.leftBtn);
        channelTitleLayout = playerContainerView.findViewById(R.id.ll_live_channel_id_title);
        playStatusImage = playerContainerView.findViewById(R.id.iv_car_live_play_status);
        controlGroup = playerContainerView.findViewById(R.id.item_live_player_group);
        fullScreenTitleLayout = playerContainerView.findViewById(R.id.ll_full_live_channel_id_title);
        loadingProgress = playerContainerView.findViewById(R.id.loading);
        coverLayout = playerContainerView.findViewById(R.id.ll_cover);
        reconnectLayout = playerContainerView.findViewById(R.id.ll_reconnection_or_continue_watch);
        reconnectText = playerContainerView.findViewById(R.id.tv_reconnection_or_continue_watch);
        reconnectHintText = playerContainerView.findViewById(R.id.tv_reconnection_or_continue_watch_hint);

        // Listeners are attached only after all lookups, because their handlers use the fields set
        // above.
        bindTouchListener();
        bindFullScreenClick();
        bindPlayClick();
        bindReconnectClick();
        bindBackClick();
    }

    /**
     * Single click shows/hides controls overlay, double click toggles layout size.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchListener() {
        // DoubleTapTouchListener splits touches on the video into single-tap and double-tap
        // callbacks.
        textureView.setOnTouchListener(new DoubleTapTouchListener(new DoubleTapTouchListener.TapCallback() {
            @Override
            public void onSingleTap() {
                Logger.i("单击了");
                // When the controls are hidden, a single tap shows them and restarts the
                // auto-hide. Any pending message 1 is removed first so that an older timer cannot
                // hide them early. A new hide is scheduled only while playing, so a paused tile
                // keeps its controls visible.
                boolean playing = playerModel.isPlaying();
                if (controlGroup.getVisibility() == View.GONE) {
                    showControls();
                    playerHandler.removeMessages(1);
                    if (playing) {
                        playerHandler.sendEmptyMessageDelayed(1, HIDE_CONTROLS_DELAY_MS);
                    }
                } else {
                    // Hides both the control group and the full-screen title.
                    hideControls();
                }
            }

            @Override
            public void onDoubleTap() {
                Logger.i("双击了");
                // A double tap toggles between NORMAL and MIDDLE. FULLSCREEN has no case here, so
                // a double tap in full screen changes nothing.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerContainerView.getLayoutParams();
                View panel1 = livePlayers.get(1).getPlayerModel().getParentView();
                View panel2 = livePlayers.get(2).getPlayerModel().getParentView();
                View panel3 = livePlayers.get(3).getPlayerModel().getParentView();
                View panel4 = livePlayers.get(4).getPlayerModel().getParentView();

                switch (playerModel.getPlayerSizeStatus()) {
                    case MIDDLE:
                        // NORMAL is 200dp high and half the screen wide. On a 1080px-wide screen
                        // that gives 540px, so two tiles fit per row.
                        layoutParams.height = DensityUtils.dp2px(activity, 200.0F);
                        layoutParams.width = DensityUtils.getScreenWidth(activity) / 2;
                        layoutParams.topMargin = 0;
                        playerContainerView.setLayoutParams(layoutParams);
                        showView(listPanel);
                        showView(panel1);
                        showView(panel2);
                        showView(panel3);
                        showView(panel4);
                        // Both the field and the model are updated, so a later exitFullScreen
                        // restores this size.
                        playerSizeStatus = PlayerSizeStatus.NORMAL;
                        playerModel.setPlayerSizeStatus(PlayerSizeStatus.NORMAL);
                        break;
                    case NORMAL:
                        // MIDDLE is 435dp high at full screen width, with the list and the other
                        // three tiles hidden.
                        layoutParams.height = DensityUtils.dp2px(activity, 435.0F);
                        layoutParams.width = DensityUtils.getScreenWidth(activity);
                        layoutParams.topMargin = 0;
                        playerContainerView.setLayoutParams(layoutParams);
                        hideView(listPanel);
                        hideOtherPanels(panel1, panel2, panel3, panel4);
                        playerSizeStatus = PlayerSizeStatus.MIDDLE;
                        playerModel.setPlayerSizeStatus(PlayerSizeStatus.MIDDLE);
                        break;
                }
            }
        }));
    }

    //--------------------------------
    // 全屏操作
    //--------------------------------
    private void bindFullScreenClick() {
        fullScreenImage.setOnClickListener(v -> onFullScreenClicked(v));
    }

    /**
     * Chooses the direction from the model's full-screen flag, which enterFullScreen and
     * exitFullScreen keep up to date.
     */
    private void onFullScreenClicked(View v) {
        if (playerModel.isFullScreen()) {
            exitFullScreen(fullScreenImage);
        } else {
            enterFullScreen(fullScreenImage);
        }
    }

    private void listenPrepared() {
        // Replaces any earlier prepared listener, so each startPlaying call leaves exactly one
        // handler registered.
        aliPlayer.setOnPreparedListener(() -> startPlaybackOnPrepared());
    }

    private void startPlaybackOnPrepared() {
        // Runs when the player reports it is prepared. The switch hides the cover and spinner on
        // the sibling tile that matches this controller's group key, for example tile 3 for
        // GROUP_3_7. showStartState then updates this tile's own views.
        View panel1 = livePlayers.get(1).getPlayerModel().getParentView();
        View panel2 = livePlayers.get(2).getPlayerModel().getParentView();
        View panel3 = livePlayers.get(3).getPlayerModel().getParentView();
        View panel4 = livePlayers.get(4).getPlayerModel().getParentView();

        switch (channelGroupKey) {
            case GROUP_1_5:
                hideView(panel1.findViewById(R.id.ll_cover));
                hideView(panel1.findViewById(R.id.loading));
                break;
            case GROUP_2_6:
                hideView(panel2.findViewById(R.id.ll_cover));
                hideView(panel2.findViewById(R.id.loading));
                break;
            case GROUP_3_7:
                hideView(panel3.findViewById(R.id.ll_cover));
                hideView(panel3.findViewById(R.id.loading));
                break;
            case GROUP_4_8:
                hideView(panel4.findViewById(R.id.ll_cover));
                hideView(panel4.findViewById(R.id.loading));
                break;
        }

        Logger.i("开始播放了");
        // Order matters here: the video is made visible, the flags are set to playing, the
        // countdown restarts from the full 300 s, and only then is the player started.
        showStartState();
        resetPlayState();
        stopCountdown();
        startCountdown();
        aliPlayer.start();
    }

    private void clearPreparedListener() {
        // Removing the listener means a prepare that finishes after a reset cannot start playback
        // until startPlaying registers the listener again.
        aliPlayer.setOnPreparedListener(null);
    }

    private void setErrorListener() {
        // Every player error leads to the failed overlay with a reconnect action.
        aliPlayer.setOnErrorListener(errorInfo -> onPlayError(errorInfo));
    }

    private void onPlayError(ErrorInfo errorInfo) {
        Logger.i("setOnErrorListener," + errorInfo.getMsg());
        showPlayFailed();
    }

    //--------------------------------
    // 播放暂停操作
    //--------------------------------
    private void bindPlayClick() {
        playStatusImage.setOnClickListener(v -> onPlayClicked(v));
    }

    /**
     * Toggles on the model's playing flag, not on the player's own state.
     */
    private void onPlayClicked(View v) {
        // Pausing stops the player and the timer and cancels the pending auto-hide, so the
        // controls stay on screen.
        if (playerModel.isPlaying()) {
            playStatusImage.setImageResource(R.drawable.jz_play_pressed);
            playerModel.setPlaying(false);
            aliPlayer.pause();
            pauseCountdown();
            playerHandler.removeMessages(1);
            showControls();
        } else {
            // Resuming does not call start(). It sets the source and prepares again, so the stream
            // is reloaded. resumeCountdown continues the old timer only until the prepare
            // finishes, at which point startPlaybackOnPrepared restarts it from 300 s.
            playStatusImage.setImageResource(R.drawable.jz_pause_normal);
            playerModel.setPlaying(true);
            showPlayingState();
            resetPlayState();
            startPlaying();
            resumeCountdown();
            playerHandler.removeMessages(1);
            playerHandler.sendEmptyMessageDelayed(1, HIDE_CONTROLS_DELAY_MS);
        }
    }

    //--------------------------------
    // 重新连接/继续观看 操作
    //--------------------------------
    private void bindReconnectClick() {
        Logger.i("addPlayFailedOrPlayOverListener()");
        reconnectText.setOnClickListener(v -> onReconnectClicked(v));
    }

    /**
     * Acts only when exactly one flag is set: failed fetches a new address, and over replays the
     * cached source. If neither flag is set, or both are, the click does nothing.
     */
    private void onReconnectClicked(View v) {
        boolean playFailed = playerModel.isPlayFailed();
        boolean playOver = playerModel.isPlayOver();

        if (playFailed && !playOver) {
            Logger.i("播放失败,请求接口重新获取");
            showPlayingState();
            stopCountdown();
            if (channelRequestEntity != null) {
                ChannelIndexResolver resolver = new ChannelIndexResolver();
                // The channel id is recomputed from the current group key and label group and
                // written into the saved entity as a hex string before the request is made.
                int channelId = resolver.resolveChannelId();
                channelRequestEntity.setChannel_id(HexUtils.intToHexString(channelId));
                requestPullAddress(channelRequestEntity);
            } else {
                Logger.i("entity is null!");
            }
        } else if (playOver && !playFailed) {
            Logger.i("一次播放完成,重新播放");
            // Replays the model's current URL source without a network request.
            showPlayingState();
            resetPlayState();
            startPlaying();
        }
    }

    //--------------------------------
    // 返回/退出全屏 操作
    //--------------------------------
    private void bindBackClick() {
        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        exitFullScreen(fullScreenImage);
    }

    /**
     * Restores portrait orientation, the system bars and the action bar, and shrinks the play
     * button to 30dp and the toggle icon to 15dp. It then resizes the tile to its pre-full-screen
     * size and resets the model's status from FULLSCREEN.
     */
    private void exitFullScreen(ImageView imageView) {
        actionBar.setVisibility(View.VISIBLE);
        playerModel.setFullScreen(false);
        ImmersionBar.with(activity).hideBar(BarHide.FLAG_SHOW_BAR).init();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        imageView.setImageResource(R.mipmap.ic_enlarge);
        hideView(fullScreenTitleLayout);

        ViewGroup.LayoutParams playLayoutParam = playStatusImage.getLayoutParams();
        playLayoutParam.height = DensityUtils.dp2px(activity, 30.0F);
        playLayoutParam.width = DensityUtils.dp2px(activity, 30.0F);
        playStatusImage.setLayoutParams(playLayoutParam);

        ViewGroup.LayoutParams fullLayoutParam = imageView.getLayoutParams();
        fullLayoutParam.height = DensityUtils.dp2px(activity, 15.0F);
        fullLayoutParam.width = DensityUtils.dp2px(activity, 15.0F);
        imageView.setLayoutParams(fullLayoutParam);

        ConstraintLayout.LayoutParams playerContainerLayoutParams = (ConstraintLayout.LayoutParams) playerContainerView.getLayoutParams();

        View player1View = livePlayers.get(1).getPlayerModel().getParentView();
        View player2View = livePlayers.get(2).getPlayerModel().getParentView();
        View player3View = livePlayers.get(3).getPlayerModel().getParentView();
        View player4View = livePlayers.get(4).getPlayerModel().getParentView();

        // Because playerSizeStatus is never FULLSCREEN, one of the two cases always runs.
        switch (playerSizeStatus) {
            case NORMAL:
                playerContainerLayoutParams.height = DensityUtils.dp2px(activity, 200.0F);
                playerContainerLayoutParams.width = DensityUtils.getScreenWidth(activity) / 2;
                playerContainerLayoutParams.topMargin = 0;
                playerContainerView.setLayoutParams(playerContainerLayoutParams);
                showView(listPanel);
                showView(player1View);
                showView(player2View);
                showView(player3View);
                showView(player4View);
                playerSizeStatus = PlayerSizeStatus.NORMAL;
                playerModel.setPlayerSizeStatus(PlayerSizeStatus.NORMAL);
                break;
            case MIDDLE:
                playerContainerLayoutParams.height = DensityUtils.dp2px(activity, 435.0F);
                playerContainerLayoutParams.width = DensityUtils.getScreenWidth(activity);
                playerContainerLayoutParams.topMargin = 0;
                playerContainerView.setLayoutParams(playerContainerLayoutParams);
                hideView(listPanel);
                hideOtherPanels(player1View, player2View, player3View, player4View);
                playerSizeStatus = PlayerSizeStatus.MIDDLE;
                playerModel.setPlayerSizeStatus(PlayerSizeStatus.MIDDLE);
                break;
        }
    }

    /**
     * Switches to sensor landscape with hidden bars, stretches the tile over its parent and
     * enlarges the play button to 50dp and the toggle icon to 20dp. It hides sibling tiles but
     * leaves playerSizeStatus untouched, so exitFullScreen can restore it.
     */
    private void enterFullScreen(ImageView imageView) {
        // Aspect-fit scaling keeps the video's proportions when the tile fills a landscape screen.
        aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        playerModel.setFullScreen(true);
        playerModel.setPlayerSizeStatus(PlayerSizeStatus.FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ImmersionBar.with(activity).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();

        imageView.setImageResource(R.mipmap.ic_shrink);

        ConstraintLayout.LayoutParams playerContainerLayoutParams = (ConstraintLayout.LayoutParams) playerContainerView.getLayoutParams();
        playerContainerLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        playerContainerLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        // The top margin leaves room for the channel title: its last measured height plus 10dp.
        // For example, a 60px title at density 3 gives 60 + 30 = 90px.
        playerContainerLayoutParams.topMargin = channelTitleLayout.getMeasuredHeight() + DensityUtils.dp2px(activity, 10.0F);
        playerContainerView.setLayoutParams(playerContainerLayoutParams);

        actionBar.setVisibility(View.GONE);

        ViewGroup.LayoutParams playerLayoutParam = playStatusImage.getLayoutParams();
        playerLayoutParam.height = DensityUtils.dp2px(activity, 50.0F);
        playerLayoutParam.width = DensityUtils.dp2px(activity, 50.0F);
        playStatusImage.setLayoutParams(playerLayoutParam);

        ViewGroup.LayoutParams fullScreenLayoutParam = imageView.getLayoutParams();
        fullScreenLayoutParam.height = DensityUtils.dp2px(activity, 20.0F);
        fullScreenLayoutParam.width = DensityUtils.dp2px(activity, 20.0F);
        imageView.setLayoutParams(fullScreenLayoutParam);

        hideOtherPanels(livePlayers.get(1).getPlayerModel().getParentView(),
                livePlayers.get(2).getPlayerModel().getParentView(),
                livePlayers.get(3).getPlayerModel().getParentView(),
                livePlayers.get(4).getPlayerModel().getParentView());
    }

    //--------------------------------
    // 播放器主要方法
    //--------------------------------
    public void prepare() {
        // Registers the error listener and this object as the surface listener. The player
        // receives a surface only once the TextureView's texture becomes available, and
        // textureView comes from bindViews.
        Logger.i("prepare()");
        setErrorListener();
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * 播放失败，显示重新连接
     */
    private void showPlayFailed() {
        // Stops the timer, shows the reconnect panel and sets the failed flag, so the next
        // reconnect click fetches a new address instead of replaying.
        Logger.i("playFailed()");
        stopCountdown();
        showFailedState();
        reconnectText.setText(activity.getString(R.string.car_live_reconnection));
        reconnectHintText.setText(activity.getString(R.string.car_live_connect_failed));
        playStatusImage.setImageResource(R.drawable.jz_play_pressed);
        setPlayResult(true, false);
    }

    /**
     * 开始播放,会清除封面,失败提示，加载进度,缩微图等等
     */
    public void startPlaying() {
        Logger.i("invoke start()");
        // Uses the URL source that setUrlSource stored in the model. The prepared listener then
        // finishes the start.
        aliPlayer.setDataSource(playerModel.getUrlSource());
        aliPlayer.prepare();

        listenPrepared();
    }

    /**
     * 播放结束
     */
    private void showPlayOver() {
        // Reached through handler message 0 when the 300-second countdown ends.
        Logger.i("playOver()");
        showFailedState();
        reconnectText.setText(activity.getString(R.string.car_live_continue_watch));
        reconnectHintText.setText(activity.getString(R.string.car_live_time_over));
        // Sets the over flag so that the reconnect click replays the source. The fail count is
        // cleared so the next fetch gets the full number of retries.
        setPlayResult(false, true);
        requestFailCount = 0;

        stopCountdown();
        aliPlayer.pause();
    }

    //--------------------------------
    // 计时器相关
    //--------------------------------
    /** 启动计时器，300秒后显示"直播时间到" */
    private void startCountdown() {
        Logger.i("startTimer()");
        // Any earlier timer is cancelled before a new one is built, so only one timer can post the
        // finish message.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new DownTimer();
        // 300 × 1000 = 300000 ms total, ticking every 1000 ms. The tick callback is empty.
        countdownTimer.setTotalTime(300 * 1000);
        countdownTimer.setIntervalTime(1000);
        countdownTimer.setTimerLiener(new DownTimer.TimeListener() {
            @Override
            public void onFinish() {
                // Finishing posts message 0 rather than calling showPlayOver directly, so the UI
                // change runs on the handler's looper thread.
                playerHandler.sendEmptyMessage(0);
            }

            @Override
            public void onInterval(long l) {
            }
        });
        countdownTimer.start();
    }

    /** Pause countdown timer, e.g., during playback pause */
    private void pauseCountdown() {
        Logger.i("pauseTimer()");
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
    }

    /** Resume countdown timer */
    private void resumeCountdown() {
        Logger.i("resumeTimer()");
        if (countdownTimer != null) {
            countdownTimer.resume();
        }
    }

    /** Stop and cancel countdown timer */
    private void stopCountdown() {
        Logger.i("stopTimer()");
        if (countdownTimer != null) {
            // Cancels the timer but keeps the reference. The next startCountdown cancels it again
            // and replaces it.
            countdownTimer.cancel();
        }
    }

    /**
     * 向网络请求视频地址,请求成功则开始播放
     */
    public void requestPullAddress(RequestChannelVideoAddrEntity entity) {
        Logger.i("requestVideoPullAddressData()");

        // Only the first entity is saved. Later calls from reconnect, retry and label switch pass
        // that same saved entity back in.
        if (channelRequestEntity == null) {
            channelRequestEntity = entity;
        }

        // The callback reads the entity passed to this call, not the saved field, when logging and
        // reporting the channel.
        videoAddrRequester.setPullAddrCallback(new VideoAddressFetcher.VideoPullAddrCallback() {
            @Override
            public void onSuccess(List<VideoPullAddr.DataBean> data) {
                String channel_id = entity.getChannel_id();
                Logger.i("通道id：" + channel_id + "，流地址：" + data.get(0).getPull_addr(true));
                requestFailCount = 0;

                // Only the first returned address is used.
                VideoPullAddr.DataBean dataBean = data.get(0);
                String currentUrl = dataBean.getPull_addr(true);
                setUrlSource(currentUrl);
                String p_channel_id = dataBean.getChannel_id();
                // The response's channel id is parsed as hex after its "0x" prefix is stripped.
                // For example, "0x06" becomes "06" and then 6.
                int channelId = Integer.parseInt(p_channel_id.replace("0x", ""), 16);
                // Caching the URL under that channel lets updateChannelLabelGroup replay it later
                // without a fetch.
                playerModel.getChannelUrl().put(channelId, currentUrl);
                Logger.e("dev,mChannelLabelGroup:" + channelLabelGroup + ",channelId:" + channelId);

                // Playback starts only if the returned channel belongs to the current label group:
                // 1_4 needs an id of 4 or less, 5_8 needs more than 4. A channel-6 reply that
                // arrives after a switch back to 1_4 is cached but not played.
                switch (channelLabelGroup) {
                    case GROUP_1_4:
                        if (channelId <= 4) {
                            startPlaying();
                        }
                        break;
                    case GROUP_5_8:
                        if (channelId > 4) {
                            startPlaying();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.i("getVideoPullAddrFailed" + msg + ",请求接口失败次数：" + requestFailCount + ",通道号：" + entity.getChannel_id());
                requestFailCount++;
                // Gives up on the tenth consecutive failure. Until then each failure retries 1 s
                // later, so there are at most ten attempts about a second apart.
                if (requestFailCount >= MAX_RETRY_COUNT) {
                    showPlayFailed();
                    requestFailCount = 0;
                } else {
                    // Message 2 recomputes the channel id and calls requestPullAddress again with
                    // the saved entity.
                    playerHandler.sendEmptyMessageDelayed(2, 1000);
                }
            }

            @Override
            public void onError(String msg) {
                // An error goes straight to the failed state without a retry and leaves the fail
                // count unchanged.
                showPlayFailed();
            }
        });

        Logger.i("requestVideoPullAddressData，entity," + entity.getChannel_id());
        // Starts the request. Its result arrives through the callback set above.
        pullAddrDisposable = videoAddrRequester.getVideoPullAddr(entity.getMi(), entity.getmChildIds(), entity.getUserName(),
                entity.getPhone_num(), entity.getChannel_id(), entity.getFlag(), entity.getToken());
    }

    /**
     * 设置当前播放地址
     */
    public void setUrlSource(String currentChannelUrl) {
        Logger.i("setUrlSource(),url:" + currentChannelUrl);
        // Only stores the source in the model. Playback needs a later startPlaying call.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(currentChannelUrl);
        playerModel.setUrlSource(urlSource);
    }

    public void setChannelUrls(SparseArray<String> channelUrls) {
        // Replaces the map that the fetch callback writes into and updateChannelLabelGroup reads
        // from.
        playerModel.setChannelUrl(channelUrls);
    }

    public void refreshChannelTitle() {
        // The title follows the same mapping as ChannelIndexResolver. For example, GROUP_3_7 with
        // GROUP_5_8 gives the name plus "  CH7". An unmatched key or label leaves the title empty.
        String channelTitle = "";
        switch (channelGroupKey) {
            case GROUP_1_5:
                if (GROUP_1_4.equals(channelLabelGroup)) {
                    channelTitle = channelName + "  CH1";
                } else if (GROUP_5_8.equals(channelLabelGroup)) {
                    channelTitle = channelName + "  CH5";
                }
                break;
            case GROUP_2_6:
                if (GROUP_1_4.equals(channelLabelGroup)) {
                    channelTitle = channelName + "  CH2";
                } else if (GROUP_5_8.equals(channelLabelGroup)) {
                    channelTitle = channelName + "  CH6";
                }
                break;
            case GROUP_3_7:
                if (GROUP_1_4.equals(channelLabelGroup)) {
                    channelTitle = channelName + "  CH3";
                } else if (GROUP_5_8.equals(channelLabelGroup)) {
                    channelTitle = channelName + "  CH7";
                }
                break;
            case GROUP_4_8:
                if (GROUP_1_4.equals(channelLabelGroup)) {
                    channelTitle = channelName + "  CH4";
                } else if (GROUP_5_8.equals(channelLabelGroup)) {
                    channelTitle = channelName + "  CH8";
                }
                break;
        }

        // The same title goes to both the normal and the full-screen title views.
        channelIdText = playerModel.getParentView().findViewById(R.id.item_player_channel_id);
        channelIdText.setText(channelTitle);

        TextView tv_full_item_player_channel_id = playerModel.getParentView().findViewById(R.id.tv_full_item_player_channel_id);
        tv_full_item_player_channel_id.setText(channelTitle);
    }

    /**
     * 更新通道标签组，在切换1-4 5-8的时候使用
     *
     * @param isCallback 是否重新加载播放
     */
    public void updateChannelLabelGroup(String labelGroup, boolean isCallback) {
        Logger.i("updateChannelLabelGroup," + isCallback);
        // The label is always stored. Playback is reloaded only when isCallback is true.
        this.channelLabelGroup = labelGroup;
        if (isCallback) {
            // Tears down current playback before switching: it removes the prepared listener,
            // shows the loading state, resets the flags, stops the timer and resets the player.
            clearPreparedListener();
            showPlayingState();
            resetPlayState();
            stopCountdown();
            aliPlayer.reset();

            // Looks for a cached URL for the newly selected channel. If none exists, it fetches
            // one with the saved entity, so an earlier requestPullAddress call must have stored
            // that entity.
            ChannelIndexResolver resolver = new ChannelIndexResolver();
            int channelId = resolver.resolveChannelId();
            String currentChannelUrl = playerModel.getChannelUrl().get(channelId);
            Logger.i("currentChannelUrl:" + currentChannelUrl);
            if (TextUtils.isEmpty(currentChannelUrl)) {
                Logger.i("请求接口，获取视频地址");
                channelRequestEntity.setChannel_id(HexUtils.intToHexString(channelId));
                requestPullAddress(channelRequestEntity);
            } else {
                // getCurrentChannelUrl applies the same group-and-label mapping, so it returns the
                // URL that was just checked.
                currentChannelUrl = getCurrentChannelUrl();
                setUrlSource(currentChannelUrl);
                startPlaying();
            }
        }
    }

    public String getCurrentChannelUrl() {
        Logger.i("updateCurrentChannelIdUrl()");
        // Stays empty when the key or label is unmatched. A channel missing from the map yields
        // null from SparseArray.get.
        String currentChannelIdUrl = "";
        SparseArray<String> channelUrl = playerModel.getChannelUrl();
        switch (channelGroupKey) {
            case GROUP_1_5:
                if (GROUP_1_4.equals(channelLabelGroup)) {
                    currentChannelIdUrl = channelUrl.get(1);
                } else if (GROUP_5_8.equals(channelLabelGroup)) {
                    currentChannelIdUrl = channelUrl.get(5);
                }
                break;
            case GROUP_2_6:
                if (GROUP_1_4.equals(channelLabelGroup)) {
                    currentChannelIdUrl = channelUrl.get(2);
                } else if (GROUP_5_8.equals(channelLabelGroup)) {
                    currentChannelIdUrl = channelUrl.get(6);
                }
                break;
            case GROUP_3_7:
                if (GROUP_1_4.equals(channelLabelGroup)) {
                    currentChannelIdUrl = channelUrl.get(3);
                } else if (GROUP_5_8.equals(channelLabelGroup)) {
                    currentChannelIdUrl = channelUrl.get(7);
                }
                break;
            case GROUP_4_8:
                if (GROUP_1_4.equals(channelLabelGroup)) {
                    currentChannelIdUrl = channelUrl.get(4);
                } else if (GROUP_5_8.equals(channelLabelGroup)) {
                    currentChannelIdUrl = channelUrl.get(8);
                }
                break;
        }

        return currentChannelIdUrl;
    }

    /**
     * Resolves channel group position to actual channel ID
     */
    private class ChannelIndexResolver {
        /**
         * A new resolver is created for each use, so an unmatched key or label returns the default
         * 0.
         */
        private int channelIndex;

        public ChannelIndexResolver() {
        }

        /**
         * A tile key gives channel n for label 1_4 and n + 4 for label 5_8. For example, GROUP_2_6
         * with GROUP_5_8 gives 6.
         */
        public int resolveChannelId() {
            switch (channelGroupKey) {
                case GROUP_1_5:
                    if (GROUP_1_4.equals(channelLabelGroup)) {
                        channelIndex = 1;
                    } else if (GROUP_5_8.equals(channelLabelGroup)) {
                        channelIndex = 5;
                    }
                    break;
                case GROUP_2_6:
                    if (GROUP_1_4.equals(channelLabelGroup)) {
                        channelIndex = 2;
                    } else if (GROUP_5_8.equals(channelLabelGroup)) {
                        channelIndex = 6;
                    }
                    break;
                case GROUP_3_7:
                    if (GROUP_1_4.equals(channelLabelGroup)) {
                        channelIndex = 3;
                    } else if (GROUP_5_8.equals(channelLabelGroup)) {
                        channelIndex = 7;
                    }
                    break;
                case GROUP_4_8:
                    if (GROUP_1_4.equals(channelLabelGroup)) {
                        channelIndex = 4;
                    } else if (GROUP_5_8.equals(channelLabelGroup)) {
                        channelIndex = 8;
                    }
                    break;
            }
            return channelIndex;
        }
    }

    public void setChannelGroupKey(String key) {
        this.channelGroupKey = key;
    }

    public CarVideoPlayerModel getPlayerModel() {
        return playerModel;
    }

    //--------------------------------
    // 常用方法
    //--------------------------------
    public void hideView(View view) {
        // GONE also removes the view from layout, so the remaining tiles can reflow.
        view.setVisibility(View.GONE);
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    // 视频底部默认显示封面和加载进度
    private void showPlayingState() {
        // The loading look: the video is hidden, the cover and spinner are shown, and the icon
        // shows pause.
        playStatusImage.setImageResource(R.drawable.jz_pause_normal);
        hideView(textureView);
        showView(coverLayout);
        showView(loadingProgress);
        hideView(controlGroup);
        hideView(reconnectLayout);
    }

    public void showStartState() {
        // The playing look: only the video is visible, with the controls hidden until a tap.
        showView(textureView);
        hideView(coverLayout);
        hideView(loadingProgress);
        hideView(controlGroup);
        hideView(reconnectLayout);
    }

    private void showFailedState() {
        // The failed or time-over look: only the reconnect panel is visible.
        hideView(textureView);
        hideView(coverLayout);
        hideView(loadingProgress);
        hideView(controlGroup);
        showView(reconnectLayout);
    }

    private void resetPlayState() {
        // These flags decide what the play button, reconnect click and pausePlayback or
        // resumePlayback do.
        playerModel.setPlaying(true);
        playerModel.setPlayOver(false);
        playerModel.setPlayFailed(false);
    }

    private void setPlayResult(boolean playFailed, boolean playOver) {
        // Any result, failed or over, clears the playing flag, so resumePlayback will not restart
        // the player.
        playerModel.setPlayFailed(playFailed);
        playerModel.setPlayOver(playOver);
        playerModel.setPlaying(false);
    }

    private void hideOtherPanels(View v1, View v2, View v3, View v4) {
        // Hides the three tiles that do not match this controller's group key. An unknown key
        // hides nothing.
        switch (channelGroupKey) {
            case GROUP_1_5:
                hideView(v2);
                hideView(v3);
                hideView(v4);
                break;
            case GROUP_2_6:
                hideView(v1);
                hideView(v3);
                hideView(v4);
                break;
            case GROUP_3_7:
                hideView(v1);
                hideView(v2);
                hideView(v4);
                break;
            case GROUP_4_8:
                hideView(v1);
                hideView(v2);
                hideView(v3);
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // A new Surface wraps each texture that becomes available. The previous one is released
        // before the swap, and redraw refreshes the frame on the new surface.
        Surface surface = new Surface(surfaceTexture);
        if (aliPlayer != null) {
            if (playerModel.getSurface() != null) {
                playerModel.getSurface().release();
            }
            playerModel.setSurface(surface);
            aliPlayer.setSurface(surface);
            aliPlayer.redraw();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        if (aliPlayer != null) {
            aliPlayer.redraw();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (aliPlayer != null) {
            // Detaching the surface stops the player from drawing into a texture that is going
            // away.
            aliPlayer.setSurface(null);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself. The wrapping
        // Surface is released at the next availability or in releasePlayer.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public void resumePlayback() {
        // Acts only when the model says playing, so tiles the user paused, or that failed or timed
        // out, stay stopped.
        if (playerModel.isPlaying()) {
            aliPlayer.start();
            resumeCountdown();
        }
    }

    public void pausePlayback() {
        if (playerModel.isPlaying()) {
            aliPlayer.pause();
            pauseCountdown();
        }
    }

    public void releasePlayer() {
        // Timer and pending messages are cleared first, so no hide, time-over or retry runs on a
        // released player.
        stopCountdown();
        playerHandler.removeCallbacksAndMessages(null);
        if (pullAddrDisposable != null) {
            pullAddrDisposable.dispose();
        }
        // The model's surface is released directly, so this expects onSurfaceTextureAvailable to
        // have run at least once.
        playerModel.getSurface().release();
        aliPlayer.stop();
        aliPlayer.release();
    }

    private void hideControls() {
        hideView(controlGroup);
        hideView(fullScreenTitleLayout);
    }

    private void showControls() {
        showView(controlGroup);
        // The full-screen title appears only while in full screen.
        if (playerModel.isFullScreen()) {
            showView(fullScreenTitleLayout);
        }
    }

    public void clearFloatScreen() {
        Logger.i(logTag + ",clearFloatScreen()");
        // These JZUtils helpers change only orientation and system UI. They do not resize the tile
        // or touch the model's full-screen flag, unlike exitFullScreen.
        JZUtils.showStatusBar(activity);
        JZUtils.setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        JZUtils.showSystemUI(activity);
    }

    public void enterLandscape(){
        // Switches to sensor landscape and hides system UI, with no layout or flag changes.
        JZUtils.hideStatusBar(activity);
        JZUtils.setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        JZUtils.hideSystemUI(activity);
    }
    public void enterPortrait() {
        // Returns to portrait and shows the status bar and system UI, with no layout or flag
        // changes.
        JZUtils.showStatusBar(activity);
        JZUtils.setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        JZUtils.showSystemUI(activity);
    }

    /**
     * Handles message 1 to hide the controls, 0 to show time over, and 2 to retry the address
     * fetch. As an inner class it also reaches the controller's fields.
     */
    private class PlayerHandler extends Handler {

        private WeakReference<Activity> activityRef;

        public PlayerHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages are dropped once the activity has been collected.
            Activity activity = activityRef.get();

            if (activity != null) {
                Logger.d((Object) ("activity != null" + activity.toString()));

                switch (message.what) {
                    case 1:
                        hideControls();
                        break;
                    case 0:
                        showPlayOver();
                        break;
                    case 2:
                        // The channel id is recomputed at retry time, so a retry follows any label
                        // switch made while it was waiting.
                        ChannelIndexResolver resolver2 = new ChannelIndexResolver();
                        int tempChannelId = resolver2.resolveChannelId();
                        channelRequestEntity.setChannel_id(HexUtils.intToHexString(tempChannelId));
                        requestPullAddress(channelRequestEntity);
                        break;
                }
            }
        }
    }
}
