/*
 * Loads a vehicle's GPS track by requesting pages one after another until a page comes back empty
 * or with code -4. The points of every page are collected in trackList, and the full list is given
 * to the view once at the end. The caller's request entity is reused and its page number advanced
 * between calls. trackList lasts across loads, so clearTrackList must be called before a new
 * query.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import android.annotation.SuppressLint;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.CarAllGpsTrackEntity;
import com.calsavan.keytechcloud.entity.request.RequestCarTrackEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CarTrackPresenter extends BasePresenter<CarTrackContract.CarTrackView> implements CarTrackContract.CarTrackPresenterContract {

    /**
     * Points gathered from every page of the current query, in arrival order.
     */
    private List<CarAllGpsTrackEntity.DataBean> trackList = new ArrayList<>();
    /** The page request in flight, disposed when the screen detaches so paging stops with it. */
    private Disposable trackDisposable;
    public CarTrackPresenter(CarTrackContract.CarTrackView view) {
        super(view);
    }
    @SuppressLint("CheckResult")
    @Override
    public void loadCarTrack(RequestCarTrackEntity trackEntity) {
        trackDisposable = ApiClient.createOkHttpClient()
                .getCarGpsTrack(trackEntity.getMerchant_id(),trackEntity.getChild_merchant_id(),
                        trackEntity.getStart_time(),trackEntity.getEnd_time(),
                        trackEntity.getPage_num(),trackEntity.getPage_item_count(),
                        trackEntity.getItem_total(),trackEntity.getCar_id(),
                        trackEntity.getTripid(),trackEntity.getDtoken())
                .subscribe(new BaseConsumer<CarAllGpsTrackEntity>(){
            @Override
            public void handleData(CarAllGpsTrackEntity trackEntityResult) {

                int ret = (int)trackEntityResult.getRet();
                List<CarAllGpsTrackEntity.DataBean> data = trackEntityResult.getData();

                switch (ret) {
                    case 0:
                        if (data != null && data.size() > 0) {
                            Logger.i("继续请求数据中。。。" + trackEntity.getPage_num());
                            trackList.addAll(data);
                            // The page number is held as a string, so it is parsed, increased and
                            // written back (for example, "3" becomes "4") before the same entity
                            // is requested again.
                            trackEntity.setPage_num(""+(Integer.valueOf(trackEntity.getPage_num())+1));
                            loadCarTrack(trackEntity);
                        }else if(Integer.valueOf(trackEntity.getPage_num()) == 1){
                            view.showEmpty();
                        }else{
                            // An empty later page ends paging as -4 does: the gathered points are
                            // shown.
                            view.showTrackList(trackList);
                        }
                        break;
                    case - 2:
                        view.showQueryError("车牌号不存在");
                        break;
                    case - 4:
                        // Code -4 on the first page likewise means no data; on a later page it
                        // ends the paging and delivers every point gathered so far.
                        if(Integer.valueOf(trackEntity.getPage_num()) == 1){
                            view.showEmpty();
                        }else{
                            Logger.i("数据请求完毕："+trackList.size());
                            view.showTrackList(trackList);
                        }
                        break;
                    case - 5:
                        view.showQueryError("商家查询失败");
                        break;
                    case -1:
                        view.showQueryError("其他错误");
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network failure on any page ends the chain and sends only the error message to
                // the view; points already gathered stay in trackList.
                Logger.e(throwable.getMessage());
                if (view != null) {
                    view.showLoadError(throwable.getMessage());
                }
            }
        });
    }
    /**
     * Only this method resets trackList; loadCarTrack does not clear it, even for page 1.
     */
    public void clearTrackList(){
        trackList.clear();
    }

    @Override
    public void detach() {
        // The base detach runs first, then the current page request is disposed, so no further
        // page is requested.
        super.detach();
        if (trackDisposable != null) {
            trackDisposable.dispose();
        }
    }

}
