package com.calsavan.keytechcloud.entity;

/**
 * Signed download url for a stored file.
 */
public class FileEncryptUrlInfo {
    private int ret;
    private String url;

    public int getRet() {
        return ret;
    }

    public String getUrl() {
        return url;
    }
}
