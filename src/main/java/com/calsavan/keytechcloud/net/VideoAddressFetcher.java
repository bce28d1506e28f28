/*
 * Wraps two independent video requests: one looks up pull addresses for a car and one sends a
 * video command. Each request reports to its own callback, set through its own setter, and the two
 * share no other state. Results go to onSuccess, known error codes go to onFailure, and network
 * errors go to onError with the cause's message added when one exists.
 */
package com.calsavan.keytechcloud.net;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.GetVideoCommand;
import com.calsavan.keytechcloud.entity.VideoPullAddr;
import com.calsavan.keytechcloud.entity.VideoPullAddr.DataBean;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.List;

public class VideoAddressFetcher {
    private VideoPullAddrCallback pullAddrCallback;
    private VideoCommandCallback commandCallback;

    public void setPullAddrCallback(VideoPullAddrCallback pullAddrCallback) {
        this.pullAddrCallback = pullAddrCallback;
    }

    public void setCommandCallback(VideoCommandCallback commandCallback) {
        this.commandCallback = commandCallback;
    }

    /**
     * The result-path calls do not check pullAddrCallback for null, so it must be set before this
     * request is made. The Disposable lets the caller cancel the request.
     */
    public Disposable getVideoPullAddr(String merchant_id, String child_merchant_id, String user_id, String device_id, String dtoken,String car_id,String plate_no){
        return ApiClient.createOkHttpClient().getVideoPullAddress(merchant_id,child_merchant_id,user_id,device_id,dtoken,car_id,plate_no)
                .subscribe(new BaseConsumer<VideoPullAddr>() {
                    @Override
                    public void handleData(VideoPullAddr videoPullAddr) {
                        int ret = videoPullAddr.getRet();
                        switch (ret){
                            case 0:
                                List<DataBean> data = videoPullAddr.getData();
                                // Unlike ret 0 in the child merchant fetcher, an empty or null
                                // address list is reported as a failure rather than dropped.
                                if (data!=null&&data.size()>0) {
                                    pullAddrCallback.onSuccess(data);
                                }else {
                                    pullAddrCallback.onFailure("查询视频地址结果为空");
                                }
                                break;
                            case -1:
                                pullAddrCallback.onFailure("其他错误");
                                break;
                            // ret -2 is passed to onFailure like the other error codes, so the
                            // caller decides whether to request again.
                            case -2:
                                pullAddrCallback.onFailure("轮询获取地址");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (pullAddrCallback!=null){
                            // A throwable with message "timeout" whose cause has message "reset"
                            // produces "timeout,reset". Without a cause only the throwable's own
                            // message is sent.
                            pullAddrCallback.onError(throwable.getMessage()+(throwable.getCause()!=null?","+throwable.getCause().getMessage():""));
                        }
                    }
                });
    }

    /**
     * Passes all nine arguments to getVideoCommand in the order given. commandCallback must be set
     * first, since the result branches call it without a null check.
     */
    public Disposable getVideoCommand(String merchant_id, String child_merchant_id, String user_id, String device_id, String dtoken, String car_id, String cmd, String plate_no, String command){
        return ApiClient.createOkHttpClient().getVideoCommand(merchant_id,child_merchant_id,user_id,device_id,dtoken,car_id,cmd,plate_no,command)
                .subscribe(new BaseConsumer<GetVideoCommand>() {
                    @Override
                    public void handleData(GetVideoCommand videoCommand) {
                        int ret = videoCommand.getRet();
                        // Only ret -1 and 0 are handled, so any other code finishes silently.
                        switch (ret){
                            case -1:
                                commandCallback.onFailure("其他错误");
                                break;
                            case 0:
                                commandCallback.onSuccess(videoCommand);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (commandCallback!=null){
                            commandCallback.onError(throwable.getMessage()+(throwable.getCause()!=null?","+throwable.getCause().getMessage():""));
                        }
                    }
                });
    }

    public interface VideoPullAddrCallback {
        void onSuccess(List<DataBean> data);

        void onFailure(String errorMsg);

        void onError(String msg);
    }

    public interface VideoCommandCallback {
        void onSuccess(GetVideoCommand videoCommand);

        void onFailure(String errorMsg);

        void onError(String msg);
    }
}
