package db;

import java.util.HashMap;

/**
 * A placement's price statistics and counters, kept as JSON (Gson) under the placement's key.
 */
public class PersistedState {

    public HashMap<Integer, PriceStat> priceStats = new HashMap<>();

    public int raiseCount;

    public int selectCount;

    public int lowerCount;
}
