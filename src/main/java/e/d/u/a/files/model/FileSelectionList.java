/*
 * History entry holding an untyped list of selected items, which starts empty.
 */
package e.d.u.a.files.model;

import app.history.transfer.model.HistoryEntry;

import java.util.ArrayList;

public class FileSelectionList implements FileMarker, HistoryEntry {
    public ArrayList items = new ArrayList<>();
}
