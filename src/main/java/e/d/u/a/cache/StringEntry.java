/*
 * Base cache entry subtype with no added state; the constructor only forwards its arguments.
 */
package e.d.u.a.cache;

public class StringEntry extends BaseEntry {
    public StringEntry(String name, long size, int type, Object payload) {
        super(name, size, type, payload);
    }
}
