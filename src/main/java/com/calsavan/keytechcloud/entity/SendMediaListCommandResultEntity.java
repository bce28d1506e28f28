package com.calsavan.keytechcloud.entity;

/**
 * Reply to the media list command; cid identifies the command for the later queries.
 */
public class SendMediaListCommandResultEntity {
    private int ret;
    private String cid;

    public int getRet() {
        return ret;
    }

    public String getCid() {
        return cid;
    }
}
