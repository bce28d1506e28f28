/*
 * Holds the strings used when a risk event message is dealt with: etid, deal_mode, cid,
 * tts_message, deal_person, time and dtoken. Each field is package-private, so classes in the same
 * package can set it directly. The getters and setters pass values through unchanged and leave
 * unset fields null.
 */
package com.calsavan.keytechcloud.entity.request;

public class RequestDealRiskEventMessageEntity {
    String etid;
    String deal_mode;
    String cid;
    String tts_message;
    String deal_person;
    /**
     * time is a plain string, and its format is not checked here.
     */
    String time;
    String dtoken;

    public String getEtid() {
        return etid;
    }

    public void setEtid(String etid) {
        this.etid = etid;
    }

    public String getDeal_mode() {
        return deal_mode;
    }

    public void setDeal_mode(String deal_mode) {
        this.deal_mode = deal_mode;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTts_message() {
        return tts_message;
    }

    public void setTts_message(String tts_message) {
        this.tts_message = tts_message;
    }

    public String getDeal_person() {
        return deal_person;
    }

    public void setDeal_person(String deal_person) {
        this.deal_person = deal_person;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
