/*
 * A size-limited disk image cache that evicts the least recently used files. Access times are kept
 * in entries, keyed by file name. They are saved to journalmx/journal under the cache directory
 * and loaded lazily on the first get or save. get and save stamp the current time on both the
 * entry and the file; saves add the file length to currentSize and call trimToSize. trimToSize
 * deletes the oldest files, in FileAgeComparator order, until the total drops below maxSize. The
 * journal is rewritten on every save and on every tenth get hit.
 */
package app.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DiskImageCache extends BaseDiskCache {

    private static final String JOURNAL_FILE = "journal";
    /**
     * Cache file name to last access time. It is filled from the journal and the directory scan,
     * updated by touchFile, and shrunk when trimToSize deletes a file.
     */
    public Map<String, CacheEntry> entries = new HashMap<>();
    public boolean initialized;
    /**
     * Total length in bytes of the cached files. It is counted at load time, raised on each
     * successful save and lowered only by trimToSize.
     */
    public int currentSize;
    public final int maxSize;
    /**
     * Counts get calls that found an existing file; every tenth one also rewrites the journal.
     */
    public int accessCount;


    public DiskImageCache(File cacheDir, int maxSize) {
        super(cacheDir, null, new Md5FileNameGenerator());
        this.maxSize = maxSize;
    }

    @Override
    public synchronized File get(String imageUri) {
        // Loading is deferred to the first get or save, so the constructor does no disk I/O.
        if (!initialized) {
            initialize();
        }
        File file = getFile(imageUri);
        if (file.exists()) {
            // Example: accessCount goes from 9 to 10, and since 10 % 10 == 0 the journal is
            // written; hits 11 to 19 update only memory and the file's modified time.
            touchFile(file, ++accessCount % 10 == 0);
        }
        return file;
    }

    public final void initialize() {
        if (initialized) {
            return;
        }
        // The flag is set before loading, so a load that fails is not retried on every call.
        initialized = true;

        try {
            loadJournal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadJournal() {
        File cacheDir = this.cacheDir;

        // The journal sits in a subdirectory whose name starts with "journal", so the directory
        // scan and trimToSize both skip it.
        File journalFile = new File(cacheDir, "journalmx/" + JOURNAL_FILE);

        try {
            BufferedReader reader = new BufferedReader(new FileReader(journalFile));
            String line = reader.readLine();
            while (line != null) {
                try {
                    CacheEntry entry;

                    // Each line is key_timestamp, split at the first underscore; for example
                    // "abc_42" gives key "abc" and time 42. Lines that fail to parse are skipped
                    // by the inner catch.
                    int index = line.indexOf('_');
                    if (index == -1) {
                        entry = null;
                    } else {
                        String key = line.substring(0, index);
                        long timestamp = Long.parseLong(line.substring(index + 1));
                        entry = new CacheEntry(key, timestamp);
                    }
                    entries.put(entry.key, entry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                line = reader.readLine();
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Scans only the top-level files. Each file's size is added to currentSize, and files
        // missing from the journal get an entry timed by their lastModified.
        File[] files = cacheDir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.getName().startsWith(JOURNAL_FILE)) {
                    currentSize += file.length();
                    CacheEntry entry = entries.get(file.getName());
                    if (entry == null) {
                        entry = new CacheEntry(file.getName(), file.lastModified());
                        entries.put(entry.key, entry);
                    }
                }
            }
        }
    }


    public final void trimToSize() {
        // No eviction happens while below the limit; reaching exactly maxSize does trigger
        // trimming.
        if (currentSize < maxSize) {
            return;
        }
        int size = currentSize;
        File[] files = cacheDir.listFiles();

        if (files != null) {
            ArrayList<File> fileArray = new ArrayList<File>(Arrays.asList(files));
            // Sorts oldest access first; files without an entry are ranked by lastModified.
            Collections.sort(fileArray, new FileAgeComparator(this));
            for (File file : fileArray) {
                if (file.getName().startsWith(JOURNAL_FILE)) {
                    continue;
                }

                int length = (int) file.length();
                if (file.delete()) {
                    // The size is reduced only when the delete succeeds, so a file that cannot be
                    // deleted is still counted.
                    size -= length;
                    entries.remove(file.getName());
                }

                // Example: maxSize 100 and size 130. Deleting a 20-byte file leaves 110, still at
                // least 100; deleting a 15-byte file leaves 95, below 100, so the loop stops.
                if (size < maxSize) {
                    break;
                }
            }
        }

        currentSize = size;
    }

    @Override
    public synchronized boolean save(String imageUri, Bitmap bitmap) throws IOException {
        if (!initialized) {
            initialize();
        }
        boolean saved = super.save(imageUri, bitmap);
        if (saved) {
            // Stamps the new file as just used and writes the journal, so a fresh save is last in
            // line for eviction.
            touchFile(getFile(imageUri), true);
            File file = this.getFile(imageUri);
            currentSize += file.length();
        }

        // trimToSize runs after every save, whether or not it succeeded.
        trimToSize();
        return saved;
    }

    @Override
    public synchronized boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        if (!initialized) {
            initialize();
        }
        boolean saved = super.save(imageUri, imageStream, listener);
        if (saved) {
            touchFile(getFile(imageUri), true);
            File file = this.getFile(imageUri);
            currentSize += file.length();
        }

        trimToSize();
        return saved;
    }


    /**
     * Rewrites the whole journal from entries. Before loading it does nothing, so an empty map
     * never overwrites the saved journal.
     */
    public final void writeJournal() throws IOException {
        if (!initialized) {
            return;
        }

        File cacheDir = this.cacheDir;

        File journalFile = new File(cacheDir, "journalmx/" + JOURNAL_FILE);
        // Creates the journal subdirectory on the first write.
        journalFile.getParentFile().mkdirs();

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(journalFile));
            for (CacheEntry entry : entries.values()) {
                writer.write(entry.key + "_" + entry.timestamp);
                writer.newLine();
            }
        } finally {
            IoUtils.closeSilently(writer);
        }
    }


    /**
     * Sets the access time to now on both the entry and the file's modified time; the modified
     * time serves as the fallback when the journal lacks the file.
     */
    public final void touchFile(File file, boolean journal) {
        CacheEntry entry = entries.get(file.getName());
        if (entry == null) {
            entry = new CacheEntry(file.getName(), file.lastModified());
            entries.put(entry.key, entry);
        }
        entry.timestamp = System.currentTimeMillis();
        file.setLastModified(entry.timestamp);

        if (journal) {
            try {
                writeJournal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by FileAgeComparator: the journal time wins, and lastModified is used only for files
     * with no entry.
     */
    public long getLastAccessTime(File f) {
        CacheEntry entry = entries.get(f.getName());
        if (entry != null) {
            return entry.timestamp;
        }
        return f.lastModified();
    }



    public static class CacheEntry {
        public String key;
        public long timestamp;

        public CacheEntry(String key, long timestamp) {
            this.key = key;
            this.timestamp = timestamp;
        }

    }
}
