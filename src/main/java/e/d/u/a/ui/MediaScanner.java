package e.d.u.a.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * connection must be set before connecting, since both callbacks use it. Scanning ends after the
 * first completed file.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScanner(String path) {
        this.path = path;
    }
    public final String path;
    public MediaScannerConnection connection;

    
    @Override
    public void onMediaScannerConnected() {
        this.connection.scanFile(path, "video/*");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.connection.disconnect();
    }
}
