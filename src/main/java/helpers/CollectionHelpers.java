package helpers;

import java.util.HashMap;
import java.util.List;

public final class CollectionHelpers {

    /**
     * The element n places from the end: fromEnd(list, 1) is the last one.
     */
    public static <T> T fromEnd(List<T> list, int n) {
        return list.get(list.size() - n);
    }

    /**
     * A new HashMap holding the one entry given.
     */
    public static <K, V> HashMap<K, V> hashMapWith(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
