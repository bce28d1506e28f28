/*
 * Lets the user search a vehicle's recordings by time range and channel, play one recording, and
 * save recordings to the phone. Search, play and download all pass through the shared
 * sendMediaListCmd, and the play_flag it was sent with picks the reply branch: "0" loads the file
 * list, "1" requests a stream address for the player, "2" polls for the file's download URL.
 * Retries and delayed UI steps run as numbered messages on ActivityHandler, and onDestroy disposes
 * pending requests and clears those messages. Rows are tracked by position across async callbacks,
 * so the callbacks that change a row check the position first.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aliyun.player.source.UrlSource;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.veldalio.so.basecomponent.util.Log2;
import com.veldalio.so.basecomponent.util.NetworkUtils;
import com.veldalio.so.basecomponent.util.Toaster;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechApplication;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.DownLoadVideoUrlListInfo;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.VideoMediaControlResultInfo;
import com.calsavan.keytechcloud.entity.VideoMediaListEntity;
import com.calsavan.keytechcloud.entity.VideoPlaybackSearchEntity;
import com.calsavan.keytechcloud.entity.VideoPullAddr;
import com.calsavan.keytechcloud.entity.request.RequestChannelVideoAddrEntity;
import com.calsavan.keytechcloud.entity.request.RequestSendMediaListCmdEntity;
import com.calsavan.keytechcloud.entity.request.RequestSetVideoMeidaControlEntity;
import com.calsavan.keytechcloud.entity.request.RequestVideoMediaListEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.net.VideoAddressFetcher;
import com.calsavan.keytechcloud.ui.monitor.adapter.VideoPlaybackAdapter;
import com.calsavan.keytechcloud.ui.monitor.alarm.VideoMediaContract;
import com.calsavan.keytechcloud.ui.monitor.alarm.VideoMediaPresenter;
import com.calsavan.keytechcloud.ui.monitor.player.VideoPlayer;
import com.calsavan.keytechcloud.ui.monitor.dialog.VideoPlaybackSearchDialog;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.HexUtils;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for VideoMediaPresenter. The presenter's replies arrive through the
 * VideoMediaView overrides below, each carrying back the row position and play_flag it was given.
 */
