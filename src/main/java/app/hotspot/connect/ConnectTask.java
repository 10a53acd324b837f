/*
 * Runs a HotspotConnector's connection attempt on an executor thread, reading and writing the
 * connector's fields directly. It blocks on passwordLock until a password and cipher mode are
 * supplied. If no server address is known it starts a BroadcastDiscoverer. It then joins and binds
 * the target network, repeating until an address is known, and retries opening a ConnectingSocket
 * until that succeeds or the connector is cancelled. The socket or the error is posted to the
 * connector's handler for the listeners.
 */
package app.hotspot.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import app.report.CrashReporter;
import app.util.TransferUtils;

import java.util.ArrayList;

public class ConnectTask implements Runnable {

    public final HotspotConnector connector;

    public ConnectTask(HotspotConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        ConnectingSocket connection = null;
        Exception error = null;

        // Checked and recorded under stateLock, which cancel() also holds. So cancel() either
        // keeps the task from starting or finds this thread to interrupt.
        synchronized (connector.stateLock) {
            if (connector.cancelled) return;
            connector.connectThread = Thread.currentThread();
        }

        Log.e("HotspotConnector", "connecting.");

        try {
            WifiManager wifiManager;
            String currentWifiName;
            int networkId;
            ConnectivityManager connectivityManager;

            // wait for password
            while (connector.password == null) {
                Log.e("HotspotConnector", "waiting for password.");
                // The null check is repeated inside the lock so that a notify sent between the
                // outer check and wait() is not missed. cancel() also notifies here, and its
                // interrupt makes wait() throw.
                synchronized (connector.passwordLock) {
                    if (connector.password == null) {
                        connector.passwordLock.wait();
                    }
                }
            }
            // wait for networkType.
            while (connector.mode == null) {
                Log.e("HotspotConnector", "waiting for networkType.");
                synchronized (connector.passwordLock) {
                    if (connector.mode == null) {
                        connector.passwordLock.wait();
                    }
                }
            }
            if (connector.ip == null) {
                Log.e("HotspotConnector", "start to find ip async.");

                // Uses the target SSID as the broadcast key. A matching reply sets ip and port
                // through onAddress, which the loop below polls.
                connector.discoverer = new BroadcastDiscoverer(connector, connector.executor);
                connector.discoverer.start(connector.targetSsid);
            } else {
                // Posted so the search manager is stopped on the handler's thread.
                connector.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connector.stopDiscovery();
                    }
                });
            }
            wifiManager = (WifiManager) connector.context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                currentWifiName = wifiInfo.getSSID();
            } else {
                currentWifiName = null;
            }
            WifiConfiguration configuration = TransferUtils.createWifiConfig(connector.targetSsid, connector.password, connector.mode);
            networkId = wifiManager.addNetwork(configuration);

            // When the device is already on the target SSID, it waits for Wi-Fi and pauses before
            // enabling the network entry just added.
            if (HotspotConnector.isTargetSsid(currentWifiName, connector.targetSsid)) {
                connector.waitForNetwork();
                TransferUtils.sleep(100);
                connector.enableNetwork(wifiManager, networkId);
                TransferUtils.sleep(1000);
            } else {
                connector.enableNetwork(wifiManager, networkId);
                TransferUtils.sleep(1000);
            }

            connectivityManager = (ConnectivityManager) connector.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // 对 Android 5.0+ 绑定热点网络 等待并进行绑定
            HotspotConnector.waitAndBindNetwork(connector, wifiManager, networkId, connectivityManager, connector.targetSsid);

            /* 在没拿到 IP 前重试 "等待至成功切换 SSID" + 绑定 */
            while (TextUtils.isEmpty(connector.ip)) {
                // Each round re-checks the SSID and rebinds, keeping the process on the hotspot
                // network while the discoverer or a setter fills in ip. An empty ip counts as
                // missing.
                connector.checkCancelled();
                HotspotConnector.waitForSsid(connector, wifiManager, networkId, connector.targetSsid);
                HotspotConnector.waitAndBindNetwork(connector, wifiManager, networkId, connectivityManager, connector.targetSsid);
            }

            // Stopped here once an address exists, and stopped again after the try so that
            // failures also stop it.
            if (connector.discoverer != null) {
                connector.discoverer.stop();
                connector.discoverer = null;
            }

            connector.handler.post(new Runnable() {
                @Override
                public void run() {
                    connector.stopDiscovery();
                }
            });

            while (true) {
                // Retries with no limit. Each failure re-checks the SSID and rebinds before the
                // next attempt, and only cancellation or another exception from those calls leaves
                // the loop.
                connector.checkCancelled();
                try {
                    connection = new ConnectingSocket(connector.ip, connector.port, 1000 * 10, connector.network);
                    Log.e("HotspotConnector", "connected. " + connector.ip + " " + connector.port);
                    break;
                } catch (Exception e) {
                    // 连接失败忽略并重试
                    e.printStackTrace();
                    HotspotConnector.waitForSsid(connector, wifiManager, networkId, connector.targetSsid);
                    HotspotConnector.waitAndBindNetwork(connector, wifiManager, networkId, connectivityManager, connector.targetSsid);
                }
            }
        } catch (Exception e) {
            // Every failure, including cancellation surfacing as InterruptedException, is reported
            // and kept as the error.
            e.printStackTrace();
            CrashReporter.report(e);
            error = e;
        }

        if (connector.discoverer != null) {
            connector.discoverer.stop();
            connector.discoverer = null;
        }

        final ConnectingSocket socket = connection;
        final Exception exception = error;
        // Listeners are called on the handler's thread from a copy of the list, so they may add or
        // remove listeners while being notified. If the connector was cancelled meanwhile, nobody
        // is told and the socket is closed.
        connector.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connector.cancelled) {
                    for (HotspotConnector.ConnectListener listener : new ArrayList<>(connector.listeners)) {
                        if (exception != null) {
                            listener.onError2(exception);
                            continue;
                        }
                        listener.onConnected(connector.ip, connector.port, socket, connector.network);
                    }
                    return;
                }
                // 已经主动取消
                TransferUtils.closeQuietly(socket);
            }
        });
    }
}
