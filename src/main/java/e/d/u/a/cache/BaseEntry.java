package e.d.u.a.cache;

import app.text.Strings;

public class BaseEntry implements Comparable {
    public String name;
    public Object payload;
    public long size;
    public int type;

    public BaseEntry(String str, long j, int i, Object obj) {
        this.name = str;
        this.size = j;
        this.type = i;
        this.payload = obj;
    }

    @Override
    public int compareTo(Object obj) {
        BaseEntry baseEntry = (BaseEntry) obj;
        // Types 5 and 6 form a group sorted apart; any other pairing compares names with natural
        // ordering.
        boolean z = this.type == 6 || this.type == 5;
        boolean z2 = baseEntry.type == 6 || baseEntry.type == 5;
        // When both entries are of type 5 or 6, type 6 sorts first
        if (z && z2) {
            int i = 1;
            if (this.type == 6 && baseEntry.type == 6) {
                return Strings.compareIgnoreCase(this.name, baseEntry.name);
            }
            if (this.type == 6) {
                return -1;
            }
            // Here this entry is type 5, so it sorts after a type-6 entry (i stays 1), otherwise
            // by name ignoring case.
            if (baseEntry.type != 6) {
                i = Strings.compareIgnoreCase(this.name, baseEntry.name);
            }
            return i;
        }
        return Strings.compareNatural(this.name, baseEntry.name);
    }
}
