/*
 * Stores transfer history in SQLite through a shared helper that getInstance hands out and that
 * closes when a reference count drops back to zero. A legacy table keeps each transfer with all
 * its files packed into one text column. The version 3 upgrade parses that text into a summary
 * table with a text id and a per-file table linked to it by the same historyId column. Reads load
 * the summaries newest first, then fetch each one's file rows, keep only rows in state 2 (and, for
 * type 1, only files still on disk) and let the record classify them. Deletes remove a summary and
 * its file rows together in one transaction.
 */
package app.transfer.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.util.TransferUtils;
import app.AppIdentity;
import app.ui.AppContext;
import app.hotspot.FileUtils;
import app.history.transfer.model.HistoryClassifier;
import app.history.transfer.model.HistoryEntry;
import app.history.transfer.model.HistoryFileInfo;
import app.history.transfer.model.HistorySummaryInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * <h2>SQL History table modifying guidelines</h2>
 * <p>
 * You should never modify a table like removing a column，changing a column if there is any data after your app released.
 * But you can do these modifications:<br/>
 * <ul>
 * <li>Add a table</li>
 * <li>Add a column</li>
 * <li>Remove all table data</li>
 * <li>Remove all database data</li>
 * </ul>
 * </p>
 */
public class TransferHistoryDatabase extends SQLiteOpenHelper
{
    /**
     * Version 3 is the schema with the split summary and file tables; an existing database at a
     * lower version goes through onUpgrade.
     */
    private static final int     DATABASE_VERSION      = 3;
    /**
     * Reference count of users of the shared instance, changed only under the class lock;
     * getInstance is static synchronized, so it takes the same monitor as the synchronized blocks.
     * release closes the instance when the count reaches zero.
     */
    public static        int     openCount             = 0;
    private static final String  DATABASE_NAME         = "transfer_history.db";
    /**
     * Legacy table, still created by onCreate; the version 3 upgrade reads from it and leaves it
     * in place.
     */
    public static        String  transferHistoryTable  = "transfer_history_table";
    public static        String  historyNewTable       = "history_new";
    public static        String  fileHistoryTable      = "file_history";
    public static        String  downloadFileTable     = "download_file_table";
    private static final String  time                  = "time";
    private static final String  sender                = "sender";
    private static final String  receiver              = "receiver";
    private static final String  totalFileSize         = "totalFileSize";
    /**
     * Both history id constants name the same historyId column, which is how file_history rows are
     * matched to their summary in history_new.
     */
    private static final String  transferHistoryId     = "historyId";
    private static final String  transferType          = "transferType";
    private static final String  fileTransferHistoryId = "historyId";

    private static final String fileTransferFilePath   = "path";
    private static final String fileTransferDisplayName     = "displayName";
    private static final String fileTransferFileSize        = "size";
    private static final String fileTransferHash            = "hash";
    private static final String fileTransferFileType        = "type";
    private static final String fileTransferFolderPath      = "folderPath";
    private static final String fileTransferFolderRealPath  = "folderRealPath";
    private static final String fileTransferPackageName     = "packageName";
    private static final String fileTransferIcon            = "icon";
    private static final String fileTransferState           = "state";
    /**
     * SQLite's implicit row id, which can be read from file_history even though the table declares
     * no id column.
     */
    private static final String rowid                       = "rowid";
    private static final String fileCounts                  = "fileCounts";
    private static final String files                       = "files";
    /**
     * Shared helper, created lazily by getInstance and cleared by closeInstance; volatile so a
     * cleared or new value is visible across threads.
     */
    public static volatile TransferHistoryDatabase instance = null;

    /**
     * Legacy layout with an integer auto-increment id and every file of a transfer packed into the
     * files text column, which the upgrade parses.
     */
    public static final String transferHistoryTableSql = "CREATE TABLE " + transferHistoryTable +
                                                        "(historyId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                                                        "transferType INTEGER NOT NULL DEFAULT -1," +
                                                        "time LONG NOT NULL," +
                                                        "sender TEXT NOT NULL," +
                                                        "receiver TEXT NOT NULL," +
                                                        "totalFileSize LONG NOT NULL," +
                                                        "fileCounts INTEGER NOT NULL," +
                                                        "files TEXT NOT NULL)";

