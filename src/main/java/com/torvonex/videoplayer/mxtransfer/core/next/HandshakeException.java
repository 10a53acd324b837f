package com.torvonex.videoplayer.mxtransfer.core.next;

/**
 * A peer's HELLO could not be exchanged: the write or read failed, or the reply was no HELLO.
 */
public class HandshakeException extends Exception {

    public HandshakeException() {
    }

    public HandshakeException(Throwable cause) {
        super(cause);
    }
}
