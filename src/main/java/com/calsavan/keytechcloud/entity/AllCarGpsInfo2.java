/*
 * Read-only holder of the parsed reply: ret is the status, and DataBean carries the two counts and
 * the list of cars.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * Reply of the gateway position query (/gateway/gps/getCurrAllGps): online and offline counts and the cars.
 */
public class AllCarGpsInfo2 {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int offlineNum;
        private int onlineNum;
        private List<ListBean> list;

        public int getOfflineNum() {
            return offlineNum;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        /**
         * list may be null if the reply has none; ListBean declares no fields, so an entry keeps
         * no data about its car.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
        }
    }
}
