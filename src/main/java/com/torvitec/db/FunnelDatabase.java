package com.torvitec.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The ad funnel's Room database: the tables FunnelStatus and EventRecord, which FunnelDatabase_Impl
 * creates and checks.
 */
public abstract class FunnelDatabase extends RoomDatabase {

    /**
     * Empties both tables in one transaction.
     */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `FunnelStatus`");
            db.execSQL("DELETE FROM `EventRecord`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
