/*
 * Searches a merchant's cars by free text and turns the server's result rows into SearchDataBean
 * items for the view. The query is posted as a small JSON body along with the caller's auth token.
 * The response handler then shows the converted list, the empty state, or an error built from the
 * server message and ret code.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import android.annotation.SuppressLint;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.entity.SearchResultInfo;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.utils.CheckUtils;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenterImpl extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {
    public SearchPresenterImpl(SearchContract.SearchView view) {
        super(view);
    }

    /**
     * The Disposable from subscribe is discarded, hence the CheckResult lint suppression, and the
     * request cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    @Override
    public void searchCars(String merchantId, String searchContent, String authToken) {

        // The JSON keys are merchantId and serchContent, exactly as spelled here; changing the
        // spelling changes the key that is sent.
        Map<String, String> generalCarStatusMap = new HashMap<>();
        generalCarStatusMap.put("merchantId", merchantId);
        generalCarStatusMap.put("serchContent", searchContent);

        com.google.gson.Gson gson = new com.google.gson.Gson();
        String str = gson.toJson(generalCarStatusMap);

        final RequestBody requestBodyText = RequestBody.create(
                okhttp3.MediaType.parse("application/json"), str);
        ApiClient.createOkHttpClient().searchResults(requestBodyText,
                authToken)
                .subscribe(new BaseConsumer<SearchResultInfo>() {
                    @Override
                    public void handleData(SearchResultInfo data) {
                        // Logs the whole response through its toString before any branching.
                        com.orhanobut.logger.Logger.i("=="+data.toString());
                        if (0 == data.getRet()) {
                            List<SearchResultInfo.DataBean> result = data.getData();
                            // CheckUtils.listIsNull decides the empty case; a non-empty result is
                            // copied row by row.
                            if (CheckUtils.listIsNull(result)) {
                                view.showNoResults();
                            } else {
                                // Each row keeps only its merchant id and plate number, in server
                                // order; e.g. three rows give a three-item list.
                                List<SearchDataBean> listDatas=new ArrayList<>();
                                for(SearchResultInfo.DataBean entity:result){
                                    SearchDataBean searchDataBean=new SearchDataBean();
                                    searchDataBean.setMerchantId(entity.getMerchantId());
                                    searchDataBean.setPlateNumber(entity.getPlateNumber());
                                    listDatas.add(searchDataBean);
                                }
                                view.showResults(listDatas);
                            }
                        } else {
                            // Any non-zero ret shows the server message joined to the code by a
                            // colon; e.g. message "fail" with ret -3 gives "fail:-3".
                            view.showError(data.getMessage() + ":" + data.getRet());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Transport errors are logged and shown only while a view is attached.
                        com.orhanobut.logger.Logger.e(e.getMessage());
                        if (view != null) {
                            view.showNetworkError(e.getMessage());
                        }
                    }
                });
    }
}
