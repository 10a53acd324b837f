/*
 * A LinearLayout that inflates three text views into itself: episodes, a divider and size. It
 * gives all three one text size from its attributes and sets the episodes and size texts from
 * attributes too.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.core.transfer.res.StyleableIds;
import app.res.ViewIds;

public class EpisodesSizeView extends LinearLayout {
    public TextView episodesView;
    public TextView dividerView;
    public TextView sizeView;
    public Context context;

    public EpisodesSizeView(Context context) {
        this(context, null);
    }

    public EpisodesSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodesSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this view as root attaches the children, which the findViewById calls
        // that follow depend on.
        LayoutInflater.from(context).inflate(LayoutIds.transfer_include_episodes_size, this);
        episodesView = findViewById(ViewIds.episodes);
        dividerView = findViewById(ViewIds.divider);
        sizeView = findViewById(ViewIds.size);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.EpisodesSizeView);
        // The dimension is truncated to whole pixels; with no attribute set, 0 is the value
        // applied.
        int textSize = typedArray.getDimensionPixelOffset(StyleableIds.EpisodesSizeView_episodes_size_textSize, 0);
        String episodesText = typedArray.getString(StyleableIds.EpisodesSizeView_episodes_text);
        String sizeText = typedArray.getString(StyleableIds.EpisodesSizeView_size_text);
        episodesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        dividerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Both texts must be present; if either one is missing, neither is set and the inflated
        // layout's own texts stay.
        if (episodesText != null && sizeText != null) {
            episodesView.setText(episodesText);
            sizeView.setText(sizeText);
        }
        typedArray.recycle();
    }

}