    public static final String downloadFileTableSql = "CREATE TABLE " + downloadFileTable +
                                               "(fileId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                                               "fileName TEXT NOT NULL," +
                                               "validTime LONG," +
                                               "filePath TEXT NOT NULL)";

    /**
     * Summary table keyed by a text historyId instead of an integer, so the ids built during the
     * upgrade can be stored.
     */
    public static final String historyNewTableSql = "CREATE TABLE " + historyNewTable +
                                             "(historyId TEXT NOT NULL PRIMARY KEY," +
                                             "transferType INTEGER NOT NULL DEFAULT -1," +
                                             "time LONG NOT NULL," +
                                             "sender TEXT NOT NULL," +
                                             "receiver TEXT NOT NULL," +
                                             "totalFileSize LONG NOT NULL," +
                                             "fileCounts INTEGER NOT NULL)";

    /**
     * One row per file with no key of its own; historyId links it to history_new, hash backs
     * getPathsByHash and state decides which rows getHistoryRecords lists.
     */
    public static final String fileHistoryTableSql = "CREATE TABLE " + fileHistoryTable +
                                              "(historyId TEXT NOT NULL," +
                                              "displayName TEXT NOT NULL," +
                                              "hash TEXT," +
                                              "path TEXT," +
                                              "folderPath TEXT," +
                                              "folderRealPath TEXT," +
                                              "packageName TEXT," +
                                              "icon TEXT," +
                                              "size LONG NOT NULL," +
                                              "type INTEGER," +
                                              "state INTEGER)";

