/*
 * Orders files by the cache's last access time, oldest first, so trimToSize deletes the least
 * recently used files first. It is a raw Comparator that casts both arguments to File.
 */
package app.core;

import java.io.File;
import java.util.Comparator;

public class FileAgeComparator implements Comparator {

    public final DiskImageCache cache;

    public FileAgeComparator(DiskImageCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        long age1 = cache.getLastAccessTime(f1);
        long age2 = cache.getLastAccessTime(f2);
        // Compares explicitly instead of subtracting, because casting a long difference to int
        // could overflow and flip the sign.
        return age1 > age2 ? 1 : (age1 < age2 ? -1 : 0); // ascending order
    }
}
