/*
 * Fetches the pending event count and passes the fetcher's outcome to the view.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.request.RequestPushEventCountEntity;
import com.calsavan.keytechcloud.net.PushEventCountFetcher;

public class PushEventCountPresenterImpl extends BasePresenter<PushEventCountContract.PushEventCountView>
        implements PushEventCountContract.PushEventCountPresenter {
    public PushEventCountPresenterImpl(PushEventCountContract.PushEventCountView view) {
        super(view);
    }

    @Override
    public void pushEventCount(RequestPushEventCountEntity entity) {
        // A new fetcher is built for each request. Success shows the count, failure goes to
        // showError and error goes to showNetworkError, the last only while a view is attached.
        // resetEventCount is not called from this presenter.
        new PushEventCountFetcher(new PushEventCountFetcher.PushEventCountCallback() {
            @Override
            public void onSuccess(int count) {
                view.showEventCount(count);
            }

            @Override
            public void onFailure(String errMsg) {
                view.showError(errMsg);
            }

            @Override
            public void onError(String errMsg) {
                if (view == null) {
                    return;
                }
                view.showNetworkError(errMsg);
            }
        }).getPushEventCount(entity);
    }
}
