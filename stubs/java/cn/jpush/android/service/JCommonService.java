/*
 * Stand-in for the JPush SDK (not served by any registry here; a push service): the service the
 * app declares for JPush; it does no work here.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
