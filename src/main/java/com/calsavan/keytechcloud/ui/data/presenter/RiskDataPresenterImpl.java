/*
 * Drives the risk data screen's three requests. requestAllCars and requestTop10Risk each subscribe
 * to an ApiClient call and turn the reply's ret code into a view call, with failures logged and
 * sent to showRequestError. requestDataRiskDetail instead hands off to a fresh
 * DataRiskDetailFetcher and relays its three callback outcomes. The request methods touch no
 * shared fields, so they can be issued in any order or together.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.AllCarsEntity;
import com.calsavan.keytechcloud.entity.ChildMerchantInfo;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.entity.Top10RiskEntity;
import com.calsavan.keytechcloud.net.DataRiskDetailFetcher;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RiskDataPresenterImpl extends BasePresenter<RiskDataContract.RiskDataView> implements RiskDataContract.RiskDataPresenter {

    private List<ChildMerchantInfo.DataBean> merchantList = new ArrayList<>();
    private StringBuilder buffer = new StringBuilder();

    public RiskDataPresenterImpl(RiskDataContract.RiskDataView view) {
        super(view);
    }


    @Override
    public void requestAllCars(String startTime, String endTime, String carId) {
        // The time strings and car id go to the service unchanged; nothing here checks their
        // format or that start precedes end.
        ApiClient.createOkHttpClient()
                .getAllCars(startTime, endTime, carId)
                .subscribe(new BaseConsumer<AllCarsEntity>() {
                               @Override
                               public void handleData(AllCarsEntity allCarsEntity) {

                                   // ret: 0 success, -1 other error, -2 empty merchant list
                                   switch (allCarsEntity.getRet()) {
                                       case 0:
                                           view.showAllCars(allCarsEntity);
                                           break;

                                       case -1:
                                           view.showAllCarsError("其他错误");
                                           break;
                                       case -2:
                                           view.showAllCarsError("商家列表为空");
                                           break;
                                       default:
                                           break;
                                   }

                               }

                           },
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The raw Consumer delivers the error as Object, so it is cast
                                // back to Throwable first.
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable throwable) throws Exception {
                                Logger.e(throwable.getMessage());
                                // Transport failures go to the shared showRequestError rather than
                                // showAllCarsError, which is kept for error codes the server
                                // returned; the view is called only while it is set.
                                if (null != view) view.showRequestError(throwable.getMessage());
                            }
                        });
    }

    @Override
    public void requestDataRiskDetail(String merId, String carId, String data_time,
                                      String interval_second, String type, String start_time, String end_time, String page_no) {
        // A new fetcher for each call, with its callback attached before getDataRiskDetail starts
        // the request, so the fetcher already has a listener when the result comes back.
        DataRiskDetailFetcher fetcher = new DataRiskDetailFetcher();

        fetcher.setDetailCallback(new DataRiskDetailFetcher.DataRiskDetailCallback() {
            @Override
            public void onSuccess(DataRiskDetailEntity result) {
                // onSuccess, onFailure and onError map to showDataRiskDetail, showDetailError and
                // showRequestError, so detail load failures share the same view method as the
                // other two requests.
                view.showDataRiskDetail(result);
            }

            @Override
            public void onFailure(String msg) {
                view.showDetailError(msg);
            }

            @Override
            public void onError(String error) {
                view.showRequestError(error);
            }
        });
        fetcher.getDataRiskDetail(merId, carId, data_time, interval_second,
                type, start_time, end_time, page_no);
    }

    @Override
    public void requestTop10Risk(String start, String end, String merId, String carId) {
        ApiClient.createOkHttpClient()
                .getTop10Risk(start, end, merId, carId)
                .subscribe(new BaseConsumer<Top10RiskEntity>() {
                               @Override
                               public void handleData(Top10RiskEntity top10RiskEntity) {
                                   // ret: 0 success, -1 other error, -2 no TOP10 data
                                   switch (top10RiskEntity.getRet()) {
                                       case 0:
                                           view.showTop10Risk(top10RiskEntity);
                                           break;

                                       case -1:
                                           view.showTop10Error("其他错误");
                                           break;
                                       case -2:
                                           view.showTop10Error("设备TOP10数据为空");
                                           break;
                                       default:
                                           break;
                                   }
                               }
                           }, new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable throwable) throws Exception {
                                Logger.e(throwable.getMessage());
                                if (null != view) view.showRequestError(throwable.getMessage());
                            }
                        }
                );
    }
}
