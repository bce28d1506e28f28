/*
 * Declares the contract for the risk-event detail screen. The presenter loads an event's details
 * and records it as dealt with. The view shows the events with a merchant name, an empty state,
 * errors or deal success.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushEventDetailEntity;

import java.util.List;

public class RiskEventContract {

    public interface RiskEventView extends BaseView{
        void showError(String errMsg);
        /**
         * merchantName is not fetched; it is whatever the caller passed to queryEventDetail.
         */
        void showEvents(List<RiskEventInfo.DataBean> eventList,String merchantName);
        void showNoEvents();
        void showNetworkError(String errMsg);
        void showDealError(String errMsg);
        void onDealSuccess();
    }

    public interface RiskEventPresenter extends Presenter{
        void queryEventDetail(RequestPushEventDetailEntity data,String merchantName);
        void dealRiskEvent(RequestDealRiskEventEntity requestEntity);
    }

}
