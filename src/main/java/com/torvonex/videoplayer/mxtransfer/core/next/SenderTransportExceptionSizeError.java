/*
 * Checked exception whose message records file size, position, data and sent counts when send
 * sizes disagree.
 */
package com.torvonex.videoplayer.mxtransfer.core.next;

public class SenderTransportExceptionSizeError extends Exception {
    public SenderTransportExceptionSizeError(long fileSize, long pos, long data, long sent) {
        super("send size incorrect: fileSize: " + fileSize + " pos: " + pos + " data: " + data + " sent: " + sent);
    }
}
