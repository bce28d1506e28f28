/*
 * Subclasses JPush's JCommonService without adding members, so all behaviour comes from that
 * library class.
 */
package com.calsavan.keytechcloud.service;

import cn.jpush.android.service.JCommonService;

public class MyPushService extends JCommonService {
}
