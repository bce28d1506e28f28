/*
 * Declares the contract for the pending event-count display. One presenter call fetches the count,
 * and the view shows it, reports a failure or network error, or resets it.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.request.RequestPushEventCountEntity;

public class PushEventCountContract {
    public interface PushEventCountView extends BaseView{
        void showEventCount(int count);

        void showNetworkError(String errMsg);

        void showError(String errMsg);
        void resetEventCount();
    }
    public interface PushEventCountPresenter extends Presenter{
        void pushEventCount(RequestPushEventCountEntity requestEntity);
    }
}
