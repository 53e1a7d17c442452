package com.tools.dbattery.alive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service of the keep-alive process 1. It only stays started.
 */
public class Service1 extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
