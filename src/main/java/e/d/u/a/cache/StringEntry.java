package e.d.u.a.cache;

/**
 * Carries only the base name, size, type and payload.
 */
public class StringEntry extends BaseEntry {
    public StringEntry(String str, long j, int i, Object obj) {
        super(str, j, i, obj);
    }
}
