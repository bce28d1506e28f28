/*
 * Holds the server's status ret and a text msg, both read only through getters.
 */
package com.calsavan.keytechcloud.entity;

/**
 * Reply to logging out.
 */
public class LogoutEntity {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
