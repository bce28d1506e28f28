/*
 * Queries a merchant's cars with paging parameters and turns the server's ret code into one of the
 * view's display calls.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.MerchantCarsEntity;
import com.calsavan.keytechcloud.entity.request.RequestGetMerchantCarsEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.List;

public class MerchantCarsPresenterImpl extends BasePresenter<MerchantCarsContract.MerchantCarsView> implements MerchantCarsContract.MerchantCarsPresenter {
    public MerchantCarsPresenterImpl(MerchantCarsContract.MerchantCarsView view) {
        super(view);
    }

    @Override
    public void queryMerchantCars(RequestGetMerchantCarsEntity requestEntity) {
        // Ten request fields plus the token are passed by position, including item total, page
        // size and page number, so their order must follow the parameters of getMerchantCars.
        ApiClient.createOkHttpClient().getMerchantCars(requestEntity.getMerchant_id(),requestEntity.getChild_merchant_id()
        ,requestEntity.getIds(),requestEntity.getCar_state(),requestEntity.getBar_flag(),requestEntity.getData()
        ,requestEntity.getRptype_flag(),requestEntity.getItem_total(),requestEntity.getPage_item_count(),requestEntity.getPage_num()
        ,requestEntity.getDtoken())
                .subscribe(new BaseConsumer<MerchantCarsEntity>() {
                    @Override
                    public void handleData(MerchantCarsEntity data) {
                        // Codes -1, -2, -4, -5 and -6 each map to a fixed message through
                        // showMessage; any code not listed reaches no view method.
                        switch (data.getRet()){
                            case 0:
                                List<MerchantCarsEntity.DataBean> listDatas=data.getData();
                                // ret 0 with a null or empty list goes to showNoCars, so
                                // showMerchantCars only ever gets at least one car.
                                if(listDatas !=null && listDatas.size()>0){
                                    view.showMerchantCars(listDatas);
                                }else {
                                    view.showNoCars();
                                }
                                break;
                            case -1:
                                view.showMessage("其他错误");
                                break;
                            case -2:
                                view.showMessage("车牌不存在");
                                break;
                            case -4:
                                view.showMessage("车牌不在该商家下");
                                break;
                            case -5:
                                view.showMessage("查询结果为空");
                                break;
                            case -6:
                                view.showMessage("获取商家名称失败");
                                break;
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Transport errors are logged and, if a view is attached, shown using only
                        // the exception's own message.
                        com.orhanobut.logger.Logger.e(e.getMessage());
                        if(view !=null){
                            view.showError(e.getMessage());
                        }
                    }
                });
    }
}
