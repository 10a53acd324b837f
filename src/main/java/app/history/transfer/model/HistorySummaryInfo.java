/*
 * Display data for one transfer's summary row. Size and time are kept as preformatted strings, and
 * historyId links the summary to its file rows.
 */
package app.history.transfer.model;

/**
 * 传输总记录信息
 *
 */
public class HistorySummaryInfo implements HistoryEntry {

    // 传输类型
    public int transferType;
    // 发送端名称
    public String sender;
    // 接收端名称
    public String receiver;
    // 文件总个数
    public int fileCounts;
    // 文件总大小
    public String fileTotalSize;
    // 传输日期
    public String time;
    // 传输ID
    public String historyId;
    /**
     * Not included in toString, unlike every other field.
     */
    public int status;

    @Override
    public String toString() {
        return "SummaryInfo{" +
                   "transferType=" + transferType +
                   ", sender='" + sender + '\'' +
                   ", receiver='" + receiver + '\'' +
                   ", fileCounts=" + fileCounts +
                   ", fileTotalSize='" + fileTotalSize + '\'' +
                   ", time='" + time + '\'' +
                   ", historyId='" + historyId + '\'' +
                   '}';
    }

}