public class VideoPlaybackActivity extends KeytechBaseActivity<VideoMediaContract.VideoMediaModel> implements
        VideoMediaContract.VideoMediaView {
    @BindView(R.id.actionbar)
    CustomActionBar actionbar;
    @BindView(R.id.btn_video_playback_get_list_try_again)
    Button btn_video_playback_get_list_try_again;
    @BindView(R.id.textureView_playback)
    TextureView textureView;
    @BindView(R.id.iv_video_playback_play_status)
    ImageView ivPlayStatus;
    @BindView(R.id.tv_video_playback_play_error)
    TextView tvPlayError;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.iv_video_playback_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.view_cover)
    View viewCover;
    @BindView(R.id.group_video_playback_play_status_fullscreen)
    Group groupPlayStatusFullscreen;
    @BindView(R.id.iv_video_playback_no_video)
    ImageView iv_video_playback_no_video;
    @BindView(R.id.tv_video_playback_hint_choose_video_play)
    TextView tvVideoPlaybackHintChooseVideoPlay;
    @BindView(R.id.rv_video_playback)
    RecyclerView rvVideoPlayback;
    @BindView(R.id.btn_full_left)
    ImageButton btn_full_left;
    @BindView(R.id.ll_full_title)
    LinearLayout ll_full_title;
    @BindView(R.id.fl_video_playback_player)
    FrameLayout fl_video_playback_player;
    @BindView(R.id.refresh_video_playback)
    SmartRefreshLayout refreshVideoPlayback;
    @BindView(R.id.tv_full_item_player_channel_id)
    TextView tv_full_item_player_channel_id;
    @BindView(R.id.tv_video_playback_no_video)
    TextView tvNoVideo;
    /**
     * Message codes for ActivityHandler. Each value must stay distinct, because handleMessage
     * switches on msg.what and removeMessages cancels by code.
     */
    private final int requestPullAddrWhat = 1;
    private final int retryVideoListWhat = 2;
    private final int hideControlsWhat = 3;
    private final int retryDownloadListWhat = 4;
    private final int findDownloadUrlWhat = 5;
    private final int downloadErrorWhat = 6;
    /**
     * Delays in milliseconds. With maxRetryCount at 30, a loop that fails every time posts 29
     * retries before giving up. At retryDelay that is about 29 s; at downloadRetryDelay it is
     * about 58 s.
     */
    private final int hideControlsDelay = 4000;
    private final int downloadRetryDelay = 2000;
    private final int retryDelay = 1000;
    private final int errorRetryDelay = 2000;
    /**
     * Changed only by the fullscreen button and the fullscreen back button. It decides whether
     * showFullscreenControls also shows the title row.
     */
    private boolean isFullscreen;
    /**
     * Holds the channel and date range from the last confirmed search. The dialog is built from
     * it, and the list, control and pull-address requests read it later.
     */
    private VideoPlaybackSearchEntity searchParams;
    private VideoPlaybackSearchDialog searchDialog;
    /**
     * Consecutive failure counters for the pull-address and media-list loops. Each is reset to 0
     * on success or after it reaches maxRetryCount.
     */
    private int pullAddrFailCount = 0;
    private int videoListFailCount = 0;
    /**
     * Shared cap for the pull address, media list and per-item download URL loops, and for
     * download error retries.
     */
    private final int maxRetryCount = 30;
    private VideoAddressFetcher pullAddrApi;
    private VideoPlayer player;
    private ActivityHandler handler;
    private VideoPlaybackAdapter adapter;
    private RequestChannelVideoAddrEntity channelAddrRequest;
    private RequestVideoMediaListEntity mediaListRequest;
    private RequestSetVideoMeidaControlEntity mediaControlRequest;
    private RequestSendMediaListCmdEntity sendMediaListCmd;
    /**
     * Backs the RecyclerView. Every position sent with a request indexes into this list, and the
     * list is refilled in place when a new search result arrives.
     */
    private List<VideoMediaListEntity.DataBean> mediaItems;
    /**
     * Latest server list of downloadable files, matched to rows by file name in
     * findItemDownloadUrl.
     */
    private List<DownLoadVideoUrlListInfo.DataBean> downloadUrlItems;
    /**
     * Filled asynchronously by requestChannelVideoAddr. Until that reply arrives it stays empty,
     * and it is sent as-is by requestDownloadVideoUrlList2.
     */
    private String childIds = "";
    private String merchantId = "";
    private String carId = "";
    private String selectedVideoTitle = "";
    private String phoneNum = "";
    /**
     * Kept so onDestroy can dispose each in-flight request. Each field is overwritten on the next
     * call, so only the latest request of each kind is disposed.
     */
    private Disposable downloadUrlDisposable;
    private Disposable sendCmdDisposable;
    private Disposable mediaListDisposable;
    private Disposable pullAddrDisposable;
    private Disposable childIdsDisposable;
    private Disposable mediaControlDisposable;
    private Disposable encryptUrlDisposable;
    /**
     * Set once by the first download tap and never cleared. The download URL list poll is
     * therefore started only once per screen.
     */
    private boolean downloadUrlRequested;
    /**
     * Extra keys shared with the screens that start this one.
     */
    public static String carIdKey = "car_id";
    public static String parentMerchantIdKey = "parent_merchant_id";
    public static String imeiIdKey = "imei_id";
    public static String phoneNumKey = "phone_num";
    public static String deviceTypeKey = "device_type";

    @Override
    protected int getViewLayout() {
        return R.layout.activity_video_playback;
    }

    @Override
    protected void initData() {
        // readIntentExtras must run before the init*Params calls, because they copy carId and
        // merchantId into the request objects. The collections and handler are created first so
        // the listeners bound below can use them.
        super.initData();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mPresenter = new VideoMediaPresenter(this);
        mediaItems = new ArrayList<>();
        downloadUrlItems = new ArrayList<>();
        handler = new ActivityHandler(this);
        player = new VideoPlayer(this, textureView);
        searchParams = new VideoPlaybackSearchEntity();
        sendMediaListCmd = new RequestSendMediaListCmdEntity();
        mediaListRequest = new RequestVideoMediaListEntity();
        mediaControlRequest = new RequestSetVideoMeidaControlEntity();
        readIntentExtras();
        initChannelAddrParams();
        initDownloadCmdParams();
        initMediaListParams();
        initMediaControlParams();
        // Starts the child merchant id fetch early, so childIds is likely filled before the first
        // download list request needs it.
        requestChannelVideoAddr();
        bindPlayerCallbacks();
        bindPlayStatusClick();
        bindTextureTouch();
        bindFullscreenClick();
        bindBackClick();
        bindRetryClick();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Pull-to-refresh and load-more are both off, so the refresh listeners bound below take no
        // gesture input.
        refreshVideoPlayback.setEnableLoadMore(false);
        refreshVideoPlayback.setEnableRefresh(false);
        setViewGone(rvVideoPlayback);
        setVisible(tvNoVideo, true);
        setViewGone(btn_video_playback_get_list_try_again);
        showTipDrawable(R.mipmap.ic_video_playback_search, getString(R.string.video_playback_start_search));
        bindRefreshListeners();
        // Opens the search dialog 800 ms after the view is built, through the handler. onDestroy's
        // removeCallbacksAndMessages therefore also cancels it if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSearchDialog();
            }
        }, 800);
    }

    private void readIntentExtras() {
        // When a Bundle is present but a key is missing, Bundle.getString returns null, which
        // replaces the empty-string default. Without a Bundle the defaults stay and the title is
        // not set.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            carId = intent.getString(carIdKey);
            merchantId = intent.getString(parentMerchantIdKey);
            phoneNum = intent.getString(phoneNumKey);
            actionbar.setTitleView(carId);
        }
    }

    private void bindRefreshListeners() {
        refreshVideoPlayback.setOnRefreshListener((OnRefreshListener) refreshLayout -> loadMoreVideoList(refreshLayout));
        refreshVideoPlayback.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> refreshVideoList(refreshLayout));
    }

    private void loadMoreVideoList(RefreshLayout refreshLayout) {
        // Both handlers do nothing before the first list result creates the adapter; afterwards
        // they only end the gesture's animation.
        if (adapter == null) return;
        refreshLayout.finishRefresh();
    }

    private void refreshVideoList(RefreshLayout refreshLayout) {
        if (adapter == null) return;
        refreshLayout.finishLoadMore();
    }

    private void setMediaList(List<VideoMediaListEntity.DataBean> list) {
        ((DefaultItemAnimator)
                rvVideoPlayback.getItemAnimator()).setSupportsChangeAnimations(false);
        // Contents are replaced in place. The adapter gets mediaItems only once, when it is
        // created, and later results rely on notifyDataSetChanged.
        mediaItems.clear();
        mediaItems.addAll(list);
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            rvVideoPlayback.setLayoutManager(manager);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            adapter = new VideoPlaybackAdapter(R.layout.item_videp_playback, mediaItems);
            rvVideoPlayback.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    VideoMediaListEntity.DataBean item = mediaItems.get(position);
                    // Tapping the row that is already selected does nothing, so a running stream
                    // is not restarted.
                    if (item.isItemSelected()) return;
                    TextView title = (TextView) view.findViewById(R.id.tv_item_video_playback_title);
                    // The title text is saved for the fullscreen header built in
                    // onFullscreenClick.
                    selectedVideoTitle = title.getText().toString();
                    VideoPlaybackActivity.this.adapter.setSelectedPosition(position);
                    // Cancels any pending retry and any in-flight pull-address request for the
                    // previous row. Otherwise a late reply for the old row could start that stream
                    // after the new row was chosen.
                    handler.removeMessages(requestPullAddrWhat);
                    if (pullAddrDisposable != null) {
                        pullAddrDisposable.dispose();
                    }
                    pullAddrFailCount = 0;
                    showLoadingState();
                    player.stop();
                    player.reset();
                    player.togglePlayback(false);
                    player.setPlaying(false);
                    // Play path, step one: the media control command is sent on the searched
                    // channel. Its reply in onControlResult sends the play command with play_flag
                    // "1".
                    mediaControlRequest.setChannel("" + searchParams.getChannelId());
                    sendMediaControl(position);
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    VideoMediaListEntity.DataBean item = mediaItems.get(position);
                    switch (view.getId()) {
                        case R.id.iv_item_video_playback_download:
                            // Only NONE starts a download. FAILED and FINISH keep their state and
                            // only redraw the row, so a finished or failed row needs the retry
                            // text view to download again.
                            switch (item.getDownFileState()) {
                                case NONE:
                                    item.setDownFileState(VideoMediaListEntity.DownFileState.LOADING);
                                    adapter.notifyItemChanged(position, null);
                                    sendDownloadCommand(position, item);
                                    break;
                                case FAILED:
                                    item.setDownFileState(VideoMediaListEntity.DownFileState.FAILED);
                                    adapter.notifyItemChanged(position, null);
                                    break;
                                case FINISH:
                                    item.setDownFileState(VideoMediaListEntity.DownFileState.FINISH);
                                    adapter.notifyItemChanged(position, null);
                                    break;
                            }
                            break;
                        // Retry from a failed row restarts the whole download path from the
                        // command step.
                        case R.id.tv_item_video_playback_download_fail_try_again:
                            item.setDownFileState(VideoMediaListEntity.DownFileState.LOADING);
                            adapter.notifyItemChanged(position, null);
                            sendDownloadCommand(position, item);
                            break;
                    }
                }

                private void sendDownloadCommand(int position, VideoMediaListEntity.DataBean item) {
                    // Restarts this row's URL-match counter, so findItemDownloadUrl gets a full
                    // maxRetryCount attempts again.
                    item.setGetVideoUrlFailedCounts(0);
                    // Every field used by a download command is rewritten here. The shared object
                    // may still hold values from a search or play command, and a stale field would
                    // go out with this request.
                    sendMediaListCmd.setData_type("2");
                    sendMediaListCmd.setCode_type("1");
                    sendMediaListCmd.setStorage_type("1");
                    sendMediaListCmd.setView_multiple("0");
                    sendMediaListCmd.setAlarm_flags(item.getAlarm_flags());
                    sendMediaListCmd.setStart_time(item.getStart_time());
                    sendMediaListCmd.setEnd_time(item.getEnd_time());
                    sendMediaListCmd.setFile_size("" + item.getFile_size());
                    sendMediaListCmd.setFile_name(item.getFile_name());
                    sendMediaListCmd.setChannel("" + item.getChannel());
                    sendMediaListCmd.setPlay_flag("2");
                    sendMediaListCommand(position);
                    // The download URL list is fetched only on the first download tap. From then
                    // on, showDownloadUrls and showDownloadError keep re-requesting it.
                    if (!downloadUrlRequested) {
                        downloadUrlRequested = true;
                        requestDownloadVideoUrlList2();
                    }
                }
            });
        } else {
            // A later search reuses the existing adapter and scrolls back to the top of the new
            // list.
            adapter.notifyDataSetChanged();
            rvVideoPlayback.smoothScrollToPosition(0);
        }
    }

    private void initDownloadCmdParams() {
        // Baseline values for the shared command. The search, play and download paths later
        // overwrite the fields they rely on before each send.
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        sendMediaListCmd.setChild_merchant_id(merchantId);
        sendMediaListCmd.setStart_time("");
        sendMediaListCmd.setEnd_time("");
        sendMediaListCmd.setCar_id(carId);
        sendMediaListCmd.setChannel("0");
        sendMediaListCmd.setData_type("0");
        sendMediaListCmd.setCode_type("0");
        sendMediaListCmd.setStorage_type("0");
        sendMediaListCmd.setBack_view("0");
        sendMediaListCmd.setView_multiple("1");
        sendMediaListCmd.setAlarm_flags("");
        sendMediaListCmd.setCellular("1");
        sendMediaListCmd.setPlay_flag("0");
        sendMediaListCmd.setFile_name("");
        sendMediaListCmd.setFile_size("");
        sendMediaListCmd.setUsername(userInfo.getUserName());
        sendMediaListCmd.setDtoken(userInfo.getToken());
    }

    private void initMediaListParams() {
        // cid, time range and channel stay empty here. onCommandSuccess fills them from the
        // command reply and searchParams before each list request.
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        mediaListRequest.setMerchant_id(merchantId);
        mediaListRequest.setCid("");
        mediaListRequest.setCar_id(carId);
        mediaListRequest.setStart_time("");
        mediaListRequest.setEnd_time("");
        mediaListRequest.setChannel("");
        mediaListRequest.setData_type("0");
        mediaListRequest.setCode_type("0");
        mediaListRequest.setStorage_type("0");
        mediaListRequest.setAlarm_flags("");
        mediaListRequest.setUsername(userInfo.getUserName());
        mediaListRequest.setDtoken(userInfo.getToken());
    }

    private void initChannelAddrParams() {
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        channelAddrRequest = new RequestChannelVideoAddrEntity();
        channelAddrRequest.setMi(userInfo.getMi());
        // Starts as the parent merchant id. requestChannelVideoAddr replaces it with the fetched
        // child ids when that call succeeds.
        channelAddrRequest.setmChildIds(merchantId);
        // The phone number is left empty here and set only when a play command succeeds, in
        // onCommandSuccess.
        channelAddrRequest.setPhone_num("");
        channelAddrRequest.setUserName(userInfo.getUserName());
        channelAddrRequest.setFlag("0");
        channelAddrRequest.setToken(userInfo.getToken());
    }

    private void initMediaControlParams() {
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        mediaControlRequest.setCar_id(carId);
        // The channel is filled per tap in the row click handler, just before the control command
        // is sent.
        mediaControlRequest.setChannel("");
        mediaControlRequest.setChild_merchant_id(merchantId);
        mediaControlRequest.setCtrl("2");
        mediaControlRequest.setView_multiple("1");
        mediaControlRequest.setPosition("2018-08-20 15:15:15");
        mediaControlRequest.setUsername(userInfo.getUserName());
        mediaControlRequest.setDtoken(userInfo.getToken());
    }

    private void initActionBar() {
        actionbar.setLeftViewImg(R.mipmap.ic_black_back);
        actionbar.setTitleTextBold();
        actionbar.setLeftButtonSize(0, 0);
        //标题栏左右图片点击监听
        actionbar.setOnClickListener((CustomActionBar.LeftClickListener) this::finishActivity);
        //设置标题栏背景颜色、字体颜色
        actionbar.setRootBackGroundColor(getResources().getColor(R.color.white));
        actionbar.setTextColor(getResources().getColor(R.color.color_333333));
        //设置标题栏右侧按钮
        actionbar.setRightViewImg(R.mipmap.ic_search2, 22);
        //设置标题栏左右点击事件
        actionbar.setOnClickListener(new CustomActionBar.ActionClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                showSearchDialog();
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    private void finishActivity() {
        finish();
    }

    private void showSearchDialog() {
        // A new dialog is built on each call from the current searchParams. searchDialog holds it
        // only until onDismissed clears it.
        searchDialog = VideoPlaybackSearchDialog.newInstance(searchParams);
        searchDialog.show(getSupportFragmentManager(), "");
        searchDialog.setOnMyDismissListener(new VideoPlaybackSearchDialog.OnSearchDialogListener() {
            @Override
            public void onSearchConfirmed(Date startDate, Date endDate, int channelId, String playOrientation) {
                // A new search stops playback and empties the list first, so no old row stays
                // clickable while the new list loads.
                player.stop();
                if (adapter != null) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                showCoverState();
                showSearchLoading();
                searchParams.setStartDate(startDate);
                searchParams.setEndDate(endDate);
                searchParams.setChannelId(channelId);
                searchParams.setChannelOrientation(playOrientation);
                // The dates are formatted with DateUtils.FORMAT_DATE_TIME. The channel and times
                // are copied into the command, and the file-specific fields left by an earlier
                // download or play command are blanked.
                sendMediaListCmd.setChannel("" + channelId);
                sendMediaListCmd.setStart_time(DateUtils.formatByPattern(DateUtils.FORMAT_DATE_TIME, startDate));
                sendMediaListCmd.setEnd_time(DateUtils.formatByPattern(DateUtils.FORMAT_DATE_TIME, endDate));
                sendMediaListCmd.setData_type("0");
                sendMediaListCmd.setCode_type("0");
                sendMediaListCmd.setStorage_type("0");
                sendMediaListCmd.setView_multiple("1");
                sendMediaListCmd.setAlarm_flags("");
                sendMediaListCmd.setFile_name("");
                sendMediaListCmd.setFile_size("");
                sendMediaListCmd.setPlay_flag("0");
                // -1 marks a command tied to no row. The callbacks for play_flag "0" never use the
                // position, and isInvalidPosition rejects it where it is checked.
                sendMediaListCommand(-1);
            }

            @Override
            public void onDismissed() {
                if (searchDialog != null) {
                    searchDialog.dismissAllowingStateLoss();
                    searchDialog = null;
                }
            }
        });
    }

    private void bindPlayerCallbacks() {
        // The player is prepared before its callback is registered. Each player event then
        // switches the overlay to one of the show* layouts below.
        player.prepare();
        player.setCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onStart() {
                hideCover();
            }

            @Override
            public void onPause() {
                showLoadingState();
            }

            @Override
            public void onPrepared() {
                showTextureView();
            }

            @Override
            public void onPlayFailed() {
                showPlayError();
            }

            @Override
            public void onReset() {
                showPlayingState();
            }

            @Override
            public void onResume() {
                showCoverState();
            }
        });
    }

    private void bindPlayStatusClick() {
        ivPlayStatus.setOnClickListener(view -> togglePlayStatus(view));
    }

    private void togglePlayStatus(View view) {
        // isPlaying and setPlaying are kept in step by hand with togglePlayback, so the icon, the
        // player and the flag agree after each tap.
        if (player.isPlaying()) {
            ivPlayStatus.setImageResource(R.drawable.jz_play_pressed);
            player.togglePlayback(false);
            // When paused, the pending auto-hide is cancelled so the controls stay on screen.
            handler.removeMessages(hideControlsWhat);
            showFullscreenControls();
            player.setPlaying(false);
        } else {
            ivPlayStatus.setImageResource(R.drawable.jz_pause_normal);
            player.togglePlayback(true);
            player.setPlaying(true);
            // Any earlier hide message is removed before a new one is posted, so exactly one hide
            // fires 4000 ms after the last resume.
            handler.removeMessages(hideControlsWhat);
            handler.sendEmptyMessageDelayed(hideControlsWhat, hideControlsDelay);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindTextureTouch() {
        textureView.setOnTouchListener(new DoubleTapTouchListener(new DoubleTapTouchListener.TapCallback() {
            @Override
            public void onSingleTap() {
                com.orhanobut.logger.Logger.i("单击了");
                // A single tap toggles the controls. When they are shown while playing, they hide
                // again after hideControlsDelay; when paused they stay until tapped.
                boolean playing = player.isPlaying();
                if (groupPlayStatusFullscreen.getVisibility() == View.GONE) {
                    showFullscreenControls();
                    handler.removeMessages(hideControlsWhat);
                    if (playing) {
                        handler.sendEmptyMessageDelayed(hideControlsWhat, hideControlsDelay);
                    }
                } else {
                    hideFullscreenControls();
                }
            }

            @Override
            public void onDoubleTap() {

            }
        }));
    }

    private void bindFullscreenClick() {
        ivFullscreen.setOnClickListener(view -> onFullscreenClick(view));
    }

    private void onFullscreenClick(View view) {
        if (isFullscreen) {
            isFullscreen = false;
            exitFullscreen(ivFullscreen);
        } else {
            isFullscreen = true;
            // The fullscreen header shows the car id, two spaces, and the title of the row that
            // was last tapped.
            tv_full_item_player_channel_id.setText(carId + "  " + selectedVideoTitle);
            enterFullscreen(ivFullscreen);
        }
    }

    private void bindBackClick() {
        btn_full_left.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        // The fullscreen back button always leaves fullscreen, whatever the flag held.
        isFullscreen = false;
        exitFullscreen(ivFullscreen);
    }

    private void bindRetryClick() {
        btn_video_playback_get_list_try_again.setOnClickListener(view -> onRetryClick(view));
    }

    private void onRetryClick(View view) {
        showSearchLoading();
        sendMediaListCommand(-1);
    }

    private void requestChannelVideoAddr() {
        // Fetches the child merchant ids for the logged-in user. On success they are stored for
        // the download list request and the channel address request; failures only show a toast.
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        ChildMerchantFetcher childMerchantFetcher = new ChildMerchantFetcher();
        childMerchantFetcher.setIdCallback(new ChildMerchantFetcher.ChildMerchantIdCallback() {
            @Override
            public void onSuccess(String ids) {
                childIds = ids;
                channelAddrRequest.setmChildIds(childIds);
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
        childIdsDisposable = childMerchantFetcher.fetchChildMerchantIds(userInfo.getMi(), UserInfoPref.getUserToken());
    }

    private void sendMediaListCommand(int itemPosition) {
        // The row position travels with the command, so the reply callbacks know which row it was
        // for. Only the latest command's disposable is kept.
        sendCmdDisposable = ((VideoMediaPresenter) mPresenter).sendMediaListCommand(sendMediaListCmd, itemPosition);
    }

    private void requestMediaList() {
        mediaListDisposable = ((VideoMediaPresenter) mPresenter).requestMediaList(mediaListRequest);
    }

    /**
     * Polls the server list of downloadable files. Each success or error reply schedules the next
     * call retryDelay later, so once started it repeats about once a second until onDestroy clears
     * the handler.
     */
    private void requestDownloadVideoUrlList2() {
        com.orhanobut.logger.Logger.i("requestDownloadVideoUrlList()");
        LoginEntity userInfo = UserInfoPref.getUserInfo();
        downloadUrlDisposable = ((VideoMediaPresenter) mPresenter).requestDownloadUrls(userInfo.getMi(),
                childIds, userInfo.getUserName(), userInfo.getToken());
    }

    public void requestVideoPullAddress(int itemPosition) {
        com.orhanobut.logger.Logger.i("----requestVideoPullAddressData()---");
        // The fetcher is created once and reused. The callback is registered again on every call
        // so it captures the current itemPosition.
        if (pullAddrApi == null) {
            pullAddrApi = new VideoAddressFetcher();
        }
        pullAddrApi.setPullAddrCallback(new VideoAddressFetcher.VideoPullAddrCallback() {
            @Override
            public void onSuccess(List<VideoPullAddr.DataBean> videoAddrList) {
                com.orhanobut.logger.Logger.i("getVideoPullAddrSuccess");
                pullAddrFailCount = 0;
                // Uses only the first address in the returned list and hands it to the player as a
                // UrlSource. The success also resets the failure counter.
                String addr = videoAddrList.get(0).getPull_addr(false);
                com.orhanobut.logger.Logger.e("播放地址：" + addr);
                UrlSource url = new UrlSource();
                url.setUri(addr);
                player.start2(url);
            }

            @Override
            public void onFailure(String errorMsg) {
                com.orhanobut.logger.Logger.i("getVideoPullAddrFailed" + errorMsg + ",请求接口失败次数：" + pullAddrFailCount + ",通道号：");
                // Example: the 30th consecutive failure reaches maxRetryCount, so the error view
                // is shown, the row is deselected and the counter returns to 0. Failures 1 to 29
                // each post a retry that arrives one second later.
                pullAddrFailCount++;
                if (pullAddrFailCount >= maxRetryCount) {
                    showPlayError();
                    clearItemSelection(itemPosition);
                    pullAddrFailCount = 0;
                } else {
                    Message message = Message.obtain();
                    message.what = requestPullAddrWhat;
                    message.arg1 = itemPosition;
                    handler.sendMessageDelayed(message, retryDelay);
                }
            }

            @Override
            public void onError(String error) {
                showPlayError();
                clearItemSelection(itemPosition);
            }
        });
        com.orhanobut.logger.Logger.i("requestVideoPullAddressData，entity," + channelAddrRequest.getChannel_id());
        // The merchant id comes from merchantId, not from the child ids stored in
        // channelAddrRequest. The channel id was set in hex by onCommandSuccess.
        pullAddrDisposable = pullAddrApi.getVideoPullAddr(channelAddrRequest.getMi(), merchantId,
                channelAddrRequest.getUserName(), channelAddrRequest.getPhone_num(), channelAddrRequest.getChannel_id(),
                channelAddrRequest.getFlag(), channelAddrRequest.getToken());
    }

    public void sendMediaControl(int itemPosition) {
        // The reply arrives in onControlResult or showControlError with the same position.
        mediaControlDisposable = ((VideoMediaPresenter) mPresenter).sendControlCommand(mediaControlRequest, itemPosition);
    }

    public void requestDownloadFileUrl(String videoUrl, int itemPosition) {
        // Download path, final lookup: the matched file URL is sent for the URL used in
        // downloadVideo. The reply arrives in showPlayUrl or showEncryptUrlError.
        encryptUrlDisposable = ((VideoMediaPresenter) mPresenter).requestEncryptUrl(videoUrl, UserInfoPref.getUserToken(), itemPosition);
    }

    @Override
    public void clearList() {
    }

    @Override
    public void onCommandSuccess(String commandId, int itemPosition, String play_flag) {
        com.orhanobut.logger.Logger.i("sendMediaListCommandSuccess," + commandId);
        com.orhanobut.logger.Logger.i("play_flag:" + play_flag);
        // Replies are routed by the play_flag the command was sent with, so a command sent while
        // another is in flight does not change which branch the earlier reply takes.
        switch (play_flag) {
//          请求视频列表
            case "0":
                // The list is requested with the command id as cid, over the same dates and
                // channel the search command was sent with.
                mediaListRequest.setStart_time(DateUtils.formatByPattern(DateUtils.FORMAT_DATE_TIME, searchParams.getStartDate()));
                mediaListRequest.setEnd_time(DateUtils.formatByPattern(DateUtils.FORMAT_DATE_TIME, searchParams.getEndDate()));
                mediaListRequest.setCid(commandId);
                mediaListRequest.setChannel("" + searchParams.getChannelId());
                requestMediaList();
                break;
//          播放视频
            case "1":
                // The searched channel number is converted with HexUtils before it is sent with
                // the pull-address request.
                channelAddrRequest.setPhone_num(phoneNum);
                String channelIdHex = HexUtils.intToHexString(searchParams.getChannelId());
                channelAddrRequest.setChannel_id(channelIdHex);
                requestVideoPullAddress(itemPosition);
                break;
//          视频下载
            case "2":
                // Download commands wait for the file to show up in the polled URL list;
                // findItemDownloadUrl keeps checking until it does or gives up.
                findItemDownloadUrl(itemPosition);
                break;
        }
    }

    @Override
    public void showCommandError(String errorMsg, int pos, String play_flag) {
        com.orhanobut.logger.Logger.i("sendMediaListCommandFailed," + errorMsg);
        showToast(errorMsg);
        com.orhanobut.logger.Logger.i("play_flag:" + play_flag);
        // Same routing as onCommandSuccess: the failure branch is chosen by the flag the command
        // was sent with.
        switch (play_flag) {
//          请求视频列表
            case "0":
                // A failed search shows the failed-list view with its retry button, which calls
                // onRetryClick.
                showNoVideoHint();
                showListFailed();
                break;
//          播放视频
            case "1":
                showPlayError();
                clearItemSelection(pos);
                break;
//          视频下载
            case "2":
                // The row may be gone if a new search replaced the list while this command was
                // pending.
                if (isInvalidPosition(pos)) return;
                mediaItems.get(pos).setDownFileState(VideoMediaListEntity.DownFileState.FAILED);
                if (adapter != null) {
                    adapter.notifyItemChanged(pos, null);
                }
                break;
        }
    }

    @Override
    public void showMediaList(List<VideoMediaListEntity.DataBean> list) {
        com.orhanobut.logger.Logger.i("getVideoMediaListSuccess");
        videoListFailCount = 0;
        showChooseHint();
        setViewGone(tvNoVideo);
        setViewGone(btn_video_playback_get_list_try_again);
        setVisible(rvVideoPlayback, true);
        setMediaList(list);
    }

    @Override
    public void showEmptyList() {
        com.orhanobut.logger.Logger.i("getVideoMediaListNoData");
        videoListFailCount = 0;
        // An empty result is treated as final. It resets the failure counter and shows the no-file
        // state without retrying.
        showToast("getVideoMediaListNoData");
        showNoVideoHint();
        showNoVideo();
    }

    @Override
    public void showDataEmpty(String errorMsg) {
        com.orhanobut.logger.Logger.i("getVideoMediaListFailTryAgain" + errorMsg + ",请求接口失败次数：" + videoListFailCount);
        // Retries use retryVideoListWhat, which re-sends the same mediaListRequest without sending
        // a new command. After maxRetryCount failures the failed-list view is shown and the
        // counter resets.
        videoListFailCount++;
        if (videoListFailCount >= maxRetryCount) {
            showNoVideoHint();
            showListFailed();
            videoListFailCount = 0;
        } else {
            handler.sendEmptyMessageDelayed(retryVideoListWhat, retryDelay);
        }
    }

    @Override
    public void showMediaListError(String error) {
        com.orhanobut.logger.Logger.i("getVideoMediaListFailed," + error);
        showNoVideoHint();
        showListFailed();
        showToast(error);
    }

    @Override
    public void showDownloadUrls(List<DownLoadVideoUrlListInfo.DataBean> list) {
        // The stored list is replaced on every reply, and the next fetch is scheduled right away,
        // so findItemDownloadUrl always searches the latest copy.
        downloadUrlItems.clear();
        downloadUrlItems.addAll(list);
        retryDownloadUrlList();
    }

    @Override
    public void showDownloadError(String errorMsg) {
        com.orhanobut.logger.Logger.i("getDownloadVideoUrlListFailed()");
        // An error keeps the poll going, just like a success.
        retryDownloadUrlList();
        showToast(errorMsg);
    }

    @Override
    public void onControlResult(VideoMediaControlResultInfo item, int itemPosition) {
        // The control reply is used only to trigger the play command. Its start and end times come
        // from the tapped row, and the file-specific fields are blanked.
        if (isInvalidPosition(itemPosition)) return;
        VideoMediaListEntity.DataBean videoMediaEntity = mediaItems.get(itemPosition);
        sendMediaListCmd.setData_type("0");
        sendMediaListCmd.setCode_type("0");
        sendMediaListCmd.setStorage_type("0");
        sendMediaListCmd.setView_multiple("1");
        sendMediaListCmd.setAlarm_flags("");
        sendMediaListCmd.setFile_name("");
        sendMediaListCmd.setFile_size("");
        sendMediaListCmd.setStart_time(videoMediaEntity.getStart_time());
        sendMediaListCmd.setEnd_time(videoMediaEntity.getEnd_time());
        // play_flag "1" sends the reply to the stream-address branch of onCommandSuccess.
        sendMediaListCmd.setPlay_flag("1");
        sendMediaListCommand(itemPosition);
    }

    @Override
    public void showControlError(String error, int itemPosition) {
        com.orhanobut.logger.Logger.i("setVideoMediaControlSuccessFailed");
        showToast(error);
        // A control error ends the play attempt: the error overlay is shown and the row is
        // deselected.
        showPlayError();
        clearItemSelection(itemPosition);
    }

    @Override
    public void showPlayUrl(String url, int itemPosition) {
        // This reply starts the actual download. The row switches to DOWNLOADING so progress can
        // be drawn before the first byte arrives.
        if (isInvalidPosition(itemPosition)) return;
        mediaItems.get(itemPosition).setDownFileState(VideoMediaListEntity.DownFileState.DOWNLOADING);
        if (adapter != null) {
            adapter.notifyItemChanged(itemPosition, null);
        }
        downloadVideo(url, itemPosition);
    }

    @Override
    public void showEncryptUrlError(String error, int itemPosition) {
        // The toast is shown even when the row no longer exists; only the row update is skipped.
        showToast(error);
        if (isInvalidPosition(itemPosition)) return;
        mediaItems.get(itemPosition).setDownFileState(VideoMediaListEntity.DownFileState.FAILED);
        if (adapter != null) {
            adapter.notifyItemChanged(itemPosition, null);
        }
    }

    @Override
    public void showRequestError(String errorMsg) {
        com.orhanobut.logger.Logger.i("getError," + errorMsg);
        showToast(errorMsg);
    }

    private boolean isInvalidPosition(int position) {
        // Rejects the -1 used by search commands and any index past the current list. Example:
        // position 5 with 3 rows returns true.
        if (position < 0) return true;
        if (position >= mediaItems.size()) return true;
        return false;
    }

    private void retryDownloadUrlList() {
        // Message.obtain reuses a pooled message. No arg is needed, because the fetch does not
        // depend on a row.
        Message message = Message.obtain();
        message.what = retryDownloadListWhat;
        handler.sendMessageDelayed(message, retryDelay);
    }

    private void clearItemSelection(int itemPosition) {
        // Clears the selected flag so the same row can be tapped again after a failed play.
        if (isInvalidPosition(itemPosition)) return;
        mediaItems.get(itemPosition).setItemSelected(false);
    }

    private void findItemDownloadUrl(int itemPosition) {
        com.orhanobut.logger.Logger.i("findItemDownloadVideoUrl，位置：" + itemPosition);
        if (isInvalidPosition(itemPosition)) return;
        VideoMediaListEntity.DataBean videoMediaEntity = mediaItems.get(itemPosition);
        // Rows are matched to download URLs by exact file_name equality; the first match ends the
        // scan.
        String searchFileName = videoMediaEntity.getFile_name();
        com.orhanobut.logger.Logger.i("要下载的文件名：" + searchFileName);
        String foundFileUrl = "";
        // useFlag stays 0 when no name matches. A missing file and a file whose use_flag is not 1
        // are handled the same way and polled again.
        int useFlag = 0;
        for (DownLoadVideoUrlListInfo.DataBean url : downloadUrlItems) {
            String fileName = url.getFile_name();
            com.orhanobut.logger.Logger.i("已获取下载的文件名：" + fileName);
            if (fileName.equals(searchFileName)) {
                foundFileUrl = url.getFile_url();
                useFlag = url.getUse_flag();
                break;
            }
        }
        if (useFlag == 1) {
            com.orhanobut.logger.Logger.i("找到要下载的视频地址：" + foundFileUrl);
            requestDownloadFileUrl(foundFileUrl, itemPosition);
        } else {
            // The counter lives on the row, so several rows can poll at once without sharing a
            // count. sendDownloadCommand resets it to 0.
            int failedCounts = videoMediaEntity.getGetVideoUrlFailedCounts();
            failedCounts++;
            videoMediaEntity.setGetVideoUrlFailedCounts(failedCounts);
            // Example: the 30th miss marks the row FAILED. Misses 1 to 29 each post another check
            // two seconds later, so polling lasts about 58 s.
            if (failedCounts >= maxRetryCount) {
                com.orhanobut.logger.Logger.i("30秒超时");
                videoMediaEntity.setDownFileState(VideoMediaListEntity.DownFileState.FAILED);
                if (adapter != null) {
                    adapter.notifyItemChanged(itemPosition, null);
                }
            } else {
                com.orhanobut.logger.Logger.i("轮询获取视频下载地址，" + itemPosition + ",匹配文件名失败次数：" + failedCounts);
                Message message = Message.obtain();
                message.what = findDownloadUrlWhat;
                message.arg1 = itemPosition;
                handler.sendMessageDelayed(message, downloadRetryDelay);
            }

        }
    }

    private void downloadVideo(String url, final int itemPosition) {
        // The millisecond timestamp in the file name keeps repeated downloads of the same
        // recording from overwriting each other.
        String fileName = "keytechcloud_risk_" + System.currentTimeMillis() + ".mp4";
        String filePath = Environment.getExternalStorageDirectory() + File.separator
                + "keytechcloud/media/video" + File.separator + fileName;
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url);
        // setPath with false treats filePath as the full file path, not a folder. The listener's
        // errorCount lives as long as this task, so it counts every error across restarts.
        downloadTask.setPath(filePath, false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setAutoRetryTimes(5).setListener(new FileDownloadListener() {
            private int errorCount = 0;
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log2.logWarning("feifei", "pending taskId:" + task.getId() + ""
                        + ",soFarBytes:" + soFarBytes
                        + ",totalBytes:" + totalBytes
                        + ",percent:" + soFarBytes * 1.0 / totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log2.logWarning("feifei", "progress taskId:" + task.getId() + ""
                        + ",soFarBytes:" + soFarBytes
                        + ",totalBytes:" + totalBytes
                        + ",percent:" + soFarBytes * 1.0 / totalBytes
                        + ",speed:" + task.getSpeed());
                // The row and adapter are changed on the UI thread. The position is checked again
                // there, because a new search may have shrunk the list since the download began.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isInvalidPosition(itemPosition)) return;
                        final VideoMediaListEntity.DataBean item = mediaItems.get(itemPosition);
                        // Percent of bytes received. Example: 512 of 2048 bytes gives 25.0.
                        float progress = soFarBytes * 1.0f / totalBytes * 100;
                        Log2.logDebug("jxx", "progress:" + progress);
                        item.setDownFileState(VideoMediaListEntity.DownFileState.DOWNLOADING);
                        item.setProgress(progress);
                        if (adapter != null) {
                            adapter.notifyItemChanged(itemPosition, null);
                        }
                    }
                });
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                Log2.logWarning("feifei", "blockComplete taskId:" + task.getId() + ""
                        + ",filePath:" + task.getPath()
                        + ",fileName:" + task.getFilename()
                        + ",speed:" + task.getSpeed()
                        + ",isReuse:" + task.reuse());

                // blockComplete is not called on the UI thread. The final row update is posted
                // through the activity found from mContext, and if none is found the row is not
                // marked FINISH.
                Activity activity = GeneralUtils.scanForActivity(mContext);
                if (activity != null) {
                    activity.runOnUiThread(() -> onFileSaved(activity, filePath, itemPosition));
                }
            }

            private void onFileSaved(Activity activity, String filePath, int itemPosition) {
                // The media scan broadcast makes the saved file visible to gallery apps. The toast
                // shows the saved path.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                new Toaster(KeytechApplication.getContext()).show("视频回放已保存至" + filePath);
                // The file is already saved at this point; only the row update is skipped when the
                // position is stale.
                if (isInvalidPosition(itemPosition)) return;
                mediaItems.get(itemPosition).setDownFileState(VideoMediaListEntity.DownFileState.FINISH);
                if (adapter != null) {
                    adapter.notifyItemChanged(itemPosition, null);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log2.logWarning("feifei", "completed taskId:" + task.getId() + "" +
                        ",isReuse:" + task.reuse());
            }

            @Override
            protected void paused(BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                Log2.logWarning("feifei", "paused taskId:" + task.getId() + ""
                        + ",soFarBytes:" + soFarBytes
                        + ",totalBytes:" + totalBytes
                        + ",percent:" + soFarBytes * 1.0 / totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log2.logWarning("feifei", "error taskId:" + task.getId() + ""
                        + ",e:" + e.getLocalizedMessage()
                );
                // Retried after errorRetryDelay through the handler. The message carries the task
                // so the same download can be picked up again, and the error count so retries end.
                // Once the screen is gone, an error posts no further retry.
                if (isDestroyed()) return;
                // Example: the 30th error posts a message with arg2 = 30, and handleMessage marks
                // the row FAILED instead of restarting the task.
                errorCount++;
                Message message = Message.obtain();
                message.what = downloadErrorWhat;
                message.arg1 = itemPosition;
                message.arg2 = errorCount;
                message.obj = downloadTask;
                handler.sendMessageDelayed(message, errorRetryDelay);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log2.logWarning("feifei", "warn taskId:" + task.getId() + "");
            }
        });
        // The start toast uses mContext. The saved toast uses the application context because it
        // may fire after the screen has changed.
        downloadTask.start();
        new Toaster(mContext).show(mContext.getString(R.string.str_start_download));
    }

    public void hideCover() {
        // Each show* and hide method below sets several overlay views together. What ends up on
        // screen depends only on the last one called.
        setViewGone(viewCover);
        setViewGone(tvVideoPlaybackHintChooseVideoPlay);
        setViewGone(iv_video_playback_no_video);
    }

    public void showTextureView() {
        // Only this method makes the TextureView visible. showLoadingState, showPlayError and
        // showCoverState hide it again.
        setVisible(textureView, true);
        setViewGone(viewCover);
        setViewGone(tvVideoPlaybackHintChooseVideoPlay);
        setViewGone(iv_video_playback_no_video);
        setViewGone(loading);
    }

    public void showLoadingState() {
        // Loading covers the video and hides the play controls and error text until a player event
        // switches the overlay.
        setVisible(loading, true);
        setViewGone(tvVideoPlaybackHintChooseVideoPlay);
        setViewGone(iv_video_playback_no_video);
        setVisible(viewCover, true);
        setViewGone(groupPlayStatusFullscreen);
        setViewGone(tvPlayError);
        setViewGone(textureView);
    }

    public void showPlayingState() {
        setViewGone(tvVideoPlaybackHintChooseVideoPlay);
        setViewGone(iv_video_playback_no_video);
        setViewGone(viewCover);
        setViewGone(groupPlayStatusFullscreen);
        setViewGone(tvPlayError);
        setViewGone(loading);
    }

    public void showPlayError() {
        // The error text replaces the video under the cover. The row is deselected separately by
        // the callers.
        setVisible(tvPlayError, true);
        setViewGone(tvVideoPlaybackHintChooseVideoPlay);
        setViewGone(iv_video_playback_no_video);
        setViewGone(groupPlayStatusFullscreen);
        setViewGone(loading);
        setVisible(viewCover, true);
        setViewGone(textureView);
    }

    public void showCoverState() {
        // The idle state: covered, with the choose-a-video hint. It is used after a new search and
        // on the player's onResume callback.
        setVisible(viewCover, true);
        setVisible(tvVideoPlaybackHintChooseVideoPlay, true);
        setViewGone(iv_video_playback_no_video);
        setViewGone(groupPlayStatusFullscreen);
        setViewGone(tvPlayError);
        setViewGone(loading);
        setViewGone(textureView);
    }

    /**
     * The list area shows only the tip text while a search is in flight. The retry button stays
     * hidden until showListFailed.
     */
    private void showSearchLoading() {
        setViewGone(rvVideoPlayback);
        setViewGone(btn_video_playback_get_list_try_again);
        setVisible(tvNoVideo, true);
        showTipDrawable(R.mipmap.ic_video_playback_loading_file, getString(R.string.video_playback_loading_file));
    }

    private void showNoVideo() {
        setViewGone(rvVideoPlayback);
        setVisible(tvNoVideo, true);
        setViewGone(btn_video_playback_get_list_try_again);
        showTipDrawable(R.mipmap.ic_video_playback_no_file, getString(R.string.video_playback_no_video_file));
    }

    private void showNoVideoHint() {
        // Swaps the player-area hint from choose-a-video to the no-video image. Only these two
        // views change.
        setVisible(iv_video_playback_no_video, true);
        setViewGone(tvVideoPlaybackHintChooseVideoPlay);
    }

    private void showChooseHint() {
        setVisible(tvVideoPlaybackHintChooseVideoPlay, true);
        setViewGone(iv_video_playback_no_video);
    }

    private void showListFailed() {
        setViewGone(rvVideoPlayback);
        setVisible(tvNoVideo, true);
        setVisible(btn_video_playback_get_list_try_again, true);
        showTipDrawable(R.mipmap.ic_video_playback_get_list_failed, getString(R.string.video_playback_get_video_list_failed));
    }

    private void showTipDrawable(int drawableId, String text) {
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without this the icon would not be drawn.
        Drawable ic_search = mContext.getResources().getDrawable(drawableId);
        ic_search.setBounds(0, 0, ic_search.getMinimumWidth(), ic_search.getMinimumHeight());
        tvNoVideo.setCompoundDrawables(null, ic_search, null, null);
        tvNoVideo.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 17));
        tvNoVideo.setText(text);
    }

    private void hideFullscreenControls() {
        // The title row is hidden together with the controls, whatever the fullscreen state.
        setViewGone(groupPlayStatusFullscreen);
        setViewGone(ll_full_title);
    }

    private void showFullscreenControls() {
        setVisible(groupPlayStatusFullscreen, true);
        // The title row is part of the controls only in fullscreen.
        if (isFullscreen) {
            setVisible(ll_full_title, true);
        }
    }

    private void exitFullscreen(ImageView iv_fullscreen) {
        // Shows the system bars again and locks the screen to portrait. The play and fullscreen
        // icons shrink back to 40 dp and 18 dp.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setViewGone(ll_full_title);

        iv_fullscreen.setImageResource(R.mipmap.ic_enlarge);
        ViewGroup.LayoutParams statusParams = ivPlayStatus.getLayoutParams();
        statusParams.height = DensityUtils.dp2px(mContext, 40);
        statusParams.width = DensityUtils.dp2px(mContext, 40);
        ivPlayStatus.setLayoutParams(statusParams);
        ViewGroup.LayoutParams fullscreenParams = iv_fullscreen.getLayoutParams();
        fullscreenParams.height = DensityUtils.dp2px(mContext, 18);
        fullscreenParams.width = DensityUtils.dp2px(mContext, 18);
        iv_fullscreen.setLayoutParams(fullscreenParams);
        ViewGroup.LayoutParams playerParams = fl_video_playback_player.getLayoutParams();
        playerParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        playerParams.height = (int) (playerParams.width * 0.6);
        fl_video_playback_player.setLayoutParams(playerParams);
    }

    private void enterFullscreen(ImageView iv_fullscreen) {
        // Sensor landscape allows either landscape direction. The system bars are hidden and the
        // icons grow to 50 dp and 20 dp.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        iv_fullscreen.setImageResource(R.mipmap.ic_shrink);
        setVisible(ll_full_title, true);

        ViewGroup.LayoutParams statusParams = ivPlayStatus.getLayoutParams();
        statusParams.height = DensityUtils.dp2px(mContext, 50);
        statusParams.width = DensityUtils.dp2px(mContext, 50);
        ivPlayStatus.setLayoutParams(statusParams);
        ViewGroup.LayoutParams fullscreenParams = iv_fullscreen.getLayoutParams();
        fullscreenParams.height = DensityUtils.dp2px(mContext, 20);
        fullscreenParams.width = DensityUtils.dp2px(mContext, 20);
        iv_fullscreen.setLayoutParams(fullscreenParams);

        ViewGroup.LayoutParams playerParams = fl_video_playback_player.getLayoutParams();
        // The player frame fills the whole screen in both directions.
        playerParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        playerParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        fl_video_playback_player.setLayoutParams(playerParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that come before initData has created the player.
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Each request kept in a field is disposed, so no presenter reply arrives after the screen
        // is gone.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (downloadUrlDisposable != null) {
            downloadUrlDisposable.dispose();
        }
        if (childIdsDisposable != null) {
            childIdsDisposable.dispose();
        }
        if (mediaListDisposable != null) {
            mediaListDisposable.dispose();
        }
        if (pullAddrDisposable != null) {
            pullAddrDisposable.dispose();
        }
        if (sendCmdDisposable != null) {
            sendCmdDisposable.dispose();
        }
        if (mediaControlDisposable != null) {
            mediaControlDisposable.dispose();
        }
        if (encryptUrlDisposable != null) {
            encryptUrlDisposable.dispose();
        }
        // Clears every pending retry, auto-hide and the delayed search dialog, so no handler code
        // runs on the destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created on the main thread in initData, so every message and posted runnable runs on the UI
     * thread. The reference is checked before each message is handled.
     */
    private class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                com.orhanobut.logger.Logger.d((Object) ("activity != null" + msg.what));
                switch (msg.what) {
                    // Retry messages carry the row position in arg1, so the loop keeps acting on
                    // the same row.
                    case requestPullAddrWhat:
                        int itemPosition = msg.arg1;
                        requestVideoPullAddress(itemPosition);
                        break;
                    case retryVideoListWhat:
                        // Re-sends the current mediaListRequest, whose cid is still set from the
                        // last list command.
                        requestMediaList();
                        break;
                    case hideControlsWhat:
                        hideFullscreenControls();
                        break;
                    case retryDownloadListWhat:
                        // One link of the endless download-list poll; its reply schedules the next
                        // one.
                        requestDownloadVideoUrlList2();
                        break;
                    case findDownloadUrlWhat:
                        int pos = msg.arg1;
                        findItemDownloadUrl(pos);
                        break;
                    case downloadErrorWhat:
                        // arg1 holds the row position, arg2 holds the listener's error count, and
                        // obj holds the task to restart.
                        BaseDownloadTask task = (BaseDownloadTask) msg.obj;
                        // With no network, or after maxRetryCount errors, the item is marked
                        // FAILED instead of retried. Otherwise the same task object created in
                        // downloadVideo is used again.
                        if (!NetworkUtils.isNetworkAvailable() || msg.arg2 >= maxRetryCount) {
                            int position = msg.arg1;
                            // In this branch the row may be gone; the task is then simply not
                            // restarted.
                            if (isInvalidPosition(position)) return;
                            mediaItems.get(position).setDownFileState(VideoMediaListEntity.DownFileState.FAILED);
                            if (adapter != null) {
                                adapter.notifyItemChanged(position, null);
                            }
                            return;
                        }
                        // reuse resets a task that has already run, so start can run the same
                        // task, with the same listener and path, again.
                        task.reuse();
                        task.start();
                        break;
                }
            }
        }
    }
}
