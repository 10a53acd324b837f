/*
 * Signals a clear by reporting a null item at position -1 to the selected-files view's listener.
 */
package app.selected.ui;

import android.view.View;

/**
 * 清空事件监听
 * 
 */
public class ClearClickListener implements View.OnClickListener {

	public final SelectedFilesView selectedView;

	public ClearClickListener(SelectedFilesView selectedView) {
		this.selectedView = selectedView;
	}

	@Override
	public void onClick(View v) {
		selectedView.listener.onItemChanged(null, -1);
	}

}
