/*
 * Queries risk events page by page and turns each page into a flat list of HistoryRiskInfo rows,
 * in which a header row with a day label comes before each run of events that share a date. The
 * four query methods differ in endpoint and in how they gather arguments. Each one sends a
 * non-empty ret-0 page to buildHistory or buildSortedHistory and reports empty pages, failure
 * codes and thrown errors to the constructor's callback. The builders share lastDate, historyList
 * and sortedData across calls, so pages must be processed one at a time, in order, starting from
 * page 1.
 */
package com.calsavan.keytechcloud.net;

import android.annotation.SuppressLint;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.entity.request.RequestRiskAlarmEntity;
import com.calsavan.keytechcloud.entity.request.RequestRiskHistoryEventEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;

public class RiskEventRepository {
    private String TAG = RiskEventRepository.class.getSimpleName();
    /**
     * Carries the date of the last emitted row from one page to the next, so a page that continues
     * the previous page's day adds no new header at its start.
     */
    private String lastDate = "";//上一条记录的日期部分
    /**
     * One list instance is reused: each build clears it and hands the same object to
     * onHistoryLoaded. A receiver that keeps the reference sees it rewritten by the next page and
     * must copy it to keep the old rows.
     */
    private List<HistoryRiskInfo> historyList = new ArrayList<>();

    /**
     * Only buildSortedHistory uses this list; it grows by one page per call and is reset when page
     * 1 arrives.
     */
    private List<RiskEventInfo.DataBean> sortedData = new ArrayList<>(); // 存储所有参与排序的数据

    public interface RiskEventCallback {
        void onHistoryLoaded(List<HistoryRiskInfo> historyList,int size);
        void onEmpty();
        void onFailure(String message);
        void onError(String error);
    }

    private RiskEventCallback callback;

