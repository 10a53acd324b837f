/*
 * Sorts a transfer's history items into lists by type and builds summary entries for transferred
 * folders. classify replaces all six lists on every call. Items with a non-empty filePath are
 * treated as members of a folder and feed the folder summaries. All other items go into the type
 * lists.
 */
package app.history.transfer.model;

import android.text.TextUtils;

import app.ui.AppContext;
import app.hotspot.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryClassifier {
    public String historyId;
    public int transferType;
    public long time;
    public String sender;
    public String receiver;
    public long totalFileSize;
    public int fileCounts;
    public List<HistoryItem> folders;
    public List<HistoryItem> apps;
    public List<HistoryItem> videos;
    public List<HistoryItem> music;
    public List<HistoryItem> documents;
    public List<HistoryItem> others;

    /**
     * Types 5, 1, 4, 2 and 3 map to others, apps, music, documents and videos; items of any other
     * type without a filePath are dropped.
     */
    public void classify(List<HistoryItem> items) {
        documents = new ArrayList<>(10);
        videos = new ArrayList<>(5);
        music = new ArrayList<>(10);
        apps = new ArrayList<>(5);
        others = new ArrayList<>(20);
        folders = new ArrayList<>(5);
        Map<String, String> folderPathsByName = new HashMap();
        for (HistoryItem item : items) {
            String realPath;
            if (!TextUtils.isEmpty(item.filePath)) {
                String[] arr = item.filePath.split("/");
                String fileName = item.filePath;
                // split drops trailing empty strings, so a filePath made only of '/' gives an
                // empty array, and the whole filePath is then used as the name.
                if (arr.length > 0) {
                    int direcLen = arr.length;
                    fileName = arr[direcLen - 1];
                }
                // folderPath must be non-null and contain fileName; at index 0 the root is empty,
                // and at -1 substring throws. For example, "Photos" in "/sdcard/Photos/a/b.jpg" is
                // found at 8, and 8+6 cuts "/sdcard/Photos".
                int idx = item.folderPath.indexOf(fileName);
                if (idx > 0) {
                    idx += fileName.length();
                }
                realPath = item.folderPath.substring(0, idx);
                // A repeated folder name overwrites the earlier root.
                folderPathsByName.put(fileName, realPath);
                continue;
            }
            if (item.type == 5) {
                others.add(item);
            } else if (item.type == 1) {
                // The install or update state is looked up from the APK at folderPath.
                item.state = FileUtils.getApkUpdateState(AppContext.context, item.folderPath);
                apps.add(item);
            } else if (item.type == 4) {
                music.add(item);
            } else if (item.type == 2) {
                documents.add(item);
            } else if (item.type == 3) {
                videos.add(item);
            }

        }
        Map<String, String> pathMap = new HashMap<>();
        Map<String, Integer> sizeMap = new HashMap<>();
        for (HistoryItem item : items) {
            if (!TextUtils.isEmpty(item.filePath)) {
                String[] arr = item.filePath.split("/");
                String fileName = item.filePath;
                if (arr.length > 0) {
                    int direcLen = arr.length;
                    fileName = arr[direcLen - 1];
                }
                int idx = item.folderPath.indexOf(fileName);
                if (idx > 0) {
                    idx += fileName.length();
                }
                String directoryPath = item.folderPath.substring(0, idx);
                // For "/sdcard/Photos/a/b.jpg" the remainder is "/a/b.jpg", which splits to 3
                // parts and is keyed as "a". A direct child "/b.jpg" splits to 2 parts and keeps
                // its full "/b.jpg".
                String relativePath = item.folderPath.substring(idx);

                arr = relativePath.split("/");
                if (arr.length > 2) {
                    relativePath = arr[1];
                }
                // Keys are shared across all roots, so the same child name under two roots counts
                // only once, for the last root seen.
                pathMap.put(relativePath, directoryPath);
            }
        }
        //统计父文件夹下孩子文件夹的数量
        for (Map.Entry<String, String> e : pathMap.entrySet()) {
            String path = e.getKey();
            String directory = e.getValue();
            if (sizeMap.containsKey(directory)) {
                sizeMap.put(directory, sizeMap.get(directory) + 1);
            } else {
                sizeMap.put(directory, 1);
            }
        }
        // Each folder entry gets type 127 and, as its size, the number of distinct children under
        // its root, or 0 when there are none.
        for (Map.Entry<String, String> e : folderPathsByName.entrySet()) {
            String filename = e.getKey();
            String path = e.getValue();
            Integer size = sizeMap.get(path);
            HistoryItem item = new HistoryItem();
            item.name = filename;
            item.type = 127;
            item.folderPath = path;
            item.size = size == null ? 0 : size;
            folders.add(item);
        }
    }

    /**
     * A non-empty filePath marks an item as a folder member.
     */
    public static class HistoryItem {
        public String name;
        public long size;
        public int type;
        public String folderPath;
        public String filePath;
        public String iconPath;
        public String packageName;
        public int state;
    }
}
