package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * The merchants under the user's merchant, each with its parent (pid) and car counts.
 */
public class ChildMerchantInfo {
    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pid;
        private String label;
        private int all;
        private int online;
        private List<DataBean> childList;  // children, filled in by ChildMerchantFetcher; the server does not send it

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getLabel() {
            return label;
        }

        public int getAll() {
            return all;
        }

        public int getOnline() {
            return online;
        }

        public void setChildList(List<DataBean> childList) {
            this.childList = childList;
        }

        public List<DataBean> getDataBeanList() {
            return childList;
        }
    }
}
