/*
 * Dialog button listener that opens this app's details page in system settings, addressed by a
 * package: URI built from the application's package name, and starts it for a result with request
 * code 0xfef2. If no activity handles that intent, it opens the general manage-applications
 * settings screen with the same request code instead.
 */
package e.d.u.a.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

public class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public OpenSettingsClickListener(ActionActivity activity) {
        this.activity = activity;
    }

    public final ActionActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = activity.getApplicationContext().getPackageName();
        try {
            // open the specific App Info page:
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + packageName));
            activity.startActivityForResult(intent, 0xfef2);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Reached only when startActivityForResult throws ActivityNotFoundException for the
            // details intent.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            activity.startActivityForResult(intent, 0xfef2);

        }
    }
}
