/*
 * Opens the selected-files list in a dialog from the bottom view. If nothing is selected in the
 * session store, it shows a toast instead. Otherwise it builds a SelectedFilesView whose changes
 * are relayed to the bottom view. The view and the dialog are then kept on the bottom view.
 */
package app.selected.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.torvonex.videoplayer.mxtransfer.ui.view.SelectedFilesBottomView;

import app.hotspot.HotspotSession;
import app.res.Strings;
import app.util.TransferUtils;

public class SelectFilesClickListener implements View.OnClickListener {

	public final SelectedFilesBottomView bottomView;

	public final Context context;

	public SelectFilesClickListener(SelectedFilesBottomView bottomView, Context context) {
		this.bottomView = bottomView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		int selectedCount = HotspotSession.getInstance().store.getSelectedCount();
		// A count of zero, or anything below one, takes the toast path and no dialog is created.
		if (selectedCount < 1) {
			TransferUtils.showToast(context, context.getString(Strings.please_selecte_files));
		} else {
			bottomView.selectionHelper = new SelectedFilesView(bottomView.getContext(), new BottomViewSelectionListener(bottomView));

			AlertDialog dialog = new AlertDialog.Builder(bottomView.getContext())
					.setView(bottomView.selectionHelper)
					.create();
			dialog.show();

			// The shown dialog is stored on the bottom view next to the view it contains.
			bottomView.holder = dialog;
		}
	}

}
