/*
 * Loads the transfer history on a background thread and turns it into the rows that
 * HistoryFragment shows. ScanTask.doInBackground reads HistoryClassifier records from
 * TransferHistoryDatabase. On the main thread, onPostExecute flattens each record that has files
 * into a HistorySummaryInfo row followed by HistoryFileInfo rows built by appendEntries. It then
 * regroups each record's files by fileType behind FileSelection header rows, and hides the rows
 * past each category's first few, recording them in the fragment's hiddenChildren and childCounts
 * maps. Results are written straight into the fragment's fields, so listener must be a
 * HistoryFragment when the task finishes.
 */
package app.history.transfer;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import app.util.TransferUtils;
import e.d.u.a.files.model.FileSelection;
import app.transfer.history.TransferHistoryDatabase;
import app.history.transfer.model.HistoryClassifier;
import app.history.transfer.model.HistoryEntry;
import app.history.transfer.model.BaseHistoryEntry;
import app.history.transfer.model.HistoryFileInfo;
import app.history.transfer.model.HistoryFileList;
import app.history.transfer.model.HistorySummaryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FileScanner {

    /**
     * Declares no methods; onPostExecute casts the listener to HistoryFragment and writes its
     * fields directly instead of calling through this interface.
     */
    public interface ScanListener {
    }

    public ScanTask scanTask;
    public Context context;
    /**
     * Receiver of the scan result; when it is null, or its fragment has no activity, the built
     * rows are discarded.
     */
    public ScanListener listener;

    public FileScanner(Context context) {
        this.context = context;
    }

    public class ScanTask extends AsyncTask<Void, Void, List<HistoryClassifier>> {
        @Override
        public List<HistoryClassifier> doInBackground(Void... voids) {
            try {
                // The finally block releases the database whether the query returns or throws.
                TransferHistoryDatabase transferHistoryDatabase = TransferHistoryDatabase.getInstance(context);
                return transferHistoryDatabase.getHistoryRecords();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                TransferHistoryDatabase.release();
            }
            // Reached only after an exception, so a failed read looks the same as an empty
            // history.
            return Collections.emptyList();
        }

        @Override
        public void onPostExecute(List<HistoryClassifier> list) {
            super.onPostExecute(list);
            ArrayList<HistoryEntry> items = new ArrayList<>();
            // entries aliases items, so summary rows added to items and file rows appended through
            // entries land in one list in record order; only an empty result swaps entries for an
            // immutable empty list.
            List<HistoryEntry> entries = items;
            if (TransferUtils.isEmpty(list)) {
                entries = Collections.emptyList();
            } else {
                // The pattern keeps a literal space and comma between date and time; format is
                // given the stored time as a Number, which DateFormat treats as epoch
                // milliseconds.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ,HH:mm", Locale.getDefault());
                for (int i = 0; i < list.size(); i++) {
                    HistoryClassifier classifier = list.get(i);
                    // A record gets rows only if at least one of its six category lists is
                    // non-empty; records without files produce nothing.
                    boolean register = !TransferUtils.isEmpty(classifier.apps) || !TransferUtils.isEmpty(classifier.documents)
                            || !TransferUtils.isEmpty(classifier.videos) || !TransferUtils.isEmpty(classifier.music)
                            || !TransferUtils.isEmpty(classifier.folders) || !TransferUtils.isEmpty(classifier.others);

                    if (register) {
                        int transferType = classifier.transferType;
                        HistorySummaryInfo summaryInfo = new HistorySummaryInfo();
                        // status is the record's 1-based position in the full list, skipped
                        // records included, and becomes the group id used for header levels and
                        // the expand row's kind; if the first record is skipped, the second gets
                        // status 2 and no group has id 1.
                        summaryInfo.status = i + 1;
                        summaryInfo.fileCounts = classifier.fileCounts;
                        summaryInfo.fileTotalSize = TransferUtils.formatSize(classifier.totalFileSize);
                        summaryInfo.sender = classifier.sender;
                        summaryInfo.receiver = classifier.receiver;
                        summaryInfo.time = dateFormat.format(Long.valueOf(classifier.time));
                        summaryInfo.transferType = transferType;
                        summaryInfo.historyId = classifier.historyId;
                        items.add(summaryInfo);
                        // Categories are appended as folders, others, documents, videos, music,
                        // apps; the grouping pass below reorders them by fileType.
                        appendEntries(entries, classifier.folders, transferType);
                        appendEntries(entries, classifier.others, transferType);
                        appendEntries(entries, classifier.documents, transferType);
                        appendEntries(entries, classifier.videos, transferType);
                        appendEntries(entries, classifier.music, transferType);
                        appendEntries(entries, classifier.apps, transferType);
                    }

                }
            }

            ScanListener scanListener = FileScanner.this.listener;
            if (scanListener != null) {
                HistoryFragment fragment = (HistoryFragment) scanListener;
                // A fragment with no activity is left untouched.
                if (fragment.getActivity() != null) {
                    ProgressBar progressBar = fragment.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (TransferUtils.isEmpty(entries)) {
                        fragment.noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        fragment.noDataLayout.setVisibility(View.GONE);
                        // itemsBackup keeps the ungrouped flat list; items is set twice below,
                        // first to the grouped rows and then to the display rows.
                        fragment.itemsBackup = entries;

                        // Group the files of each transfer by type, each group behind a category header
                        ArrayList<HistoryEntry> groupedEntries = new ArrayList<>();
                        List<HistoryEntry> type2Entries = new ArrayList<>();
                        List<HistoryEntry> type3Entries = new ArrayList<>();
                        List<HistoryEntry> type4Entries = new ArrayList<>();
                        List<HistoryEntry> type1Entries = new ArrayList<>();
                        List<HistoryEntry> type5Entries = new ArrayList<>();
                        // -1 stands only until the first row, which is always a summary, so no
                        // header is built with it.
                        int groupId = -1;
                        // Files of a record are sorted into five buckets by fileType; when the
                        // next row is a summary or the list ends, each non-empty bucket is flushed
                        // as a FileSelection header (index = fileType, count, level = group id)
                        // followed by its files, in the order 2, 4, 3, 1, 5. A record with status
                        // 1 and files of types 1, 4, 4 yields: summary, header(4, count 2), one
                        // HistoryFileList holding both type-4 files, header(1, count 1), the
                        // type-1 file.
                        for (int i = 0; i < entries.size(); i++) {
                            HistoryEntry entry = entries.get(i);
                            HistoryEntry next;
                            if (i < entries.size() - 1) {
                                next = entries.get(i + 1);
                            } else {
                                next = null;
                            }
                            if (entry instanceof HistorySummaryInfo) {
                                groupId = ((HistorySummaryInfo) entry).status;
                                groupedEntries.add(entry);
                            } else if (entry instanceof HistoryFileInfo) {
                                int fileType = ((HistoryFileInfo) entry).fileType;
                                if (fileType == 1) {
                                    type1Entries.add(entry);
                                } else if (fileType == 2) {
                                    type2Entries.add(entry);
                                } else if (fileType == 3) {
                                    type3Entries.add(entry);
                                } else if (fileType == 4) {
                                    type4Entries.add(entry);
                                } else if (fileType == 5 || fileType == 127) {
                                    type5Entries.add(entry);
                                }
                            }
                            if (next instanceof HistorySummaryInfo || next == null) {
                                if (type2Entries.size() > 0) {
                                    FileSelection header = new FileSelection();
                                    header.index = 2;
                                    header.count = type2Entries.size();
                                    header.level = groupId;
                                    groupedEntries.add(header);
                                    groupedEntries.addAll(type2Entries);
                                    // Fresh lists so the next record's buckets start empty.
                                    type2Entries = new ArrayList<>();
                                }
                                if (type4Entries.size() > 0) {
                                    FileSelection header = new FileSelection();
                                    header.index = 4;
                                    header.count = type4Entries.size();
                                    header.level = groupId;
                                    groupedEntries.add(header);
                                    // Type-4 files form one HistoryFileList row instead of one row
                                    // each; the bucket is replaced afterwards because
                                    // fileList.items keeps the old list.
                                    HistoryFileList fileList = new HistoryFileList();
                                    fileList.items = type4Entries;
                                    groupedEntries.add(fileList);
                                    type4Entries = new ArrayList<>();
                                }
                                if (type3Entries.size() > 0) {
                                    FileSelection header = new FileSelection();
                                    header.index = 3;
                                    header.count = type3Entries.size();
                                    header.level = groupId;
                                    groupedEntries.add(header);
                                    groupedEntries.addAll(type3Entries);
                                    type3Entries = new ArrayList<>();
                                }
                                if (type1Entries.size() > 0) {
                                    FileSelection header = new FileSelection();
                                    header.index = 1;
                                    header.count = type1Entries.size();
                                    header.level = groupId;
                                    groupedEntries.add(header);
                                    groupedEntries.addAll(type1Entries);
                                    type1Entries = new ArrayList<>();
                                }
                                if (type5Entries.size() > 0) {
                                    FileSelection header = new FileSelection();
                                    header.index = 5;
                                    header.count = type5Entries.size();
                                    header.level = groupId;
                                    groupedEntries.add(header);
                                    groupedEntries.addAll(type5Entries);
                                    type5Entries = new ArrayList<>();
                                }
                            }
                        }
                        fragment.items = groupedEntries;

                        // Hide the files past the first few of each category behind an expand item
                        ArrayList<HistoryEntry> displayEntries = new ArrayList<>();
                        List<HistoryEntry> hiddenEntries = new ArrayList<>();
                        boolean needsExpandItem = false;
                        FileSelection currentHeader = null;
                        int countInCategory = 0;
                        BaseHistoryEntry expandItem = null;
                        // countInCategory restarts at 0 on every summary or header row and counts
                        // HistoryFileInfo rows; a row is hidden once the count reaches 4. For a
                        // header with 5 files, files 1-3 go to displayEntries, while files 4 and 5
                        // go to hiddenEntries, which is stored under that header in
                        // hiddenChildren.
                        for (int i = 0; i < groupedEntries.size(); i++) {
                            HistoryEntry entry = groupedEntries.get(i);
                            HistoryEntry next;
                            if (i < groupedEntries.size() - 1) {
                                next = groupedEntries.get(i + 1);
                            } else {
                                next = null;
                            }
                            boolean isSummary = entry instanceof HistorySummaryInfo;
                            if (!isSummary && !(entry instanceof FileSelection)) {
                                if (entry instanceof HistoryFileInfo) {
                                    countInCategory++;
                                } else if (entry instanceof HistoryFileList) {
                                    HistoryFileList fileList = (HistoryFileList) entry;
                                    // A HistoryFileList row never raises the counter, so it stays
                                    // visible; instead its items past the fourth move into
                                    // hiddenChildren under the current header and the row keeps
                                    // the first four, both as subList views of the same list.
                                    if (fileList.items.size() > 4) {
                                        HashMap<HistoryEntry, List<HistoryEntry>> hiddenItems = fragment.hiddenChildren;
                                        List files = fileList.items;
                                        hiddenItems.put(currentHeader, files.subList(4, files.size()));
                                        fileList.items = fileList.items.subList(0, 4);
                                        // childCounts counts, per group id, the categories that
                                        // have hidden rows; a missing key counts as 0.
                                        int hiddenCount = (fragment.childCounts.get(Integer.valueOf(currentHeader.level)) == null ? 0
                                                : fragment.childCounts.get(Integer.valueOf(currentHeader.level)).intValue()) + 1;
                                        fragment.childCounts.put(currentHeader.level, hiddenCount);
                                        // Makes the record end with an expand row even if its last
                                        // row is visible.
                                        needsExpandItem = true;
                                    }
                                }
                            } else {
                                if (isSummary) {
                                    // One expand row per record, with kind set to that record's
                                    // status.
                                    expandItem = new BaseHistoryEntry();
                                    expandItem.kind = ((HistorySummaryInfo) entry).status;
                                }
                                // This runs before currentHeader moves to the new header, so
                                // leftover hidden rows are filed under the category they came
                                // from.
                                if (hiddenEntries.size() > 0 && currentHeader != null) {
                                    fragment.hiddenChildren.put(currentHeader, hiddenEntries);
                                }
                                if (entry instanceof FileSelection) {
                                    currentHeader = (FileSelection) entry;
                                }
                                hiddenEntries = new ArrayList<>();
                                countInCategory = 0;
                            }
                            if (countInCategory >= 4) {
                                hiddenEntries.add(entry);
                                // The same list is put again on each hidden row, so the map entry
                                // is in place even when no later header or summary follows.
                                fragment.hiddenChildren.put(currentHeader, hiddenEntries);
                                // Counted once per category, when its first hidden row appears.
                                if (countInCategory == 4) {
                                    int hiddenCount = (fragment.childCounts.get(Integer.valueOf(currentHeader.level)) == null ? 0
                                            : fragment.childCounts.get(Integer.valueOf(currentHeader.level)).intValue()) + 1;
                                    fragment.childCounts.put(currentHeader.level, hiddenCount);
                                }
                                // When a record's last row is hidden, its expand row takes that
                                // place in the display list.
                                if (next instanceof HistorySummaryInfo || next == null) {
                                    displayEntries.add(expandItem);
                                    needsExpandItem = false;
                                }
                            } else {
                                displayEntries.add(entry);
                                if ((next instanceof HistorySummaryInfo || next == null) && needsExpandItem) {
                                    displayEntries.add(expandItem);
                                    needsExpandItem = false;
                                }
                            }
                        }
                        fragment.items = displayEntries;
                        // Rows are replaced wholesale, so the adapter is told everything changed.
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Converts each item into a HistoryFileInfo tagged with the record's transferType, appends it
     * to items and returns that same list; callers here ignore the return value.
     */
    public final List<HistoryEntry> appendEntries(List<HistoryEntry> items, List<HistoryClassifier.HistoryItem> list, int transferType) {
        if (list.size() > 0) {
            for (HistoryClassifier.HistoryItem item : list) {
                HistoryFileInfo fileInfo = new HistoryFileInfo();
                fileInfo.fileName = item.name;
                fileInfo.filePath = item.folderPath;
                fileInfo.fileSize = TransferUtils.formatSize(item.size);
                int type = item.type;
                fileInfo.fileType = type;
                fileInfo.packageName = item.packageName;
                fileInfo.iconUrl = item.iconPath;
                fileInfo.transferType = transferType;
                fileInfo.apkState = item.state;
                // Type 127 keeps the raw size number as text, e.g. size 3 becomes "3", instead of
                // the formatted size.
                if (127 == type) {
                    fileInfo.fileSize = String.valueOf(item.size);
                }
                items.add(fileInfo);
            }
        }
        return items;
    }

}
