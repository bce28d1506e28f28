/*
 * Holds the ranking reply: a status code and a list of cars, each identified by car_id and paired
 * with the double edavg.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * Cars with the most alarms per 100 km.
 */
public class Top10RiskEntity {
    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String car_id;
        private double edavg;

        public String getCar_id() {
            return car_id;
        }

        public double getEdavg() {
            return edavg;
        }
    }
}
