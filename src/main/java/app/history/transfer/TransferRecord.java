/*
 * Carries one transfer's summary fields and file list to HistoryInsertTask. Which list is read
 * depends on transferType: items when it is 0, files otherwise.
 */
package app.history.transfer;

import android.os.AsyncTask;

import app.hotspot.connect.FileItem;
import app.hotspot.connect.FileVm;

import java.util.List;

public class TransferRecord {

    // 文件传输类型
    public int transferType;
    // 传输日期
    public long time;
    // 传输发送方名称
    public String sender;
    // 传输接收方名称
    public String receiver;
    // 传输总文件大小
    public long totalFileSize;
    // 传输文件个数
    public int fileCounts;
    // 异步任务
    public AsyncTask<Void, Void, Void> task;
    // 文件列表（传输类型为0时使用）
    public List<FileVm> items;
    // 文件列表（其他传输类型时使用）
    public List<FileItem> files;

}
