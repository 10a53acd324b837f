/*
 * Relays both item-change callbacks to the bottom view's own listener, unchanged.
 */
package app.selected.ui;

import com.torvonex.videoplayer.mxtransfer.ui.view.SelectedFilesBottomView;

import e.d.u.a.ui.ItemChangeListener;

public class BottomViewSelectionListener implements ItemChangeListener{

	public final SelectedFilesBottomView bottomView;

	public BottomViewSelectionListener(SelectedFilesBottomView bottomView) {
		this.bottomView = bottomView;
	}
	
	@Override
	public void onItemChanged(Object item, int position) {
		// Reads the listener at call time, so it uses whatever the bottom view holds then.
		bottomView.listener.onItemChanged(item, position);
	}

	@Override
	public void onItemChangedAnimated(Object item, int position, boolean animated) {
		bottomView.listener.onItemChangedAnimated(item, position, animated);
	}

}
