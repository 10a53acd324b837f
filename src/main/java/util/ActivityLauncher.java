package util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;

import app.ThreadPools;

/**
 * Starts screens for the ad screens, and gives them the app's background executor.
 */
public final class ActivityLauncher {
    public static ExecutorService getExecutor() {
        return ThreadPools.getExecutor();
    }

    /** Starts the intent's screen, in a task of its own when newTask is set; throws when none takes it. */
    public static void launch(Activity activity, Intent intent, boolean newTask) {
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Opens the system's mobile network settings. */
    public static void openMobileNetworkSettings(Activity activity, boolean newTask) {
        launch(activity, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), newTask);
    }
}
