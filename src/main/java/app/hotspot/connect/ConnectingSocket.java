/*
 * Opens a TCP connection to a dotted IPv4 address under an okio AsyncTimeout and acts as a Socket
 * whose state checks and streams go to the real socket. The constructor arms the watchdog and
 * connects on a helper thread. It then waits on a latch until that thread has stored either a
 * socket or an error. If the watchdog fires first, it interrupts the waiting thread or closes the
 * socket. After the connect, the same watchdog is re-armed for 10 seconds and guards each read of
 * the input stream.
 */
package app.hotspot.connect;

import android.net.Network;
import android.os.Build;

import app.report.CrashReporter;

import okio.AsyncTimeout;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ConnectingSocket extends Socket {

    public OutputStream output;
    public InputStream input;
    /**
     * Written by the helper thread and read by the watchdog and constructor threads; it stays null
     * until the helper creates its socket.
     */
    public volatile Socket socket;
    public volatile Exception connectError;
    public volatile Thread connectThread;
    /**
     * The helper counts this down once its try/catch completes, whether it connected or stored an
     * error.
     */
    public CountDownLatch connectedLatch = new CountDownLatch(1);
    public final AsyncTimeout timeoutWatchdog = new AsyncTimeout() {
        @Override
        protected void timedOut() {
            try {
                if (socket == null) {
                    connectThread.interrupt();
                } else {
                    CrashReporter.report(new TimeoutException("sender socket timeout."));
                    socket.close();
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    };

    public ConnectingSocket(String host, int port, int timeout, NetworkHolder holder) throws InterruptedException, UnknownHostException {
        // The caller's timeout is in milliseconds and covers the whole connect phase, including
        // the latch wait.
        timeoutWatchdog.timeout(timeout, TimeUnit.MILLISECONDS);
        timeoutWatchdog.enter();

        // Stored so timedOut() can interrupt the thread waiting in await.
        connectThread = Thread.currentThread();

        // getByAddress builds the address from raw bytes without a name lookup, so host must be a
        // dotted IPv4 literal.
        final InetAddress address = InetAddress.getByAddress(parseAddress(host));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket(Proxy.NO_PROXY);
                    //超过API21，绑定指定网络
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && holder != null) {
                        ((Network) holder.network).bindSocket(socket);
                    }
                    socket.setTcpNoDelay(true);
                    // This 5000 ms connect limit is separate from the caller's timeout; whichever
                    // expires first ends the attempt.
                    socket.connect(new InetSocketAddress(address, port), 5000);
                } catch (Exception e) {
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception ignore) {
                    }
                    try {
                        // IOExceptions are rethrown into the next catch, so they go straight to
                        // connectError. Any other exception is reported and gets a second try with
                        // a plain Socket constructor, which replaces the socket field.
                        if (e instanceof IOException) {
                            throw e;
                        }
                        e.printStackTrace();
                        CrashReporter.report(e);
                        socket = new Socket(address, port);
                    } catch (Exception x) {
                        x.printStackTrace();
                        connectError = x;
                    }
                }
                connectedLatch.countDown();
            }
        }).start();
        // Throws InterruptedException if timedOut() interrupts this thread first; the helper thread keeps
        // running.
        connectedLatch.await();
        timeoutWatchdog.exit();
        // From here on the watchdog serves the stream wrappers and fires if a single read blocks
        // for 10 seconds.
        timeoutWatchdog.timeout(10, TimeUnit.SECONDS);

        if (connectError != null) {
            // rethrows the checked exception without declaring it
            throw sneakyThrow(connectError);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        // Exits the watchdog first so it cannot fire against a socket that is already closing.
        timeoutWatchdog.exit();
        socket.close();
    }

    @Override
    public synchronized InputStream getInputStream() throws IOException {
        // Created once and cached under the lock, so every caller shares the same timed stream.
        if (input == null) {
            input = new WrappedInputStream(socket.getInputStream());
        }

        return input;
    }

    @Override
    public synchronized OutputStream getOutputStream() throws IOException {
        if (output == null) {
            output = new WrappedOutputStream(socket.getOutputStream());
        }

        return output;
    }

    @Override
    public boolean isClosed() {
        return socket.isClosed();
    }

    @Override
    public boolean isConnected() {
        return socket.isConnected();
    }

    @Override
    public boolean isInputShutdown() {
        return socket.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown() {
        return socket.isOutputShutdown();
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        socket.setTcpNoDelay(on);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each read runs between timeoutWatchdog.enter() and exit(); FilterInputStream sends read(byte[])
     * through the three-argument form here.
     */
    public class WrappedInputStream extends FilterInputStream {

        public WrappedInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int result;
            timeoutWatchdog.enter();
            try {
                result = super.read(buffer, offset, length);
            } finally {
                timeoutWatchdog.exit();
            }
            return result;
        }

        @Override
        public int read() throws IOException {
            int result;
            timeoutWatchdog.enter();
            try {
                result = super.read();
            } finally {
                timeoutWatchdog.exit();
            }
            return result;
        }
    }

    /**
     * Writes go straight to the socket stream without the watchdog; only reads are timed.
     */
    public class WrappedOutputStream extends FilterOutputStream {

        public WrappedOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            super.write(buffer, offset, length);
        }

        @Override
        public void write(int oneByte) throws IOException {
            super.write(oneByte);
        }

    }

    /**
     * Splits on dots and stores each piece as a signed byte, so the pieces 200 and 7 become -56
     * and 7. Fewer than four pieces leave trailing zero bytes. More than four throw
     * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
     */
    public static byte[] parseAddress(String string) {
        String[] pieces = string.split("\\.");
        byte[] ret = new byte[4];

        for (int i = 0; i < pieces.length; ++i) {
            ret[i] = (byte) (Integer.parseInt(pieces[i]) & 0xFF);
        }
        return ret;
    }
}
