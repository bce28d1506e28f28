/*
 * Stand-in for the Aliyun player SDK (not served by any registry here): a vid/STS source; the app
 * only names the type.
 */
package com.aliyun.player.source;

public class VidSts {
}
