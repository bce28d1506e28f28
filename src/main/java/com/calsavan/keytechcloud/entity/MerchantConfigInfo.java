/*
 * Holds a merchant configuration reply: a message, an int ret and one DataBean of string settings
 * such as domain, video host and port, platform name, image suffix, gaode_key, jiguang_key,
 * jiguang_secret, an H5 address and a merchant code. None of its getters replaces null, so any
 * setting missing from the data reads as null.
 */
package com.calsavan.keytechcloud.entity;

import java.io.Serializable;

public class MerchantConfigInfo {

    private String msg;
    /**
     * A single object rather than a list. It is null until set, so callers reading
     * getData().getDomain_name() need data to be present.
     */
    private DataBean data;
    private int ret;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Serializable is satisfied because every field is a String. Serializing writes jiguang_secret
     * along with the rest, as nothing is transient.
     */
    public static class DataBean implements Serializable{
        private String domain_name;
        private String video_domain;
        /**
         * The port is a String, so callers must convert it before numeric use. A value such as
         * "8080" can be joined to video_domain as text.
         */
        private String video_port;
        private String platform_name;
        private String img_suffix;
        private String gaode_key;
        private String jiguang_key;
        private String jiguang_secret;
        private String h5_addr;
        private String merchant_code;
        /**
         * Kept as a separate field next to gaode_key. Both are returned as stored.
         */
        private String gaodeios_key;


        public String getDomain_name() {
            return domain_name;
        }

        public void setDomain_name(String domain_name) {
            this.domain_name = domain_name;
        }

        public String getVideo_domain() {
            return video_domain;
        }

        public void setVideo_domain(String video_domain) {
            this.video_domain = video_domain;
        }

        public String getVideo_port() {
            return video_port;
        }

        public void setVideo_port(String video_port) {
            this.video_port = video_port;
        }

        public String getPlatform_name() {
            return platform_name;
        }

        public void setPlatform_name(String platform_name) {
            this.platform_name = platform_name;
        }

        public String getImg_suffix() {
            return img_suffix;
        }

        public void setImg_suffix(String img_suffix) {
            this.img_suffix = img_suffix;
        }

        public String getGaode_key() {
            return gaode_key;
        }

        public void setGaode_key(String gaode_key) {
            this.gaode_key = gaode_key;
        }

        public String getJiguang_key() {
            return jiguang_key;
        }

        public void setJiguang_key(String jiguang_key) {
            this.jiguang_key = jiguang_key;
        }

        public String getJiguang_secret() {
            return jiguang_secret;
        }

        public void setJiguang_secret(String jiguang_secret) {
            this.jiguang_secret = jiguang_secret;
        }

        public String getH5_addr() {
            return h5_addr;
        }

        public void setH5_addr(String h5_addr) {
            this.h5_addr = h5_addr;
        }

        public String getMerchant_code() {
            return merchant_code;
        }

        public void setMerchant_code(String merchant_code) {
            this.merchant_code = merchant_code;
        }

        public String getGaodeios_key() {
            return gaodeios_key;
        }

        public void setGaodeios_key(String gaodeios_key) {
            this.gaodeios_key = gaodeios_key;
        }
    }
}
