package app.ui.fileselect;

import android.content.Context;

import app.hotspot.FileUtils;
import e.d.u.a.files.model.FileInfo;

import java.util.List;

/**
 * The apps tab's content (SecondaryFolderTab): the installed apps, each one's package selectable
 * for sending; otherwise as the audio tab's list.
 */
public class SecondaryFolderFragment extends PrimaryFolderFragment {

    @Override
    public List<FileInfo> loadFiles(Context context) {
        return FileUtils.listInstalledApps(context);
    }

    @Override
    public int getType() {
        return 1;
    }
}
