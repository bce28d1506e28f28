/*
 * Declares the view and presenter pair for a vehicle's track. The presenter loads track points
 * page by page, and the view receives the gathered list, an empty state or an error message.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.CarAllGpsTrackEntity;
import com.calsavan.keytechcloud.entity.request.RequestCarTrackEntity;

import java.util.List;

public class CarTrackContract {
    public interface CarTrackView extends BaseView{
        void showTrackList(List<CarAllGpsTrackEntity.DataBean> trackList);
        void showLoadError(String message);
        void showQueryError(String message);
        void showEmpty();

        void showLoadComplete();
    }
    public interface CarTrackPresenterContract extends Presenter{
        void loadCarTrack(RequestCarTrackEntity entity);
    }

}
