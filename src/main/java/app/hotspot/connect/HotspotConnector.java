/*
 * Drives joining a target Wi-Fi hotspot and finding the server on it. Credentials and the server
 * address arrive from scan results, search-manager callbacks, encoded hotspot strings, the
 * broadcast discoverer and the public setters, and are stored in volatile fields. The setters
 * notify passwordLock, where the ConnectTask submitted by start() waits. stateLock guards
 * cancelled, connectThread and the Wi-Fi lock, and the static helpers enable, wait for and bind
 * the network for that task. cancel() unbinds the process network, interrupts the task and
 * unregisters the listeners.
 */
package app.hotspot.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import e.d.u.a.files.WifiCipherType;
import app.hotspot.ConnectSession;
import app.hotspot.HotspotScanner;
import app.hotspot.HotspotSearchManager;
import app.hotspot.HotspotSession;
import app.hotspot.HotspotUtils;
import app.hotspot.NetUtil;
import app.ui.AppContext;
import app.util.TransferUtils;
import app.common.text.builder.StringBuilderFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class HotspotConnector implements HotspotScanner.ScanListener, HotspotSearchManager.HotspotListener, ServerListener, ConnectSession.MessageListener {

    /**
     * Guards cancelled, connectThread and wifiLock so that cancel() and the connect thread see a
     * consistent state.
     */
    public final Object stateLock = new Object();
    /**
     * Monitor on which ConnectTask waits for password and mode. Each setter notifies it after
     * writing.
     */
    public final Object passwordLock = new Object();
    public final Context context;

    public List<ConnectListener> listeners = new ArrayList<>();
    /**
     * Set by the first accepted hotspot string so that later strings and timeouts are ignored.
     * Cleared by cancel().
     */
    public AtomicBoolean connected = new AtomicBoolean(false);

    public HotspotSearchManager bluetoothDiscovery;
    public ExecutorService executor;
    public boolean started;

    public volatile String targetSsid;
    public volatile String password;
    public volatile WifiCipherType mode;
    public volatile String ip;
    public volatile int port;

    public volatile boolean cancelled;
    public Thread connectThread;
    public volatile WifiManager.WifiLock wifiLock;
    public BroadcastDiscoverer discoverer;
    public Handler handler;
    /**
     * The last network bound successfully. It is reset to null at the start of each
     * waitAndBindNetwork, so it stays null below Android 5.0 or when no bind succeeds.
     */
    public NetworkHolder network;

    public HotspotConnector(ExecutorService executor) {
        this.executor = executor;
        this.context = AppContext.applicationContext;
        // The Handler is tied to the constructing thread's Looper, so the connector must be built
        // on a thread that has one. Every listener result is delivered there.
        handler = new Handler();
        bluetoothDiscovery = HotspotSession.getInstance().searchManager;
        //noinspection unused
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Writes all target fields without holding or notifying passwordLock. mode is an index into
     * WifiCipherType.values(), and an index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void configure(String ssid, String password, String ip, int port, int mode) {
        this.targetSsid = ssid;
        this.password = password;
        this.ip = ip;
        this.port = port;
        this.mode = WifiCipherType.values()[mode];
        Log.i("test", "startWithIP " + ssid + " " + ip + " " + port + " " + this.mode);
    }

    /**
     * ConnectTask calls onError2 or onConnected for each registered listener on the handler's
     * thread.
     */
    public interface ConnectListener {
        /** 此时 ip 未必有值 */
        void onError2(Throwable t);
        /**
         * @param socketConnection Socket 连接
         * @param networkHolder    热点网络, 可能为 null
         */
        void onConnected(String ip, int port, ConnectingSocket socketConnection, NetworkHolder networkHolder);

        void onTimeout(Throwable t);
    }

    /**
     * Takes the cipher type from a scan result and wakes a task waiting for mode.
     */
    public void onScanResult(ScanResult result) {
        synchronized (passwordLock) {
            mode = NetUtil.getCipherType(result);
            passwordLock.notify();
        }
    }

    public void setPassword(String password) {
        synchronized (passwordLock) {
            this.password = password;
            passwordLock.notify();
        }
    }

    /**
     * Synchronized on this, which is a monitor separate from stateLock and passwordLock.
     */
    public synchronized void cancel() {
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.bindProcessToNetwork(null);
        } else if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }

        // releaseWifiLock() returns early once cancelled is true, so it must run before the flag
        // is set.
        synchronized (stateLock) {
            releaseWifiLock();
            cancelled = true;
            if (connectThread != null) {
                connectThread.interrupt();
            }
        }
        // Wakes a task blocked on passwordLock. The interrupt above also makes that wait throw.
        synchronized (passwordLock) {
            passwordLock.notify();
        }
        // Clearing the listeners and pending handler messages stops further callbacks. A result
        // that ConnectTask posts later still checks cancelled and closes its socket.
        listeners.clear();
        handler.removeCallbacksAndMessages(null);

        HotspotSession.getInstance().store.removeListener(this);
        stopDiscovery();

        connected.set(false);
    }

    /**
     * Sets stopped to true before stopping the scanner, so repeat calls while it is true do
     * nothing.
     */
    public final void stopDiscovery() {
        HotspotSearchManager searchManager = bluetoothDiscovery;
        if (null != searchManager && !searchManager.stopped) {
            searchManager.stopped = true;
            searchManager.scanner.stop();
        }
    }

    /**
     * Whether a connection's network name is the target's, with or without the quotes that
     * getSSID() may wrap it in.
     */
    static boolean isTargetSsid(String name, String targetSsid) {
        return name != null && (name.equals(targetSsid) || name.equals("\"" + targetSsid + "\""));
    }

    /**
     * Does nothing after cancellation, which is why cancel() calls it before setting cancelled.
     */
    public final void releaseWifiLock() {
        synchronized (stateLock) {
            if (cancelled) return;
            WifiManager.WifiLock wifiLock = this.wifiLock;
            if (wifiLock != null) {
                if (wifiLock.isHeld()) {
                    wifiLock.release();
                }

                this.wifiLock = null;
            }
        }
    }

    public void start() {
        // Later calls return at once. The scanner is stopped and then started to restart a scan,
        // and a cached scan result for the target supplies mode before the task begins.
        if (started) return;
        started = true;

        bluetoothDiscovery.scanner.stop();
        bluetoothDiscovery.scanner.start();
        bluetoothDiscovery.addListener(this);
        ConnectSession messageStore = HotspotSession.getInstance().store;

        messageStore.addListener(this);
        ScanResult result = messageStore.findScanResult(targetSsid);
        if (result != null) {
            onScanResult(result);
        }

        // Checked after the listeners are registered, so on failure they stay registered and no
        // task is submitted.
        if (TextUtils.isEmpty(targetSsid)) {
            throw new IllegalStateException("target wifi name is null.");
        }
        executor.submit(new ConnectTask(this));
    }

    /**
     * Index into WifiCipherType.values(), the same as in configure().
     */
    public void setMode(int mode) {
        synchronized (passwordLock) {
            this.mode = WifiCipherType.values()[mode];
            passwordLock.notify();
        }
    }

    /**
     * Also notifies passwordLock, although ConnectTask polls ip in its loops rather than waiting
     * on the lock for the address.
     */
    public void setAddress(String address, int port) {
        synchronized (passwordLock) {
            this.ip = address;
            this.port = port;
            passwordLock.notify();
        }
    }

    public final boolean waitForNetwork() throws InterruptedException {
        checkCancelled();
        return NetUtil.waitForWifi(context);
    }

    @Override
    public synchronized void onScanResults(List<ScanResult> results) {
        for (ScanResult r : results) {
            if (TextUtils.equals(r.SSID, targetSsid)) {
                onScanResult(r);
            }
        }
    }

    @Override
    public void onAddress(String address, int port) {
        this.ip = address;
        this.port = port;
    }

    /**
     * Turns the cancelled flag into InterruptedException so that every wait loop unwinds to
     * ConnectTask's catch.
     */
    public final void checkCancelled() throws InterruptedException {
        if (cancelled) throw new InterruptedException();
    }

    /**
     * The true argument asks the platform to disable other networks so the device moves to this
     * one. The boolean result is only logged.
     */
    public final void enableNetwork(WifiManager wifiManager, int networkId) throws InterruptedException {
        checkCancelled();
        boolean flag = wifiManager.enableNetwork(networkId, true);
        Log.i("HotspotConnector", "enableNetwork: " + flag);
    }

    /**
     * Uses bindProcessToNetwork on Android 6.0 and later, setProcessDefaultNetwork on 5.x, and
     * returns false below that. Only a successful bind replaces network.
     */
    public final boolean bindNetwork(ConnectivityManager manager, Network network) {
        boolean result;

        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
            result = manager.bindProcessToNetwork(network);
        } else if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
            result = ConnectivityManager.setProcessDefaultNetwork(network);
        } else {
            result = false;
        }

        if (result) {
            this.network = new NetworkHolder(network);
        }

        return result;
    }

    /**
     * Below Android 5.0 this returns at once and leaves network null. Otherwise it loops until a
     * bind succeeds. While the device is not on the target SSID, it releases the Wi-Fi lock,
     * re-enables the target and waits 2 s. Once on the target with a usable BSSID, it takes the
     * Wi-Fi lock and picks a network to bind, retrying every 500 ms. Only cancellation or an
     * interrupted sleep leaves without a bind.
     */
    public static void waitAndBindNetwork(HotspotConnector connector, WifiManager wifiManager, int networkId, ConnectivityManager connectivityManager, String targetSsid) throws InterruptedException {
        String connectedWifiName;
        String connectedWifiBssId;

        connector.network = null;

        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
            while (true) {
                connector.checkCancelled();

            	boolean bindResult = false;
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    connectedWifiName = wifiInfo.getSSID();
                } else {
                    connectedWifiName = null;
                }
                connectedWifiBssId = wifiInfo != null ? wifiInfo.getBSSID() : null;

                Log.e("HotspotConnector", "bindNetwork: current: " + connectedWifiName + " bssid: " + connectedWifiBssId);

                if (isTargetSsid(connectedWifiName, targetSsid)) {
    	            // A null or all-zero BSSID is treated as unusable, so the round waits and
    	            // retries.
    	            if (connectedWifiBssId != null && !connectedWifiBssId.equals("00:00:00:00:00:00")) {
                        connector.acquireWifiLock(wifiManager);
                        Network[] networks = connectivityManager.getAllNetworks();
                        if (networks == null || networks.length == 0) {
                            Log.e("HotspotConnector", "no network");
                            TransferUtils.sleep(500);
                            // 尚无可用的 network 对象, 等待一会
                            continue;
                        } else if (networks.length == 1) {
                            // A lone network is bound only if it uses Wi-Fi transport. Otherwise
                            // the round fails and is retried.
                            final Network network = networks[0];
                            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                bindResult = connector.bindNetwork(connectivityManager, network);
                                Log.i("HotspotConnector", "bindNetwork: only one: bind it.  " + bindResult + " " + networkCapabilities);
                            } else {
                                Log.i("HotspotConnector", "bindNetwork: only one: but not correct. " + networkCapabilities);
                            }
                        } else {
                            // Both lists grow in step, so index i in one matches index i in the
                            // other.
                            List<NetworkCapabilities> allNetworkCapabilities = new LinkedList<>();
                            List<Network> candidateNetworks = new LinkedList<>();

                            for (Network network : networks) {
                                final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                                Log.i("HotspotConnector", "find: " + networkCapabilities);
                                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                    allNetworkCapabilities.add(networkCapabilities);
                                    candidateNetworks.add(network);
                                }
                            }
                            if (candidateNetworks.size() == 1) {
                                Network wifiNetwork = candidateNetworks.get(0);
                                bindResult = connector.bindNetwork(connectivityManager, wifiNetwork);
                                Log.i("HotspotConnector", "bind Network: filter and only get one. bind it. " + bindResult + " " + candidateNetworks.size());
                            } else if (candidateNetworks.size() > 1) {
                                // With several Wi-Fi candidates, the first with the INTERNET
                                // capability is bound. The first candidate is used only when none
                                // has that capability, not when binding the internet one fails.
                                // For example, with two candidates where only the second has
                                // INTERNET, the second is bound.
                                boolean foundInternetNetwork = false;
                                for (int i = 0; i < allNetworkCapabilities.size(); i++) {
                                    NetworkCapabilities capabilities = allNetworkCapabilities.get(i);
                                    if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                        foundInternetNetwork = true;
                                        bindResult = connector.bindNetwork(connectivityManager, candidateNetworks.get(i));
                                        Log.i("HotspotConnector", "bind Network: more than one. find internet one, bind it. " + bindResult + " " + candidateNetworks.size());
                                        break;
                                    }
                                }
                                if (!bindResult && !foundInternetNetwork) {
                                    bindResult = connector.bindNetwork(connectivityManager, candidateNetworks.get(0));
                                    Log.i("HotspotConnector", "bind Network: more than one. but no internet, bind first one. " + bindResult + " " + candidateNetworks.size());
                                }
                            }
                        }
                        if (bindResult) break;
                        // 未能绑定正确的 Network 对象, 稍后重试
                        Log.i("HotspotConnector", StringBuilderFactory.create("bind Network: can't find correct network.").append(networks.length).toString());
                        TransferUtils.sleep(500);
                    } else {
                        // BSSID 无效, 等待一会
                        TransferUtils.sleep(500);
                    }
                } else {
                    // 尚未连上目标热点, 重新启用目标网络
                    connector.releaseWifiLock();
                    // Waits for Wi-Fi only when another network is reported by name. A null name,
                    // or one containing "unknown", skips the wait.
                    if (connectedWifiName != null && !connectedWifiName.contains("unknown")) {
                        connector.waitForNetwork();
                    }
                    connector.enableNetwork(wifiManager, networkId);
                    // A true return from TransferUtils.sleep is rethrown as InterruptedException.
                    if (TransferUtils.sleep(2000)) {
                        throw new InterruptedException();
                    }
                }
            }
        }
    }

    /**
     * At most one lock is held per connector, and none is taken after cancellation. It is created
     * in WIFI_MODE_FULL_HIGH_PERF.
     */
    public final void acquireWifiLock(WifiManager wifiManager) {
        synchronized (stateLock) {
            if (cancelled) return;
            if (wifiLock != null) return;
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "shareKaro");
            //noinspection deprecation
            wifiLock.acquire();
        }
    }

    /**
     * 若未连上目标热点则重新启用目标网络, 否则等待一会
     */
    public static void waitForSsid(HotspotConnector connector, WifiManager wifiManager, int networkId, String targetSsid) throws InterruptedException {
        // On the target it only pauses 1 s. Otherwise it waits for Wi-Fi when another named
        // network is current, re-enables the target and pauses 2 s.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String connectedWifiName;
        if (wifiInfo != null) {
            connectedWifiName = wifiInfo.getSSID();
        } else {
            connectedWifiName = null;
        }
        String currentWifiBssid = wifiInfo != null ? wifiInfo.getBSSID() : null;
        Log.e("test", "connect: current: " + connectedWifiName + " bssid: " + currentWifiBssid);

        if (isTargetSsid(connectedWifiName, targetSsid)) {
            if (TransferUtils.sleep(1000)) {
                throw new InterruptedException();
            }
        } else {
            if (connectedWifiName != null && !connectedWifiName.contains("unknown")) {
                connector.waitForNetwork();
            }

            connector.enableNetwork(wifiManager, networkId);
            if (TransferUtils.sleep(2000)) {
                throw new InterruptedException();
            }
        }
    }

    @Override
    public void onHotspotFound(HotspotUtils.HotspotInfo hotspotInfo) {

        // Hotspots for other hosts are ignored. The first match unregisters this listener, so
        // later finds are not handled.
        if (!hotspotInfo.matchesHost(targetSsid)) {
            return;
        }
        bluetoothDiscovery.removeListener(this);
        setPassword(hotspotInfo.password);

        // Address and cipher mode are applied only when the info carries an ip. Otherwise the
        // address must come from the discoverer.
        if (!TextUtils.isEmpty(hotspotInfo.ip)) {
            setAddress(hotspotInfo.ip, hotspotInfo.port);
            setMode(hotspotInfo.securityType);
        }
    }

    @Override
    public synchronized void onHotspotString(String s) {

        if (TextUtils.isEmpty(s)) return;
        // Tries the encoded format first, then falls back to decoding the text and parsing that. A
        // parse exception, or a result for another host, leaves nothing and the string is dropped.
        HotspotUtils.HotspotInfo hotspotInfo = HotspotUtils.parseEncodedHotspotInfo(s);
        if (hotspotInfo == null || !hotspotInfo.matchesHost(targetSsid)) {
            hotspotInfo = null;
            try {
                hotspotInfo = HotspotUtils.parseHotspotInfo(TransferUtils.decodeText(s));
            } catch (Exception e) {
            }
            if (hotspotInfo != null && !hotspotInfo.matchesHost(targetSsid)) {
                hotspotInfo = null;
            }
        }

        if (hotspotInfo == null) return;

        if (!hotspotInfo.matchesHost(targetSsid)) {
            return;
        }

        stopDiscovery();
        if (cancelled) return;
        // Only the first accepted string configures the connector. connected stays true until
        // cancel().
        if (!connected.compareAndSet(false, true)) return;
        configure(targetSsid, hotspotInfo.password, hotspotInfo.ip, hotspotInfo.port, hotspotInfo.securityType);
    }

    @Override
    public void onTimeout(Boolean r) {
        // Discovery is stopped in every case, before the cancelled and connected checks.
        stopDiscovery();
        if (cancelled) return;
        if (connected.get()) return;

        // true gives up, marks cancelled and posts ErrorNotifyTask2. false restarts scanning and
        // re-registers. Ignored once cancelled or connected.
        if (r) {
            cancelled = true;
            final TimeoutException e = new TimeoutException();
            e.printStackTrace();
            handler.post(new ErrorNotifyTask2(this, e));
        } else {
            HotspotSearchManager searchManager = bluetoothDiscovery;
            searchManager.scanner.stop();
            searchManager.scanner.start();
            // Re-registering undoes the removeListener done by onHotspotFound.
            searchManager.addListener(this);
        }
    }
}
