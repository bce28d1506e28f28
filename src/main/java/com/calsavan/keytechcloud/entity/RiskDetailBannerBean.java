/*
 * Describes one banner entry as a picture, a video or both, each with its own URL. isPic and
 * isViedo are set separately, so both can be true or both false.
 */
package com.calsavan.keytechcloud.entity;

public class RiskDetailBannerBean {
    boolean isPic;
    boolean isViedo;
    String picUrl;
    String videUrl;

    public boolean isPic() {
        return isPic;
    }

    public void setPic(boolean pic) {
        isPic = pic;
    }

    public boolean isViedo() {
        return isViedo;
    }

    public void setViedo(boolean viedo) {
        isViedo = viedo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideUrl() {
        return videUrl;
    }

    public void setVideUrl(String videUrl) {
        this.videUrl = videUrl;
    }
}
