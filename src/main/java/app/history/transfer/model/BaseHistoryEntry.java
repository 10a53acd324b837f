/*
 * A HistoryEntry that starts visible and carries an int kind.
 */
package app.history.transfer.model;

public class BaseHistoryEntry implements HistoryEntry {
    public boolean visible = true;
    public int kind;
}
