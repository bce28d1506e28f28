/*
 * Holds one level description and its list of warning entries, each with a description, a type
 * code kept as a String, and a checked flag.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

public class RiskTypeEntity {
    /**
     * level_des : 短信通知
     */

    private String level_des;
    private List<WarningsBean> warnings;

    public String getLevel_des() {
        return level_des;
    }

    public void setLevel_des(String level_des) {
        this.level_des = level_des;
    }

    public List<WarningsBean> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<WarningsBean> warnings) {
        this.warnings = warnings;
    }

    public static class WarningsBean {
        /**
         * rpdes : 车头脱离标定
         * rptype : 532
         */

        private String rpdes;
        private String rptype;

        /**
         * Starts false and changes only through setCheck; rptype in this class is a String, unlike
         * the int rptype in UploadPushSetEntity, so values from the two cannot be compared
         * directly.
         */
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getRptype() {
            return rptype;
        }

        public void setRptype(String rptype) {
            this.rptype = rptype;
        }

        public String getRpdes() {
            return rpdes;
        }

        public void setRpdes(String rpdes) {
            this.rpdes = rpdes;
        }
    }
}
