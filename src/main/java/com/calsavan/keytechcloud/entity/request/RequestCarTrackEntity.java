/*
 * Holds the parameters of a car track query as plain strings: merchant and child merchant ids, a
 * start and end time, paging values, a car id, a trip id and a dtoken. Every field is
 * package-private and has a matching getter and setter. These read or write the field unchanged,
 * with no parsing or checks, so an unset field reads as null.
 */
package com.calsavan.keytechcloud.entity.request;

public class RequestCarTrackEntity {
    String merchant_id;
    String  child_merchant_id;
    String start_time;
    String end_time;
    String page_num;
    /**
     * Page number, page size and total are kept as strings, not ints, so an absent value stays
     * null rather than 0, and any numeric check is left to the code that reads them.
     */
    String page_item_count;
    String item_total;
    String car_id;
    String tripid;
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

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getPage_item_count() {
        return page_item_count;
    }

    public void setPage_item_count(String page_item_count) {
        this.page_item_count = page_item_count;
    }

    public String getItem_total() {
        return item_total;
    }

    public void setItem_total(String item_total) {
        this.item_total = item_total;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getTripid() {
        return tripid;
    }

    public void setTripid(String tripid) {
        this.tripid = tripid;
    }

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
