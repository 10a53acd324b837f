/*
 * Defines the SQLite schema behind FunnelDatabase and connects it to Room's open, validation and
 * change-tracking steps. createOpenHelper builds a RoomOpenHelper around a version-1 delegate and
 * passes it to the configured SQLite helper factory. When the file is opened, Room calls the
 * delegate to create tables, validate an existing schema or run migration hooks. onOpen stores the
 * database in the inherited mDatabase field and starts invalidation tracking over FunnelStatus and
 * EventRecord. The table definitions appear in createAllTables, onValidateSchema and the tracker's
 * table list, and all three must change together.
 */
package com.torvitec.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class FunnelDatabase_Impl extends FunnelDatabase {
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty. The table names passed after them must stay in step with the tables
        // created in createAllTables().
        HashMap<String, String> tableMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, tableMap, viewTables, "FunnelStatus", "EventRecord");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. The two strings after the delegate are identity hashes that Room
        // checks against the value stored in room_master_table, and the first must equal the value
        // inserted in createAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs only when the file has no schema yet. FunnelStatus rows are unique per
                // (funnelKey, status, timeOcc), so the same key and status may repeat at different
                // times; timeExp is not part of the key.
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `FunnelStatus` (`funnelKey` TEXT NOT NULL COLLATE NOCASE, `status` TEXT NOT NULL COLLATE NOCASE, `timeOcc` INTEGER NOT NULL COLLATE NOCASE, `timeExp` INTEGER NOT NULL COLLATE NOCASE, PRIMARY KEY(`funnelKey`, `status`, `timeOcc`))");
                // This separate index on funnelKey is also what onValidateSchema expects to find.
                db.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_FunnelStatus_funnelKey` ON `FunnelStatus` (`funnelKey`)");
                // EventRecord rows are unique per (eventKey, timeOcc); inserting the same pair
                // twice violates the primary key.
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `EventRecord` (`eventKey` TEXT NOT NULL COLLATE NOCASE, `timeOcc` INTEGER NOT NULL COLLATE NOCASE, `timeExp` INTEGER NOT NULL COLLATE NOCASE, PRIMARY KEY(`eventKey`, `timeOcc`))");
                db.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_EventRecord_eventKey` ON `EventRecord` (`eventKey`)");
                // On later opens, Room reads room_master_table to compare the stored identity hash
                // with the one passed to RoomOpenHelper.
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL(
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9042b2492fc5d8bd1e7a1bc6b8c41e94')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the two entity tables and leaves room_master_table in place.
                db.execSQL("DROP TABLE IF EXISTS `FunnelStatus`");
                db.execSQL("DROP TABLE IF EXISTS `EventRecord`");
                // Callbacks are only null-checked here and none of their methods is invoked; a
                // null entry throws NullPointerException.
                List<RoomDatabase.Callback> list = FunnelDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(FunnelDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // As in dropAllTables, each registered callback is only checked for null.
                List<RoomDatabase.Callback> list = FunnelDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(FunnelDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The field is set before internalInitInvalidationTracker(db) and the callbacks run, so they already see the
                // open database.
                FunnelDatabase_Impl.this.mDatabase = db;
                FunnelDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = FunnelDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        FunnelDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before migration steps and removes any FTS sync triggers Room has installed
                // in the database.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Any change to the CREATE statements in createAllTables() must be mirrored here. FunnelStatus is
            // checked first, and a mismatch there returns without checking EventRecord.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives name, SQL type, not-null, position in the primary key (0 for
                // none) and default value; funnelKey, status and timeOcc get 1, 2 and 3 to match
                // PRIMARY KEY(funnelKey, status, timeOcc).
                HashMap<String, TableInfo.Column> funnelStatusColumns = new HashMap<>(4);
                funnelStatusColumns.put("funnelKey", new TableInfo.Column("funnelKey", "TEXT", true, 1, null, 1));
                funnelStatusColumns.put("status", new TableInfo.Column("status", "TEXT", true, 2, null, 1));
                funnelStatusColumns.put("timeOcc", new TableInfo.Column("timeOcc", "INTEGER", true, 3, null, 1));
                funnelStatusColumns.put("timeExp", new TableInfo.Column("timeExp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> funnelStatusForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> funnelStatusIndices = new HashSet<>(1);
                funnelStatusIndices.add(new TableInfo.Index("index_FunnelStatus_funnelKey", false,
                        Arrays.asList("funnelKey")));
                TableInfo funnelStatusExpected = new TableInfo("FunnelStatus", funnelStatusColumns,
                        funnelStatusForeignKeys, funnelStatusIndices);
                // TableInfo.read inspects the table as it exists on disk, and equals compares its
                // columns, foreign keys and indices with the expected shape.
                TableInfo funnelStatusFound = TableInfo.read(db, "FunnelStatus");
                if (!funnelStatusExpected.equals(funnelStatusFound)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "FunnelStatus(com.torvitec.db.FunnelStatus).\n"
                                    + " Expected:\n" + funnelStatusExpected + "\n" + " Found:\n" + funnelStatusFound);
                }
                HashMap<String, TableInfo.Column> eventRecordColumns = new HashMap<>(3);
                eventRecordColumns.put("eventKey", new TableInfo.Column("eventKey", "TEXT", true, 1, null, 1));
                eventRecordColumns.put("timeOcc", new TableInfo.Column("timeOcc", "INTEGER", true, 2, null, 1));
                eventRecordColumns.put("timeExp", new TableInfo.Column("timeExp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> eventRecordForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> eventRecordIndices = new HashSet<>(1);
                eventRecordIndices.add(new TableInfo.Index("index_EventRecord_eventKey", false,
                        Arrays.asList("eventKey")));
                TableInfo eventRecordExpected = new TableInfo("EventRecord", eventRecordColumns,
                        eventRecordForeignKeys, eventRecordIndices);
                TableInfo eventRecordFound = TableInfo.read(db, "EventRecord");
                // Reached only after FunnelStatus matched, so a true result means both tables
                // match.
                if (eventRecordExpected.equals(eventRecordFound)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false,
                        "EventRecord(com.torvitec.db.EventRecord).\n" + " Expected:\n" + eventRecordExpected + "\n"
                                + " Found:\n" + eventRecordFound);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "9042b2492fc5d8bd1e7a1bc6b8c41e94", "d32bc15be605a02ea4a9ae312ae77ddc");
        // Without a context the SQLite helper configuration cannot be built, so a null context
        // raises IllegalArgumentException.
        Context context = configuration.context;
        if (context != null) {
            // The file name comes from the Room configuration and the RoomOpenHelper is the open
            // callback; noBackupDirectory(false) keeps the file in the regular database directory.
            SupportSQLiteOpenHelper.Configuration openHelperConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
                    .name(configuration.name).callback(openHelper).noBackupDirectory(false).build();
            return configuration.sqliteOpenHelperFactory.create(openHelperConfig);
        }
        throw new IllegalArgumentException(
                "Must set a non-null context to create the configuration.");
    }
}
