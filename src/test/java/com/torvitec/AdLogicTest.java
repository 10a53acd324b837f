/*
 * Exercises three parts of the ad layer directly. The floor price manager steps a price inside a
 * JSON range and restores its learned state from shared preferences. The ad error wrapper converts
 * to a Facebook AdError, and the Room funnel database is checked for its schema. The price test
 * writes Gson-serialized state under a key before building a manager with that key, so the
 * constructor sees it.
 */
package com.torvitec;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.facebook.ads.AdError;
import com.google.gson.Gson;
import com.torvitec.db.FunnelDatabase;
import com.torvitec.monetize.v2.MXAdError;
import com.torvitec.monetize.v2.dcpm.DynamicFloorPriceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import db.PersistedState;
import db.PriceStat;

/** The ad side's floor prices, errors and funnel database, used as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class AdLogicTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void floorPriceStepsWithinItsRangeAndReadsBackItsState() throws Exception {
        // init runs before any manager is built, the order the test keeps for every construction
        // below.
        DynamicFloorPriceManager.Companion.init(context);
        JSONObject range = new JSONObject("{\"lowRate\":1,\"maxRate\":5}");
        DynamicFloorPriceManager manager = new DynamicFloorPriceManager("p1", range);
        // A key with no saved state starts at 3 in the 1 to 5 range. Three raises end at 5 and
        // five lowers end at 1, so at least one step in each loop meets the bound and is held
        // there.
        assertEquals("3", manager.getPriceText());
        for (int i = 0; i < 3; i++) manager.raisePrice();
        assertEquals("5", manager.getPriceText());
        for (int i = 0; i < 5; i++) manager.lowerPrice();
        assertEquals("1", manager.getPriceText());

        // Two stats, at prices 2 and 4, plus the select and raise counts are saved under p2; the
        // restored manager reports fill rate 3 and selectPrice settles on 4.
        PersistedState state = new PersistedState();
        state.priceStats.put(2, new PriceStat(2, 3, 1, 0, 0, 30));
        state.priceStats.put(4, new PriceStat(4, 3, 1, 0, 0, 30));
        state.selectCount = 14;
        state.raiseCount = 20;
        save("p2", state);
        DynamicFloorPriceManager restored = new DynamicFloorPriceManager("p2", range);
        assertEquals(3, restored.getFillRate());
        restored.selectPrice();
        assertEquals("4", restored.getPriceText());

        // Lowering only selectCount from 14 to 13 drops the restored fill rate to 0, so these two
        // cases pin the edge between them.
        state.selectCount = 13;
        save("p3", state);
        assertEquals(0, new DynamicFloorPriceManager("p3", range).getFillRate());
    }

    /**
     * Writes to the same preferences file the manager reads, with commit so the write has finished
     * before the next constructor runs.
     */
    void save(String key, PersistedState state) {
        context.getSharedPreferences("dcpm_ad_config", Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(state)).commit();
    }

    @Test
    public void adErrorsGiveFacebooksInternalError() {
        // A zero code with an empty message reads as "unknown error", and internalError keeps the
        // given code and builds its message from it.
        MXAdError error = new MXAdError(0, "");
        assertEquals("unknown error", error.getMessage());
        AdError internal = error.internalError(42);
        assertEquals(42, internal.getErrorCode());
        assertEquals("Internal error 42", internal.getErrorMessage());
    }

    @Test
    public void funnelDatabaseOpensWithItsTablesAndIndices() {
        // Held in memory, so each run starts empty; main-thread queries are allowed because Room
        // otherwise rejects them on the test's thread.
        FunnelDatabase database = Room.inMemoryDatabaseBuilder(context, FunnelDatabase.class)
                .allowMainThreadQueries().build();
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        List<String> names = new ArrayList<>();
        // Lists every table and index the schema created, leaving out SQLite's own tables and
        // Android's metadata table, and orders them by name so the list comparison is stable.
        try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE type IN ('table', 'index')"
                + " AND name NOT LIKE 'sqlite%' AND name NOT LIKE 'android%' ORDER BY name")) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        assertEquals(List.of("EventRecord", "FunnelStatus", "index_EventRecord_eventKey",
                "index_FunnelStatus_funnelKey", "room_master_table"), names);

        // Inserts a row by column position, then checks that clearAllTables leaves the table
        // empty.
        db.execSQL("INSERT INTO EventRecord VALUES ('shown', 1, 2)");
        database.clearAllTables();
        try (Cursor c = db.query("SELECT COUNT(*) FROM EventRecord")) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        database.close();
    }
}
