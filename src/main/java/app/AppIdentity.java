package app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import app.ui.AppContext;

/**
 * This install's identity: a random id made once and kept in the preferences. It is the uuid this
 * device sends in its HELLO and user info, and the prefix of its history ids.
 */
public class AppIdentity {

    public static synchronized String getDeviceName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("transpot_share_pref", Context.MODE_PRIVATE);
        String id = prefs.getString("device_uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_uuid", id).apply();
        }
        return id;
    }

    public static String getId() {
        return getDeviceName(AppContext.context);
    }
}
