/*
 * Holds the decoded version-check reply: a status code and a list of version records, each with a
 * version string, an int force-update flag, release notes as separate strings and a download
 * address.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * Latest app version offered by the app distribution platform.
 */
public class UploadVersionEntity {
    private int ret;
    private List<VersionData> data;

    public int getRet() {
        return ret;
    }

    public List<VersionData> getData() {
        return data;
    }

    public static class VersionData {
        private String version;
        private int force_update_flag;
        /**
         * Each entry is one note line; the list stays null unless filled from outside.
         */
        private List<String> version_note;
        private String download_url;

        public String getVersion() {
            return version;
        }

        public int getForce_update_flag() {
            return force_update_flag;
        }

        public List<String> getVersion_note() {
            return version_note;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
