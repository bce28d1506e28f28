/*
 * Sends a message command for a merchant's vehicles and reports the server's answer to the
 * attached view. sendMessageCommand copies eight fields from the request entity into the ApiClient
 * call and subscribes to it. The reply's ret code becomes either showSendSuccess or a showError
 * message. Transport failures are logged and passed to showNetworkError.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.CommandSendEntity;
import com.calsavan.keytechcloud.entity.request.RequestSendMessageCommandEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import io.reactivex.functions.Consumer;

public class CommandSendPresenter extends BasePresenter<SendMessageContract.SendMessageView> implements SendMessageContract.SendMessagePresenter {
    public CommandSendPresenter(SendMessageContract.SendMessageView view) {
        super(view);
    }

    @Override
    public void sendMessageCommand(RequestSendMessageCommandEntity sendCommand) {
        ApiClient.createOkHttpClient()
                .sendCommand(sendCommand.getMerchant_id(), sendCommand.getChild_merchant_id(),
                        sendCommand.getUsername(), sendCommand.getData(), sendCommand.getCommand_type(),
                        sendCommand.getSend_message(), sendCommand.getView_type(), sendCommand.getDtoken())
                .subscribe(new BaseConsumer<CommandSendEntity>() {
                    @Override
                    public void handleData(CommandSendEntity entity) {
                        // ret 0 means the command was sent, -2 means too many vehicles were named,
                        // and -1 is any other server error; any other value matches no case and
                        // leaves the view unchanged.
                        switch (entity.getRet()) {
                            case -2:
                                view.showError("点名车辆数超过限制");
                                break;
                            case -1:
                                view.showError("其他错误");
                                break;
                            case 0:
                                view.showSendSuccess();
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        // The throwable is logged in every case, but it reaches the view only
                        // while a view is still attached.
                        if (view!=null){
                            view.showNetworkError(throwable.getMessage());
                        }

                    }
                });
    }
}
