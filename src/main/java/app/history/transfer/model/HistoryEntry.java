package app.history.transfer.model;

/**
 * 存储传输记录列表中的总记录或单条记录
 */
public interface HistoryEntry {
}
