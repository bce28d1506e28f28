/*
 * Request body for the paged alarm history. Apart from page_num, fields have setters but no
 * getters, so code using this class can read back only the page number. Paging rides on page_num
 * and page_size, and cars are named by plate_number and by the merCarJson string.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 * JSON body of the historical platform alarm query; times in seconds.
 */
public class RequestPlatformHistoryAlarmEntity {
    private String plate_number;
    private String merCarJson;
    /**
     * Seconds, not milliseconds: a value from System.currentTimeMillis must be divided by 1000
     * first, so 1,700,000,000,000 ms becomes 1,700,000,000 s.
     */
    private long start_time;
    private long end_time;
    private String rp_type;
    private String optType;
    private int page_num;
    private int page_size;

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public void setMerCarJson(String merCarJson) {
        this.merCarJson = merCarJson;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setRp_type(String rp_type) {
        this.rp_type = rp_type;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
