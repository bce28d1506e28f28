package com.calsavan.keytechcloud.entity;

/**
 * Plain gateway reply: ret 0 is success, msg tells why not.
 */
public class BaseResult2 {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
