/*
 * Starts sending the selected files when the bottom view is clicked. It takes the activity and the
 * file list from the fragment of the selection callback.
 */
package app.selected.ui;

import android.view.View;

import app.share.permission.FolderSelectListener;

import com.torvonex.videoplayer.mxtransfer.ui.view.SelectedFilesBottomView;

import e.d.u.a.ui.EmptyCallback;
import app.util.TransferUtils;

/**
 * 发送点击事件
 * 
 */
public class BottomViewClickListener implements View.OnClickListener{

	public final SelectedFilesBottomView bottomView;

	public final EmptyCallback selectionChangeListener;

	public BottomViewClickListener(SelectedFilesBottomView bottomView, EmptyCallback selectionChangeListener) {
		this.bottomView = bottomView;
		this.selectionChangeListener = selectionChangeListener;
	}
	
	@Override
	public void onClick(View v) {
		// The callback must be a FolderSelectListener; any other type makes this cast throw
		// ClassCastException.
		FolderSelectListener folderSelectListener = (FolderSelectListener) selectionChangeListener;
		TransferUtils.startSending(folderSelectListener.fragment.getActivity(), folderSelectListener.fragment.getSelectedFiles());
	}


}