    public TransferHistoryDatabase(Context context)
    {
        // Passing no cursor factory selects the default cursors; the file is only opened once a
        // readable or writable database is requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Adds a reference without creating the instance; each call needs a matching release.
     */
    public static void retain()
    {
        synchronized (TransferHistoryDatabase.class)
        {
            openCount++;
        }
    }

    /**
     * Drops one reference and closes the shared helper once no references remain.
     */
    public static void release()
    {
        synchronized (TransferHistoryDatabase.class)
        {
            openCount--;

            // Clamping at zero stops an extra release from driving the count negative, so the next
            // getInstance counts from one.
            if (openCount <= 0)
            {
                openCount = 0;
                closeInstance();
            }
        }
    }

    /**
     * Closes and clears the shared helper whatever openCount is, and leaves the count as it is.
     */
    public static void closeInstance()
    {
        synchronized (TransferHistoryDatabase.class)
        {
            if (instance != null)
            {
                instance.close();
                // Clearing the field makes the next getInstance build a new helper instead of
                // returning the closed one.
                instance = null;
            }
        }
    }

    /**
     * Each call counts as a reference, whether or not it creates the helper, so each must be
     * paired with release; once an instance exists, the context passed on later calls is not used.
     */
    public static synchronized TransferHistoryDatabase getInstance(Context context)
    {
        openCount++;
        if (instance == null)
        {
            instance = new TransferHistoryDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // A fresh install creates all four tables directly, including the legacy one, so onUpgrade
        // does not run for it.
        db.execSQL(transferHistoryTableSql);
        db.execSQL(historyNewTableSql);
        db.execSQL(fileHistoryTableSql);
        db.execSQL(downloadFileTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Steps one version at a time so a database several versions behind runs each migration in
        // order; from 1 to 3, case 1 only advances the counter, case 2 migrates, and the loop ends
        // at 3.
        while (oldVersion < newVersion)
        {
            switch (oldVersion)
            {
                case 2:
                    /** V2 to V3
                     ** 旧版本历史记录解析
                     * */
                    db.beginTransaction();
                    // The new tables and the copy below share one transaction, so a failed summary
                    // insert also undoes their creation.
                    db.execSQL(historyNewTableSql);
                    db.execSQL(fileHistoryTableSql);

                    List<HistoryEntry> list = new ArrayList<>();
                    // Rows come newest id first; the files column holds entries joined by "||",
                    // and each entry is parsed below.
                    Cursor cursor = db.query(transferHistoryTable, new String[]{transferHistoryId, transferType, time, sender, totalFileSize, receiver, fileCounts, files, time}, null, null, null, null, transferHistoryId + " desc");
                    try
                    {
                        while (cursor.moveToNext())
                        {
                            int historyId = cursor.getInt(cursor.getColumnIndex(transferHistoryId));
                            long ts = cursor.getLong(cursor.getColumnIndex(time));
                            String senderName = cursor.getString(cursor.getColumnIndex(sender));
                            String receiverName = cursor.getString(cursor.getColumnIndex(receiver));
                            int totalFileCount = cursor.getInt(cursor.getColumnIndex(fileCounts));
                            long totalFileFileSize = cursor.getLong(cursor.getColumnIndex(totalFileSize));
                            String fileNames = cursor.getString(cursor.getColumnIndex(files));
                            int transferType = cursor.getInt(cursor.getColumnIndex(TransferHistoryDatabase.transferType));

                            // A record with no file text yields nothing and is not carried over.
                            if (!TextUtils.isEmpty(fileNames))
                            {
                                HistorySummaryInfo createModel = new HistorySummaryInfo();
                                createModel.sender = senderName;
                                createModel.receiver = receiverName;
                                createModel.time = String.valueOf(ts);
                                createModel.fileTotalSize = String.valueOf(totalFileFileSize);
                                createModel.fileCounts = totalFileCount;
                                createModel.historyId = String.valueOf(historyId);
                                createModel.transferType = transferType;
                                // The summary enters the list ahead of its files, and the insert
                                // loop relies on this order to give each file the id of the
                                // summary just before it.
                                list.add(createModel);

                                int fCount = 0;
                                // Example: "a.jpg__1.2MB||b.mp4__3MB" gives two entries, and
                                // splitSegments then splits each one into path and size.
                                String[] fileDetail = fileNames.split("\\|\\|");
                                if (fileDetail != null && fileDetail.length > 0)
                                {
                                    for (String file : fileDetail)
                                    {
                                        String[] details = splitSegments(file);
                                        // fCount rises once per entry and drops for entries that
                                        // cannot be parsed or whose file is skipped, so it ends as
                                        // the number of kept files.
                                        fCount++;

                                        if (details != null && details.length > 1)
                                        {
                                            String path = details[0];
                                            String size = details[1];
                                            String[] fileNameInfos = null;
                                            // A path may carry ";;" between the file path and a
                                            // folder name, as in "x.jpg;;Camera"; without a second
                                            // part the whole text stays the path.
                                            if (path.contains(";;"))
                                            {
                                                fileNameInfos = path.split(";;");
                                            }
                                            String fileName = path;
                                            String folderName = "";
                                            if (fileNameInfos != null && fileNameInfos.length > 1)
                                            {
                                                fileName = fileNameInfos[0];
                                                folderName = fileNameInfos[1];
                                            }

                                            HistoryFileInfo historyFileModel = new HistoryFileInfo();
                                            historyFileModel.fileSize = size;
                                            historyFileModel.filePath = fileName;
                                            historyFileModel.fileName = FileUtils.getFileNameFromPath(fileName);
                                            historyFileModel.transferType = transferType;
                                            historyFileModel.folderName = folderName;

                                            // An app entry uses ";=;" to add a package name and an
                                            // optional display name after the path, as in
                                            // "p.apk;=;com.x;=;X"; the first part then replaces
                                            // the file path and is what the existence check below
                                            // tests.
                                            if (details[0].contains(";=;"))
                                            {
                                                String[] split = details[0].split(";=;");
                                                if (split != null && split.length > 1)
                                                {
                                                    historyFileModel.packageName = split[1];
                                                    fileName = split[0];
                                                    if (split.length > 2)
                                                    {
                                                        historyFileModel.fileName = split[2];
                                                    }
                                                    historyFileModel.filePath = fileName;
                                                }
                                            }

                                            // A third segment gives the file type; entries without
                                            // one get type 2.
                                            if (details.length == 3)
                                            {
                                                historyFileModel.fileType = Integer.valueOf(details[2]);
                                            }
                                            else
                                            {
                                                historyFileModel.fileType = 2;
                                            }

                                            // Files gone from disk are dropped unless transferType
                                            // is 0, whose entries are kept either way.
                                            boolean isExist = new File(fileName).exists();
                                            if (isExist || transferType == 0)
                                            {
                                                list.add(historyFileModel);
                                            }
                                            else
                                            {
                                                fCount--;
                                            }
                                        }
                                        else
                                        {
                                            fCount--;
                                        }
                                    }
                                }

                                createModel.fileCounts = fCount;
                                // A summary whose files were all dropped is removed, so no empty
                                // history is copied.
                                if (fCount == 0)
                                {
                                    list.remove(createModel);
                                }
                            }
                        }
                    }
                    finally
                    {
                        cursor.close();
                    }

                    try
                    {
                        // Holds the id of the last summary inserted; the file entries that follow
                        // it in the list are written with this id.
                        String historyId = "";
                        boolean inserted = true;
                        for (HistoryEntry model : list)
                        {
                            if (model instanceof HistorySummaryInfo)
                            {
                                HistorySummaryInfo createModel = (HistorySummaryInfo) model;
                                // The new text id is built from the app id, total size, file
                                // count, sender, receiver and the legacy id, so two legacy
                                // records with the same values still get distinct ids.
                                historyId = AppIdentity.getId() + createModel.fileTotalSize + createModel.fileCounts + createModel.sender + createModel.receiver + createModel.historyId;
                                ContentValues values = new ContentValues();
                                values.put(transferHistoryId, historyId);
                                values.put(transferType, createModel.transferType);
                                values.put(time, createModel.time);
                                values.put(sender, createModel.sender);
                                values.put(receiver, createModel.receiver);
                                values.put(totalFileSize, createModel.fileTotalSize);
                                values.put(fileCounts, createModel.fileCounts);

                                // A failed summary insert ends the loop at once, so no later
                                // entries are written.
                                long id = db.insert(historyNewTable, null, values);
                                if (id == -1)
                                {
                                    inserted = false;
                                    break;
                                }
                            }
                            else if (model instanceof HistoryFileInfo)
                            {
                                HistoryFileInfo file = (HistoryFileInfo) model;
                                ContentValues values = new ContentValues();
                                // Relies on this file's summary having been handled earlier in the
                                // same pass over the list.
                                values.put(fileTransferHistoryId, historyId);
                                values.put(fileTransferFilePath, file.filePath);
                                values.put(fileTransferDisplayName, file.fileName);
                                if (!TextUtils.isEmpty(file.packageName))
                                {
                                    values.put(fileTransferPackageName, file.packageName);
                                }
                                // The legacy size is text from the split, such as "1.2MB", so it
                                // goes through TransferUtils.parseSize before filling the LONG
                                // size column.
                                values.put(fileTransferFileSize, TransferUtils.parseSize(file.fileSize));
                                values.put(fileTransferFileType, file.fileType);
                                // Migrated files get state 2, the only state getHistoryRecords
                                // lists.
                                values.put(fileTransferState, 2);
                                // The result is not checked; only summary inserts can stop the
                                // copy.
                                db.insert(fileHistoryTable, null, values);
                            }
                        }
                        // A failed history insert leaves the transaction unmarked, so it is rolled back
                        if (inserted)
                        {
                            db.setTransactionSuccessful();
                        }
                    }
                    finally
                    {
                        // Commits only when setTransactionSuccessful ran; otherwise every change
                        // since beginTransaction, including the new tables, is undone.
                        db.endTransaction();
                    }

                    break;
            }
            // Advancing after the switch is what ends the while loop once oldVersion reaches
            // newVersion.
            oldVersion++;
        }
    }

    /**
     * Splits one legacy file entry into the path first, then the size and any trailing fields. A
     * null s makes the first check throw, and the catch then returns null, which the caller treats
     * as unparsable.
     */
    public final String[] splitSegments(String s)
    {
        String[] details = null;
        try
        {
            // The "__=__" separator is split on directly.
            if (s.contains("__=__"))
            {
                details = s.split("__=__");
            }
            else
            {
                // A plain "__" can also occur inside a file name, so the parts before the size are
                // joined back together below.
                details = s.split("__");
                String[] tempDetails = null;
                int tempLength = details.length;
                // Scans from the end for the last segment containing "G", "MB" or "KB", taken as
                // the size; that segment and all after it form the tail. Example:
                // "a__b.txt__1.2MB__3" splits into a, b.txt, 1.2MB and 3; the scan stops at 1.2MB
                // and sets tempLength to 2.
                for (int i = details.length - 1; i >= 0; i--)
                {
                    String tempString = details[i];
                    if (tempString.contains("G") || tempString.contains("MB") || tempString.contains("KB"))
                    {
                        tempDetails = Arrays.copyOfRange(details, i, details.length);
                        tempLength = i;
                        break;
                    }
                }

                // Joins the parts before the size with "__", giving "a__b.txt" in the example, so
                // the result is [a__b.txt, 1.2MB, 3].
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < tempLength; i++)
                {
                    String string = details[i];
                    builder.append(string);
                    if (i != tempLength - 1)
                    {
                        builder.append("__");
                    }
                }

                // If no segment matched, tempDetails is still null and this line throws, so the
                // catch returns the plain "__" split from above.
                details = new String[tempDetails.length + 1];
                details[0] = builder.toString();
                System.arraycopy(tempDetails, 0, details, 1, tempDetails.length);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * Builds the history list: summaries newest first by time, each filled with its file rows and
     * then classified. Both query phases run inside one transaction that is never marked
     * successful; nothing here writes, so ending it discards nothing.
     */
    public List<HistoryClassifier> getHistoryRecords()
    {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try
        {
            Cursor cursor = db.rawQuery("SELECT " + transferHistoryId + ", " + transferType + ", " + time + ", " + sender + ", " + receiver + ", " + totalFileSize + ", " + fileCounts +
                                        "  FROM " + historyNewTable
                                        + " ORDER BY " + time + " DESC", null);
            // The capacity is only a starting size, and the list grows past 100 as needed.
            final List<HistoryClassifier> list = new ArrayList<>(100);
            try
            {
                while (cursor.moveToNext())
                {
                    HistoryClassifier model = new HistoryClassifier();
                    // The record is added before its fields are set, but the fields are filled on
                    // the same object, so the entry ends up complete.
                    list.add(model);
                    model.historyId = cursor.getString(cursor.getColumnIndex(transferHistoryId));
                    model.transferType = cursor.getInt(cursor.getColumnIndex(transferType));
                    model.time = cursor.getLong(cursor.getColumnIndex(time));
                    model.sender = cursor.getString(cursor.getColumnIndex(sender));
                    model.receiver = cursor.getString(cursor.getColumnIndex(receiver));
                    model.totalFileSize = cursor.getLong(cursor.getColumnIndex(totalFileSize));
                    model.fileCounts = cursor.getInt(cursor.getColumnIndex(fileCounts));
                }
            }
            finally
            {
                TransferUtils.closeQuietly(cursor);
            }

            // One file query per summary, run after the summary cursor has been closed.
            for (HistoryClassifier record : list)
            {
                String id = record.historyId;
                int type = record.transferType;
                cursor = db.query(fileHistoryTable, new String[]{fileTransferDisplayName, fileTransferFilePath, fileTransferFolderPath, fileTransferFolderRealPath, fileTransferPackageName, fileTransferIcon, fileTransferFileSize, fileTransferFileType, fileTransferState, rowid}, fileTransferHistoryId + " = ? ", new String[]{id}, null, null, null);
                final List<HistoryClassifier.HistoryItem> fileList = new ArrayList<>(20);
                try
                {
                    while (cursor.moveToNext())
                    {
                        int columnIndex = cursor.getColumnIndex(fileTransferState);
                        // Only rows in state 2 are listed; the upgrade writes every migrated file
                        // with that state.
                        if (cursor.getInt(columnIndex) != 2)
                        {
                            continue;
                        }
                        String filePath = cursor.getString(cursor.getColumnIndex(fileTransferFilePath));

                        // For transfer type 1, only files that still exist are kept
                        if (type == 1 && !FileUtils.fileExists(filePath))
                        {
                            continue;
                        }

                        HistoryClassifier.HistoryItem file = new HistoryClassifier.HistoryItem();
                        fileList.add(file);

                        file.folderPath = filePath;
                        file.name = cursor.getString(cursor.getColumnIndex(fileTransferDisplayName));
                        file.filePath = cursor.getString(cursor.getColumnIndex(fileTransferFolderPath));
                        cursor.getString(cursor.getColumnIndex(fileTransferFolderRealPath));
                        file.packageName = cursor.getString(cursor.getColumnIndex(fileTransferPackageName));
                        file.iconPath = cursor.getString(cursor.getColumnIndex(fileTransferIcon));
                        file.type = cursor.getInt(cursor.getColumnIndex(fileTransferFileType));
                        file.size = cursor.getLong(cursor.getColumnIndex(fileTransferFileSize));
                        cursor.getLong(cursor.getColumnIndex(rowid));
                    }
                }
                finally
                {
                    TransferUtils.closeQuietly(cursor);
                }
                // classify receives only the files that passed the state and existence checks; a
                // summary with none of them still stays in the list.
                record.classify(fileList);
            }
            return list;
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Static lookup of the stored paths for a content hash. It takes a reference through
     * getInstance and gives it back with release in the finally block, which closes the shared
     * helper if no other reference is held.
     */
    public static List<String> getPathsByHash(String hash)
    {
        SQLiteDatabase db = TransferHistoryDatabase.getInstance(AppContext.context).getReadableDatabase();
        Cursor cursor = db.query(fileHistoryTable, new String[]{fileTransferFilePath}, fileTransferHash + " = ?", new String[]{hash}, null, null, null);
        try
        {
            final int columnIndex = cursor.getColumnIndex(fileTransferFilePath);
            final LinkedList<String> paths = new LinkedList<>();
            while (cursor.moveToNext())
            {
                final String path = cursor.getString(columnIndex);
                // Rows with a null or empty path are skipped, so the result can be shorter than
                // the row count and is empty when no row matches.
                if (!TextUtils.isEmpty(path))
                {
                    paths.add(path);
                }
            }
            return paths;
        }
        finally
        {
            TransferUtils.closeQuietly(cursor);
            // Pairs with the getInstance call above; without it the count would stay raised and
            // the helper would never close.
            release();
        }
    }

    /**
     * Returns, in query order, the paths recorded for one history that still exist on disk; paths
     * of deleted files are left out.
     */
    public List<String> getPathsByHistoryId(String historyId)
    {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try
        {
            List<String> paths = new ArrayList<>();
            Cursor cursor = db.query(fileHistoryTable, new String[]{fileTransferFilePath}, fileTransferHistoryId + " = ? ", new String[]{historyId}, null, null, null);
            final List<String> list = new ArrayList<>(20);
            try
            {
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(cursor.getColumnIndex(fileTransferFilePath));
                    if (FileUtils.fileExists(path))
                    {
                        paths.add(path);
                    }
                }
            }
            finally
            {
                TransferUtils.closeQuietly(cursor);
            }
            return paths;
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * delete history by history id
     *
     * @param historyId
     */
    public void deleteHistory(String historyId)
    {
        // Both deletes share one transaction, so the summary and its file rows go together or not
        // at all; an unknown id deletes nothing and still commits.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.delete(historyNewTable, transferHistoryId + " = ?", new String[]{historyId});
            db.delete(fileHistoryTable, fileTransferHistoryId + " = ?", new String[]{historyId});
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

}
