/*
 * A full-screen photo pager with a strip of thumbnails, whose contents depend on the intent's type
 * extra. Type 0 loads one scanner folder, or all of them, and gives photos already in the
 * scanner's selection an order badge; thumbnails are shown only for those photos. Type 1 loads
 * image paths from a receive session and shows a thumbnail for each one. Both types fill pathList,
 * which PhotoPagerAdapter reads by reference. The listener picked in onCreate keeps the badge, the
 * thumbnail highlight and selectedPosition in step with the page shown.
 */
package com.torvonex.videoplayer.mxtransfer.ui.photodisplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.core.next.ReceivedFile;
import com.torvonex.videoplayer.mxtransfer.ui.view.photoview.PhotoView;
import com.torvonex.videoplayer.share.R;

import app.ui.BaseActivity;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.Objects;

import logging.Logger;

import model.FileInfo;
import model.FolderInfo;

import photo.BackClickListener;
import photo.CheckboxClickListener;
import photo.OkClickListener;
import photo.PhotoItem;
import photo.ThumbnailBinder;
import photo.ThumbnailClickListener;
import photo.ThumbnailItem;
import photo.TopBarClickListener;

import util.CollectionUtils;

import widget.SpaceItemDecoration;

import wifi.StorageUtils;
import wifi.WifiScanner;
import wifi.WifiScannerHelper;
import wifi.WifiServiceProvider;

public class PhotoDisplayActivity extends BaseActivity implements ThumbnailClickListener {

