/*
 * Holds three lists for one period: rows per date, totals per alarm type and counts per level.
 * Unlike most replies here, every field has a setter, so the tree can be built or changed after
 * parsing. Every class implements Serializable, so the whole object can be written out at once, as
 * long as the list objects it holds are serializable too.
 */
package com.calsavan.keytechcloud.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Alarm and mileage figures for a period: per day, per alarm type and per risk level.
 */
public class DataRiskDetailEntity implements Serializable {
    /**
     * One DataBean per date of the period.
     */
    private List<DataBean> data;
    /**
     * One row per alarm type, with that type's total for the period.
     */
    private List<EdLevelCountAllBean> ed_level_count_all;
    /**
     * One count per risk level; unlike the other two lists, this one is named in camel case.
     */
    private List<LevelCount> levelCounts;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<EdLevelCountAllBean> getEd_level_count_all() {
        return ed_level_count_all;
    }

    public void setEd_level_count_all(List<EdLevelCountAllBean> ed_level_count_all) {
        this.ed_level_count_all = ed_level_count_all;
    }

    public List<LevelCount> getLevelCounts() {
        return levelCounts;
    }

    public void setLevelCounts(List<LevelCount> levelCounts) {
        this.levelCounts = levelCounts;
    }

    public static class DataBean implements Serializable {
        /**
         * The date stays text exactly as received; nothing here parses it.
         */
        private String date;
        private int ed_count;
        private int edavg;
        /**
         * mileage is an int, so it carries whole values only.
         */
        private int mileage;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getEd_count() {
            return ed_count;
        }

        public void setEd_count(int ed_count) {
            this.ed_count = ed_count;
        }

        public int getEdavg() {
            return edavg;
        }

        public void setEdavg(int edavg) {
            this.edavg = edavg;
        }

        public int getMileage() {
            return mileage;
        }

        public void setMileage(int mileage) {
            this.mileage = mileage;
        }
    }

    public static class EdLevelCountAllBean implements Serializable {
        /**
         * rptype_desp labels the row and ed_count_all holds its count; the two are read and
         * written as a pair.
         */
        private String rptype_desp;
        private int ed_count_all;

        public String getRptype_desp() {
            return rptype_desp;
        }

        public void setRptype_desp(String rptype_desp) {
            this.rptype_desp = rptype_desp;
        }

        public int getEd_count_all() {
            return ed_count_all;
        }

        public void setEd_count_all(int ed_count_all) {
            this.ed_count_all = ed_count_all;
        }
    }

    public static class LevelCount implements Serializable {
        /**
         * level is a plain int with no range check; count is the number of items at that level.
         */
        private int level;
        private int count;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
