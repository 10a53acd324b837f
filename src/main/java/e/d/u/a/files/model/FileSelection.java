/*
 * History-entry selection state with count, index and level; it starts out checked.
 */
package e.d.u.a.files.model;

import app.history.transfer.model.HistoryEntry;

public class FileSelection implements FileMarker, HistoryEntry {
    public boolean checked = true;
    public int count;
    public int index;
    public int level;
}
