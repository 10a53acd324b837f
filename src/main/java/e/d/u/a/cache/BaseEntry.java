package e.d.u.a.cache;

import app.text.Strings;

public class BaseEntry implements Comparable {
    public String name;
    public Object payload;
    public long size;
    public int type;

    public BaseEntry(String name, long size, int type, Object payload) {
        this.name = name;
        this.size = size;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public int compareTo(Object obj) {
        BaseEntry other = (BaseEntry) obj;
        // Types 5 and 6 form a group sorted apart; any other pairing compares names with natural
        // ordering.
        boolean thisGrouped = this.type == 6 || this.type == 5;
        boolean otherGrouped = other.type == 6 || other.type == 5;
        // When both entries are of type 5 or 6, type 6 sorts first
        if (thisGrouped && otherGrouped) {
            int result = 1;
            if (this.type == 6 && other.type == 6) {
                return Strings.compareIgnoreCase(this.name, other.name);
            }
            if (this.type == 6) {
                return -1;
            }
            // Here this entry is type 5, so it sorts after a type-6 entry (result stays 1),
            // otherwise by name ignoring case.
            if (other.type != 6) {
                result = Strings.compareIgnoreCase(this.name, other.name);
            }
            return result;
        }
        return Strings.compareNatural(this.name, other.name);
    }
}
