/*
 * Stand-in for the JPush SDK (not served by any registry here; a push service): the result of an
 * alias, tag or mobile-number operation (error code 0 is success).
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {

    private final String alias;
    private final int sequence;
    private final int errorCode;

    public JPushMessage(String alias, int sequence, int errorCode) {
        this.alias = alias;
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
