/*
 * Holds the result of a login: a ret code, user id, token, role and authority fields, merchant
 * fields, and the user name and password. Every String getter returns an empty string in place of
 * null, and the int fields read as zero until set.
 */
package com.calsavan.keytechcloud.entity;

import java.io.Serializable;

/**
 * Serializing an instance writes pwd and token along with the other fields, since none of them is
 * marked transient.
 */
public class LoginEntity implements Serializable {

    /**
     * Fields have package access, so other classes in this package can read them without the
     * getters and so can also see raw nulls.
     */
    int ret;
    String mi;
    String mn;
    String role_type; //角色类型
    String role_name;
    // 角色ID
    String role_id;
    String authority_id;//权限id
    String merchant_name_config;
    String token;
    int user_id;
    String userName;
    String pwd;

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd == null ? "" : pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMi() {
        return mi == null ? "" : mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public String getMn() {
        return mn == null ? "" : mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getRole_type() {
        return role_type == null ? "" : role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    public String getRole_name() {
        return role_name == null ? "" : role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_id() {
        return role_id == null ? "" : role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getAuthority_id() {
        return authority_id == null ? "" : authority_id;
    }

    public void setAuthority_id(String authority_id) {
        this.authority_id = authority_id;
    }

    public String getMerchant_name_config() {
        return merchant_name_config == null ? "" : merchant_name_config;
    }

    public void setMerchant_name_config(String merchant_name_config) {
        this.merchant_name_config = merchant_name_config;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns 0 when no id was set, the same value an id of 0 would give.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
