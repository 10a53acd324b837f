/*
 * Updates a bottom bar that shows how many items are selected in the hotspot session's store and
 * enables the next button only when at least one is. refreshButtons reads the count fresh on each
 * call, so it has to be called again whenever the selection changes.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.theme.ThemeManager;

import app.res.DrawableIds;
import app.hotspot.HotspotSession;
import e.d.u.a.ui.ItemChangeListener;
import app.selected.ui.SelectedFilesView;

/**
 * countView and nextButton are not set by these constructors and must be assigned before
 * refreshButtons runs.
 */
public class SelectedFilesBottomView extends FrameLayout {

    public TextView countView;
    public Button nextButton;

    public SelectedFilesView selectionHelper;
    public AlertDialog holder;
    public ItemChangeListener listener;

    public SelectedFilesBottomView(Context context) {
        super(context);
    }

    public SelectedFilesBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedFilesBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectedFilesBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void refreshButtons() {
        // The count comes from the shared HotspotSession singleton, not from any state held by
        // this view.
        int count = HotspotSession.getInstance().store.count();
        // A count of zero or below takes the disabled branch.
        if (count > 0) {
            countView.setText(String.valueOf(count));
            countView.setBackgroundResource(
                    DrawableIds.folder_1);
            countView.setTextColor(Color.parseColor("#3c8cf0"));
            nextButton.setBackgroundResource(
                    DrawableIds.shape_corner);
            nextButton.setEnabled(true);
        } else {
            // The disabled look follows the current theme. A non-zero style uses the dark-named
            // drawables with white text, and style 0 uses the light-named ones.
            if(ThemeManager.getInstance().getTheme().getStyle() != 0)
            {
                countView.setBackgroundResource(DrawableIds.folder_disable);
                countView.setTextColor(Color.parseColor("#ffffff"));
                nextButton.setBackgroundResource(DrawableIds.mxskin__shape_corner__dark);
            } else {
                countView.setBackgroundResource(DrawableIds.folder_disable__light);
                countView.setTextColor(Color.parseColor("#96a2ba"));
                nextButton.setBackgroundResource(DrawableIds.mxskin__shape_corner__light);
            }
            // Setting the text explicitly keeps an earlier count from staying on screen once the
            // selection is empty.
            countView.setText("0");
            nextButton.setEnabled(false);
        }
    }
}
