package com.calsavan.keytechcloud.entity;

/**
 * Number of cars entered on the platform and of those online, both sent as text.
 */
public class AllCarsEntity {
    private int ret;
    private String input_car_number;
    private String online_car_number;

    public int getRet() {
        return ret;
    }

    public String getInput_car_number() {
        return input_car_number;
    }

    public String getOnline_car_number() {
        return online_car_number;
    }
}
