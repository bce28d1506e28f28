/*
 * Runs the all-car GPS queries and the pending event-count request, and routes each outcome to the
 * view. The keyed query reads its fields from a request entity, while the state query posts a JSON
 * body built from two strings. Each query subscribes with a handler for the parsed response and a
 * second consumer for transport errors, then returns the Disposable so the caller can cancel it.
 * Event counting is handed to PushEventCountFetcher, whose three callbacks map onto three view
 * methods.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo2;
import com.calsavan.keytechcloud.entity.request.RequestGetAllGpsInfoEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushEventCountEntity;
import com.calsavan.keytechcloud.net.PushEventCountFetcher;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.utils.CheckUtils;
import com.calsavan.keytechcloud.utils.GeneralUtils;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns server ret codes into view calls. A ret value without a case is shown as another error.
 */
public class AllCarGpsPresenterImpl extends BasePresenter<AllCarGpsContract.AllCarGpsView> implements AllCarGpsContract.AllCarGpsPresenter {

    public AllCarGpsPresenterImpl(AllCarGpsContract.AllCarGpsView view) {
        super(view);
    }

    @Override
    public io.reactivex.disposables.Disposable queryAllCarGps(RequestGetAllGpsInfoEntity requestEntity) {
        // Every request field is passed by position, so the argument order here must match the
        // parameter order of getAllCarGps.
        return ApiClient.createOkHttpClient().getAllCarGps(requestEntity.getMerchant_id(),
                requestEntity.getChild_merchant_id(),
                requestEntity.getCar_state(),
                requestEntity.getData(),
                requestEntity.getRptype_flag(),
                requestEntity.getDtoken())
                .subscribe(new BaseConsumer<AllCarGpsInfo>() {
                    @Override
                    public void handleData(AllCarGpsInfo data) {
                        // ret is narrowed to int so it can drive the switch. Case labels match by
                        // value, so -5 still reaches its own branch even though it is written
                        // after default.
                        switch ((int) data.getRet()) {
                            case 0:
                                List<AllCarGpsInfo.DataBean> listAllCars = data.getData();
                                // When ret is 0 but the list is null or empty, the view gets the
                                // empty state and the handler returns early, so showCars never
                                // receives a zero-length list.
                                if (listAllCars == null || listAllCars.size() <= 0) {
                                    view.showEmpty("查询结果为空");
                                    return;
                                } else {
                                    view.showCars(listAllCars,data.getOnline_num(),data.getOffline_num());
                                }
                                break;
                            // ret -1 and every code without its own case share the same generic
                            // error message.
                            case -1:
                            default:
                                view.showError("其他错误");
                                break;
                            case -5:
                                view.showError("查询结果为空");
                                break;
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Logs the failure and, if a view is still attached, shows the message and
                        // its cause's message joined by a comma. With no cause the text ends in a
                        // bare comma, e.g. "timeout,".
                        com.orhanobut.logger.Logger.e(e.getMessage());
                        if (view != null) {
                            view.showNetworkError(e.getMessage() + "," + (e.getCause() != null ? e.getCause().getMessage() : ""));
                        }
                    }
                });
    }

    @Override
    public io.reactivex.disposables.Disposable pushEventCount(RequestPushEventCountEntity entity) {
        // A new fetcher is built on each call, so nothing carries over between count requests.
        // Success shows the count, failure shows a push error and error shows a network error.
        return  new PushEventCountFetcher(new PushEventCountFetcher.PushEventCountCallback() {
            @Override
            public void onSuccess(int count) {
                view.showEventCount(count);
            }

            @Override
            public void onFailure(String errMsg) {
                view.showPushError(errMsg);
            }

            @Override
            public void onError(String errMsg) {
                // Returns quietly if the view has been detached before the error arrives.
                if (view == null) {
                    return;
                }
                view.showNetworkError(errMsg);
            }
        }).getPushEventCount(entity);
    }
    /**
     * 根据车辆状态查询
     *
     * @param carState
     */
    public io.reactivex.disposables.Disposable queryCarGpsByState(String carState, String carDnum) {

        // Builds a two-key map, car_state and data, from the arguments. Gson turns it into a JSON
        // object whose key order follows the HashMap and is not fixed.
        Map<String, String> generalCarStatusMap = new HashMap<>();
        generalCarStatusMap.put("car_state", carState);
        generalCarStatusMap.put("data", carDnum);

        com.google.gson.Gson gson = new com.google.gson.Gson();
        String str = gson.toJson(generalCarStatusMap);

        // The JSON text is sent as the raw body with an application/json media type. The auth
        // header comes from GeneralUtils.
        final RequestBody requestBodyText = RequestBody.create(
                okhttp3.MediaType.parse("application/json"), str);

        return ApiClient.createOkHttpClient().getAllCarGps2(requestBodyText,
                GeneralUtils.getHeaderOfAuthToken())
                .subscribe(new BaseConsumer<AllCarGpsInfo2>() {
                    @Override
                    public void handleData(AllCarGpsInfo2 data) {
                        // ret 0 with no data object shows the empty message. -1 and any unlisted
                        // code give the generic error, and -5 gets its own message, as in
                        // queryAllCarGps.
                        switch (data.getRet()) {
                            case 0:
                                AllCarGpsInfo2.DataBean dataEntity = data.getData();
                                if (dataEntity != null) {
                                    int offlineNum = dataEntity.getOfflineNum();
                                    int onlineNum = dataEntity.getOnlineNum();
                                    List<AllCarGpsInfo2.DataBean.ListBean> listAllCars = dataEntity.getList();
                                    CheckUtils.listIsNull(listAllCars);
                                } else {
                                    view.showEmpty("查询结果为空");
                                }
                                break;

                            case -1:
                            default:
                                view.showError("其他错误");
                                break;
                            case -5:
                                view.showError("查询结果为空");
                                break;
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Error handling mirrors queryAllCarGps, including the comma-joined cause
                        // message.
                        com.orhanobut.logger.Logger.e(e.getMessage());
                        if (view != null) {
                            view.showNetworkError(e.getMessage() + "," + (e.getCause() != null ? e.getCause().getMessage() : ""));
                        }
                    }
                });
    }
}
