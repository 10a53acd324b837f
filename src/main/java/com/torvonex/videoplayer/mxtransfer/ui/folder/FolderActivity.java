/*
 * Lets the user browse a directory tree that starts at the path passed in the "folder_path" extra,
 * listing each folder's entries with directories first. showFolder is the single routine that
 * changes currentPath and refreshes the title, path text, path-back button and list. Item clicks,
 * the path-back button and the back key all lead into it, directly or through navigateUp. rootPath
 * is fixed in onCreate, and upward moves stop there: below the root the back key climbs one level,
 * and at the root it closes the screen.
 */
package com.torvonex.videoplayer.mxtransfer.ui.folder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TransferUtils;
import app.ui.LocalizedActivity;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;
import app.core.transfer.ui.files.list.FileListView;

import com.drakeet.multitype.MultiTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FolderActivity extends LocalizedActivity implements View.OnClickListener {

  public TextView pathText;
  public String rootPath;
  public String currentPath;
  public RecyclerView folderList;
  public MultiTypeAdapter folderAdapter;
  public TextView titleView;
  public ImageView pathBackButton;

  /**
   * The path given here becomes rootPath in onCreate, the level the back key and path-back button
   * will not climb above.
   */
  public static void start(Context context, String path) {
    Intent intent = new Intent(context, FolderActivity.class);
    intent.putExtra("folder_path", path);
    context.startActivity(intent);
  }

  /**
   * Moves to the parent of currentPath. A path with no parent, such as "/" or a bare name like
   * "Movies", shows a message and leaves the view where it is.
   */
  public final void navigateUp() {
    File currentFile = new File(this.currentPath);
    File parentFile = currentFile.getParentFile();
    if (parentFile == null) {
      TransferUtils.showMessage(getString(Strings.folder_error));
    } else {
      this.showFolder(parentFile.getPath());
    }
  }

  /**
   * Climbs one folder per press: with root /sdcard/Download and current /sdcard/Download/a/b, two
   * presses reach the root and a third closes the screen.
   */
  public void onBackPressed() {
    if (!TextUtils.equals(this.currentPath, this.rootPath)) {
      this.navigateUp();
    } else {
      super.onBackPressed();
    }
  }

  public void onClick(View v) {
    if (v.getId() == ViewIds.back) {
      this.finish();
    }

    // These are two separate checks, not else-if. At the root, path_back does nothing; showFolder
    // also hides it there.
    if (v.getId() == ViewIds.path_back && !TextUtils.equals(this.currentPath, this.rootPath)) {
      this.navigateUp();
    }

  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(LayoutIds.activity_folder);
    this.findViewById(ViewIds.back).setOnClickListener(this);
    this.pathBackButton = this.findViewById(ViewIds.path_back);
    this.pathBackButton.setOnClickListener(this);
    this.pathText = this.findViewById(ViewIds.path_text);
    this.pathText.setMovementMethod(ScrollingMovementMethod.getInstance());
    this.titleView = this.findViewById(ViewIds.title);
    this.folderList = this.findViewById(ViewIds.folder_list);
    this.folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    this.folderAdapter = new MultiTypeAdapter();
    // Each File item is bound by FileListView, and its open callback leads back into showFolder.
    this.folderAdapter.register(File.class, new FileListView(itemClickListener, this));
    this.folderList.setAdapter(this.folderAdapter);
    // rootPath comes only from the launch intent, and showFolder builds a File from it, so the
    // extra must be set.
    this.rootPath = this.getIntent().getStringExtra("folder_path");
    this.currentPath = this.rootPath;
    this.showFolder(this.rootPath);
  }

  public final void showFolder(String path) {
    // currentPath is updated first, so the visibility check and the path text below reflect the
    // new folder.
    this.currentPath = path;
    if (TextUtils.equals(path, this.rootPath)) {
      this.pathBackButton.setVisibility(View.GONE);
    } else {
      this.pathBackButton.setVisibility(View.VISIBLE);
    }

    List<File> files = new ArrayList<>();
    File folder = new File(path);
    this.titleView.setText(folder.getName());
    this.pathText.setText(this.currentPath);
    // listFiles gives null when the path is not a readable directory; the list then stays empty.
    File[] fileArrs = folder.listFiles();
    if (fileArrs != null && fileArrs.length > 0) {
      // Arrays.asList is fixed-size but backed by the array, so the in-place sort below works on
      // it.
      files = Arrays.asList(fileArrs);
    }

    // 目录排在文件前面，同类按名称排序
    Collections.sort(files, (file1, file2) -> {
      // Entries that are neither file nor directory fall through to the name comparison. compareTo
      // is case-sensitive, so "Zoo" sorts before "apple".
      if (file1.isDirectory() && file2.isFile()) {
        return -1;
      } else if (file1.isFile() && file2.isDirectory()) {
        return 1;
      } else {
        return file1.getName().compareTo(file2.getName());
      }
    });
    this.folderAdapter.setItems(files);
    this.folderAdapter.notifyDataSetChanged();
  }

  /**
   * Opening an entry makes its path the current folder. Since upward moves stop only at rootPath,
   * each level entered is undone one back press at a time.
   */
  public FileListView.FileOpenListener itemClickListener = file -> showFolder(file.getPath());
}
