/*
 * Runs the file manager screen under Robolectric on the main looper, with the clock advanced by
 * hand. The first test mounts storage, grants read and write permission and writes a small tree of
 * files before building the screen. It then clicks from the storage list into the root and into a
 * folder, sorts by size, makes a folder, and presses back until the screen finishes. The helpers
 * lay out a list to find a row by its text, and read the browser adapter's items as file names.
 * The second test skips that setup, and the screen finishes as soon as it is set up.
 */
package com.torvonex.videoplayer.mxtransfer.ui.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torvonex.videoplayer.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import browser.FileBrowserFragment;

/**
 * The file manager as the system opens it: the storage root, a folder in it, its order and a new
 * folder there, and back up the breadcrumb; without storage it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    /**
     * Moves the paused main looper's clock forward by millis and runs every task due by then;
     * idle(0) runs only the tasks already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row of the list that shows the text, the list laid out as on a screen. */
    static View row(RecyclerView list, String text) {
        // A RecyclerView binds child views only after measure and layout, so it is laid out as a
        // 1080 by 4000 screen; a row that falls below that height has no child and is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A row is either the TextView itself or a view holding one with id tv_item.
            TextView name = child instanceof TextView ? (TextView) child : child.findViewById(R.id.tv_item);
            if (text.contentEquals(name.getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static List<String> names(FileBrowserFragment browser) {
        // Each adapter item is cast to File, so any other kind of item throws ClassCastException.
        return Arrays.asList(browser.fileAdapter.getItems().stream().map(file -> ((File) file).getName()).toArray(String[]::new));
    }

    @Test
    public void walksFoldersSortsMakesAFolderAndStepsBack() throws Exception {
        // Both of these must come before the activity is built; without them the screen finishes,
        // as the second test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        music.mkdirs();
        // The sizes 300, 9000 and 2000 make size order differ from name order, so the
        // largest-first result b, c, a shows the sort took effect.
        Files.write(new File(music, "a.mp3").toPath(), new byte[300]);
        Files.write(new File(music, "b.mp3").toPath(), new byte[9000]);
        Files.write(new File(music, "c.mp3").toPath(), new byte[2000]);
        new File(root, "notes.txt").createNewFile();

        FileManagerActivity screen = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        assertFalse(screen.mSortItem.isVisible());
        row(screen.mFileFrg.recyclerView, screen.getString(R.string.choose_folder_internal_storage)).performClick();
        // Runs the posted work due within 500 ms, so the browser fragment is on top before it is
        // read.
        idle(500);
        FileBrowserFragment browser = (FileBrowserFragment) FileManagerActivity.findTopFragment(screen);
        assertEquals(Arrays.asList("Music", "notes.txt"), names(browser));
        assertTrue(screen.mSortItem.isVisible() && screen.mNewFolderItem.isVisible());
        // Folder rows show the name with a trailing slash.
        row(browser.fileList, "Music/").performClick();
        assertEquals(music.getPath(), browser.viewModel.currentPath.getValue());
        assertEquals(Arrays.asList("a.mp3", "b.mp3", "c.mp3"), names(browser));

        // Opens the sort dialog; position 1 is the size choice, as the title check below confirms.
        screen.mToolbar.getMenu().performIdentifierAction(R.id.sort, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("b.mp3", "c.mp3", "a.mp3"), names(browser));
        assertEquals(screen.getString(R.string.file_manager_sort_size), screen.mSortItem.getTitle().toString());

        screen.mToolbar.getMenu().performIdentifierAction(R.id.new_folder, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tipcontent)).setText("Live");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(new File(music, "Live").isDirectory());
        // The new folder is listed ahead of the files, which keep their size order.
        assertEquals(Arrays.asList("Live", "b.mp3", "c.mp3", "a.mp3"), names(browser));

        // back: up the breadcrumb to the root, then the storage roots, then the screen closes
        assertEquals(2, browser.pathAdapter.items.size());
        // With two breadcrumb entries (root and Music), the first back press goes up to the root.
        screen.onBackPressed();
        assertEquals(root.getPath(), browser.viewModel.currentPath.getValue());
        assertEquals(Arrays.asList("Music", "notes.txt"), names(browser));
        screen.onBackPressed();
        // Runs the pending fragment pop so that findTopFragment sees the storage list.
        idle(0);
        assertEquals(screen.mFileFrg, FileManagerActivity.findTopFragment(screen));
        assertNull(browser.viewModel.currentFolder.getValue());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closesWithoutStoragePermission() {
        // No storage state or permission is set here, so setup ends with the screen finishing.
        assertTrue(Robolectric.buildActivity(FileManagerActivity.class).setup().get().isFinishing());
    }
}
