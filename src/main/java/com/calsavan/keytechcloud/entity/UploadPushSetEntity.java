/*
 * Wraps a single SetConfBean holding one warning setting: a description, an int type code and a
 * source flag.
 */
package com.calsavan.keytechcloud.entity;

public class UploadPushSetEntity {
    /**
     * set_conf : {"rpdes":"疑似抽烟","rptype":521}
     */

    private SetConfBean set_conf;

    public SetConfBean getSet_conf() {
        return set_conf;
    }

    public void setSet_conf(SetConfBean set_conf) {
        this.set_conf = set_conf;
    }

    public static class SetConfBean {
        /**
         * rpdes : 疑似抽烟
         * rptype : 521
         */

        private String rpdes;
        /**
         * rptype and flag are ints that default to 0 when unset, a value outside the commented
         * flag codes; the setters store any int without checks.
         */
        private int rptype;
        //1：芯片下发；2:后台设置；
        private int flag;

        public String getRpdes() {
            return rpdes;
        }

        public void setRpdes(String rpdes) {
            this.rpdes = rpdes;
        }

        public int getRptype() {
            return rptype;
        }

        public void setRptype(int rptype) {
            this.rptype = rptype;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
