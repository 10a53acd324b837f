package app.transfer.core.api.file.model;

/**
 * A file of a transfer, as ReceiverFileInfo gives it.
 */
public interface TransferFile {

    String getTitle();

    int getFileType();

    int getResult();

    int getResultCode();

    long getDate();

    String getUser();

    String getPath();

    long getProcessed();

    String getExtra();
}
