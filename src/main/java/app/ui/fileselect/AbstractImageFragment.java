/*
 * Base for fragments that show a grid of files and keep their cells current through event-bus
 * events. A TargetHolder event refreshes the cell holding the very same FileInfo object, while
 * RefreshEvent, and PostEvent whose type equals getType(), refresh the whole grid. Subclasses
 * supply the list and the refresh actions.
 */
package app.ui.fileselect;

import android.os.Bundle;
import android.view.View;

import e.d.u.a.model.PostEvent;
import app.event.RefreshEvent;
import e.d.u.a.model.TargetHolder;
import e.d.u.a.files.model.FileInfo;
import app.share.permission.BaseFragment;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for image grids. It registers with the event bus when the view is created and unregisters
 * in onDestroyView().
 */
public abstract class AbstractImageFragment extends BaseFragment {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TargetHolder holder) {
        List<FileInfo> datas = getImages();
        // A null list, as before any images are set, is treated as empty, so no cell is refreshed.
        if (datas == null) {
            datas = Collections.emptyList();
        }
        for (int i = 0; i < datas.size(); i++) {
            FileInfo image = datas.get(i);
            // Matching is by reference, so a different FileInfo with the same path does not match;
            // only the first match is refreshed.
            if (image == holder.target) {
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

    public abstract List<FileInfo> getImages();

    public abstract void refreshAdapter();

    public abstract int getType();

    public abstract void refreshItem(int i);

}
