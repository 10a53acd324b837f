package com.torvitec.db;

import android.content.Context;

import i1.f;
import i1.g_2;
import i1.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Declares the tables FunnelStatus and EventRecord, creates them and checks an opened database
 * against this same schema.
 */
public final class FunnelDatabase_Impl extends FunnelDatabase {
    @Override
    public f e() {
        // Both maps are empty. The table names passed after them must stay in step with the tables
        // created in a().
        HashMap<String, String> tableMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new f(this, tableMap, viewTables, "FunnelStatus", "EventRecord");
    }

    @Override
    public m1.b f(i1.a_2 configuration) {
        // The hash string passed at the end of this call is also written into room_master_table in
        // a(). Keep both copies identical whenever the schema changes.
        h_2 openHelper = new h_2(configuration, new h_2.a_2(1) {

            // IF NOT EXISTS lets these statements run on a database that already has the tables.
            // COLLATE NOCASE on funnelKey and eventKey means keys differing only in letter case
            // collide in the primary key.
            @Override
            public void a(m1.a_2 db) {
                ((n1.a_2) db).c.execSQL(
                        "CREATE TABLE IF NOT EXISTS `FunnelStatus` (`funnelKey` TEXT NOT NULL COLLATE NOCASE, `status` TEXT NOT NULL COLLATE NOCASE, `timeOcc` INTEGER NOT NULL COLLATE NOCASE, `timeExp` INTEGER NOT NULL COLLATE NOCASE, PRIMARY KEY(`funnelKey`, `status`, `timeOcc`))");
                ((n1.a_2) db).c.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_FunnelStatus_funnelKey` ON `FunnelStatus` (`funnelKey`)");
                ((n1.a_2) db).c.execSQL(
                        "CREATE TABLE IF NOT EXISTS `EventRecord` (`eventKey` TEXT NOT NULL COLLATE NOCASE, `timeOcc` INTEGER NOT NULL COLLATE NOCASE, `timeExp` INTEGER NOT NULL COLLATE NOCASE, PRIMARY KEY(`eventKey`, `timeOcc`))");
                ((n1.a_2) db).c.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_EventRecord_eventKey` ON `EventRecord` (`eventKey`)");
                ((n1.a_2) db).c.execSQL(
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((n1.a_2) db).c.execSQL(
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9042b2492fc5d8bd1e7a1bc6b8c41e94')");
            }

            // Drops only the two data tables. room_master_table is left in place.
            @Override
            public void b(m1.a_2 db) {
                ((n1.a_2) db).c.execSQL("DROP TABLE IF EXISTS `FunnelStatus`");
                ((n1.a_2) db).c.execSQL("DROP TABLE IF EXISTS `EventRecord`");
                List<g_2.b> list = FunnelDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(FunnelDatabase_Impl.this.g.get(i));
                    }
                }
            }

            @Override
            public void c(m1.a_2 db) {
                List<g_2.b> list = FunnelDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(FunnelDatabase_Impl.this.g.get(i));
                    }
                }
            }

            @Override
            public void d(m1.a_2 db) {
                // The field is set before i(db) and the callbacks run, so they already see the
                // open database.
                FunnelDatabase_Impl.this.a = db;
                FunnelDatabase_Impl.this.i(db);
                List<g_2.b> list = FunnelDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        FunnelDatabase_Impl.this.g.get(i).a(db);
                    }
                }
            }

            @Override
            public void f(m1.a_2 db) {
                k1.b.a(db);
            }

            // Any change to the CREATE statements in a() must be mirrored here. FunnelStatus is
            // checked first, and a mismatch there returns without checking EventRecord.
            @Override
            public h_2.b g(m1.a_2 db) {
                HashMap<String, k1.c_2.a_2> funnelStatusColumns = new HashMap<>(4);
                // The fourth argument follows each column's place in the PRIMARY KEY (funnelKey 1,
                // status 2, timeOcc 3). It is 0 for timeExp, which is not part of the key.
                funnelStatusColumns.put("funnelKey", new k1.c_2.a_2("funnelKey", "TEXT", true, 1, null, 1));
                funnelStatusColumns.put("status", new k1.c_2.a_2("status", "TEXT", true, 2, null, 1));
                funnelStatusColumns.put("timeOcc", new k1.c_2.a_2("timeOcc", "INTEGER", true, 3, null, 1));
                funnelStatusColumns.put("timeExp", new k1.c_2.a_2("timeExp", "INTEGER", true, 0, null, 1));
                HashSet<k1.c_2.b> funnelStatusForeignKeys = new HashSet<>(0);
                HashSet<k1.c_2.d_2> funnelStatusIndices = new HashSet<>(1);
                funnelStatusIndices.add(new k1.c_2.d_2("index_FunnelStatus_funnelKey", false,
                        Arrays.asList("funnelKey")));
                k1.c_2 funnelStatusExpected = new k1.c_2("FunnelStatus", funnelStatusColumns,
                        funnelStatusForeignKeys, funnelStatusIndices);
                k1.c_2 funnelStatusFound = k1.c_2.a(db, "FunnelStatus");
                if (!funnelStatusExpected.equals(funnelStatusFound)) {
                    return new h_2.b(false,
                            "FunnelStatus(com.torvitec.db.FunnelStatus).\n"
                                    + " Expected:\n" + funnelStatusExpected + "\n" + " Found:\n" + funnelStatusFound);
                }
                HashMap<String, k1.c_2.a_2> eventRecordColumns = new HashMap<>(3);
                eventRecordColumns.put("eventKey", new k1.c_2.a_2("eventKey", "TEXT", true, 1, null, 1));
                eventRecordColumns.put("timeOcc", new k1.c_2.a_2("timeOcc", "INTEGER", true, 2, null, 1));
                eventRecordColumns.put("timeExp", new k1.c_2.a_2("timeExp", "INTEGER", true, 0, null, 1));
                HashSet<k1.c_2.b> eventRecordForeignKeys = new HashSet<>(0);
                HashSet<k1.c_2.d_2> eventRecordIndices = new HashSet<>(1);
                eventRecordIndices.add(new k1.c_2.d_2("index_EventRecord_eventKey", false,
                        Arrays.asList("eventKey")));
                k1.c_2 eventRecordExpected = new k1.c_2("EventRecord", eventRecordColumns,
                        eventRecordForeignKeys, eventRecordIndices);
                k1.c_2 eventRecordFound = k1.c_2.a(db, "EventRecord");
                if (eventRecordExpected.equals(eventRecordFound)) {
                    // Success is reported only when both tables match.
                    return new h_2.b(true, null);
                }
                return new h_2.b(false,
                        "EventRecord(com.torvitec.db.EventRecord).\n" + " Expected:\n" + eventRecordExpected + "\n"
                                + " Found:\n" + eventRecordFound);
            }

            @Override
            public void e(m1.a_2 db) {
            }
        }, "9042b2492fc5d8bd1e7a1bc6b8c41e94", "d32bc15be605a02ea4a9ae312ae77ddc");
        Context context = configuration.b;
        String str = configuration.c;
        // A null context throws instead of building the helper.
        if (context != null) {
            m1.b.b_2 openHelperConfig = new m1.b.b_2(context, str, openHelper, false);
            return configuration.a.a(openHelperConfig);
        }
        throw new IllegalArgumentException(
                "Must set a non-null context to create the configuration.");
    }
}
