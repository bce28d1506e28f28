package com.calsavan.keytechcloud.entity;

/**
 * Result of the old plate search.
 */
public class SearchResultEntity {

    public static class DataBean {
        private String plate_number;

        public String getPlate_number() {
            return plate_number;
        }
    }
}
