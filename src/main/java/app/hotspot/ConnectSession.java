package app.hotspot;

import android.content.Context;

/**
 * The state of one connect session, held by HotspotSession: the files selected to send.
 */
public class ConnectSession {
    public final Context context;
    public final SenderDataManager senderData = new SenderDataManager();

    public ConnectSession(Context context) {
        this.context = context;
    }

    /**
     * Drops the selection of this session.
     */
    public void clear() {
        senderData.selectedFiles.clear();
    }
}
