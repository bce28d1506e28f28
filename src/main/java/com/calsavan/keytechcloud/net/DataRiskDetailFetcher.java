/*
 * Requests risk detail statistics for a merchant, car and time range, and turns the reply into a
 * DataRiskDetailEntity for DataRiskDetailCallback. The reply arrives as a Gson LinkedTreeMap, is
 * written back to JSON text, and is then read field by field with org.json in parseDataRiskDetail.
 * On ret 0 it fills three lists: per-type totals from ed_level_count_all, per-date rows from data
 * and per-level counts from level_count. Codes -1, -3 and -5 become onFailure messages, and
 * network and JSON errors become onError.
 */
package com.calsavan.keytechcloud.net;

import io.reactivex.functions.Consumer;

import com.orhanobut.logger.Logger;
import com.google.gson.internal.LinkedTreeMap;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity.DataBean;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity.EdLevelCountAllBean;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity.LevelCount;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRiskDetailFetcher {
    private DataRiskDetailCallback detailCallback;

    public void setDetailCallback(DataRiskDetailCallback detailCallback) {
        this.detailCallback = detailCallback;
    }

    /**
     * Passes the arguments to getConfig in the order given. The subscription is not returned, so a
     * caller cannot dispose it through this class.
     */
    public void getDataRiskDetail(String merchant_id, String child_merchant_id, String user_id, String device_id, String dtoken, String start_time, String end_time,String car_id){
        ApiClient.createOkHttpClient().getConfig(merchant_id,child_merchant_id,user_id,device_id,dtoken,start_time,end_time,car_id)
                .subscribe(new BaseConsumer<LinkedTreeMap>() {
                    @Override
                    public void handleData(LinkedTreeMap configInfo) {
                        // The map is serialized back to text because parseDataRiskDetail reads its
                        // input with org.json rather than from the map.
                        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setLenient().create();
                        String json = gson.toJson(configInfo);
                        parseDataRiskDetail(json);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (detailCallback!=null){
                            detailCallback.onError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Handles ret 0, -1, -3 and -5; any other code produces no callback. detailCallback must be
     * set before the reply arrives, because only the JSONException path checks it for null.
     */
    private void parseDataRiskDetail(String result) {
        try {
            JSONObject riskObj = new JSONObject(result);
            // A missing or non-numeric ret throws JSONException, which is reported through onError
            // below.
            int ret = riskObj.getInt("ret");
            DataRiskDetailEntity data;
            switch (ret){
                case 0:
                    data = new DataRiskDetailEntity();
                    List<EdLevelCountAllBean> edLevelCountAllBeans = new ArrayList<>();
                    List<DataBean> dataBeans = new ArrayList<>();
                    List<LevelCount> levelCounts = new ArrayList<>();
                    // On ret 0, ed_level_count_all, data and level_count must all be present with
                    // every member field. Any missing one ends parsing with onError and no
                    // partial result.
                    JSONArray edLevelCountAllArray = riskObj.getJSONArray("ed_level_count_all");
                    // Copies rptype_desp and ed_count_all for each element, keeping the array
                    // order.
                    for (int i = 0; i< edLevelCountAllArray.length(); i++){
                        JSONObject json = edLevelCountAllArray.getJSONObject(i);
                        EdLevelCountAllBean edLevelCountAllBean = new EdLevelCountAllBean();
                        String rpTypeDesp = json.getString("rptype_desp");
                        int ed_count_all = json.getInt("ed_count_all");
                        edLevelCountAllBean.setRptype_desp(rpTypeDesp);
                        edLevelCountAllBean.setEd_count_all(ed_count_all);
                        edLevelCountAllBeans.add(edLevelCountAllBean);
                    }
                    JSONArray dataArray = riskObj.getJSONArray("data");
                    // Each row must have date, edavg, mileage and ed_count, and the three counts
                    // are read as ints.
                    for (int i = 0; i< dataArray.length(); i++){
                        JSONObject json = dataArray.getJSONObject(i);
                        DataBean dataBean = new DataBean();
                        String date = json.getString("date");
                        int edavg = json.getInt("edavg");
                        int mileage = json.getInt("mileage");
                        int ed_count = json.getInt("ed_count");
                        dataBean.setDate(date);
                        dataBean.setEd_count(ed_count);
                        dataBean.setEdavg(edavg);
                        dataBean.setMileage(mileage);
                        dataBeans.add(dataBean);
                    }
                    JSONObject levelCountObj = riskObj.getJSONObject("level_count");
                    // Each key becomes the level and its value the count. For {"1":4,"3":2} this
                    // yields levels 1 and 3 with counts 4 and 2. Keys must be decimal integer
                    // strings for Integer.valueOf, and the list follows the JSONObject's key
                    // order.
                    Iterator<String> keys = levelCountObj.keys();
                    while (keys.hasNext()){
                        String key = keys.next();
                        int areaValue = levelCountObj.getInt(key);
                        LevelCount levelCount = new LevelCount();
                        levelCount.setLevel(Integer.valueOf(key));
                        levelCount.setCount(areaValue);
                        levelCounts.add(levelCount);
                    }
                    data.setEd_level_count_all(edLevelCountAllBeans);
                    data.setData(dataBeans);
                    data.setLevelCounts(levelCounts);
                    // The callback fires only after all three sections have parsed, so the caller
                    // never receives a partly filled entity.
                    detailCallback.onSuccess(data);
                    break;
                case -1:
                    detailCallback.onFailure("其他错误");
                    break;
                case -3:
                    detailCallback.onFailure("车牌不存在");
                    break;
                case -5:
                    detailCallback.onFailure("驾驶员不存在");
                    break;
            }
        } catch (JSONException e) {
            // Parse errors are logged and reported to callers through onError.
            e.printStackTrace();
            if (detailCallback!=null){
                detailCallback.onError(e.getMessage());
            }
        }
    }

    public interface DataRiskDetailCallback {
        void onSuccess(DataRiskDetailEntity data);

        void onFailure(String errorMsg);

        void onError(String msg);
    }
}
