/*
 * A FrameLayout that stores a transfer type and delete and share listeners handed in through its
 * setters. The listener interfaces declare no methods, so any behaviour tied to them lies with the
 * code that reads these public fields.
 */
package com.torvonex.videoplayer.mxtransfer.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class HistoryBottomView extends FrameLayout {
    public ImageView imageView;
    public Button button;
    public Context context;
    public OnDeleteClickListener deleteListener;
    public OnShareClickListener shareListener;
    public int editTransferType;

    public interface OnDeleteClickListener {

    }

    public interface OnShareClickListener {

    }

    public HistoryBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the value as given, with no range check; nothing here redraws or reacts to the
     * change.
     */
    public void setEditTransferType(int type) {
        this.editTransferType = type;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnShareClickListener(OnShareClickListener shareListener) {
        this.shareListener = shareListener;
    }
}
