/*
 * Bound service that receives analytics events from clients through a Messenger and forwards them
 * to CrashReporter. onBind returns the Messenger's binder. Messages with what 17 reach onTrack on
 * the handler's thread. onTrack reads an event name and a JSON parameter string from the message
 * data, turns the parameters into a string map and submits a BasicEvent on the default tracker.
 */
package com.torvitec.h5.remote;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import app.analytics.AnalyticsConstants;
import app.event.BasicEvent;
import app.report.CrashReporter;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * H5游戏反馈事件
 */
public class HostService extends Service {

    /**
     * Handler() binds to the looper of the thread that creates the service; any what other than 17
     * is ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17) {
                onTrack(msg.getData());
            }
        }
    };

    public Messenger messenger = new Messenger(handler);

    public static final int NONE = 0;

    /**
     * A null bundle or an empty event_name drops the message. Each JSON value is stored through
     * optString, so {"level":3} becomes level="3" and nested objects become their JSON text. If
     * event_params does not parse, the event is still submitted with no parameters.
     */
    private void onTrack(Bundle data) {
        if (data == null) {
            return;
        }
        final String eventName = data.getString("event_name");
        final String eventParams = data.getString("event_params");
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        String.format("onTrack eventName=%s, params=%s", eventName, eventParams);
        final HashMap<String, Object> params = new HashMap<>(1);
        try {
            if (!TextUtils.isEmpty(eventParams)) {
                JSONObject jsonObject = new JSONObject(eventParams);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, jsonObject.optString(key));
                }
            }
        } catch (Exception e) {
            //DO NOT CRASH
        }
        BasicEvent event = new BasicEvent(eventName, AnalyticsConstants.defaultTracker);
        event.params.putAll(params);
        CrashReporter.submit(event);
    }

    @Override
    public IBinder onBind(Intent intent) {
        String.format("HostService[%s] onBind", hashCode());
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        String.format("HostService[%s] onCreate", hashCode());
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String.format("HostService[%s] onStartCommand[flags=%s, startId=%s]", hashCode(), flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        String.format("HostService[%s] onUnbind", hashCode());
        // Messages still waiting in the queue are discarded once all clients have unbound.
        handler.removeCallbacksAndMessages(null);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        String.format("HostService[%s] onDestroy", hashCode());
        super.onDestroy();
    }
}
