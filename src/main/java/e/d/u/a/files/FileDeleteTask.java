/*
 * Runnable that removes the file at the name-index path, if one exists, and logs whether the
 * delete returned true.
 */
package e.d.u.a.files;

import android.util.Log;

import app.hotspot.FileUtils;

import java.io.File;

public class FileDeleteTask implements Runnable {
    public FileDeleteTask(FileNameIndex index) {
    }

    @Override
    public void run() {
        File file = new File(FileUtils.getNameIndexPath());
        // The existence check means the log line only appears when there was a file to remove.
        if (file.exists()) {
            Log.d("FileNameManager", "==deleteRes==" + file.delete());
        }
    }
}
