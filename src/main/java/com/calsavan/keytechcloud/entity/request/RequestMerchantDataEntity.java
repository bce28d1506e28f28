/*
 * Holds a car id, an int filter_flag and a child merchant id in private fields, reached only
 * through getters and setters that pass values through unchanged.
 */
package com.calsavan.keytechcloud.entity.request;

public class RequestMerchantDataEntity {
    private String car_id;
    /**
     * filter_flag is a primitive int, so an unset value reads as 0.
     */
    private int   filter_flag;
    private String child_merchant_id;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public int getFilter_flag() {
        return filter_flag;
    }

    public void setFilter_flag(int filter_flag) {
        this.filter_flag = filter_flag;
    }

    public String getChild_merchant_id() {
        return child_merchant_id;
    }

    public void setChild_merchant_id(String child_merchant_id) {
        this.child_merchant_id = child_merchant_id;
    }
}
