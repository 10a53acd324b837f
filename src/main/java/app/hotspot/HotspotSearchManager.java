/*
 * Receives raw strings from a HotspotScanner, tries to parse each one as hotspot connection data
 * in three formats, and passes every parsed HotspotInfo to the registered HotspotListeners. The
 * listener list and the hotspot list each have their own lock, and notification runs over copies,
 * so callbacks may add or remove listeners. startScan retries on the handler every 500 ms until
 * the scanner reports a started scan. A Bluetooth state change resets the scanner and restarts
 * scanning unless stopped is set. The constructor creates a Handler on the calling thread, so that
 * thread needs a Looper.
 */
package app.hotspot;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.util.TransferUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HotspotSearchManager implements HotspotScanner.ScanListener {
    /**
     * hotspotMap and hotspots are both guarded by the hotspots lock, as clearHotspots and
     * hotspotsSnapshot show.
     */
    public final Map<String, HotspotUtils.HotspotInfo> hotspotMap = new HashMap<>();
    public final List<HotspotUtils.HotspotInfo> hotspots = new LinkedList<>();
    public final List<HotspotListener> listeners = new LinkedList<>();
    public final Handler handler;
    /**
     * startScan clears this flag; the delayed retry and onBluetoothStateChanged both read it
     * before scanning again.
     */
    public boolean stopped;
    public HotspotScanner scanner;


    public HotspotSearchManager(Context context ) {
        this.scanner = new HotspotScanner(context, this);
        this.handler = new Handler();
    }

    public void addListener(final HotspotListener listener) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }

        // The snapshot is taken now, so the replay posted below delivers the hotspots known at
        // registration, even if the list changes before the handler runs.
        final List<HotspotUtils.HotspotInfo> snapshot = hotspotsSnapshot();
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    // The replay holds the listeners lock for the whole loop, so removeListener
                    // from other threads waits until it ends. The per-item check only stops the
                    // replay when the listener removes itself inside onHotspotFound.
                    if (!listeners.contains(listener)) return;
                    for (HotspotUtils.HotspotInfo hi : snapshot) {
                        if (listeners.contains(listener))
                            listener.onHotspotFound(hi);
                        else
                            break;
                    }
                }
            }
        });
    }

    public void removeListener(HotspotListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public final List<HotspotListener> listenersSnapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * Clears stopped and, while scan() returns false, retries every 500 ms until a scan starts
     * or stopped becomes true.
     */
    public void startScan() {
        this.stopped = false;
        if(this.scanner.scan()) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(stopped)
                    return;
                startScan();
            }
        }, 500);
    }


    public final List<HotspotUtils.HotspotInfo> hotspotsSnapshot() {
        synchronized (hotspots) {
            return new ArrayList<>(hotspots);
        }
    }

    public void clearHotspots() {
        synchronized (hotspots) {
            hotspots.clear();
            hotspotMap.clear();
        }
    }

    public final void notifyHotspot(HotspotUtils.HotspotInfo hotspotInfo) {
        // Iterating a copy lets a listener register or unregister from inside its callback without
        // disturbing the loop.
        for(HotspotListener listener : listenersSnapshot()) {
            listener.onHotspotFound(hotspotInfo);
        }
    }

    @Override
    public void onHotspotString(String hotspotStr) {
        if(TextUtils.isEmpty(hotspotStr))
            return;
        // The three formats are tried in turn and each one that parses is reported, so one string
        // can yield up to three notifications.
        HotspotUtils.HotspotInfo hi = HotspotUtils.parseEncodedHotspotInfo(hotspotStr);
        if(hi != null) {
            notifyHotspot(hi);
        }
        HotspotUtils.HotspotInfo hi2 = null;
        try {
            hi2 = HotspotUtils.parseHotspotInfo(TransferUtils.decode(hotspotStr));
        } catch (Exception e) {
            // 不是这种格式，忽略
        }
        if(hi2 != null) {
            notifyHotspot(hi2);
        }

        HotspotUtils.HotspotInfo hi3 = null;
        try {
            String[] split = TransferUtils.decode(hotspotStr).split("#");
            // 长度不对
            if(split.length < 3)
                return;

            // Third format: the decoded text needs at least three '#'-separated fields, a host of
            // at least 12 characters and a password of at least 8. Only host and password are
            // filled in.
            if(split[0].length() < 4+8) {
                return;
            }

            if(split[1].length() < 8) {
                return;
            }

            HotspotUtils.HotspotInfo hotspotInfo = new HotspotUtils.HotspotInfo();
            hotspotInfo.host = split[0];
            hotspotInfo.password = split[1];
            hi3 = hotspotInfo;

        } catch (Exception e) {
            // 不是这种格式，忽略
        }
        if(hi3 != null) {
            notifyHotspot(hi3);
        }

    }

    @Override
    public void onBluetoothStateChanged(Boolean enabled) {

        // The scanner is reset on every Bluetooth state change. A new scan starts only when the
        // search is not marked stopped.
        this.scanner.reset();

        if(this.stopped) return;

        startScan();
    }

    /**
     * Receives each parsed hotspot, both from notifyHotspot and from the replay that addListener
     * posts on the handler.
     */
    public static interface HotspotListener {
        void onHotspotFound(HotspotUtils.HotspotInfo hotspot);
    }

}
