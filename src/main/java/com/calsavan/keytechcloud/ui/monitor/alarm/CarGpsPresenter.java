/*
 * Makes the two network calls of the vehicle GPS contract and turns each reply into one view call:
 * the ret code chooses between the data, empty and error methods, and a transport failure goes to
 * showError. Each method returns its Disposable without keeping it, so disposing it is up to the
 * caller. Both failure handlers log the message and then, if the view is still attached, show the
 * throwable's message with its cause's message appended.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.GetVideoCommand;
import com.calsavan.keytechcloud.entity.request.RequestGetAllGpsInfoEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CarGpsPresenter extends BasePresenter<CarGpsContract.CarGpsView> implements CarGpsContract.CarGpsPresenterContract {


    public CarGpsPresenter(CarGpsContract.CarGpsView view) {
        super(view);
    }

    @Override
    public Disposable loadAllGpsInfo(RequestGetAllGpsInfoEntity getAllGpsInfoEntity) {

        // Unpacks the request entity into the six query parameters in the order the API method
        // takes them.
        Disposable disposable = ApiClient.createOkHttpClient()
                .getAllCarGps(getAllGpsInfoEntity.getMerchant_id(),
                        getAllGpsInfoEntity.getChild_merchant_id(),
                        getAllGpsInfoEntity.getCar_state(),
                        getAllGpsInfoEntity.getData(),
                        getAllGpsInfoEntity.getRptype_flag(),
                        getAllGpsInfoEntity.getDtoken())
                .subscribe(new BaseConsumer<AllCarGpsInfo>(){
                    @Override
                    public void handleData(AllCarGpsInfo allCarGpsInfo) {
                        // The ret code is narrowed to int so it can drive the switch; 0 means
                        // success.
                        switch ((int) allCarGpsInfo.getRet()) {
                            case 0:
                                List<AllCarGpsInfo.DataBean> result = allCarGpsInfo.getData();
                                // A success with a null or empty list is shown as an empty result,
                                // whereas code -5 reports the same text through showQueryError
                                // instead.
                                if (result != null && result.size()>0) {
                                    view.showCarList(result,
                                            allCarGpsInfo.getOnline_num(),
                                            allCarGpsInfo.getOffline_num());
                                } else {
                                    view.showEmptyResult("查询结果为空");
                                }
                                break;
                            case -5:
                                view.showQueryError("查询结果为空");
                                break;
                            // Codes other than 0 and -5 are reported as other errors.
                            case -1:
                            default:
                                //其他错误
                                view.showQueryError("其他错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        if (view != null) {
                            // When the throwable wraps a cause, both messages are joined, so a
                            // message A with cause B is shown as "A,B".
                            Throwable cause = throwable.getCause();
                            view.showError(cause != null
                                    ? throwable.getMessage() + "," + cause.getMessage()
                                    : throwable.getMessage());
                        }
                    }
                });
        // Returned so the caller can dispose it and drop the result if the screen closes first.
        return (Disposable) disposable;
    }

    @Override
    public Disposable requestVideoCommand(String merchant_id, String child_merchant_id,
                                      String camera_id, String chn_id,
                                      String stream_type, String must_record,
                                      String time, String user_id, String dtoken){

        // The nine string arguments are passed straight through in the same order, so that order
        // must match the API method's signature.
        Disposable disposable = ApiClient.createOkHttpClient()
                .getVideoCommand(merchant_id,child_merchant_id,
                        camera_id, chn_id, stream_type,
                        must_record,time,user_id, dtoken)
                .subscribe(new BaseConsumer<GetVideoCommand>(){

                    @Override
                    public void handleData(GetVideoCommand videoCommand) {
                        // Codes other than 0 are reported as other errors.
                        switch (videoCommand.getRet()) {
                            case 0:
                                // On success the whole reply object goes to the view, not a single
                                // field of it.
                                view.showVideoCommand(videoCommand);
                                break;
                                case -1:
                                default:
                                    //其他错误
                                    view.showVideoError("其他错误");
                                    break;
                            }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        // A transport failure is reported through the general showError, not
                        // showVideoError, and the cause is joined as in loadAllGpsInfo.
                        if (view != null) {
                            Throwable cause = throwable.getCause();
                            view.showError(cause != null
                                    ? throwable.getMessage() + "," + cause.getMessage()
                                    : throwable.getMessage());
                        }
                    }
                });
        return (Disposable) disposable;
    }
 }
