/*
 * Exercises ActionActivity's save-folder settings, incoming share intents and Bluetooth invite,
 * with external storage mounted and storage permissions granted in setUp. Folder tests drive
 * FolderChooseFragment through helpers: tapSavePath opens the save-path flow, rows lays out the
 * list and reads its names, open taps a row by name, and createFolder goes through the new-folder
 * dialog and returns its toast. Each helper ends in idle, which also waits for the chooser's
 * folders to load. The receive test then uses TransferTest to send one file over a local transfer
 * and checks where it lands. SenderManager.instance and ActionActivity.pendingSend are static,
 * process-wide state, so tearDown resets them.
 */
package com.torvonex.videoplayer.mxtransfer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.hotspot.FileUtils;
import app.hotspot.HotspotSession;
import app.hotspot.connect.SenderManager;
import app.hotspot.connect.TransferTest;
import app.res.ViewIds;
import app.share.permission.BluetoothInviteFragment;
import app.share.permission.ChooseFoldersFragment;
import app.share.permission.FolderChooseFragment;
import app.util.TransferUtils;
import e.d.u.a.files.model.FileInfo;

/**
 * The home screen's own jobs from the app's start: the receive folder (save-path dialog, folder
 * chooser, create folder), files shared in from other apps, and the Bluetooth invite.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {
    /**
     * Paths in these tests are built under Robolectric's shadowed external storage root.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final File storage = Environment.getExternalStorageDirectory();
    /**
     * Assigned at the start of each test, and every helper reaches fragments and views through it.
     */
    ActionActivity home;

    /** The main thread's tasks, and a chooser on top listed (its folders load off the main thread). */
    void idle() throws Exception {
        // Drains half a second of main-looper time, then waits until the top fragment is not a
        // chooser or the chooser has set its adapter or empty view, which marks its folder list as
        // loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TransferTest.waitFor(() -> !(ActionActivity.currentFragment(home) instanceof FolderChooseFragment)
                || chooser().adapter != null || chooser().emptyView != null);
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Download/Old gives the chooser two levels to walk into, and one test later deletes these
        // folders to make a mkdir fail.
        new File(storage, "Download/Old").mkdirs();
        // the default save folder, which the app's first open makes
        new File(FileUtils.getDefaultShareDirectory()).mkdirs();
    }

    /** The sender's session is the process's own: none is left for the next test. */
    @After
    public void tearDown() {
        // Clearing the static field and the flag keeps the session and pending-send state left by
        // the share test from reaching the next test.
        SenderManager.instance = null;
        ActionActivity.pendingSend = false;
    }

    /** The top bar's setting button, then "Save path" under it. */
    void tapSavePath() throws Exception {
        home.findViewById(ViewIds.setting_btn_layout).performClick();
        // The save-path button sits under the settings button, so both clicks are needed and in
        // this order.
        home.findViewById(ViewIds.choose_save_path_btn).performClick();
        idle();
    }

    FolderChooseFragment chooser() {
        return (FolderChooseFragment) ActionActivity.currentFragment(home);
    }

    /** The names the chooser on top lists, each row laid out as on the screen. */
    String rows() {
        // Measures and lays out the list by hand at 1000 by 4000 pixels because nothing draws it
        // here, and only then do its row views exist. Each row's name comes from its text1 view
        // followed by a newline, so an empty list gives "".
        RecyclerView list = chooser().recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText()).append('\n');
        }
        return names.toString();
    }

    /** A tap on the chooser's row of that name. */
    void open(String row) throws Exception {
        // Finds the row's index by name in the rows() text; a name that is not listed gives -1,
        // getChildAt returns null, and the click throws.
        chooser().recyclerView.getChildAt(Arrays.asList(rows().split("\n")).indexOf(row)).performClick();
        idle();
    }

    /** New folder in the chooser's bar, the name typed, OK; the toast that answers. */
    String createFolder(String name) throws Exception {
        // The create button lives in the activity's chooseFolderView bar, not in the fragment.
        home.chooseFolderView.findViewById(ViewIds.create_btn_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(ViewIds.tipcontent)).setText(name);
        dialog.findViewById(ViewIds.ok_btn).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void receiveFolderChosenInTheChooserTakesTheNextFile() throws Exception {
        home = Robolectric.buildActivity(ActionActivity.class).setup().get();
        // nothing set: the dialog shows the current path and asks every time, until unticked
        tapSavePath();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The shown path is the default folder with the first match of the storage root path, used
        // as a regex, replaced by "/Internal storage"; for example, root/Folder shows as
        // "/Internal storage/Folder".
        assertEquals(FileUtils.getDefaultShareDirectory().replaceFirst(storage.getPath(), "/Internal storage"),
                ((TextView) ask.findViewById(ViewIds.path_tv)).getText().toString());
        CheckBox again = ask.findViewById(ViewIds.checkbox);
        assertTrue(again.isChecked());
        // Unticking the box before OK turns the question off, so the next tap goes straight to the
        // chooser; OK itself opens no fragment.
        again.performClick();
        ask.findViewById(ViewIds.ok_tv).performClick();
        assertTrue(ActionActivity.currentFragment(home) == null);

        tapSavePath();
        // The chooser starts above the storage root with a single row, and OK stays disabled until
        // a folder is entered.
        assertEquals("Internal storage\n", rows());
        assertFalse(home.chooseFolderView.findViewById(ViewIds.ok_btn).isEnabled());
        open("Internal storage");
        // Inside the root, the rows are the folders made in setUp, listed in name order.
        assertEquals("Download\nMXShareKaro\n", rows());
        TextView path = home.chooseFolderView.findViewById(ViewIds.choose_path);
        assertEquals("/Internal storage", path.getText().toString());
        // back returns one level, and steps in again
        home.onBackPressed();
        idle();
        assertEquals("", chooser().currentPath);
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        open("Internal storage");

        // The new folder appears at once among the rows in name order.
        assertEquals("Folder created.", createFolder("Inbox"));
        assertEquals("Download\nInbox\nMXShareKaro\n", rows());
        open("Inbox");
        assertEquals("/Internal storage/Inbox", path.getText().toString());
        // OK saves the open folder as the save path, confirms with a toast, removes every chooser
        // fragment and hides the bar.
        home.chooseFolderView.findViewById(ViewIds.ok_btn).performClick();
        idle();
        File inbox = new File(storage, "Inbox");
        assertEquals(inbox.getPath(), TransferUtils.getSavePath(home));
        assertEquals("The save folder is set.", ShadowToast.getTextOfLatestToast());
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(View.INVISIBLE, home.chooseFolderView.getVisibility());

        // the next received file lands in it
        TransferTest transfer = new TransferTest();
        transfer.setUp();
        try {
            // The receiver starts after the save path is set, so the 2048-byte file sent to its
            // port must arrive in Inbox with identical bytes.
            FileReceiver receiver = transfer.startReceiver();
            File notes = transfer.file("notes.txt", 2048);
            transfer.send(transfer.receiverEvents.port, new int[]{5}, notes);
            transfer.awaitBoth();
            File got = TransferTest.received(receiver, 0);
            assertEquals(inbox, got.getParentFile());
            assertArrayEquals(Files.readAllBytes(notes.toPath()), Files.readAllBytes(got.toPath()));
        } finally {
            transfer.tearDown();
        }

        // back out of the chooser: the home screen keeps its setting button; back again leaves
        tapSavePath();
        // Back from the chooser closes it and leaves the settings button visible; a second back
        // with nothing open finishes the activity.
        home.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.setting_btn_layout).getVisibility());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * The chooser's answers: where no folder can be made, a bad or taken name, a failed mkdir; a
     * saved path that vanished falls back to the default.
     */
    @Test
    public void folderDialogsTellWhatWentWrong() throws Exception {
        // The saved path names a folder that was never made, and asking is off, so opening the
        // chooser falls back to the default folder and saves it.
        File gone = new File(storage, "Gone");
        TransferUtils.setSavePath(app, gone.getPath());
        TransferUtils.setAskSavePathEnabled(app, false);
        home = Robolectric.buildActivity(ActionActivity.class).setup().get();
        tapSavePath();
        assertEquals(FileUtils.getDefaultShareDirectory(), TransferUtils.getSavePath(home));

        // At the top level, above the storage root, creating a folder is refused with a toast
        // before any dialog opens.
        home.chooseFolderView.findViewById(ViewIds.create_btn_layout).performClick();
        assertEquals("Folders cannot be created here.", ShadowToast.getTextOfLatestToast());
        open("Internal storage");
        home.chooseFolderView.findViewById(ViewIds.create_btn_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK starts disabled in an empty dialog, and Cancel closes the dialog.
        assertFalse(dialog.findViewById(ViewIds.ok_btn).isEnabled());
        dialog.findViewById(ViewIds.cancel_btn).performClick();
        // A blank name and a name containing "?" are both refused, and an existing name is caught
        // before any mkdir.
        assertEquals("Enter a folder name.", createFolder("   "));
        assertEquals("Enter a folder name.", createFolder("?x"));
        assertEquals("That folder exists already.", createFolder("Download"));
        open("Download");
        open("Old");
        // Deletes the open folder and then its parent under the chooser, child first because
        // File.delete removes only an empty directory, so making Inbox there fails.
        new File(storage, "Download/Old").delete();
        new File(storage, "Download").delete();
        assertEquals("The folder could not be created.", createFolder("Inbox"));

        // Cancel closes every level; the saved path stays
        home.chooseFolderView.findViewById(ViewIds.cancel_btn).performClick();
        idle();
        // Every chooser level is removed, and the save path keeps the default that was written
        // when the vanished folder was found.
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(FileUtils.getDefaultShareDirectory(), TransferUtils.getSavePath(home));
    }

    @Test
    public void filesSharedInOpenOnePickerWithThemSelected() throws Exception {
        // Both share actions with a video type resolve to ActionActivity through the manifest's
        // intent filters.
        for (String action : new String[]{Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE}) {
            ResolveInfo found = app.getPackageManager().resolveActivity(new Intent(action).setType("video/mp4"), 0);
            assertEquals(ActionActivity.class.getName(), found.activityInfo.name);
        }
        File dir = Files.createTempDirectory("shared").toFile();
        File a = new File(dir, "a.mp4");
        File b = new File(dir, "b.txt");
        Files.write(a.toPath(), new byte[100]);
        Files.write(b.toPath(), new byte[50]);
        // a file of the app's own is never sent
        File own = new File(app.getApplicationInfo().dataDir, "own.txt");
        Files.write(own.toPath(), new byte[5]);

        // a finished session still connected
        SenderManager sender = SenderManager.getInstance();
        sender.helloReceived = true;
        sender.finished = true;
        sender.protocolVersion = 2;
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(own), Uri.fromFile(b)));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        home = Robolectric.buildActivity(ActionActivity.class, share).setup().get();
        idle();
        int pickers = 0;
        // Counts picker fragments across the whole fragment manager, so a duplicate picker would
        // count as more than one.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            pickers += fragment instanceof ChooseFoldersFragment ? 1 : 0;
        }
        assertEquals(1, pickers);
        assertTrue(ActionActivity.pendingSend);
        ArrayList<String> picked = new ArrayList<>();
        // Only the two outside files are selected, each with fileType 5 and its byte size; the
        // names are sorted so the comparison does not depend on order.
        for (FileInfo file : HotspotSession.getInstance().store.senderData.selectedFiles) {
            assertEquals(5, file.fileType);
            picked.add(file.name + " " + file.size);
        }
        picked.sort(null);
        assertEquals("[a.mp4 100, b.txt 50]", picked.toString());
        // The picker's bottom count matches the two selected files.
        assertEquals("2", ((ChooseFoldersFragment) ActionActivity.currentFragment(home)).bottomView.countView.getText().toString());
    }

    @Test
    public void inviteSendsTheInstalledApkToBluetooth() throws Exception {
        home = Robolectric.buildActivity(ActionActivity.class).setup().get();
        // Invite opens BluetoothInviteFragment; its Bluetooth button, then OK in the dialog,
        // starts a chooser wrapping the send intent.
        home.findViewById(ViewIds.invite).performClick();
        idle();
        BluetoothInviteFragment invite = (BluetoothInviteFragment) ActionActivity.currentFragment(home);
        invite.bluetoothButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.ok_btn).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.android.bluetooth", send.getPackage());
        // The send intent targets the Bluetooth package and grants read access to a URI under the
        // app's own file provider authority, which is the package name plus ".fileprovider".
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri apk = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + app.getPackageName() + ".fileprovider", apk.getScheme() + "://" + apk.getAuthority());
        // the provider serves the installed APK under that URI
        File installed = new File(app.getApplicationInfo().sourceDir);
        // Querying the URI through the content resolver gives the installed APK's file name and
        // byte size.
        try (Cursor cursor = app.getContentResolver().query(apk, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(installed.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(installed.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertTrue(installed.length() > 0);
    }
}
