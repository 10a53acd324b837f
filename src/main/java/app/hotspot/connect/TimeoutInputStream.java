package app.hotspot.connect;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * Each read runs between watchdog.g() and watchdog.h(); if i() runs, closing the socket makes a
 * blocked read throw.
 */
public class TimeoutInputStream extends FilterInputStream {
    public final l.c_2 watchdog;

    public TimeoutInputStream(final Socket socket, InputStream in, int timeout) {
        super(in);

        watchdog = new l.c_2() {
            @Override
            public void i() {
                try {
                    socket.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        };
        // timeout is in seconds.
        watchdog.a(timeout, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws IOException {
        try {
            // A failure here is printed and does not keep the stream open.
            watchdog.h();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.close();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int result;
        watchdog.g();
        // Calls super's three-argument read, not this class's, so g() and h() run once per call.
        result = super.read(buffer, 0, buffer.length);
        watchdog.h();
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int result;
        watchdog.g();
        result = super.read(buffer, offset, count);
        watchdog.h();
        return result;
    }

    @Override
    public int read() throws IOException {
        int result;
        watchdog.g();
        result = super.read();
        watchdog.h();
        return result;
    }
}
