/*
 * Declares the contract between the history-risk list screen and its presenter. The presenter
 * loads paged risk history, marks an event as dealt with and fetches the pending event count. The
 * view receives lists, empty states, errors and deal outcomes.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushEventCountEntity;
import com.calsavan.keytechcloud.entity.request.RequestRiskAlarmEntity;

import java.util.List;

public class HistoryRiskContract {
    public interface HistoryRiskView extends BaseView{
        void showRisks(List<HistoryRiskInfo> historyRiskInfos);

        void showNoRisks();

        void showRequestError(String message);

        void showPushError(String errMsg);

        void showEventCount(int eventCount);

        void showRiskError(String errMsg);

        /**
         * Both deal callbacks echo back the flag and position the presenter was given, in
         * flag-then-position order, while dealRiskEvent below takes position before flag.
         */
        void onDealSuccess2(int flag,int position);

        void showDealError(String errMsg, int flag, int position);
    }

    public interface HistoryRiskPresenter extends Presenter{
        void queryRiskAlarm(RequestRiskAlarmEntity requestEntity);

        void dealRiskEvent(RequestDealRiskEventEntity requestEntity,int position,int flag);

        void pushEventCount(RequestPushEventCountEntity entity);
    }
}
