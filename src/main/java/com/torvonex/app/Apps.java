/*
 * Looks up Android system services and shuts down or restarts the app from the main thread. Both
 * getSystemService overloads turn any failure into a logged null. TerminateHandler reacts to
 * message 0, whose obj may carry a restart Intent. While ActivityValues still tracks activities,
 * it finishes each one and sends the same message again. Once none remain, it schedules the
 * restart, kills the package's background processes and exits the process. The two timestamp
 * fields start at -1.
 */
package com.torvonex.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.ui.ActivityValues;
import app.ui.AppContext;

@SuppressWarnings("WeakerAccess")
public final class Apps {

	/**
	 * If AppContext.context is null, this returns null, because the NullPointerException is raised
	 * inside the caught block of the other overload.
	 */
	public static Object getSystemService(String name) {
		return getSystemService(AppContext.context, name);
	}

	public static Object getSystemService(Context context, String name) {
		// Any Throwable, including a bad name or a null context, is logged and turned into null,
		// so every caller must null-check the result.
		try {
			return context.getSystemService(name);
		} catch (Throwable e) {
			Log.e("MX.Apps", "", e);
			return null;
		}
	}

	public static long lastAppStartTime = -1;
	public static long lastKillTime     = -1;

	/**
	 * The handler is bound to the main looper, so handleMessage runs on the UI thread whichever
	 * thread built it.
	 */
	public static class TerminateHandler extends Handler {
		public TerminateHandler(Context context) {
			super(Looper.getMainLooper());
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (ActivityValues.activityValues.size() == 0) {
					Context context = this.context;
					Intent restartIntent = (Intent)msg.obj;
					Log.d("MX.Apps", "Terminate");
					if (restartIntent != null) {
						restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						AlarmManager am = (AlarmManager) Apps.getSystemService(context, Context.ALARM_SERVICE);
						if (am != null) {
							// The alarm fires 100 ms after now on the wall clock and is held by
							// the system, so it can relaunch the app after System.exit below.
							am.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
									PendingIntent.getActivity(context, 0, restartIntent, 0));
						}
					}

					try {
						Log.i("MX.Apps", "Killing background processes.");
						ActivityManager activityManager = (ActivityManager) Apps.getSystemService(context, Context.ACTIVITY_SERVICE);
						if (activityManager != null)
							activityManager.killBackgroundProcesses(context.getPackageName());
					} catch (Exception e) {
						e.printStackTrace();
					}

					System.runFinalization();
					System.gc();
					System.exit(0);
				} else {
					// Finish every remaining activity and check again later.
					for (Activity activity : ActivityValues.activityValues.keySet())
						activity.finish();
					// The same restart intent is passed on, so the check repeats every 1000 ms
					// until the activity map is empty.
					sendMessageDelayed(obtainMessage(0, msg.obj), 1000);
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}

		public final  Context             context;
	}
}