    public RiskEventRepository(RiskEventCallback callback) {
        this.callback = callback;
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is dropped, so these
     * requests cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public void queryRiskEvents(String merchantId, String childMerchantId, String userId,String dataType, String eid,
            String startTime, String endTime, String eventType,
            String riskLevel, int pageItemCount, int skipEtNum,
            int page, String token ) {
        // Arguments go to getRiskEvents in the order received; page is also used afterwards to
        // decide whether the builder starts with a fresh header.
        ApiClient.createOkHttpClient()
                .getRiskEvents(merchantId, childMerchantId, userId, dataType,eid, startTime, endTime,
                        eventType, riskLevel, pageItemCount, skipEtNum, page, token)
                .subscribe(new BaseConsumer<RiskEventInfo>() {
                    @Override
                    public void handleData(RiskEventInfo response) {
                        Logger.i( "page:" + page);
                        final int ret = (int) response.getRet();
                        switch (ret) {
                            case 0:
                                List<RiskEventInfo.DataBean> riskEventInfoList = response.getData();
                                if (riskEventInfoList != null && riskEventInfoList.size() > 0) {
                                    buildHistory(riskEventInfoList, page);
                                } else {
                                    // A ret-0 reply with a null or empty data list triggers
                                    // onEmpty, so the builders always receive at least one element
                                    // and their get(0) cannot fail.
                                    callback.onEmpty();
                                }
                                break;
                            // Only 0, -4 and -1 are handled; any other ret produces no callback.
                            case -4:
                                callback.onFailure("获取商家映射失败");
                                break;
                            case -1:
                                callback.onFailure("其他错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (callback != null) callback.onError(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void queryRiskHistory(RequestRiskHistoryEventEntity request) {
        // Maps the request onto the same getRiskEvents parameters by position: getData fills the
        // data type slot, getCarId the eid slot, getRp_type the event type, getItemTotal the page
        // item count and getPageNum the skip count.
        ApiClient.createOkHttpClient()
                .getRiskEvents(request.getMerchant_id(),
                        request.getChild_merchant_id(),
                        request.getUserId(),
                        request.getData(),
                        request.getCarId(),
                        request.getStart_time(),
                        request.getEnd_time(),
                        request.getRp_type(),
                        request.getRisk_level(),
                        request.getItemTotal(),
                        request.getPageNum(),
                        request.getPage(),
                        request.getToken())
                .subscribe(new BaseConsumer<RiskEventInfo>() {
                    @Override
                    public void handleData(RiskEventInfo response) {
                        Logger.i( "page:" + request.getPage());
                        final int ret = (int) response.getRet();
                        switch (ret) {
                            case 0:
                                List<RiskEventInfo.DataBean> riskEventInfoList = response.getData();
                                if (riskEventInfoList != null && riskEventInfoList.size() > 0) {
                                    buildHistory(riskEventInfoList, request.getPage());
                                } else {
                                    callback.onEmpty();
                                }
                                break;
                            case -4:
                                callback.onFailure("获取商家映射失败");
                                break;
                            case -1:
                                callback.onFailure("其他错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (callback != null) callback.onError(throwable.getMessage());
                    }
                });
    }

    public void queryRiskAlarm(RequestRiskAlarmEntity request) {
        // Uses getRiskEventsPage, which takes fourteen arguments including the device id and both
        // a total and a per-page item count, and builds rows in the order the server returned
        // them.
        ApiClient.createOkHttpClient()
                .getRiskEventsPage(request.getMerchant_id(),
                        request.getChild_merchant_id(),
                        request.getUserId(),
                        request.getDevice_id(),
                        request.getCarId(),
                        request.getStart_time(),
                        request.getEnd_time(),
                        request.getRp_type(),
                        request.getRisk_level(),
                        request.getItemTotal(),
                        request.getPage_item_count(),
                        request.getPage(),
                        request.getSkip_et_num(),
                        request.getToken())
                .subscribe(new BaseConsumer<RiskEventInfo>() {
                    @Override
                    public void handleData(RiskEventInfo response) {
                        Logger.i( "page:" + request.getPage());
                        final int ret = (int) response.getRet();
                        switch (ret) {
                            case 0:
                                List<RiskEventInfo.DataBean> riskEventInfoList = response.getData();
                                if (riskEventInfoList != null && riskEventInfoList.size() > 0) {
                                    buildHistory(riskEventInfoList, request.getPage());
                                } else {
                                    callback.onEmpty();
                                }
                                break;
                            case -4:
                                callback.onFailure("获取商家映射失败");
                                break;
                            case -1:
                                callback.onFailure("其他错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (callback != null) callback.onError(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void queryRiskAlarmSorted(RequestRiskAlarmEntity request) {
        // Sends the same request as queryRiskAlarm, but each page is merged with the earlier pages
        // and re-sorted before rows are built, so the callback receives all loaded events rather
        // than only the new page.
        ApiClient.createOkHttpClient()
                .getRiskEventsPage(request.getMerchant_id(),
                        request.getChild_merchant_id(),
                        request.getUserId(),
                        request.getDevice_id(),
                        request.getCarId(),
                        request.getStart_time(),
                        request.getEnd_time(),
                        request.getRp_type(),
                        request.getRisk_level(),
                        request.getItemTotal(),
                        request.getPage_item_count(),
                        request.getPage(),
                        request.getSkip_et_num(),
                        request.getToken())
                .subscribe(new BaseConsumer<RiskEventInfo>() {
                    @Override
                    public void handleData(RiskEventInfo response) {
                        Logger.i( "page:" + request.getPage());
                        final int ret = (int) response.getRet();
                        switch (ret) {
                            case 0:
                                List<RiskEventInfo.DataBean> riskEventInfoList = response.getData();
                                if (riskEventInfoList != null && riskEventInfoList.size() > 0) {
                                    buildSortedHistory(riskEventInfoList, request.getPage());
                                } else {
                                    callback.onEmpty();
                                }
                                break;
                            case -4:
                                callback.onFailure("获取商家映射失败");
                                break;
                            case -1:
                                callback.onFailure("其他错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (callback != null) callback.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * 构建历史记录显示
     */
    private void buildHistory(List<RiskEventInfo.DataBean> dataList, int page) {
        historyList.clear();
        // On page 1 a header for the first event's day is added up front and lastDate is set to
        // that day, so the loop treats the first event as continuing that day and adds no second
        // header. If the first event's time string is ten characters or shorter, lastDate keeps
        // its previous value.
        if (page == 1) {
            RiskEventInfo.DataBean dataBean = dataList.get(0);
            lastDate = getEventDate(dataBean, lastDate);
            // event_time_stamp is multiplied by 1000 and truncated to a long millisecond value, so
            // 1.5 becomes 1500.
            final long ts = (long) (dataBean.getEvent_time_stamp() * 1000.0);
            historyList.add(new HistoryRiskInfo(true, formatDateLabel(ts)));
        }

        Logger.i("mLastDate:" + lastDate + ",page:" + page + ",size:" + dataList.size());

        for (int i = 0; i < dataList.size(); i++) {
            RiskEventInfo.DataBean dataBean = dataList.get(i);
            // Dates compare as the first ten characters of event_time. An event with a shorter
            // time string yields "" and joins the current group only if lastDate is also "".
            String date = getEventDate(dataBean, "");
            if (date.equals(lastDate)) {
                historyList.add(new HistoryRiskInfo(dataBean));
            } else {
                long ts = (long) (dataBean.getEvent_time_stamp() * 1000.0);
                // With events on days A, A, B, the rows are header A, event, event, header B,
                // event, and lastDate ends as B for the next page.
                historyList.add(new HistoryRiskInfo(true, formatDateLabel(ts)));
                historyList.add(new HistoryRiskInfo(dataBean));
                lastDate = date;
            }
        }

        // The count passed is the number of events in this page, not the number of rows, which
        // also include headers.
        callback.onHistoryLoaded(historyList, dataList.size());
    }

    /**
     * 构建排序后的历史记录显示
     */
    private void buildSortedHistory(List<RiskEventInfo.DataBean> dataList, int page) {
        historyList.clear();
        if (page == 1) {
            // 如果是第一页，清空所有数据
            sortedData.clear();
        }

        // 将新数据添加到列表中
        sortedData.addAll(dataList);

        // 对所有数据进行排序
        Collections.sort(sortedData);
        // lastDate is reset because the whole accumulated list is rebuilt from its start, and a
        // date left from an earlier call could suppress the first header. On later pages the first
        // sorted event gets its header from the loop, since its date differs from "".
        lastDate = "";

        if (page == 1) {
            // 第一页处理
            RiskEventInfo.DataBean dataBean = sortedData.get(0);
            lastDate = getEventDate(dataBean, lastDate);
            final long ts = (long) (dataBean.getEvent_time_stamp() * 1000.0);
            historyList.add(new HistoryRiskInfo(true, formatDateLabel(ts)));
        }

        Logger.i("mLastDate:" + lastDate + ",page:" + page + ",size:" + dataList.size());

        // 处理所有排序后的数据
        for (int i = 0; i < sortedData.size(); i++) {
            RiskEventInfo.DataBean dataBean = sortedData.get(i);
            String date = getEventDate(dataBean, "");
            if (date.equals(lastDate)) {
                historyList.add(new HistoryRiskInfo(dataBean));
            } else {
                long ts = (long) (dataBean.getEvent_time_stamp() * 1000.0);
                historyList.add(new HistoryRiskInfo(true, formatDateLabel(ts)));
                historyList.add(new HistoryRiskInfo(dataBean));
                lastDate = date;
            }
        }

        // The rows cover every loaded page, but the count is only the new page's size. For two
        // pages of 10 events, historyList holds 20 events plus headers while the count is 10.
        callback.onHistoryLoaded(historyList, dataList.size());
    }

    /**
     * 获取事件时间的日期部分（前10个字符），过短时返回备用值
     */
    private String getEventDate(RiskEventInfo.DataBean dateBean, String fallBack) {
        String eventTime = dateBean.getEvent_time();
        // Only strings longer than ten characters are cut, so a string of exactly ten characters
        // also returns the fallback.
        if (eventTime.length() > 10) {
            return eventTime.substring(0, 10);
        }
        return fallBack;
    }

    /**
     * 格式化日期标签
     */
    private String formatDateLabel(long timestamp) {
        // Unless TimeUtils.isToday or isYesterday accepts the timestamp, the label is the
        // millisecond value as text, for example "1500".
        String info = timestamp + "";
        if (TimeUtils.isToday(timestamp)) {
            info = "今天";
        } else if (TimeUtils.isYesterday(timestamp)) {
            info = "昨天";
        }
        return info;
    }
}
