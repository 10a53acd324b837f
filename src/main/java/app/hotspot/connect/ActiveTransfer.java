/*
 * Runs on an executor thread once uuid, host, port, fileId, callback and network are set: it
 * connects, does the type-4 handshake, asks for the file by id, learns the receiver's offset and
 * streams the rest. Changes to the manager's records are posted to manager.handler as tasks, while
 * onFileSent, onConnectFailed and onTransferError are called on the transfer thread. The volatile
 * stopped flag, set by stop from another thread, is checked after connecting, between chunks and
 * before any error report, so a stopped transfer reports nothing.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

import app.util.TransferUtils;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * The sender's connection for one file, the counterpart of ReceiverController.handleConnection:
 * HELLO type 4, then "mx" 10000 with the file id; the receiver answers 10002 (it has the file) or
 * 10003 with the length it already holds; then "mx" 10001 with size, offset and count, and after
 * the receiver's 10004 the raw bytes from that offset. Progress and the outcome go to the manager
 * through its handler.
 */
public class ActiveTransfer implements Runnable {

    public final ExecutorService executor;
    public final SenderManager manager;
    public final DeviceInfoProvider identity;
    /**
     * Set by the caller before run; run reads them without checks.
     */
    public String uuid;
    public String host;
    public int port;
    public int fileId;
    public Listener callback;
    public NetworkHolder network;
    public volatile boolean stopped;
    public volatile Socket socket;

    public ActiveTransfer(ExecutorService executor, SenderManager manager, DeviceInfoProvider identity) {
        this.executor = executor;
        this.manager = manager;
        this.identity = identity;
    }

    /**
     * Ends the transfer: no more bytes are sent, and the connection closes a second later, so a
     * cancel that goes with the next heartbeat (every 200 ms) reaches the receiver first.
     */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        Socket s = null;
        BufferedSource reader;
        BufferedSink writer;
        try {
            s = new ConnectingSocket(host, port, 10000, network);
            // Kept in a volatile field so another thread can see the open socket.
            socket = s;
            // stop may come while the connection is still opening; closing here and returning
            // without a report keeps a stopped transfer silent.
            if (stopped) {
                s.close();
                return;
            }
            reader = Okio.buffer(Okio.source(s.getInputStream()));
            writer = Okio.buffer(Okio.sink(s.getOutputStream()));
            SenderTask.handshake(reader, writer, identity.getDeviceName(), 4);
        } catch (Exception e) {
            // Any failure up to the end of the handshake closes the socket, and only a transfer
            // not stopped reports it, with the host it tried.
            if (s != null) {
                try {
                    s.close();
                } catch (Exception ignored) {
                }
            }
            if (!stopped) {
                manager.onConnectFailed(host, e);
            }
            return;
        }
        InputStream file = null;
        try {
            writer.writeByte('m');
            writer.writeByte('x');
            writer.writeShort(10000);
            writer.writeInt(fileId);
            // Flushed so the request leaves before the blocking read of the reply.
            writer.flush();
            if (!TransferUtils.checkHeader(reader)) {
                throw new IllegalArgumentException("header check failed.");
            }
            // Only 10002 and 10003 are valid here; any other code throws and goes to
            // onTransferError.
            int reply = reader.readShort();
            if (reply == 10002) {
                // the receiver already has this file
                manager.handler.post(new TransferFinishTask(manager, fileId));
                // Counted as finished without a byte sent; finally still closes the socket.
                callback.onFileSent(uuid, fileId);
                return;
            }
            if (reply != 10003) {
                throw new IllegalArgumentException("message not supported.");
            }
            long offset = reader.readLong();
            long size = manager.getFileSize(fileId);
            // Example: a 1,000,000-byte file of which the receiver holds 400,000 gives offset
            // 400,000 and count 600,000.
            long count = size - offset;
            writer.writeByte('m');
            writer.writeByte('x');
            writer.writeShort(10001);
            writer.writeLong(size);
            writer.writeLong(offset);
            writer.writeLong(count);
            writer.flush();
            manager.handler.post(new RecordInitTask(manager, fileId, offset));
            // The short is read only after a good header, because || stops at the first failed
            // test.
            if (!TransferUtils.checkHeader(reader) || reader.readShort() != 10004) {
                throw new IllegalArgumentException("message not supported.");
            }
            manager.handler.post(new TransferStartTask(manager, fileId, offset, size));

            file = manager.openFileStream(fileId, offset);
            // The bytes bypass writer, whose buffer was flushed above, so nothing of the header
            // can arrive after the file bytes.
            OutputStream out = s.getOutputStream();
            byte[] bytes = new byte[64 * 1024];
            long sent = 0;
            int reads = 0;
            while (sent < count && !stopped) {
                // Each read is capped by what is left, so no byte past count is sent: a count of
                // 150,000 reads 65,536, 65,536 and then 18,928.
                int n = file.read(bytes, 0, (int) Math.min(bytes.length, count - sent));
                // End of stream before count bytes means the file is shorter than its recorded
                // size; the exception goes to onTransferError.
                if (n == -1) {
                    throw new IllegalStateException("file shorter than " + size);
                }
                out.write(bytes, 0, n);
                sent += n;
                // Progress goes out every fourth read, at most every 256 KiB, to limit posts to
                // the handler.
                if (++reads % 4 == 0) {
                    manager.handler.post(new TransferStartTask(manager, fileId, offset + sent, size));
                }
            }
            out.flush();
            // A stopped transfer posts no finish and calls no callback; the sleep holds the socket
            // open before finally closes it.
            if (stopped) {
                TransferUtils.sleep(1000);
                return;
            }
            // A last progress report at offset + sent, which equals size once the whole file went
            // out.
            manager.handler.post(new TransferStartTask(manager, fileId, offset + sent, size));
            manager.handler.post(new TransferFinishTask(manager, fileId));
            callback.onFileSent(uuid, fileId);
        } catch (Exception e) {
            if (!stopped) {
                manager.onTransferError(uuid, fileId, e);
            }
        } finally {
            // Runs on every path after the handshake, including the early return for 10002.
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * onFileSent receives the transfer's uuid as deviceId and runs on the transfer thread.
     */
    public interface Listener {
        void onFileSent(String deviceId, int fileId);
    }
}
