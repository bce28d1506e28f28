/*
 * Declares the contract for sending a message command. The presenter sends one request entity, and
 * the view reports success or an error, or resets its form.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.request.RequestSendMessageCommandEntity;

public class SendMessageContract {
    public interface SendMessagePresenter extends Presenter {
        void sendMessageCommand(RequestSendMessageCommandEntity entity);
    }

    public interface SendMessageView extends BaseView {
        void showSendSuccess();

        void showNetworkError(String errMsg);
        void resetForm();
        void showError(String message);
    }
}
