/*
 * Request body for the paged risk-alarm list. It mixes filter fields (merchant, sub-merchant,
 * user, device, car, time window, rp_type, risk_level), paging ints (itemTotal, page_item_count,
 * page, skip_et_num), the token and two booleans, refresh and loadMore, which the class only
 * stores. Times are strings here, so their format is whatever the caller writes; nothing in the
 * class parses or checks them.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 * Query for a page of risk alarms pushed to this device.
 */
public class RequestRiskAlarmEntity {
    private String merchant_id;
    private String child_merchant_id;
    private String userId;
    private String device_id;
    private String carId;
    private String start_time;
    private String end_time;
    private String rp_type;
    private String risk_level;
    /**
     * A plain counter; the class does not relate it to page or page_item_count, so callers keep
     * the three consistent themselves.
     */
    private int itemTotal;
    private int page_item_count;
    /**
     * Starts at 0; whether paging counts from 0 or 1 is not fixed here, so check how callers fill
     * it before changing paging.
     */
    private int page;
    /**
     * Another int held next to page; nothing here derives it, so whoever builds the request sets
     * it.
     */
    private int skip_et_num;
    private String token;
    /**
     * refresh and loadMore are independent booleans, and the class allows both to be true at once,
     * so any rule that only one holds lives in the caller.
     */
    private boolean refresh;
    private boolean loadMore;

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getChild_merchant_id() {
        return child_merchant_id;
    }

    public void setChild_merchant_id(String child_merchant_id) {
        this.child_merchant_id = child_merchant_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getRp_type() {
        return rp_type;
    }

    public void setRp_type(String rp_type) {
        this.rp_type = rp_type;
    }

    public String getRisk_level() {
        return risk_level;
    }

    public void setRisk_level(String risk_level) {
        this.risk_level = risk_level;
    }

    public int getItemTotal() {
        return itemTotal;
    }

    public void setItemTotal(int itemTotal) {
        this.itemTotal = itemTotal;
    }

    public int getPage_item_count() {
        return page_item_count;
    }

    public void setPage_item_count(int page_item_count) {
        this.page_item_count = page_item_count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSkip_et_num() {
        return skip_et_num;
    }

    public void setSkip_et_num(int skip_et_num) {
        this.skip_et_num = skip_et_num;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
