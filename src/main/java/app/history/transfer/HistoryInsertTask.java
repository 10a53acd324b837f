/*
 * Saves one finished transfer to the history database off the main thread. doInBackground builds a
 * history id from the device id and the record's fields. It then inserts one summary row into the
 * history table and one row per file into the file table, all in a single transaction. The file
 * rows come from the FileVm items when transferType is 0 and from the FileItem files otherwise.
 * The transaction commits only when the summary insert succeeds, and the database is released on
 * every exit path.
 */
package app.history.transfer;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.AppIdentity;
import app.ui.AppContext;
import app.hotspot.connect.FileItem;
import app.hotspot.connect.FileVm;
import app.transfer.history.TransferHistoryDatabase;

/**
 * Holds the record to save; doInBackground reads it on the worker thread, so it should not be
 * changed after execute is called.
 */
public class HistoryInsertTask extends AsyncTask<Void, Void, Void> {
    public final TransferRecord record;

    public HistoryInsertTask(TransferRecord record) {
        this.record = record;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // The id joins its parts with "_" and ends with the record time, e.g. id "A", size 1024,
        // count 3, sender "S", receiver "R", time 5 gives "A_1024_3_S_R_5".
        final String historyId = AppIdentity.getId() + "_" + record.totalFileSize + "_" + record.fileCounts + "_" + record.sender + "_" + record.receiver + "_" + record.time;
        // The helper is obtained through the application context, so the task does not hold on to
        // any screen.
        TransferHistoryDatabase helper = TransferHistoryDatabase.getInstance(AppContext.context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // All summary and file rows commit together or not at all; without the transaction, a
        // failed run could leave file rows with no summary.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("historyId", historyId);
            values.put("transferType", Integer.valueOf(record.transferType));
            values.put("time", Long.valueOf(record.time));
            values.put("sender", record.sender);
            values.put("receiver", record.receiver);
            values.put("totalFileSize", Long.valueOf(record.totalFileSize));
            values.put("fileCounts", Integer.valueOf(record.fileCounts));

            // insert returns -1 on failure; in that case no file rows are written and the
            // transaction is never marked successful, so endTransaction rolls it back.
            long insertId = db.insert(TransferHistoryDatabase.historyNewTable, null, values);
            if (insertId != -1) {
                values.clear();
                // Type 0 records read their files from items (FileVm); every other type reads from
                // files (FileItem), so the matching list must be non-null.
                if (record.transferType == 0) {
                    for (FileVm file : record.items) {
                        // Cleared on each pass so optional columns skipped for this file don't
                        // carry values over from the previous one.
                        values.clear();
                        values.put("historyId", historyId);
                        values.put("path", file.path);
                        values.put("displayName", file.name);
                        // Empty optional values are left out of the row rather than stored as
                        // empty strings.
                        if (!TextUtils.isEmpty(file.suffix)) {
                            values.put("folderPath", file.suffix);
                        }
                        if (!TextUtils.isEmpty(file.hash)) {
                            values.put("packageName", file.hash);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            values.put("icon", (String) null);
                        }
                        values.put("size", Long.valueOf(file.size));
                        values.put("type", Integer.valueOf(file.fileType));
                        values.put("state", Integer.valueOf(file.state));
                        db.insert(TransferHistoryDatabase.fileHistoryTable, null, values);
                    }
                } else {
                    for (FileItem file : record.files) {
                        values.clear();
                        // In this branch, hash is always written, even when null, while path,
                        // folderPath, packageName and icon are written only when non-empty.
                        values.put("hash", file.hash);
                        values.put("historyId", historyId);
                        String filePath = file.suffix;
                        if (!TextUtils.isEmpty(filePath)) {
                            values.put("path", filePath);
                        }
                        values.put("displayName", file.name);
                        if (!TextUtils.isEmpty(file.folderPath)) {
                            values.put("folderPath", file.folderPath);
                            if (!TextUtils.isEmpty(null)) {
                                values.put("folderRealPath", (String) null);
                            }
                        }
                        if (!TextUtils.isEmpty(file.packageName)) {
                            values.put("packageName", file.packageName);
                        }
                        if (!TextUtils.isEmpty(file.iconPath)) {
                            values.put("icon", file.iconPath);
                        }
                        values.put("size", Long.valueOf(file.size));
                        values.put("type", Integer.valueOf(file.type));
                        values.put("state", Integer.valueOf(file.status));
                        db.insert(TransferHistoryDatabase.fileHistoryTable, null, values);
                    }
                }
                // Reached only after every file insert has run; file inserts that return -1 are
                // not checked, so they do not stop the commit.
                db.setTransactionSuccessful();
            }
        } finally {
            // Runs even if an insert throws, so the transaction is always closed and release() is
            // always called.
            db.endTransaction();
            TransferHistoryDatabase.release();
        }
        // The Void result carries nothing.
        return null;
    }
}
