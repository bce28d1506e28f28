/*
 * Names the keys for the notification, alarm source and message id carried in push extras.
 */
package com.calsavan.keytechcloud.constant;

public class PushExtraKeys {
    /**
     * notification extras key
     */
    public static final String NOTIFICATION_KEY = "notification";

    /**
     * 告警来源
     */
    public static final  String ALARM_SOURCE_KEY="alarm_source";

    /**
     * 消息 id
     */
    public static final String MESSAGE_ID_KEY = "message_id";

}
