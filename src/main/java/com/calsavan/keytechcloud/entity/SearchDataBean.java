/*
 * Carries one search request: a merchant id, a plate number, and a flag for whether it came from
 * the monitor fragment.
 */
package com.calsavan.keytechcloud.entity;

public class SearchDataBean {

    private boolean isSearchFromMonitorFragment;
    private String merchantId;
    private String plateNumber;

    public boolean isSearchFromMonitorFragment() {
        return isSearchFromMonitorFragment;
    }

    public void setSearchFromMonitorFragment(boolean searchFromMonitorFragment) {
        isSearchFromMonitorFragment = searchFromMonitorFragment;
    }

    /**
     * Both String getters turn null into "", so a fresh bean reads as an empty merchant id and
     * plate number, while the flag reads false.
     */
    public String getMerchantId() {
        return merchantId == null ? "" : merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPlateNumber() {
        return plateNumber == null ? "" : plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
