/*
 * Holds the parameters for sending a message command, all as strings in private fields: merchant
 * and child merchant ids, a user name, command type, data, message content, view type and dtoken.
 * Each getter and setter reads or writes its field unchanged, with no checks or defaults, so a
 * field never set reads as null.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 *      Request 按钮消息命令下发参数
 */

public class RequestSendMessageCommandEntity {

    private String merchant_id;  //  商户Id
    private String  child_merchant_id;
    private String username; //  姓名
    private String command_type; //  类型
    /**
     * data and send_message are separate fields, and neither is built from the other here.
     */
    private String data; //  参数
    private String  send_message; //  内容
    private String view_type; //  消息类型
    /**
     * dtoken is carried like the other fields, with no check in this class.
     */
    private String dtoken;

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getChild_merchant_id() {
        return child_merchant_id;
    }

    public void setChild_merchant_id(String child_merchant_id) {
        this.child_merchant_id = child_merchant_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public String getCommand_type() {
        return command_type;
    }

    public void setCommand_type(String command_type) {
        this.command_type = command_type;
    }

    public String getSend_message() {
        return send_message;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
