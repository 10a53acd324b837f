/*
 * An entry that holds an untyped list of items, starting empty.
 */
package app.history.transfer.model;

import java.util.ArrayList;
import java.util.List;

public class HistoryFileList implements HistoryEntry {

    public List items = new ArrayList<>();


}
