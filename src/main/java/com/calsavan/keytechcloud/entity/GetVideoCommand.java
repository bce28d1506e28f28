/*
 * Carries a video command reply: an int ret, a message, and the channel_id and phone_num it refers
 * to. Every value is returned exactly as stored, including null.
 */
package com.calsavan.keytechcloud.entity;

public class GetVideoCommand {
    private String msg;
    private String channel_id;
    private String phone_num;
    private int ret;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
