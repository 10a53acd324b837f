/*
 * Runs the receiving side of a transfer. run() binds a server socket on the first free port of ten
 * starting at port, waits for a local host address, posts ReceiveStartTask, then accepts
 * connections and hands each to the executor. handleConnection exchanges HelloMessages and
 * branches on the peer's type: type 4 streams one file into a .tmp file with resume support and
 * renames it to the target, type 2 starts a MessageLoop that answers every control message with a
 * PongMessage. dispatchMessage updates the file list and posts tasks to the FileReceiver's handler
 * for listener work.
 */
package app.hotspot.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.util.TransferUtils;
import app.ui.AppContext;
import app.report.CrashReporter;
import app.hotspot.FileUtils;
import e.d.u.a.ui.SdCardFileHelper;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage.CancelMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage.FileListMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage.FileListMessage.FileCell;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage.HelloMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage.IconMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage.MultipleCancelMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage.PongMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage.UserInfoMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.core.next.HandshakeException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReceiverController implements Runnable{
    public ReceiverCallback callback;
    public DeviceInfoProvider uuidProvider;
    /**
     * True while a type-2 control connection is served; getAndSet in handleConnection rejects a
     * second concurrent one.
     */
    public AtomicBoolean senderConnected = new AtomicBoolean(false);
    /**
     * Left null when every bind attempt fails, which run() uses to report the failure.
     */
    public ServerSocket serverSocket = null;
    public TransferMarker fileStore;
    /**
     * Given to each ReceiveSession; handleConnection casts it to FileReceiver.
     */
    public ReceiveSession.SessionListener listener;
    public final ExecutorService executor;
    /**
     * Checked only between accepts in run(), so it does not end an accept() that is already
     * blocking.
     */
    public volatile boolean stopped;
    /**
     * Outgoing control messages for the sender; each pong carries at most one, taken from the
     * head, and a heartbeat is sent when the list is empty.
     */
    public List<ControlMessage> pendingMessages =
            Collections.synchronizedList(new LinkedList<ControlMessage>());

    /**
     * Base port; run() tries port through port + 9.
     */
    public int port;
    /**
     * Set only on API 23 and up, the only case in which bindWifiNetwork reaches it.
     */
    public ConnectivityManager connectivityManager;

    /**
     * The current control loop, replaced under this object's lock by each new type-2 connection
     * and cleared by stopMessageLoop.
     */
    public MessageLoop messageLoop;

    /**
     * Binds the whole process to a Wi-Fi network. With one network it binds only if that network
     * has Wi-Fi transport; with several it collects the Wi-Fi ones and binds only if exactly one
     * remains, e.g. Wi-Fi plus mobile data binds the Wi-Fi network, while two Wi-Fi networks bind
     * nothing.
     */
    public final void bindWifiNetwork() {
        // bindProcessToNetwork needs API 23, and connectivityManager is null below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Network[] allNetworks = connectivityManager.getAllNetworks();
        if (allNetworks == null || allNetworks.length == 0) {
            Log.e("ReceiverController", "bindNetwork: can't find network.");
            return;
        }
        if (allNetworks.length == 1) {
            Network network = allNetworks[0];
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Log.i("ReceiverController",
                        "bindNetwork: only one: bind it.  "
                                + connectivityManager.bindProcessToNetwork(network)
                                + " " + capabilities);
            }
            return;
        }
        List<Network> list = new LinkedList<>();
        for (Network network : allNetworks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            Log.e("ReceiverController", "find: " + capabilities);
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                list.add(network);
            }
        }
        if (list.size() == 1) {
            Log.i("ReceiverController",
                    "bind Network: filter and get one. bind it. "
                            +connectivityManager.bindProcessToNetwork(list.get(0)));
        }
    }

    public ReceiverController(ExecutorService executor, ReceiverCallback callback,
                              ReceiveSession.SessionListener listener,
                              DeviceInfoProvider uuidProvider,
                              TransferMarker fileStore) {
        this.executor = executor;
        this.callback = callback;
        this.listener = listener;
        this.uuidProvider = uuidProvider;
        this.fileStore = fileStore;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager = (ConnectivityManager)
                    AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * Sets the loop's flag, which serveMessages checks before each next read, and drops the
     * reference; synchronized with the assignment in handleConnection.
     */
    public synchronized void stopMessageLoop() {
        if (messageLoop != null) {
            messageLoop.stopped = true;
            messageLoop = null;
        }
    }

    /**
     * One per control connection; the volatile flag lets another thread end it.
     */
    public class MessageLoop {
        public volatile boolean stopped;

        /**
         * Strict request and reply: each message read from the sender is dispatched, then answered
         * with a PongMessage that echoes its type and carries one reply. A USER_INFO message is
         * answered with the receiver's user info; otherwise the head of pendingMessages is sent,
         * or a heartbeat when the list is empty. Any exception ends the loop and posts a NetUtils
         * task with the error to the receiver's handler.
         */
        public void serveMessages(BufferedSource reader, BufferedSink writer, HelloMessage hello) {
            try {
                while (!stopped) {
                    //读取数据
                    ControlMessage cm = ControlMessage.from(hello, reader);
                    // Dispatch comes before the reply is written, so any tasks it posts are queued
                    // before the sender sees the pong.
                    dispatchMessage(ReceiverController.this, hello.getUuid(), cm);
                    ControlMessage msg = null;
                    if (cm.type() == ControlMessage.MessageType.USER_INFO.ordinal()) {
                        FileReceiver fileReceiver = (FileReceiver)fileStore;
                        msg = new ControlMessage.UserInfoMessage(fileReceiver.deviceName,
                                fileReceiver.getDeviceName());
                    }
                    if (msg == null) {
                        //取出待发送的消息，没有则发送心跳
                        try {
                            // remove(0) on an empty list throws IndexOutOfBoundsException, which
                            // is how an empty queue is detected here.
                            msg = pendingMessages.remove(0);
                        } catch (Exception e1) {
                            msg = new ControlMessage.HeartHeatMessage();
                        }
                    }
                    PongMessage pong = new PongMessage(cm.type());
                    pong.setMessage(msg);
                    pong.write(hello, writer);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileReceiver receiver = (FileReceiver) callback;
                receiver.handler.post(new NetUtils(receiver, e));
            }
        }
    }
    //子线程处理 server的accept
    @Override
    public void run() {
        // Keeps the last bind failure so it can be reported if every attempt fails.
        Exception exception = null;
        // Tries port, port + 1, up to port + 9, sleeping one second after each failure; the first
        // successful bind breaks out.
        for (int i = 0; i < 10; i++) {
            try {
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                int myPort = port + i;
                SocketAddress socketAddress = new InetSocketAddress(myPort);
                serverSocket.bind(socketAddress);
                FileReceiver receiver = (FileReceiver) callback;
                //轮询等待地址可用，最多50次
                int waitCount = 0;
                // Waits up to 50 × 200 ms, about 10 seconds, for a non-empty host address,
                // stopping early if the receiver is stopped; ReceiveStartTask is posted with the
                // bound port even if no address appeared.
                while (waitCount < 50 && !receiver.stopped) {
                    waitCount++;
                    // The result is stored in receiver.remoteHost on every attempt, empty or not.
                    if (!TextUtils.isEmpty(receiver.remoteHost = TransferUtils.getHostAddress())) {
                        break;
                    }
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                receiver.handler.post(new ReceiveStartTask(receiver, myPort));
                break;
            } catch (Exception e) {
                exception = e;
                try {
                    // Nulling the socket here leaves it null after a failed last attempt, which
                    // the check below relies on.
                    serverSocket.close();
                    serverSocket = null;
                } catch (Exception ig) {
                }
                e.printStackTrace();
                TransferUtils.sleep(1000);
            }
        }
        if (serverSocket == null) {
            FileReceiver receiver = (FileReceiver) callback;
            receiver.handler.post(new FailureNotifier(receiver, exception));
            return;
        }
        try {
            while (!stopped) {
                // accept() blocks; the worker closes each accepted socket in its finally block,
                // whatever handleConnection does.
                final Socket socket = serverSocket.accept();
                // Runs after every accept, so the process binding is re-evaluated each time a peer
                // connects.
                bindWifiNetwork();                  //绑定连接的网络
                //每次socket链接交给异步线程执行
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleConnection(socket);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                socket.close();
                            } catch (Exception ignore) {
                                ignore.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any accept failure, such as a SocketException after the server socket is closed,
            // ends the loop, and the finally block closes the server socket.
            e.printStackTrace();
        } finally {
            try {
                serverSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //异步线程处理 server的每一个accept
    public final void handleConnection(Socket socket) throws Exception {
        // The peer must open with a HelloMessage and gets ours back with version 5; a read
        // failure, a non-hello message or a write failure each becomes a HandshakeException. The
        // peer's type then selects a file transfer (4) or the control loop (2); any other type
        // returns right after the handshake.
        InputStream in;
        OutputStream out;
        BufferedSource input;
        BufferedSink output;
        //连接版本号
        int myVersion = 5;
        // Our hello sends uuidProvider.getDeviceName() as its uuid.
        String myUuid = uuidProvider.getDeviceName();
        //获取socke的输入输出流，进行包装
        in = socket.getInputStream();
        out = socket.getOutputStream();
        input = Okio.buffer(Okio.source(in));
        output = Okio.buffer(Okio.sink(out));

        //获取hello消息
        ControlMessage receivedMessage;    //收到的消息的封装
        try {
            //读取数据
            receivedMessage = ControlMessage.from(input);
        } catch (IOException e) {
            throw new HandshakeException(e);
        }
        //处理不是hello消息,消息类型异常
        if (!(receivedMessage instanceof HelloMessage)) {
            throw new HandshakeException();
        }
        HelloMessage message = (HelloMessage) receivedMessage;
        Log.i("ReceiverController", "handshake: " + message.getVersion());

        // The reply type answers the peer's: 2 gets 1, 4 gets 3, any other value gets 0.
        int type = message.getType();
        int myType = 0;
        //构建返回值
        if (type == 2) {
            myType = 1;
        } else if (type == 4) {
            myType = 3;
        }
        try {
            HelloMessage hello = new HelloMessage();
            hello.setUuid(myUuid);
            hello.setType(myType);
            hello.setVersion(myVersion);
            hello.write(output);    //写入数据
        } catch (Exception e) {
            throw new HandshakeException(e);
        }

        // File exchange: after a header check and code 10000 the sender sends a file id; we reply
        // 10002 if the target exists, or 10003 with the resume offset; the sender then sends 10001
        // with size, offset and byte count, we acknowledge with 10004, and raw bytes follow. Each
        // reply starts with the bytes 'm' and 'x'.
        if (message.getType() == 4) {
            ReceiveSession receiveSession = new ReceiveSession(listener);
            // Stays -1 until the id is read, so failures before that are rethrown to the caller
            // rather than reported as a file error.
            int id = -1;
            String senderUuid = message.getUuid();
            try {
                // A failed header check or a wrong code ends the connection without any file
                // error.
                boolean headerOk = TransferUtils.checkHeader(input);
                if (!headerOk) {
                    return;
                }
                int magic1 = input.readShort();
                if (magic1 != 10000) {
                    return;
                }
                id = input.readInt();
                //初始化接收的目标文件
                ((FileReceiver) receiveSession.listener).prepareFile
                        (receiveSession, senderUuid, id);
                //目标文件已存在时为 -1，否则为已接收的临时文件长度
                long start;
                if (receiveSession.targetFile.exists()) {
                    start = -1;
                } else {
                    File temp = receiveSession.getTempFile();
                    if (temp.exists()) {
                        // A partial .tmp from an earlier attempt is resumed, e.g. a 40,000-byte
                        // temp file makes us ask the sender to start at offset 40000.
                        start = temp.length();
                    } else {
                        start = 0L;
                    }
                }
                // Reply 10002 tells the sender the target already exists; no data follows,
                // FileDoneTask is posted for the id and the connection ends.
                if (start == -1) {
                    output.writeByte('m');
                    output.writeByte('x');
                    output.writeShort(10002);
                    output.flush();
                    FileReceiver receiver = (FileReceiver) receiveSession.listener;
                    receiver.handler.post(new FileDoneTask(receiver,
                            id));   //修改状态
                    return;
                }
                // request to send
                output.writeByte('m');
                output.writeByte('x');
                output.writeShort(10003);
                // The offset follows code 10003 as an 8-byte long.
                output.writeLong(start);
                output.flush();

                //接收文件
                {
                    headerOk = TransferUtils.checkHeader(input);
                    if (!headerOk) {
                        IllegalArgumentException e = new IllegalArgumentException("header check failed.");
                        ((FileReceiver) receiveSession.listener).onFileError(senderUuid, id, e);
                        return;
                    }
                    int magic3 = input.readShort();
                    if (magic3 != 10001) {
                        IllegalArgumentException e = new IllegalArgumentException("message not supported.");
                        ((FileReceiver) receiveSession.listener).onFileError(senderUuid, id, e);
                        return;
                    }
                    // fileSize is the whole file, fileOffset where this transfer starts and
                    // byteCount how many bytes follow; fileOffset, not the offset we sent, decides
                    // append mode below.
                    long fileSize = input.readLong();
                    long fileOffset = input.readLong();
                    long byteCount = input.readLong();
                    output.writeByte('m');
                    output.writeByte('x');
                    output.writeShort(10004);
                    output.flush();

                    File dest = receiveSession.getTempFile();
                    OutputStream fileOut;

                    // When the save path is on secondary storage, the temp file is created and
                    // opened through SdCardFileHelper and the tree Uri, otherwise through java.io.
                    boolean needSdcardApi = FileUtils.isOnSecondaryStorage(
                            TransferUtils.getSavePath(AppContext.context));
                    if (needSdcardApi) {
                        Uri pickedDir = TransferUtils
                                .getTreeUri(AppContext.context);
                        SdCardFileHelper sdCardFileHelper = new SdCardFileHelper(pickedDir);
                        sdCardFileHelper.createFile(AppContext.context,
                                TransferUtils.getSavePath(AppContext.context),
                                dest.getName(), true, "");
                        // In both branches offset 0 truncates the temp file and any other offset
                        // appends to it.
                        if (fileOffset == 0) {
                            fileOut = sdCardFileHelper.openOutputStream2(AppContext.context,
                                    dest.getPath(), false);
                        } else {
                            fileOut = sdCardFileHelper.openOutputStream2(AppContext.context,
                                    dest.getPath(), true);
                        }
                        fileOut = new BufferedOutputStream(fileOut, 128 * 1024);
                    } else {
                        // Parent directories are created first so FileOutputStream can open the
                        // temp file.
                        dest.getParentFile().mkdirs();
                        if (fileOffset == 0) {
                            fileOut = new BufferedOutputStream(new FileOutputStream(dest),
                                    128 * 1024);
                        } else {
                            fileOut = new BufferedOutputStream(
                                    new FileOutputStream(dest, true), 128 * 1024);
                        }
                    }

                    {
                        FileReceiver receiver = (FileReceiver) receiveSession.listener;
                        // Reports the start offset and full size before any byte is read.
                        ReceiveStartTask2 task2 =
                                new ReceiveStartTask2(receiver, id, fileOffset, fileSize);
                        receiver.handler.post(task2);
                    }

                    {
                        //读取次数，每 300 次通知一次进度
                        int count = 0;
                        long received = 0;
                        byte[] bytes = new byte[64 * 1024];
                        try {
                        while (true) {
                            if (receiveSession.cancelled) {
                                break;
                            }
                            // Reads up to 64 KiB at a time; -1 means the sender closed its side.
                            int cnt = in.read(bytes);
                            if (cnt == -1) {
                                break;
                            }
                            ++count;
                            received += cnt;

                            fileOut.write(bytes, 0, cnt);
                            // Fires on the 301st read, then resets; progress is fileOffset plus
                            // bytes read so far, e.g. offset 40000 with 1,000,000 read reports
                            // 1,040,000 of fileSize.
                            if (count > 300) {
                                FileReceiver receiver1 = (FileReceiver) receiveSession.listener;
                                long bytesReceived = fileOffset + received; //追加字节
                                ProgressUpdateTask task2 =
                                        new ProgressUpdateTask(receiver1, id,
                                                bytesReceived, fileSize);
                                receiver1.handler.post(task2);
                                count = 0;
                            }
                            // The loop also ends on end of stream or on cancel, so received can be
                            // less than byteCount.
                            if (received == byteCount) {
                                break;
                            }
                        }


                        fileOut.flush();
                        } finally {
                            // Closing in finally releases the temp file even when a read or write
                            // throws.
                            fileOut.close();
                        }
                        // Unless cancelled, the temp file must now hold the whole file: fileOffset
                        // + received must equal fileSize, e.g. 40000 + 960000 = 1000000. A
                        // mismatch is reported to CrashReporter and thrown, and the outer catch
                        // turns it into onFileError.
                        if (!receiveSession.cancelled) {
                            if (fileSize != fileOffset + received) {
                                IllegalArgumentException e = new IllegalArgumentException();
                                CrashReporter.report(
                                        new IndexOutOfBoundsException(
                                                "fileLength:" + fileSize + " start: " +
                                                        fileOffset + " got: " + received));
                                throw e;
                            }
                        }

                    }
                    {
                        // The rename follows the write path: SdCardFileHelper on secondary
                        // storage, File.renameTo otherwise.
                        File f = receiveSession.getTempFile();
                        boolean success = false;
                        // a cancelled file keeps its .tmp and never takes the target's name
                        if (receiveSession.isCancelled()) {
                        } else if (FileUtils.isOnSecondaryStorage(
                                TransferUtils.getSavePath(AppContext.context))) {
                            Uri pickedDir =
                                    TransferUtils.getTreeUri(AppContext.context);
                            SdCardFileHelper sdCardFileHelper =
                                    new SdCardFileHelper(pickedDir);
                            success = sdCardFileHelper.renameFile(AppContext.context,
                                    f, receiveSession.targetFile);
                        } else {
                            success = f.renameTo(receiveSession.targetFile);
                        }

                        // A cancelled session ends with success false yet reports nothing, because
                        // both callbacks check isCancelled.
                        if (!success) {
                            if (!receiveSession.isCancelled()) {
                                IOException e = new IOException("rename failed.");
                                ((FileReceiver) receiveSession.listener)
                                        .onFileError(senderUuid, id, e);
                            }
                        } else {
                            if (!receiveSession.isCancelled()) {
                                ((FileReceiver) receiveSession.listener)
                                        .onFileReceived(senderUuid, id,
                                                receiveSession.targetFile);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // Once the id is known, errors become onFileError unless the session was
                // cancelled; earlier ones reach the worker, which logs them and closes the socket.
                if (id == -1) {
                    throw e;
                } else {
                    if (!receiveSession.isCancelled()) {
                        ((FileReceiver) receiveSession.listener).onFileError(senderUuid, id, e);
                    }
                }
            }
        } else if (message.getType() == 2) {
            // Only one control connection at a time: a second fails here with IOException, and the
            // finally block frees the slot when the loop ends.
            if (senderConnected.getAndSet(true)) {
                throw new IOException("only one sender could connect.");
            }
            FileReceiver receiver = (FileReceiver) callback;
            // Records the peer's hello version on the receiver.
            receiver.senderVersion = message.getVersion();
            // Disables Nagle's algorithm so each small pong is sent without delay.
            socket.setTcpNoDelay(true);
            try {
                // Only the input is re-wrapped, in a TimeoutInputStream given the socket and 60;
                // the output keeps its handshake buffer.
                TimeoutInputStream timeoutInput = new TimeoutInputStream(socket, in, 60);
                input = Okio.buffer(Okio.source(timeoutInput));
                MessageLoop conn;
                // Assigned under this object's lock, matching stopMessageLoop, so a stop call sees
                // the newest loop.
                synchronized (this) {
                    conn = messageLoop = new MessageLoop();
                }
                conn.serveMessages(input, output, message);
            } finally {
                senderConnected.set(false);
            }
        }
    }

    //处理socket 每一个消息
    public static void dispatchMessage(ReceiverController controller, String senderUUID,
                                       ControlMessage cm) {
        // Runs on the connection thread for each control message. Cancel, user-info and icon
        // messages only post tasks to receiver.handler, while a file list also rewrites fileList,
        // taskList and cellMap here before posting FileListUpdateTask; CANCELALL and unknown types
        // are ignored.
        FileReceiver receiver = (FileReceiver) controller.callback;
        int messageType = cm.type();
        if (messageType == ControlMessage.MessageType.CANCEL.ordinal()) {
            CancelMessage cancelMessage = (CancelMessage) cm;
            int id = cancelMessage.getId();
            receiver.handler.post(new CancelFileTask(
                    receiver,
                    id));
            return;
        } else if (messageType == ControlMessage.MessageType.MULTIPLE_CANCEL.ordinal()) {
            MultipleCancelMessage multipleCancelMessage = (MultipleCancelMessage) cm;
            int[] ids = multipleCancelMessage.getIdList();
            // One CancelFileTask is posted per id, in list order.
            for (int id : ids) {
                receiver.handler.post(new CancelFileTask(
                        receiver,
                        id));
            }
            return;
        } else if (messageType == ControlMessage.MessageType.CANCELALL.ordinal()) {
            return;
        } else if (messageType == ControlMessage.MessageType.FILE_LIST.ordinal()) {
            // The whole list is dropped if any cell has a name, hash or suffix that isIllegalName
            // rejects, e.g. one bad name among ten cells means none of the ten are accepted.
            boolean illegalName = false;
            List<ControlMessage.FileListMessage.FileCell> list =
                    ((FileListMessage) cm).getFileCellList();
            for (ControlMessage.FileListMessage.FileCell cell : list) {
                String path = cell.getName();
                String hash = cell.getHash();
                String suffix = cell.getSuffix();
                if (receiver.isIllegalName(path) || receiver.isIllegalName(hash) ||
                        receiver.isIllegalName(suffix)) {
                    illegalName = true;
                    break;
                }
            }
            if (!illegalName) {
                List<FileCell> cells = ((FileListMessage) cm).getFileCellList();
                receiver.fileList = cells;
                HashSet<String> folderPaths = new HashSet<>();
                // taskList is replaced by a fresh list, while cellMap is only added to here, keyed
                // by cell id, so a repeated id overwrites the earlier cell.
                receiver.taskList = new ArrayList<>();
                for (FileCell cell : cells) {
                    receiver.cellMap.put(cell.getId(), cell);
                    FileItem item = new FileItem();
                    item.name = cell.getName();
                    item.hash = cell.getHash();
                    item.size = cell.getSize();
                    item.id = cell.getId();
                    item.type = cell.getType();
                    item.packageName = cell.getPackageName();
                    item.folderPath = cell.getFolderPath();

                    // Points to hash.png in the share root, the same file an ICON message of type
                    // 2 writes for this cell.
                    item.iconPath =
                            new File(FileUtils.getShareRootDirectory(),
                                    cell.getHash() + ".png")
                                    .getAbsolutePath();
                    receiver.taskList.add(item);
                    // Cells of type 6 add their folder path; the HashSet keeps each path once.
                    if (cell.getType() == 6) {
                        folderPaths.add(cell.getFolderPath());
                    }
                }

                {
                    receiver.handler.post(
                            new FileListUpdateTask(receiver, cells, folderPaths));
                }

            }
        } else if (messageType == ControlMessage.MessageType.USER_INFO.ordinal()) {
            UserInfoMessage message = (UserInfoMessage) cm;
            receiver.handler.post(
                    new UserInfoMessageTask(receiver, message));
        } else if (messageType == ControlMessage.MessageType.ICON.ordinal()) {
            IconMessage iconMessage = (IconMessage) cm;
            byte iconType = iconMessage.getIconType();
            int fileId = iconMessage.getFileId();
            // Stays a single null for device icons and other icon types; only file icons fill in
            // the written path.
            String[] args = new String[1];
            String rootPath = FileUtils.getShareRootDirectory();
            // Device Icon
            if (1 == iconType) {
                // The sender's uuid becomes a file name, so a uuid rejected by isIllegalName drops
                // the message.
                if (receiver.isIllegalName(senderUUID)) return;
                FileReceiver.writeBytes(
                        new File(rootPath, senderUUID + ".png"),
                        iconMessage.getIcon());
            }
            // file icon
            else if (2 == iconType) {
                // An unknown file id has no cell, and the message is dropped without posting
                // CommandTask.
                FileCell cell = receiver.getCell(iconMessage.getFileId());
                if (cell == null) return;
                File f = new File(rootPath, cell.getHash() + ".png");
                FileReceiver.writeBytes(f, iconMessage.getIcon());
                args[0] = f.getAbsolutePath();
            }
            // Posted for device icons, file icons and any other icon type alike.
            receiver.handler.post(
                    new CommandTask(receiver, iconType, iconMessage, args));
        }
    }

    /**
     * Empty; the controller casts its callback to FileReceiver wherever it uses it.
     */
    public interface ReceiverCallback {
    }
}
