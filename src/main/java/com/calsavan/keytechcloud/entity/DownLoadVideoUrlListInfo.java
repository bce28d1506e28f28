/*
 * Read-only holder of the parsed list: ret is the status, and each DataBean gives one file's name,
 * url and use_flag.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * Files the terminal has uploaded for download, with their urls.
 */
public class DownLoadVideoUrlListInfo {
    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String file_name;
        private String file_url;
        /**
         * use_flag arrives as a plain int; this class gives it no meaning or range.
         */
        private int use_flag;

        public String getFile_name() {
            return file_name;
        }

        public String getFile_url() {
            return file_url;
        }

        public int getUse_flag() {
            return use_flag;
        }
    }
}
