/*
 * Carries the parameters of a channel video address request, all as strings, with plain getters
 * and setters that store and return values unchanged. Unset fields stay null.
 */
package com.calsavan.keytechcloud.entity.request;

public class RequestChannelVideoAddrEntity {

    String mi;
    String mChildIds;
    String userName;
    String phone_num;
    String token;
    String channel_id;
    String flag;

    public String getMi() {
        return mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    /**
     * The accessor names keep the field's leading lowercase m, as getmChildIds and setmChildIds,
     * so callers must use that exact spelling.
     */
    public String getmChildIds() {
        return mChildIds;
    }

    public void setmChildIds(String mChildIds) {
        this.mChildIds = mChildIds;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }


    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
