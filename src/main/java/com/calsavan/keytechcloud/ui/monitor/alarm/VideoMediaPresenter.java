/*
 * Runs the video media screen's five server calls through ApiClient and turns each reply into one
 * callback on the attached view. Each method copies fields from its request object or arguments
 * into the API call, subscribes, and returns the Disposable so the caller can cancel it. A switch
 * maps each reply's integer ret code to a success or error callback, and per-item calls pass their
 * position back so the view can find the row. A failure of the request itself is logged and sent
 * to showRequestError, the error path all five methods share.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.DownLoadVideoUrlListInfo;
import com.calsavan.keytechcloud.entity.FileEncryptUrlInfo;
import com.calsavan.keytechcloud.entity.SendMediaListCommandResultEntity;
import com.calsavan.keytechcloud.entity.VideoMediaControlResultInfo;
import com.calsavan.keytechcloud.entity.VideoMediaListEntity;
import com.calsavan.keytechcloud.entity.request.RequestSendMediaListCmdEntity;
import com.calsavan.keytechcloud.entity.request.RequestSetVideoMeidaControlEntity;
import com.calsavan.keytechcloud.entity.request.RequestVideoMediaListEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class VideoMediaPresenter extends BasePresenter<VideoMediaContract.VideoMediaView> implements VideoMediaContract.VideoMediaModel {
    public VideoMediaPresenter(VideoMediaContract.VideoMediaView view) {
        super(view);
    }

    /**
     * Starts a media-list command for one item. Both result callbacks receive the position and
     * play flag from the moment of sending, not from the reply, so the view can tell which row and
     * which play mode a result belongs to.
     */
    @Override
    public Disposable sendMediaListCommand(final RequestSendMediaListCmdEntity listCmdEntity, final int position) {
        // The entity is shared and reused by the next command, so the reply keeps the flag it
        // was sent with.
        final String playFlag = listCmdEntity.getPlay_flag();
        // The seventeen getters are passed by position in the order the API method declares, so
        // swapping two String arguments would still compile but send the wrong values.
        return ApiClient.createOkHttpClient().sendMediaListCommand(listCmdEntity.getChild_merchant_id(),
                listCmdEntity.getStart_time(),
                listCmdEntity.getEnd_time(),
                listCmdEntity.getCar_id(),
                listCmdEntity.getChannel(),
                listCmdEntity.getData_type(),
                listCmdEntity.getCode_type(),
                listCmdEntity.getStorage_type(),
                listCmdEntity.getBack_view(),
                listCmdEntity.getView_multiple(),
                listCmdEntity.getAlarm_flags(),
                listCmdEntity.getCellular(),
                listCmdEntity.getPlay_flag(),
                listCmdEntity.getFile_name(),
                listCmdEntity.getFile_size(),
                listCmdEntity.getUsername(),
                listCmdEntity.getDtoken())
                .subscribe(new BaseConsumer<SendMediaListCommandResultEntity>() {
                    @Override
                    public void handleData(SendMediaListCommandResultEntity commandResultEntity) {
                        // ret 0 succeeds with the reply's cid, -2 means no video or picture data,
                        // and -1 and every unlisted code show the generic error. For example, ret
                        // 0 with flag "1" calls onCommandSuccess(cid, position, "1"), while ret 3
                        // reaches default and calls showCommandError.
                        switch (commandResultEntity.getRet()) {
                            case -6:
                                // for -6 only play flag "2" counts as success
                                switch (playFlag) {
                                    case "0":
                                    case "1":
                                        view.showCommandError("其他错误", position, playFlag);
                                        break;
                                    case "2":
                                        view.onCommandSuccess(commandResultEntity.getCid(), position, playFlag);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case -2:
                                view.showCommandError("视频和图片数据为空", position, playFlag);
                                break;
                            case -1:
                                view.showCommandError("其他错误", position, playFlag);
                                break;
                            case 0:

                                view.onCommandSuccess(commandResultEntity.getCid(), position, playFlag);
                                break;
                            default:
                                view.showCommandError("其他错误", position, playFlag);
                                break;

                        }

                    }
                }, new Consumer<Throwable>() {
                    // The message is logged even when no view is attached, and the view call is
                    // skipped once view is null.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        if (view != null) {
                            view.showRequestError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads the media list for one vehicle, channel and time range. It takes no position because
     * its callbacks act on the whole list rather than on one row.
     */
    @Override
    public Disposable requestMediaList(RequestVideoMediaListEntity request) {
        return ApiClient.createOkHttpClient().getVideoMediaList(
                request.getMerchant_id(),
                request.getCid(),
                request.getCar_id(),
                request.getStart_time(),
                request.getEnd_time(),
                request.getChannel(),
                request.getData_type(),
                request.getCode_type(),
                request.getStorage_type(),
                request.getAlarm_flags(),
                request.getUsername(),
                request.getDtoken())
                .subscribe(new BaseConsumer<VideoMediaListEntity>() {
                    @Override
                    public void handleData(VideoMediaListEntity entity) {
                        // Unlike sendMediaListCommand, this switch has no default, so codes other
                        // than 0, -1 and -2 reach no view callback.
                        switch (entity.getRet()) {
                            case -2:
                                view.showDataEmpty("视频和图片数据为空");
                                break;
                            case -1:
                                view.showMediaListError("其他错误");
                                break;
                            case 0:
                                List<VideoMediaListEntity.DataBean> beanList = entity.getData();

                                // A success whose data list is null or empty goes to
                                // showEmptyList, so showMediaList is only ever given at least one
                                // item. For example, ret 0 with [] calls showEmptyList, while ret
                                // -2 calls showDataEmpty with its own message.
                                if (beanList != null && beanList.size() > 0) {
                                    view.showMediaList(beanList);

                                } else {
                                    view.showEmptyList();
                                }
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        if (view != null) {
                            view.showRequestError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * The four strings go to getDownloadVideoUrls by position, in the order they are received, so
     * the order at the call site decides what each one means to the server.
     */
    @Override
    public Disposable requestDownloadUrls(final String mid, String cmid, String cid, String cuser) {
        return ApiClient.createOkHttpClient().getDownloadVideoUrls(mid, cmid, cid, cuser)
                .subscribe(new BaseConsumer<DownLoadVideoUrlListInfo>() {
                    @Override
                    public void handleData(DownLoadVideoUrlListInfo info) {
                        // Each of five error codes has its own message: -6 says the trip is
                        // already in the download list, -5 that the merchant lookup failed, -4
                        // that the track record is empty, -2 that the plate number does not exist,
                        // and -1 is the generic error. Codes such as -3 reach no callback.
                        switch (info.getRet()) {
                            case -6:
                                view.showDownloadError("该行程已经在下载列表中");
                                break;
                            case -5:
                                view.showDownloadError("商家查询失败");
                                break;
                            case -4:
                                view.showDownloadError("轨迹记录为空");
                                break;
                            case -2:
                                view.showDownloadError("车牌号不存在");
                                break;
                            case -1:
                                view.showDownloadError("其他错误");
                                break;
                            case 0:
                                List<DownLoadVideoUrlListInfo.DataBean> beanList = info.getData();
                                // A success with a null list produces no callback at all, but an
                                // empty list is still passed to showDownloadUrls.
                                if (beanList != null) {
                                    view.showDownloadUrls(beanList);
                                }
                                break;
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        if (view != null) {
                            view.showRequestError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends a playback control to one channel of a vehicle. entity.getPosition() is a field of the
     * request sent to the server, while posotion is the list row that is passed back to the view.
     */
    @Override
    public Disposable sendControlCommand(RequestSetVideoMeidaControlEntity entity, final int posotion) {
        return ApiClient.createOkHttpClient().controlVideoMedia(entity.getChild_merchant_id(),
                entity.getCar_id(), entity.getChannel(), entity.getCtrl(), entity.getView_multiple(),
                entity.getPosition(), entity.getUsername(), entity.getDtoken())
                .subscribe(new BaseConsumer<VideoMediaControlResultInfo>() {
                    @Override
                    public void handleData(VideoMediaControlResultInfo info) {
                        // On ret 0 the whole result object goes to onControlResult, -2 and -1 map
                        // to error texts, and other codes reach no callback.
                        switch (info.getRet()) {
                            case -2:
                                view.showControlError("视频和图片数据为空", posotion);
                                break;
                            case -1:
                                view.showControlError("其他错误", posotion);
                                break;
                            case 0:
                                view.onControlResult(info, posotion);
                                break;

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        if (view != null) {
                            view.showRequestError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Asks the server for a playable URL for one stored file, identified by objKey and owner, on
     * behalf of the row at position.
     */
    @Override
    public Disposable requestEncryptUrl(String objKey, String owner, final int position) {
        return ApiClient.createOkHttpClient().getFileEncryptUrl(objKey, owner)
                .subscribe(new BaseConsumer<FileEncryptUrlInfo>() {
                    @Override
                    public void handleData(FileEncryptUrlInfo info) {
                        // ret 0 hands the reply's URL and the row position to showPlayUrl, -1
                        // gives the generic error, and any other code calls nothing on the view.
                        switch (info.getRet()) {
                            case -1:
                                view.showEncryptUrlError("其他错误", position);
                                break;
                            case 0:
                                view.showPlayUrl(info.getUrl(), position);
                                break;

                        }

                    }
                }, new Consumer<Throwable>() {
                    // showRequestError carries no position, unlike the per-item callbacks above,
                    // so a failed request is reported without naming its row.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        if (view != null) {
                            view.showRequestError(throwable.getMessage());
                        }
                    }
                });
    }
}
