package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import d.b.k.g_2;

import app.theme.ThemeManager;

import app.res.DrawableIds;
import app.hotspot.HotspotSession;
import e.d.u.a.ui.ItemChangeListener;
import app.selected.ui.SelectedFilesView;

/**
 * countText and confirmButton are not set by these constructors and must be assigned before
 * refreshButtons runs.
 */
public class SelectedFilesBottomView extends FrameLayout {

    public TextView countText;
    public Button confirmButton;

    public SelectedFilesView selectionHelper;
    public g_2 holder;
    public ItemChangeListener selection;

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

    /**
     * Syncs the badge and confirm button with the shared selection count. A positive count enables
     * confirming.
     */
    public void refreshButtons() {
        int count = HotspotSession.getInstance().store.count();
        if (count > 0) {
            countText.setText(String.valueOf(count));
            countText.setBackgroundResource(
                    DrawableIds.folder_1);
            countText.setTextColor(Color.parseColor("#3c8cf0"));
            confirmButton.setBackgroundResource(
                    DrawableIds.shape_corner);
            confirmButton.setEnabled(true);
        } else {
            // Mode 0 selects the light drawables and colours, and any other mode selects the dark
            // ones.
            if(ThemeManager.getInstance().getTheme().getMode() != 0)
            {
                countText.setBackgroundResource(DrawableIds.folder_disable);
                countText.setTextColor(Color.parseColor("#ffffff"));
                confirmButton.setBackgroundResource(DrawableIds.mxskin__shape_corner__dark);
            } else {
                countText.setBackgroundResource(DrawableIds.folder_disable__light);
                countText.setTextColor(Color.parseColor("#96a2ba"));
                confirmButton.setBackgroundResource(DrawableIds.mxskin__shape_corner__light);
            }
            // Written as a literal, so a zero or negative count both display 0.
            countText.setText("0");
            confirmButton.setEnabled(false);
        }
    }
}
