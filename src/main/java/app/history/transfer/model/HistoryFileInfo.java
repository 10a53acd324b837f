/*
 * Display data for one transferred file in the history list. Size is kept as a preformatted
 * string. apkState holds an install state for package files.
 */
package app.history.transfer.model;

/**
 * 传输文件记录信息
 */
public class HistoryFileInfo implements HistoryEntry {

    // 文件路径
    public String filePath;
    // 文件名称
    public String fileName;
    // 文件大小
    public String fileSize;
    // 文件类型
    public int fileType;
    // 文件传输类型
    public int transferType;
    // 文件图标地址
    public String iconUrl;
    // 文件包名
    public String packageName;
    // 文件的安装状态
    public int apkState;
    // 所在文件夹名称
    public String folderName;

    /**
     * Lists every field except folderName.
     */
    @Override
    public String toString() {
        return "HistoryFileInfo{" +
                   "filePath='" + filePath + '\'' +
                   ", fileName='" + fileName + '\'' +
                   ", fileSize='" + fileSize + '\'' +
                   ", fileType=" + fileType +
                   ", transferType=" + transferType +
                   ", iconUrl='" + iconUrl + '\'' +
                   ", packageName='" + packageName + '\'' +
                   ", apkState=" + apkState +
                   '}';
    }


}
