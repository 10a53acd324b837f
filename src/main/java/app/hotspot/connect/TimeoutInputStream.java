/*
 * Limits how long a single read on a socket's stream may block, with the limit given in seconds. A
 * read that runs past the limit fails because the socket underneath has been closed. The watchdog
 * is created once per stream and reused for every read.
 */
package app.hotspot.connect;

import okio.AsyncTimeout;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * Each read runs between watchdog.enter() and watchdog.exit(); if timedOut() runs, closing the socket makes a
 * blocked read throw.
 */
public class TimeoutInputStream extends FilterInputStream {
    public final AsyncTimeout watchdog;

    public TimeoutInputStream(final Socket socket, InputStream in, int timeout) {
        super(in);

        watchdog = new AsyncTimeout() {
            @Override
            protected void timedOut() {
                try {
                    // Closing the socket from the watchdog thread unblocks the reading thread,
                    // whose read then fails.
                    socket.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        };
        // The unit here is seconds, whereas ConnectingSocket takes milliseconds for its connect
        // timeout.
        watchdog.timeout(timeout, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws IOException {
        try {
            // A failure here is only printed, so super.close() still runs.
            watchdog.exit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.close();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int result;
        watchdog.enter();
        // Calls super's three-argument read, not this class's, so enter() and exit() run once per call.
        try {
            result = super.read(buffer, 0, buffer.length);
        } finally {
            // exit() returns whether the timeout fired, but that value is ignored, so a timeout
            // shows only as the failed read.
            watchdog.exit();
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int result;
        watchdog.enter();
        try {
            result = super.read(buffer, offset, count);
        } finally {
            watchdog.exit();
        }
        return result;
    }

    @Override
    public int read() throws IOException {
        int result;
        watchdog.enter();
        try {
            result = super.read();
        } finally {
            watchdog.exit();
        }
        return result;
    }
}
