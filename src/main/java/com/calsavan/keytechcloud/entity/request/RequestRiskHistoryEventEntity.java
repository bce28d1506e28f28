/*
 * Request body for the paged risk history. Besides the filters (merchant, sub-merchant, user, car,
 * a time window as strings, rp_type, risk_level) it has a free-form data string, the token and
 * three paging ints: itemTotal, pageNum and page. It matches RequestRiskAlarmEntity without
 * device_id, page_item_count, skip_et_num, refresh and loadMore, with data and pageNum added; the
 * two classes share no code, so a change to one does not reach the other.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 * Query for a page of historical risk events.
 */
public class RequestRiskHistoryEventEntity {
    private String merchant_id;
    private String child_merchant_id;
    private String userId;
    /**
     * A single string whose content is not checked here; any encoding of it is up to the caller.
     */
    private String data;
    private String carId;
    private String start_time;
    private String end_time;
    private String rp_type;
    private String risk_level;
    private int itemTotal;
    /**
     * pageNum and page are separate ints with no link in this class; both stay 0 until set, so set
     * each one deliberately.
     */
    private int pageNum;
    private int page;
    private String token;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
