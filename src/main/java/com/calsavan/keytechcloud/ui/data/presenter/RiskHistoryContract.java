/*
 * Contract for the risk history list: the presenter sends one request entity, and the view
 * receives the loaded events, an empty signal, an error from the reply or a load failure.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.request.RequestRiskHistoryEventEntity;

import java.util.List;

public class RiskHistoryContract {

    public interface RiskHistoryView extends BaseView {

        void showRiskHistory(List<HistoryRiskInfo> result);

        void showEmptyRiskHistory();

        void showHistoryError(String msg);

        void showRiskHistoryLoadError(String msg);

    }

    public interface RiskHistoryPresenter extends Presenter{

        void requestRiskHistory(RequestRiskHistoryEventEntity entity);

    }
}
