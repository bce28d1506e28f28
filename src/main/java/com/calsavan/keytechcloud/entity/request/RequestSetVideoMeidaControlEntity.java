/*
 * Request body for a playback control command. It names the sub-merchant, car and channel, the
 * ctrl action, a view_multiple and a position, and carries username and dtoken. All eight fields
 * are strings with plain getters and setters, so nothing here checks that ctrl, view_multiple and
 * position fit together.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 * Playback control command to a terminal.
 */
public class RequestSetVideoMeidaControlEntity {
    private String child_merchant_id;
    private String car_id;
    private String channel;
    private String ctrl;
    private String view_multiple;
    /**
     * A string, not a number, so the position goes over as text exactly as the caller formats it.
     */
    private String position;
    private String username;
    private String dtoken;

    public String getChild_merchant_id() {
        return child_merchant_id;
    }

    public void setChild_merchant_id(String child_merchant_id) {
        this.child_merchant_id = child_merchant_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCtrl() {
        return ctrl;
    }

    public void setCtrl(String ctrl) {
        this.ctrl = ctrl;
    }

    public String getView_multiple() {
        return view_multiple;
    }

    public void setView_multiple(String view_multiple) {
        this.view_multiple = view_multiple;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
