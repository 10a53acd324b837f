/*
 * Drives a strict request-reply exchange over one socket: every control message written by a send
 * session is followed by reading exactly one reply, which handleMessage turns into tasks posted on
 * the manager's handler. Other code can queue messages in outbox, and the session thread drains
 * them between per-file icons and during the keep-alive loop. stop() and run() share the object's
 * monitor, so that setting the stop flags and creating a new session cannot interleave.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.HandshakeException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Runs the sender side of one connection: it connects (or uses a preset socket), handshakes, then
 * repeats send sessions until stop() is called. manager and iconProvider are cast to
 * SenderManager, so both must be one.
 */
public class SenderTask
implements Runnable
{
    public String host;
    public int port;
    public Socket socket;
    public final ExecutorService executor;
    /**
     * FIFO queue shared between producers and the session thread; pollMessage takes from the head.
     */
    public List<ControlMessage> outbox = Collections.synchronizedList(new LinkedList<ControlMessage>());
    /**
     * Read without locking by the per-file loop in streamFiles, hence volatile.
     */
    public volatile boolean stopRequested;
    /**
     * Written by run under the monitor and cleared by stop, so stop can reach the session that is
     * currently running.
     */
    public SendSession session;
    public ControlHost manager;
    /**
     * Walked twice per session, once to build the file list and once by index to send per-file
     * icons.
     */
    public List<FileVm> files;
    public String deviceName;
    public String deviceId;
    public DeviceInfoProvider identity;
    public PendingMarker iconProvider;

    public interface ControlHost
    {
    }

    public SenderTask( ExecutorService executor, ControlHost manager, DeviceInfoProvider identity, PendingMarker iconProvider )
    {
        this.executor = executor;
        this.manager = manager;
        this.identity = identity;
        this.iconProvider = iconProvider;
    }

    /**
     * Dispatches the peer's reply to a sent control message.
     *
     * @param clientUuid uuid of the peer
     * @param message reply read from the peer
     */
    public final void handleMessage( String clientUuid, ControlMessage message )
    {
        // A manager that is not a SenderManager fails here with a ClassCastException.
        SenderManager manager = (SenderManager) this.manager;
        if ( manager == null ) {
            // A null manager ends here with a NullPointerException.
            throw null;
        }
        // Only PONG replies carry anything to act on; every other reply type, heartbeat replies
        // included, is ignored.
        if (message.type() == ControlMessage.MessageType.PONG.ordinal()) {
            ControlMessage.PongMessage pongMessage = (ControlMessage.PongMessage)message;
            // The pong wraps a payload message: CANCEL posts one FileErrorTask, USER_INFO posts a
            // UserNameTask, and MULTIPLE_CANCEL posts one FileErrorTask per listed id.
            ControlMessage payload = pongMessage.getMessage();
            if (payload.type() == ControlMessage.MessageType.CANCEL.ordinal()) {
                int id = ((ControlMessage.CancelMessage)payload).getId();
                
                manager.handler.post( new FileErrorTask( manager, id ) );
            }
            else {
                if (payload.type() == ControlMessage.MessageType.USER_INFO.ordinal()) {
                    ControlMessage.UserInfoMessage userInfoMessage = (ControlMessage.UserInfoMessage)payload;
                    
                    manager.handler.post( new UserNameTask( manager, userInfoMessage ) );
                }
                else {
                    if (payload.type() == ControlMessage.MessageType.MULTIPLE_CANCEL.ordinal()) {
                        for (int fileId : ((ControlMessage.MultipleCancelMessage)payload).getIdList()) {
                            
                            manager.handler.post( new FileErrorTask( manager, fileId ) );
                        }
                    }
                }
            }
            // Checked separately from the payload, so a pong that acknowledges the file list
            // always queues StartNextTask, even if it also carried a cancel.
            if (pongMessage.getReceivedType() == ControlMessage.MessageType.FILE_LIST.ordinal()) {
                
                manager.handler.post( new StartNextTask( manager ) );
            }
        }
    }

    /**
     * Holding the monitor means either run sees stopRequested before creating a session, or this
     * method sees the new session and flags it too.
     */
    public synchronized void stop()
    {
        this.stopRequested = true;
        if ( this.session != null ) {
            this.session.stopRequested = true;
            this.session = null;
        }
    }

    @Override
    public void run()
    {
        // With a preset socket the retry loop is skipped and that socket is used directly.
        Socket socketConnection = this.socket;
        int n = 0;
        // up to 20 connection attempts, 500 ms apart
        while ( this.socket == null && n < 20 ) {
            ++n;
            try {
                socketConnection = new ConnectingSocket( this.host, this.port, 10000, null );
                break;
            }
            catch ( IOException ex ) {
                ex.printStackTrace();
            }
            catch ( InterruptedException ex3 ) {
                ex3.printStackTrace();
                // Clears the interrupt flag so the sleep below is not cut short at once.
                Thread.interrupted();
            }
            try {
                Thread.sleep( 500L );
            }
            catch ( InterruptedException ex2 ) {
                ex2.printStackTrace();
            }
        }
        // Reached after 20 failed attempts; the method returns before the try, so there is nothing
        // to close.
        if ( socketConnection == null ) {
            final SenderManager manager = (SenderManager) this.manager;
            
            manager.handler.post( new ErrorNotifyTask( manager, new Exception( "SenderController TimeoutSocket create fail" ) ) );
            return;
        }
        try {
            socketConnection.setTcpNoDelay( true );
            final InputStream inputStream = socketConnection.getInputStream();
            final OutputStream outputStream = socketConnection.getOutputStream();
            final Source source = Okio.source( inputStream );
            final BufferedSource dataReader = Okio.buffer( source );
            final Sink sink = Okio.sink( outputStream );
            final BufferedSink dataWriter = Okio.buffer( sink );
            // Peer hello reply is kept and passed to every session so that message framing can use
            // it.
            final ControlMessage.HelloMessage helloMessage = handshake(dataReader, dataWriter, this.identity.getDeviceName(), 2);
            final SenderManager manager = (SenderManager) this.manager;
            
            // onHello does its work on the handler and waits for it.
            manager.onHello( helloMessage );
            try {
                // Each pass runs one full session; when streamFiles returns because its own flag
                // was set, the loop checks the task-level flag before starting another.
                while ( true ) {
                    SendSession current;
                    synchronized ( this ) {
                        if ( this.stopRequested ) {
                            break;
                        }
                        current = this.session = new SendSession();
                    }
                    current.streamFiles( helloMessage, dataWriter, dataReader );
                }
            }
            catch ( Exception ex ) {
                ex.printStackTrace();
                final String uuid = helloMessage.getUuid();
                manager.onConnectFailed( uuid, ex );
            }
        }
        catch ( IOException ex ) {
            ex.printStackTrace();
            final SenderManager manager = (SenderManager) this.manager;
            
            manager.handler.post( new ErrorNotifyTask( manager, ex ) );
        }
        catch ( HandshakeException ex2 ) {
            ex2.printStackTrace();
            final SenderManager manager = (SenderManager) this.manager;
            
            manager.handler.post( new ErrorNotifyTask( manager, ex2 ) );
        }
        catch ( Exception ex3 ) {
            ex3.printStackTrace();
            final SenderManager manager = (SenderManager) this.manager;
            
            manager.handler.post( new ErrorNotifyTask( manager, ex3 ) );
        }
        finally {
            // Runs for every path that reached the try, so the socket is closed whether the
            // session ended normally or failed.
            try {
                socketConnection.close();
            }
            catch ( IOException ex6 ) {
                ex6.printStackTrace();
            }
        }
    }

    /**
     * Sends our hello first, then reads exactly one message; any I/O or parse failure becomes a
     * HandshakeException, and so does a reply that is not a hello.
     */
    public static ControlMessage.HelloMessage handshake( BufferedSource in, BufferedSink out, String myIdentifier, int state )
    throws HandshakeException
    {
        final ControlMessage from;
        try {
            final ControlMessage.HelloMessage helloMessage = new ControlMessage.HelloMessage();
            helloMessage.setUuid( myIdentifier );
            helloMessage.setType( state );
            helloMessage.setVersion( 5 );
            helloMessage.write( out );
            from = ControlMessage.from(in);
        }
        catch ( Exception ex ) {
            throw new HandshakeException( ex );
        }
        if ( !( from instanceof ControlMessage.HelloMessage ) ) {
            throw new HandshakeException();
        }
        return (ControlMessage.HelloMessage)from;
    }

    /**
     * Takes out the message to send from the message queue ( outbox )
     *
     * @return the next queued message, or null if there is none
     */
    public final ControlMessage pollMessage()
    {
        ControlMessage remove = null;
        try {
            // On an empty list, remove(0) throws IndexOutOfBoundsException, which is caught so
            // that the method returns null.
            remove = this.outbox.remove( 0 );
        }
        catch ( Exception ex ) {
            // empty catch block
        }
        return remove;
    }

    /**
     * One pass of the send protocol in this order: user info, file list, session icon, per-file
     * icons with queued messages, then keep-alive.
     */
    public class SendSession
    {
        public volatile boolean stopRequested;

        public void streamFiles( final ControlMessage.HelloMessage hello, final BufferedSink dataWriter, final BufferedSource dataReader )
        throws Exception
        {
            final SenderTask owner = this.owner();
            new ControlMessage.UserInfoMessage( owner.deviceName, owner.deviceId ).write( hello, dataWriter );
            final ControlMessage from = ControlMessage.from( hello, dataReader );
            owner.handleMessage( hello.getUuid(), from );
            final ControlMessage.FileListMessage fileListMessage = new ControlMessage.FileListMessage();
            final ArrayList<ControlMessage.FileListMessage.FileCell> list = new ArrayList<ControlMessage.FileListMessage.FileCell>();
            final Iterator<FileVm> iterator = owner.files.iterator();
            while ( iterator.hasNext() ) {
                final FileVm next = iterator.next();
                final ControlMessage.FileListMessage.FileCell fileCell = new ControlMessage.FileListMessage.FileCell();
                list.add( fileCell );
                final File file = new File( next.path );
                fileCell.setId( next.id );
                fileCell.setSize( file.length() );
                fileCell.setType( next.fileType );
                fileCell.setIconUrl( next.fileImageUrl );
                fileCell.setFolderPath( next.suffix );
                fileCell.setFilePath( next.path );
                final String name = file.getName();
                // 46 is '.', so the suffix is the text after the last dot: "clip.v2.mp4" gives
                // "mp4", and a name with no dot leaves the suffix unset.
                final int index = name.lastIndexOf( 46 );
                if ( index != -1 ) {
                    fileCell.setSuffix( name.substring( index + 1 ) );
                }
                // File type 1 overrides any extension with "apk".
                if ( next.fileType == 1 ) {
                    fileCell.setSuffix( "apk" );
                }
                fileCell.setName( next.name );
                fileCell.setPackageName( next.hash );
                // upper-case hex MD5 of path, modification time and length
                final byte[] bytes = ( file.getAbsolutePath() + file.lastModified() + file.length() ).getBytes( Charset.forName( "utf-8" ) );
                byte[] digest;
                try {
                    final MessageDigest md5 = MessageDigest.getInstance( "MD5" );
                    md5.update( bytes );
                    digest = md5.digest();
                }
                catch ( Exception cause ) {
                    // An unavailable MD5 aborts the session, and run reports it through
                    // onConnectFailed.
                    throw new RuntimeException( cause );
                }
                final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
                final char[] hex = new char[digest.length * 2];
                int n = 0;
                for ( final byte b : digest ) {
                    // The byte is sign-extended to an int, but the mask keeps four bits, so -1
                    // (0xFF) yields "FF"; 16 digest bytes give 32 characters.
                    hex[n++] = hexDigits[b >>> 4 & 0xF];
                    hex[n++] = hexDigits[b & 0xF];
                }
                fileCell.setHash( new String( hex ) );
            }
            fileListMessage.setFileCellList( list );
            fileListMessage.write( hello, dataWriter );
            final ControlMessage from2 = ControlMessage.from( hello, dataReader );
            owner.handleMessage( hello.getUuid(), from2 );
            // Icon type 1 with id -1 is sent once per session, while type 2 icons carry a file id.
            final byte[] thumbnail = ( (SenderManager) owner.iconProvider ).getThumbnail( 1, -1 );
            final ControlMessage.IconMessage iconMessage = (ControlMessage.IconMessage) ControlMessage.MessageType.ICON.createMessage();
            iconMessage.setIcon( thumbnail );
            iconMessage.setIconType( 1 );
            iconMessage.write( hello, dataWriter );
            final ControlMessage from3 = ControlMessage.from( hello, dataReader );
            owner.handleMessage( hello.getUuid(), from3 );
            for ( int n4 = 0; n4 < owner.files.size(); n4++ ) {
                final FileVm fileVm = owner.files.get( n4 );
                // Checks the task-level flag, while the keep-alive loop checks the session's own
                // flag; stop sets both.
                if ( owner.stopRequested ) {
                    break;
                }
                final int id = fileVm.id;
                final byte[] thumbnail2 = ( (SenderManager) owner.iconProvider ).getThumbnail( 2, id );
                final ControlMessage.IconMessage iconMessage2 = (ControlMessage.IconMessage) ControlMessage.MessageType.ICON.createMessage();
                iconMessage2.setIcon( thumbnail2 );
                iconMessage2.setFileId( id );
                iconMessage2.setIconType( 2 );
                iconMessage2.write( hello, dataWriter );
                final ControlMessage from4 = ControlMessage.from( hello, dataReader );
                owner.handleMessage( hello.getUuid(), from4 );
                // send whatever was queued meanwhile
                ControlMessage pollMessage = owner.pollMessage();
                // Each queued message is written and answered one at a time before the next is
                // taken, so replies stay paired with requests.
                while ( pollMessage != null ) {
                    pollMessage.write( hello, dataWriter );
                    final ControlMessage from6 = ControlMessage.from( hello, dataReader );
                    owner.handleMessage( hello.getUuid(), from6 );
                    pollMessage = owner.pollMessage();
                }
            }
            // keep the connection alive: send queued messages, or a heartbeat when the queue is empty
            while ( !this.stopRequested ) {
                ControlMessage heartHeatMessage = owner.pollMessage();
                if ( heartHeatMessage == null ) {
                    heartHeatMessage = new ControlMessage.HeartHeatMessage();
                    // Sleeps only when the queue is empty, so queued messages go out without delay
                    // and heartbeats are paced at 200 ms plus the round trip.
                    Thread.sleep( 200L );
                }
                heartHeatMessage.write( hello, dataWriter );
                final ControlMessage from5 = ControlMessage.from( hello, dataReader );
                owner.handleMessage( hello.getUuid(), from5 );
            }
        }

        private SenderTask owner()
        {
            return SenderTask.this;
        }
    }
}
