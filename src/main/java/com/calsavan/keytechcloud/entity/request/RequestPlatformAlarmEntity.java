/*
 * Holds alarm list query parameters: a device id and plate number as strings, and page size, page
 * number and skipped-alarm count as ints. Each has a getter and setter that store and return the
 * value unchanged.
 */
package com.calsavan.keytechcloud.entity.request;

public class RequestPlatformAlarmEntity {
    String device_id; //设备id
    String plate_number; //车牌号
    /**
     * The int fields default to 0 when never set, so a request built without them carries page 0,
     * page size 0 and a skip count of 0.
     */
    int  page_item_count; //   分页显示大小
    int   page_num;//  当前页码
    int   skip_et_num;// 省略的报警个数

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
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

    public int getSkip_et_num() {
        return skip_et_num;
    }

    public void setSkip_et_num(int skip_et_num) {
        this.skip_et_num = skip_et_num;
    }
}
