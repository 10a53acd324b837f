/*
 * Hands every client that binds the binder of one Messenger, created with the service instance.
 * The other lifecycle callbacks defer to the base Service, which picks the restart mode that
 * onStartCommand returns.
 */
package com.torvitec.h5.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

public class H5Service extends Service {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * The Handler uses the looper of the thread that constructs the service, and messages sent
     * through the binder are dispatched to it.
     */
    public Messenger messenger = new Messenger(new Handler());

    @Override
    public void onCreate() {
        String.format("H5Service[%s] onCreate", hashCode());

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        String.format("H5Service[%s] onBind", hashCode());

        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        String.format("H5Service[%s] onUnbind", hashCode());

        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String.format("H5Service[%s] onStartCommand[flags=%s, startId=%s]", hashCode(), flags, startId);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        String.format("H5Service[%s] onDestroy", hashCode());

        super.onDestroy();
    }
}
