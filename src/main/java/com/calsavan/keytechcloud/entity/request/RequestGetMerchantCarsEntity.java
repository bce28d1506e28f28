/*
 * Bundles the parameters of a merchant car list request. String filters cover merchant ids, data,
 * car_state, bar_flag, ids, rptype_flag and dtoken, and int fields hold the paging values. The
 * accessors read and write fields unchanged, with no checks.
 */
package com.calsavan.keytechcloud.entity.request;

public class RequestGetMerchantCarsEntity {
    String merchant_id;
    String  child_merchant_id;
    String data;
    String car_state;
    String bar_flag;
    /**
     * ids is a single string, not a collection, so more than one id has to be packed into it by
     * the caller.
     */
    String ids;
    /**
     * The three paging fields are primitive ints, so an unset value reads as 0 rather than null,
     * and a caller cannot tell an explicit page_num of 0 from a missing one.
     */
    int page_item_count; //   分页显示大小
    int page_num;//  当前页码
    /**
     * item_total is stored as given; nothing here derives it from page_num and page_item_count.
     */
    int item_total;
    String rptype_flag;
    String dtoken;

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

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getCar_state() {
        return car_state;
    }

    public void setCar_state(String car_state) {
        this.car_state = car_state;
    }

    public String getBar_flag() {
        return bar_flag;
    }

    public void setBar_flag(String bar_flag) {
        this.bar_flag = bar_flag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRptype_flag() {
        return rptype_flag;
    }

    public void setRptype_flag(String rptype_flag) {
        this.rptype_flag = rptype_flag;
    }

    public int getItem_total() {
        return item_total;
    }

    public void setItem_total(int item_total) {
        this.item_total = item_total;
    }

    public int getPage_item_count() {
        return page_item_count;
    }

    public void setPage_item_count(int page_item_count) {
        this.page_item_count = page_item_count;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
