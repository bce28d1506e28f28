/*
 * Holds the decoded media-list reply plus per-file screen state. The server fields (times,
 * channel, size, name, alarm flags) have getters only. Selection, download state, progress and a
 * failure counter also have setters, so a list screen can track each file as it is chosen and
 * fetched. DownFileState names the download states a file can be in.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * Recorded video files a terminal reports for a time window and channel.
 */
public class VideoMediaListEntity {
    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String start_time;
        private String end_time;
        private int channel;
        private long file_size;
        private String file_name;
        private String alarm_flags;
        /**
         * Selection flag held on the client side; false on each new item until setItemSelected is
         * called.
         */
        private boolean itemSelected;
        /**
         * Starts at NONE when the item is built through its constructor, so callers see a state
         * rather than null.
         */
        private DownFileState downFileState = DownFileState.NONE;
        private float progress;
        /**
         * Per-file counter with no logic of its own: it starts at 0 and changes only through
         * setGetVideoUrlFailedCounts, so any increment or reset happens in the caller.
         */
        private int getVideoUrlFailedCounts;

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getChannel() {
            return channel;
        }

        public long getFile_size() {
            return file_size;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getAlarm_flags() {
            return alarm_flags;
        }

        public boolean isItemSelected() {
            return itemSelected;
        }

        public void setItemSelected(boolean itemSelected) {
            this.itemSelected = itemSelected;
        }

        public DownFileState getDownFileState() {
            return downFileState;
        }

        public void setDownFileState(DownFileState downFileState) {
            this.downFileState = downFileState;
        }

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public int getGetVideoUrlFailedCounts() {
            return getVideoUrlFailedCounts;
        }

        public void setGetVideoUrlFailedCounts(int getVideoUrlFailedCounts) {
            this.getVideoUrlFailedCounts = getVideoUrlFailedCounts;
        }
    }

    public static enum DownFileState {
        NONE, LOADING, DOWNLOADING, FINISH, FAILED
    }
}
