/*
 * Shows the session's selected items as a list grouped into sections, each led by a header row.
 * The constructor inflates the layout, wires the clear button and registers one binder per entry
 * class, then calls refresh. refresh rebuilds the groups from the session's sender data and hands
 * them to the adapter. It fills the summary text, either directly or through SelectedInfoTask when
 * folders are present. It also sizes the list from its row counts, capped at two thirds of the
 * screen height.
 */
package app.selected.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.d.u.a.cache.BaseEntry;
import e.d.u.a.cache.PathEntry;
import e.d.u.a.cache.StringEntry;
import e.d.u.a.cache.ThumbnailEntry;
import app.ThreadPools;
import app.files.FileNode;
import e.d.u.a.files.model.FileInfo;
import app.hotspot.HotspotSession;
import app.hotspot.SenderDataManager;
import app.res.Dimens;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;
import e.d.u.a.ui.ItemChangeListener;
import com.drakeet.multitype.MultiTypeAdapter;
import app.transfer.ui.list.binder.FileItemBinder;
import app.transfer.ui.list.binder.FolderItemBinder;
import app.transfer.ui.list.binder.ImageItemBinder;
import app.transfer.ui.list.binder.TabHeaderBinder;
import app.util.TransferUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedFilesView extends FrameLayout {

	public ItemChangeListener listener;
	public MultiTypeAdapter adapter;
	public TextView infoText;
	public int maxListHeight;
	public RecyclerView recyclerView;
	public AsyncTask infoTask;
	
	public List<BaseEntry> mediaItems;
	public List<BaseEntry> audioItems;
	public List<BaseEntry> imageItems;
	public List<BaseEntry> appItems;
	public List<BaseEntry> filesItems;
	public List<BaseEntry> selectedItems;

	/**
	 * Set by any folder-tree item. Nothing here resets it, so it stays true across later
	 * refreshes.
	 */
	public boolean hasFolders = false;
	
	public SelectedFilesView(Context context, ItemChangeListener listener) {
		super(context);
		
		this.listener = listener;
		inflate(getContext(), LayoutIds.share_selected_view, this);
		
		findViewById(ViewIds.clearbtn).setOnClickListener(new ClearClickListener(this));
		
		int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
		// Keeps two thirds of the screen height; for example, 1920 px gives 1920 - 640 = 1280 px.
		maxListHeight = heightPixels - (heightPixels / 3);
		
		infoText = (TextView) findViewById(ViewIds.fileinfo);
		recyclerView = (RecyclerView) findViewById(ViewIds.selected_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		
		adapter = new MultiTypeAdapter();
		// The adapter picks a binder by item class: StringEntry for headers, PathEntry for
		// file-path rows, ThumbnailEntry for bitmap rows and plain BaseEntry for folder-tree rows.
		adapter.register(StringEntry.class, new TabHeaderBinder(getContext(), listener, DrawableIds.clear_icon_copy));
		adapter.register(PathEntry.class, new FileItemBinder(listener, DrawableIds.clear_icon_copy));
		adapter.register(ThumbnailEntry.class, new ImageItemBinder(listener, DrawableIds.clear_icon_copy));
		adapter.register(BaseEntry.class, new FolderItemBinder(listener, DrawableIds.clear_icon_copy));
		recyclerView.setAdapter(adapter);
		refresh();
	}
	
	
	/**
	 * Counts the entries that are not headers and sums their sizes. For example, three rows of
	 * 100, 200 and 300 bytes give "3 of " followed by the formatted 600 bytes.
	 */
	private String getSelectTopAllFileInfo() {
		int num = 0;
		StringBuilder sb = new StringBuilder();
		long size = 0;

		for (BaseEntry b : selectedItems) {
			if (!(b instanceof StringEntry)) {
				num++;
				size += b.size;
			}
		}
		sb.append(num);
		sb.append(" of ");
		sb.append(TransferUtils.formatSize(getContext(), size));
		return sb.toString();
	}
	
	/**
	 * Rebuilds every group list on each call, so the results of an earlier refresh are replaced,
	 * not appended to.
	 */
	private List<BaseEntry> getSelectedData() {
		mediaItems = new ArrayList<BaseEntry>();
		audioItems = new ArrayList<BaseEntry>();
		imageItems = new ArrayList<BaseEntry>();
		appItems = new ArrayList<BaseEntry>();
		filesItems = new ArrayList<BaseEntry>();
		SenderDataManager store = HotspotSession.getInstance().store.senderData;
		// The selected files come first and the share items after them; the groups below do not
		// depend on this order.
		List<Object> allSelectedItems = new ArrayList<Object>(store.selectedFiles.size() + store.shareItems.size());
		allSelectedItems.addAll(store.selectedFiles);
		allSelectedItems.addAll(store.shareItems);
		long mediaSize = 0;
		long audioSize = 0;
		long imageSize = 0;
		long appSize = 0;
		long filesSize = 0;
		for (Object item : allSelectedItems) {
			if (item instanceof FileInfo) {
				FileInfo app = (FileInfo) item;
				// Type 1 goes to the app group as a bitmap thumbnail entry, and types 2, 3 and 4
				// go to the media, audio and image groups as path entries. Any other type is
				// skipped and adds no size.
				switch (app.fileType) {
				case 1:
					appItems.add(new ThumbnailEntry(app.bitmap, app.name, app.size, app.fileType, app));
					appSize += app.size;
					break;
				case 2:
					mediaItems.add(new PathEntry(null, app.filePath, app.name, app.size, app.fileType, app));
					mediaSize += app.size;
					break;
				case 3:
					audioItems.add(new PathEntry(null, app.filePath, app.name, app.size, app.fileType, app));
					audioSize += app.size;
					break;
				case 4:
					imageItems.add(new PathEntry(null, app.filePath, app.name, app.size, app.fileType, app));
					imageSize += app.size;
					break;
				}
			} else if (item instanceof FileNode) {
				hasFolders = true;
				FileNode app = (FileNode) item;
				if (app.directory) {
					// A directory stores its child count in the size slot with type 6, while a
					// plain file stores its size with type 5.
					filesItems.add(new BaseEntry(app.name, app.children.size(), 6, app));
				} else {
					filesItems.add(new BaseEntry(app.name, app.size, 5, app));
				}
				// The section total adds the node's size field for directories and files alike.
				filesSize += app.size;
			}
		}
		
		// Each group is sorted with BaseEntry's own ordering before its header is inserted, so the
		// header stays first.
		Collections.sort(filesItems);
		Collections.sort(mediaItems);
		Collections.sort(audioItems);
		Collections.sort(imageItems);
		Collections.sort(appItems);
		
		// The extra 5 leaves room for up to five section headers.
		selectedItems = new ArrayList<BaseEntry>(filesItems.size() + mediaItems.size()
				+ audioItems.size() + imageItems.size() + appItems.size() + 5);

		// Empty groups get no header. Sections always appear in the order files, media, audio,
		// image, app, whatever their type numbers.
		if (filesItems.size() != 0) {
			// The count is taken before the header is inserted, so a group of three rows is titled
			// with "(3)".
			String fileTitle = getContext().getString(Strings.select_files_tab) + "(" + filesItems.size() + ")";
			filesItems.add(0, new StringEntry(fileTitle, filesSize, 0, 5));
			selectedItems.addAll(filesItems);	
		}
		if (mediaItems.size() != 0) {
			String mediaTitle = getContext().getString(Strings.select_media_tab) + "(" + mediaItems.size() + ")";
			mediaItems.add(0, new StringEntry(mediaTitle, mediaSize, 2, 2));
			selectedItems.addAll(mediaItems);	
		}
		if (audioItems.size() != 0) {
			String audioTitle = getContext().getString(Strings.select_audio_tab) + "(" + audioItems.size() + ")";
			audioItems.add(0, new StringEntry(audioTitle, audioSize, 3, 3));
			selectedItems.addAll(audioItems);	
		}
		if (imageItems.size() != 0) {
			String imageTitle = getContext().getString(Strings.select_image_tab) + "(" + imageItems.size() + ")";
			imageItems.add(0, new StringEntry(imageTitle, imageSize, 4, 4));
			selectedItems.addAll(imageItems);	
		}
		if (appItems.size() != 0) {
			String appTitle = getContext().getString(Strings.select_app_tab) + "(" + appItems.size() + ")";
			appItems.add(0, new StringEntry(appTitle, appSize, 1, 1));
			selectedItems.addAll(appItems);	
		}
		return selectedItems;
	}

	public void refresh() {
		getSelectedData();
		adapter.setItems(selectedItems);
		if (hasFolders) {
			// The task gets a copy, so the background thread counts a snapshot and not the
			// adapter's live list.
			List list = new ArrayList(selectedItems);
			infoTask = new SelectedInfoTask(this, list);
			infoTask.executeOnExecutor(ThreadPools.getExecutor());
		} else {
			infoText.setText(getSelectTopAllFileInfo());
		}
		int titleCount = 0;
		for (BaseEntry b: selectedItems) {
			if (b instanceof StringEntry) {
				titleCount++;
			}
		}
		// Header rows take 40dp each and other rows 60dp each, in pixels. At a density of 1, two
		// headers and five rows give 80 + 300 = 380 px.
		int totlalHeignt = (int)(getResources().getDimension(Dimens.dp_40) * titleCount
					+ getResources().getDimension(Dimens.dp_60) * (selectedItems.size() - titleCount));
		int listHeight = totlalHeignt < maxListHeight ? totlalHeignt : maxListHeight;
		// The height is written into the existing layout params, and the list picks it up on its
		// next layout.
		recyclerView.getLayoutParams().height = listHeight;
		adapter.notifyDataSetChanged();
	}
	
}
