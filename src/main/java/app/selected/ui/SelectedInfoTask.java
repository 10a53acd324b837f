/*
 * Builds the "N of size" summary off the main thread. N counts the non-header items in the
 * snapshot it is given, and the size sums the session's selected FileInfo list. Any exception is
 * logged and yields an empty string. The result is written to the view's info text on the main
 * thread.
 */
package app.selected.ui;

import android.os.AsyncTask;

import e.d.u.a.cache.StringEntry;
import e.d.u.a.files.model.FileInfo;
import app.hotspot.HotspotSession;
import app.util.TransferUtils;

import java.util.List;

public class SelectedInfoTask extends AsyncTask{

	public final SelectedFilesView view;
	public final List items;

	public SelectedInfoTask(SelectedFilesView view, List items) {
		this.view = view;
		this.items = items;
	}

	@Override
	public Object doInBackground(Object[] params) {
		try {
			List<FileInfo> allSelectedFiles = HotspotSession.getInstance().store.getSelectedFiles();
			int num = 0;
			StringBuilder sb = new StringBuilder();

			for (Object object : items) {
				if (!(object instanceof StringEntry)) {
					num++;
				}
			}
			long size = 0;
			// The size comes from the session store, not from the snapshot entries counted above.
			for (FileInfo info : allSelectedFiles) {
				size += info.size;
			}
			sb.append(num);
			sb.append(" of ");
			sb.append(TransferUtils.formatSize(view.getContext(), size));
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The background step always returns a String, so this cast holds even on the error path.
		view.infoText.setText((CharSequence) result);
	}

}
