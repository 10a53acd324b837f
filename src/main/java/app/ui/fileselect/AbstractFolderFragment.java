/*
 * Base for fragments that list folders and keep their rows current through event-bus events. A
 * TargetHolder event refreshes the one row whose folder holds the target file, while RefreshEvent,
 * and PostEvent whose type equals getType(), refresh the whole list. Subclasses supply the list
 * and the refresh actions, and the bus is connected only between onViewCreated() and
 * onDestroyView().
 */
package app.ui.fileselect;

import android.os.Bundle;
import android.view.View;

import e.d.u.a.model.PostEvent;
import app.event.RefreshEvent;
import e.d.u.a.model.TargetHolder;
import e.d.u.a.files.model.DirectoryEntry;
import e.d.u.a.files.model.FileInfo;
import app.share.permission.BaseFragment;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for folder lists. It registers with the event bus when the view is created and unregisters
 * in onDestroyView().
 */
public abstract class AbstractFolderFragment extends BaseFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the first folder whose path equals the target's parent is refreshed, and the loop stops
     * there. Example: a target at /sdcard/DCIM/a.jpg has parent /sdcard/DCIM, so the entry whose
     * path is exactly /sdcard/DCIM gets refreshItem(i) with its index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TargetHolder holder) {
        List<DirectoryEntry> folders = getFolders();
        for (int i = 0; i < folders.size(); i++) {
            DirectoryEntry entry = folders.get(i);
            String folder = entry.path;
            FileInfo target = holder.target;
            // The parent folder path is computed on first use and kept on the file
            if (target.parentPath == null) {
                target.parentPath = new File(target.filePath).getParentFile().getAbsolutePath();
            }
            if (folder.equals(target.parentPath)) {
                refreshItem(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostEvent event) {
        if (event.type == getType()) {
            refreshAdapter();
        }
    }

    public abstract List<DirectoryEntry> getFolders();

    public abstract void refreshAdapter();

    public abstract int getType();

    public abstract void refreshItem(int i);

}
