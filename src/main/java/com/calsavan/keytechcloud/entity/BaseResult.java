package com.calsavan.keytechcloud.entity;

/**
 * Plain reply that only carries a status: ret 0 is success.
 */
public class BaseResult {
    private int ret;

    public int getRet() {
        return ret;
    }
}