    public ViewPager viewPager;
    public OnPositionSelectedListener positionListener;
    public PhotoPagerAdapter pagerAdapter;
    public TextView titleView;
    public ImageView backButton;
    public RelativeLayout checkboxLayout;
    public RelativeLayout topBar;
    public TextView okButton;
    public LinearLayout previewLayout;
    public TextView checkedCountView;
    public static final int HIDE_CHECH_BOX = 0;
    public ArrayList<String> pathList = new ArrayList<>();
    /**
     * Maps each pager position to its path, filled with keys 0, 1, 2 and so on, alongside
     * pathList.
     */
    public SparseArray indexToPath = new SparseArray();
    /**
     * Position of currentUrl in pathList; in type 0 this is -1 when the URL is not in the folder.
     */
    public int currentIndex;
    public String currentFileName;
    /**
     * Seeded from the bundle's currentPos. Type 0 overwrites it with currentIndex, and each
     * position listener updates it afterwards.
     */
    public int selectedPosition;
    public String currentUrl;
    /**
     * Backing list for the thumbnail strip: in type 0 it holds only checked photos, in type 1
     * every path.
     */
    public ArrayList<ThumbnailItem> thumbnailItems = new ArrayList<>();
    public ThumbnailBinder thumbnailBinder;
    public RecyclerView thumbnailList;
    public jl.f thumbnailAdapter;
    public FileInfo currentFileInfo = null;
    public String folderPath;
    public FolderInfo folder;
    public ArrayList<PhotoItem> photoItems = new ArrayList<>();
    /**
     * Index of currentUrl among the checked photos, or -1 when the current photo is not checked.
     */
    public int checkedPosition = 0;
    /**
     * Maps the compact index of each checked photo (0, 1, 2 and so on, in folder order) to its
     * path, so in type 0 its indices line up with thumbnailItems.
     */
    public SparseArray<String> checkedIndexToPath = new SparseArray<>();
    /**
     * Number of checked photos; it also decides whether tapping a page shows the preview strip.
     */
    public int checkedCount = 0;
    public int sessionId;
    public boolean requestImageList;
    /**
     * Selects the data source: 0 reads a scanner folder, 1 reads a receive session, and 2 only
     * installs a listener. It is -1 when the extra is absent, and then no branch runs.
     */
    public int type = 0;

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.BLACK);
        super.onCreate(savedInstanceState);
        setContentView(com.torvonex.videoplayer.share.R.layout.activity_photos_display);
        titleView = (TextView) findViewById(com.torvonex.videoplayer.share.R.id.mxshare_title);
        backButton = (ImageView) findViewById(com.torvonex.videoplayer.share.R.id.back_btn);
        checkedCountView = (TextView) findViewById(com.torvonex.videoplayer.share.R.id.checked_tv);
        checkboxLayout = (RelativeLayout) findViewById(com.torvonex.videoplayer.share.R.id.checkbox_layout);
        okButton = (TextView) findViewById(com.torvonex.videoplayer.share.R.id.ok_btn);
        okButton.setOnClickListener(new OkClickListener(this));
        thumbnailBinder = new ThumbnailBinder(this);
        thumbnailList = (RecyclerView) this.findViewById(R.id.thumbnail_list);
        thumbnailAdapter = new jl.f(null);
        thumbnailAdapter.b(ThumbnailItem.class, thumbnailBinder);
        thumbnailAdapter.a = thumbnailItems;
        LinearLayoutManager manager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        manager.l1(LinearLayoutManager.HORIZONTAL);
        thumbnailList.g(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.dp_6), ((int) getResources().getDimension(R.dimen.dp_6))));
        thumbnailList.setLayoutManager(manager);
        thumbnailList.setAdapter(thumbnailAdapter);
        topBar = (RelativeLayout) findViewById(com.torvonex.videoplayer.share.R.id.topbar);
        topBar.setOnClickListener(new TopBarClickListener(this));
        previewLayout = (LinearLayout) findViewById(R.id.preview_layout);
        backButton.setOnClickListener(new BackClickListener(this));
        checkboxLayout.setOnClickListener(new CheckboxClickListener(this));
        viewPager = (ViewPager) findViewById(com.torvonex.videoplayer.share.R.id.photo_viewpager);
        // pathList is still empty at this point; later steps fill it and call notifyDataSetChanged
        // so the pages appear.
        pagerAdapter = new PhotoPagerAdapter(pathList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.b(new PhotoPageChangeListener(this));
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen stays empty and positionListener stays null.
        if (bundle == null) {
            return;
        }
        type = bundle.getInt("type", -1);
        currentFileInfo = (FileInfo) bundle.getSerializable("currentFileInfo");
        folderPath = bundle.getString("folderPath");
        currentUrl = bundle.getString("currentUrl");
        selectedPosition = bundle.getInt("currentPos");
        sessionId = bundle.getInt("sessionId", -1);
        requestImageList = bundle.getBoolean("requestImageList", true);

        if(type == 0) {
            positionListener = new PhotoPositionListener();
            // This special key merges the files of every scanner folder, in folder order, into one
            // unnamed FolderInfo. Any other key is looked up in folderMap and may yield null, in
            // which case nothing is loaded. folderPath must be non-null here.
            if (folderPath.equals("all_date_image_path")) {
                folder = new FolderInfo("");
                WifiScannerHelper wifiScannerHelper = WifiServiceProvider.getInstance().scanner.helper;
                Objects.requireNonNull(wifiScannerHelper);
                ArrayList<FileInfo> fileInfos = new ArrayList<>();
                if (!CollectionUtils.isEmpty(wifiScannerHelper.folders)) {
                    for (FolderInfo folderInfo : wifiScannerHelper.folders) {
                        fileInfos.addAll(folderInfo.files);
                    }
                }
                folder.files = fileInfos;
            } else {
                WifiScanner wifiScanner = WifiServiceProvider.getInstance().scanner;
                folder = wifiScanner.helper.folderMap.get(folderPath);
            }
            // A passed FileInfo takes precedence over the currentUrl extra; start() passes only
            // the FileInfo, so its path becomes currentUrl.
            if (currentFileInfo != null) {
                this.currentUrl = currentFileInfo.path;
            }
            if (folder != null) {
                pathList.clear();
                photoItems.clear();
                int index = 0;
                checkedCount = 0;
                int index2 = 0;
                for (FileInfo fileInfo : folder.files) {
                    // Replacing currentUrl with the equal string from the list makes it the same
                    // instance that is stored in checkedIndexToPath. This matters because
                    // SparseArray.indexOfValue, used below, compares values with ==.
                    if (currentUrl.equals(fileInfo.path)) {
                        currentUrl = fileInfo.path;
                    }

                    pathList.add(fileInfo.path);
                    this.indexToPath.put(index, fileInfo.path);
                    index++;
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.path = fileInfo.path;
                    // A photo counts as checked when the scanner's selectedFiles contains its
                    // FileInfo.
                    photoItem.checked = WifiServiceProvider.getInstance().scanner.helper.selectedFiles.contains(fileInfo);
                    photoItems.add(photoItem);
                    // Checked photos are numbered in folder order. With files A, B, C and B, C
                    // selected, B gets order "1", C gets "2", and checkedIndexToPath becomes {0:
                    // B, 1: C}.
                    if (photoItem.checked) {
                        checkedCount++;
                        photoItem.order = String.valueOf(checkedCount);
                        checkedIndexToPath.put(index2, fileInfo.path);
                        index2++;
                    }

                }
                // With nothing checked, the preview strip starts hidden.
                if (checkedCount == 0) {
                    previewLayout.setVisibility(View.GONE);
                }
                if (pathList != null) {
                    ArrayList<PhotoItem> photoItems = this.photoItems;
                    thumbnailItems.clear();
                    int index1 = 0;
                    // Only checked photos get a thumbnail, and position keeps their index in the
                    // full list: for A, B, C with B and C checked, the thumbnails are B at 1 and C
                    // at 2.
                    for (PhotoItem photoItem : photoItems) {
                        ThumbnailItem thumbnailItem = new ThumbnailItem();
                        if (photoItem.checked) {
                            thumbnailItem.path = photoItem.path;
                            thumbnailItem.position = index1;
                            thumbnailItems.add(thumbnailItem);
                        }
                        index1++;
                    }
                    pagerAdapter.notifyDataSetChanged();
                    if (pathList.size() > 0) {
                        // indexOf uses equals and returns -1 for a missing URL. checkedPosition is
                        // an index into the checked photos, which equals the thumbnail index
                        // because both lists were filled in the same order.
                        currentIndex = pathList.indexOf(currentUrl);
                        checkedPosition = checkedIndexToPath.indexOfValue(currentUrl);
                        Logger.Companion companion = Logger.companion;
                        viewPager.setCurrentItem(currentIndex);
                        // Only a checked current photo has a thumbnail to highlight.
                        if (checkedPosition > -1)
                            highlightThumbnail(checkedPosition);
                        if (currentIndex >= 0) {
                            PhotoItem photoItem = photoItems.get(currentIndex);
                            if (photoItem.checked) {
                                checkedCountView.setText(photoItem.order);
                                checkedCountView.setBackgroundResource(R.drawable.shape_corner_1);
                                // Orders of four or more digits do not fit the badge: order "1000"
                                // has length 4, so the badge shows "999+" in a smaller 7 sp font.
                                if (photoItem.order.length() > 3) {
                                    checkedCountView.setText("999+");
                                    checkedCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
                                } else {
                                    checkedCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                }
                            } else {
                                checkedCountView.setText("");
                                checkedCountView.setBackgroundResource(R.drawable.shape_corner_frame);
                            }
                        }
                        if (currentIndex >= 0) {
                            currentFileName = StorageUtils.getFileName(pathList.get(currentIndex));
                            titleView.setText(currentFileName);
                        }
                        // Keeps selectedPosition in step with the page that was opened.
                        selectedPosition = currentIndex;
                    }
                }
            }
        } else if(type == 1) { // receive photosView
            positionListener = new ReceivedPositionListener();
            int index = 0;
            // A copy of the session's file list is filtered. index ends as the position of
            // currentUrl among the kept images and stays 0 when currentUrl is absent.
            if(requestImageList) {
                ArrayList<ReceivedFile> fileList = new ArrayList<>(FileReceiver.getInstance().getSession(sessionId).files);
                ArrayList<String> imageList = new ArrayList<>();
                for (int i = 0, size= fileList.size(); i < size; i++) {
                    ReceivedFile file = fileList.get(i);
                    // image files only
                    if(file.type == 2) {
                        imageList.add(file.path);
                        if (file.path.equals(currentUrl)) {
                            index = imageList.size() - 1;
                        }
                    }
                }
                pathList.addAll(imageList);
            }
            else {
                // Without an image list request, only the one current image is shown.
                pathList.add(currentUrl);
            }
            currentIndex = 0;
            pagerAdapter.notifyDataSetChanged();
            if (pathList != null && !pathList.isEmpty()) {
                int i = 0;
                // Every path gets a thumbnail here, so thumbnail positions and page positions
                // coincide.
                for(String f : pathList) {
                    ThumbnailItem thumbnailItem = new ThumbnailItem();
                    thumbnailItem.path = f;
                    thumbnailItems.add(thumbnailItem);
                    indexToPath.put(i, f);
                    i++;
                }
            }
            // These steps assume pathList is non-empty, because highlightThumbnail and
            // pathList.get both read at index.
            viewPager.setCurrentItem(index);
            highlightThumbnail(index);
            currentIndex = index;
            currentFileName = StorageUtils.getFileName(pathList.get(currentIndex));
            titleView.setText(currentFileName);
            // Received photos can't be checked, so the selection controls are hidden.
            checkboxLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        } else if(type == 2) {
            // Type 2 installs its listener but loads no paths.
            positionListener = new LocalPositionListener();
        }
    }

    @Override
    public void onThumbnailClick(int position) {
    }

    /**
     * Type 0 listener: refreshes the order badge for the new page using the same 999+ rule as
     * onCreate, then moves the thumbnail highlight. A negative position skips the badge but is
     * still passed to selectThumbnail.
     */
    public class PhotoPositionListener implements OnPositionSelectedListener {
        @Override
        public void onPositionSelected(int position) {
            if (position >= 0) {
                PhotoItem photoItem = photoItems.get(position);
                if (photoItem.checked) {
                    checkedCountView.setText(photoItem.order);
                    if (photoItem.order.length() > 3) {
                        checkedCountView.setText("999+");
                        checkedCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
                    } else {
                        checkedCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    }
                    checkedCountView.setBackgroundResource(R.drawable.shape_corner_1);
                } else {
                    checkedCountView.setText("");
                    checkedCountView.setBackgroundResource(R.drawable.shape_corner_frame);
                }
            }
            PhotoDisplayActivity.selectThumbnail(PhotoDisplayActivity.this, position);
            selectedPosition = position;
        }
    }

    /**
     * Type 1 listener: only moves the thumbnail highlight and records the position.
     */
    public class ReceivedPositionListener implements OnPositionSelectedListener {
        @Override
        public void onPositionSelected(int position) {
            PhotoDisplayActivity.selectThumbnail(PhotoDisplayActivity.this, position);
            selectedPosition = position;
        }
    }

    /**
     * Does the same as ReceivedPositionListener.
     */
    public class LocalPositionListener implements OnPositionSelectedListener {
        @Override
        public void onPositionSelected(int position) {
            PhotoDisplayActivity.selectThumbnail(PhotoDisplayActivity.this, position);
            selectedPosition = position;
        }
    }

    /**
     * Builds one page per position from the shared path list. Each page's key object is its own
     * inflated view, which isViewFromObject compares by identity and destroyItem removes.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        public Object primaryView;
        public ArrayList paths;

        public PhotoPagerAdapter(ArrayList paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem runs repeatedly, but the identity check limits the reset to a change
            // of page, and it applies only when that page object is a PhotoView.
            if (primaryView != object) {
                primaryView = object;
                if (object instanceof PhotoView) {
                    ((PhotoView) object).attacher.reset();
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The view is inflated without a parent, so the MATCH_PARENT params are supplied when
            // it is added to the container.
            View itemView = LayoutInflater.from(PhotoDisplayActivity.this).inflate(R.layout.item_photo_view, null);
            PhotoView photoView = (PhotoView) itemView.findViewById(R.id.iv_photo);
            photoView.setZoomable(true);
            // Loads the path for this position, with the photo drawable as placeholder.
            ImageLoader.loadImage(PhotoDisplayActivity.this, photoView, (String) paths.get(position), R.drawable.photo);

            container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the page toggles the top bar. Showing it also shows the preview
                    // strip only when some photo is checked; hiding it hides both.
                    if (topBar.getVisibility() == View.GONE) {
                        topBar.setVisibility(View.VISIBLE);
                        if(checkedCount > 0) {
                            previewLayout.setVisibility(View.VISIBLE);
                        } else {
                            previewLayout.setVisibility(View.GONE);
                        }
                    } else {
                        topBar.setVisibility(View.GONE);
                        previewLayout.setVisibility(View.GONE);
                    }
                }
            });
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the photo itself toggle both bars together, without the
                    // checked-count check used for the page.
                    if (topBar.getVisibility() == View.GONE) {
                        topBar.setVisibility(View.VISIBLE);
                        previewLayout.setVisibility(View.VISIBLE);
                    } else {
                        topBar.setVisibility(View.GONE);
                        previewLayout.setVisibility(View.GONE);
                    }
                }
            });

            return itemView;
        }
    }

    /**
     * Marks one thumbnail selected without clearing the others, then refreshes the strip. position
     * must be a valid index into thumbnailItems.
     */
    public final void highlightThumbnail(int position) {
        thumbnailItems.get(position).selected = true;
        thumbnailAdapter.notifyDataSetChanged();
        thumbnailList.i0(position);
    }

    /**
     * Maps a pager position to its path, selects every thumbnail with that path and clears the
     * rest, and index keeps the last match. In type 0, with pathList [A, B, C] and thumbnails [B,
     * C], position 2 selects thumbnail 1. Position 0 matches none, so index stays -1 and the final
     * call is skipped.
     */
    public static void selectThumbnail(PhotoDisplayActivity activity, int position) {
        int index = -1;
        int size = activity.thumbnailItems.size();
        String path = activity.pathList.get(position);
        for (int i = 0; i < size; i++) {
            ThumbnailItem thumbnailItem = activity.thumbnailItems.get(i);
            if (path.equals(thumbnailItem.path)) {
                thumbnailItem.selected = true;
                index = i;
            } else {
                thumbnailItem.selected = false;
            }
        }
        activity.thumbnailAdapter.notifyDataSetChanged();
        if (index > -1) {
            activity.thumbnailList.i0(index);
        }
    }

    /**
     * Opens the type 0 view. currentUrl and currentPos are not passed, so the current photo is
     * taken from currentFileInfo.
     */
    public static void start(Context context, FileInfo currentFileInfo, String folderPath) {
        Intent starter = new Intent();
        starter.setClass(context, PhotoDisplayActivity.class);
        starter.putExtra("currentFileInfo", currentFileInfo);
        starter.putExtra("folderPath", folderPath);
        starter.putExtra("type", 0);
        context.startActivity(starter);
    }
}
