/*
 * Request body for a media command to one terminal, with all seventeen fields held as strings,
 * numeric ones such as channel and file_size included. One class carries all three play_flag
 * modes, and nothing here checks which fields a mode needs or that play_flag holds one of its
 * three values. No field has a default, so each one left unset stays null.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 * Media list command to a terminal: list (play_flag 0), play (1) or upload for download (2).
 */
public class RequestSendMediaListCmdEntity {
    private String child_merchant_id;
    private String start_time;
    private String end_time;
    private String car_id;
    /**
     * A string even though VideoMediaListEntity.DataBean reports channel as an int, so a listed
     * file's channel has to be converted, e.g. 2 becomes "2".
     */
    private String channel;
    private String data_type;
    private String code_type;
    private String storage_type;
    private String back_view;
    private String view_multiple;
    /**
     * Same string type as alarm_flags in VideoMediaListEntity.DataBean, so a listed file's value
     * can be passed through unchanged.
     */
    private String alarm_flags;
    private String cellular;
    /**
     * The mode goes over as text, so the caller supplies exactly "0", "1" or "2"; nothing here
     * checks the value.
     */
    private String play_flag;
    private String file_name;
    /**
     * A string here while DataBean.file_size is a long, so a 1048576-byte file is passed as
     * "1048576".
     */
    private String file_size;
    private String username;
    private String dtoken;

    public String getChild_merchant_id() {
        return child_merchant_id;
    }

    public void setChild_merchant_id(String child_merchant_id) {
        this.child_merchant_id = child_merchant_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public String getStorage_type() {
        return storage_type;
    }

    public void setStorage_type(String storage_type) {
        this.storage_type = storage_type;
    }

    public String getBack_view() {
        return back_view;
    }

    public void setBack_view(String back_view) {
        this.back_view = back_view;
    }

    public String getView_multiple() {
        return view_multiple;
    }

    public void setView_multiple(String view_multiple) {
        this.view_multiple = view_multiple;
    }

    public String getAlarm_flags() {
        return alarm_flags;
    }

    public void setAlarm_flags(String alarm_flags) {
        this.alarm_flags = alarm_flags;
    }

    public String getCellular() {
        return cellular;
    }

    public void setCellular(String cellular) {
        this.cellular = cellular;
    }

    public String getPlay_flag() {
        return play_flag;
    }

    public void setPlay_flag(String play_flag) {
        this.play_flag = play_flag;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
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
