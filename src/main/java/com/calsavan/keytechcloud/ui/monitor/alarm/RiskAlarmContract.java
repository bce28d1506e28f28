/*
 * Declares the view and presenter pair for risk alarms: loading a page of alarm history and
 * marking one event as handled. The position and tab index given to dealRiskEvent come back
 * unchanged in onDealSucceeded or onDealFailed, so the view can update the row that was handled.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventEntity;
import com.calsavan.keytechcloud.entity.request.RequestRiskAlarmEntity;

import java.util.List;

public class RiskAlarmContract {
    public interface RiskAlarmView extends BaseView{
        void showRiskList(List<HistoryRiskInfo> riskInfoList);
        void showLoadFailed(String message);
        void showEmpty();
        void showDealError(String message);
        void onDealFailed(String error,int position,int tab_index);
        void onDealSucceeded(int position,int tab_index);
    }
    public interface RiskAlarmPresenterContract extends Presenter{
        void loadRiskAlarms(RequestRiskAlarmEntity requestRiskAlarmEntity);
        void dealRiskEvent(RequestDealRiskEventEntity riskEventEntity,int position,int tab_index);
    }

}
