/*
 * Holds the user's playback query as four plain mutable values with no checks; being Serializable,
 * it can travel as one object in an Intent or Bundle extra.
 */
package com.calsavan.keytechcloud.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Time window and channel chosen in the playback search dialog.
 */
public class VideoPlaybackSearchEntity implements Serializable {
    /**
     * Nothing ties startDate before endDate, and both are null until set; the getters return the
     * stored Date itself, so changing it changes this entity.
     */
    private Date startDate;
    private Date endDate;
    private int channelId;
    private String channelOrientation;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelOrientation() {
        return channelOrientation;
    }

    public void setChannelOrientation(String channelOrientation) {
        this.channelOrientation = channelOrientation;
    }
}
