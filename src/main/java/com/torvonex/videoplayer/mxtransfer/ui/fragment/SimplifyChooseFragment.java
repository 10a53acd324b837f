package com.torvonex.videoplayer.mxtransfer.ui.fragment;

import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.permission.BaseFragment;

import com.torvonex.videoplayer.share.R;

import core.WifiScanner;
import core.WifiServiceProvider;

import decoration.SpacingItemDecoration;

import devices.WifiDeviceAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.ScanResultsReceiver;
import util.WifiReceiverScanner;

/**
 * Lists nearby receivers found by Wi-Fi scans. Selections and availability reach the host activity
 * only if it implements WifiChooseListener; otherwise they are dropped.
 */
public class SimplifyChooseFragment extends BaseFragment implements WifiScanner.WifiScanListener {
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    public WifiDeviceAdapter adapter;
    public WifiScanner wifiScanner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simplify_choose, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_receiver_choose);
        return view;
    }

    @Override
    public void initViewsAndScan() {
        //GridLayoutManager item 间距
        int spanCount = 4;
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        int smallSpacing = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(
                smallSpacing, smallSpacing, smallSpacing, smallSpacing,
                spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
        recyclerView.g(itemDecoration);

        adapter = new WifiDeviceAdapter(ssid -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof WifiChooseListener) {
                ((WifiChooseListener) activity).onDeviceSelected(ssid);
            }
        });
        // Orientation 1 is RecyclerView.VERTICAL, so this is a non-reversed vertical grid of four
        // columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, 1, false));
        recyclerView.setAdapter(adapter);

        wifiScanner = WifiServiceProvider.getInstance().wifiScanner;
        // The listener is added before scanning starts so the first results reach this fragment.
        // onDestroyView must remove it again.
        wifiScanner.addListener(SimplifyChooseFragment.this);
        // Start the broadcast based scan only once per scanner
        WifiScanner scanner = this.wifiScanner;
        // The scanner comes from a shared provider, so a later fragment reuses the receiver
        // scanner made here. The receiver is therefore registered once, not once per fragment.
        if (scanner.receiverScanner == null) {
            WifiReceiverScanner receiverScanner = new WifiReceiverScanner(scanner.context, scanner);
            scanner.receiverScanner = receiverScanner;
            if (receiverScanner.receiver == null) {
                receiverScanner.receiver = new ScanResultsReceiver(receiverScanner);
                (receiverScanner.intentFilter = new IntentFilter()).addAction("android.net.wifi.SCAN_RESULTS");
                receiverScanner.intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                receiverScanner.intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
            }
            receiverScanner.context.registerReceiver(receiverScanner.receiver, receiverScanner.intentFilter);
            // Posting runs the receiver scanner on its own handler, so the first run happens after
            // this method returns.
            receiverScanner.handler.post(receiverScanner);
            Log.i("WifiReceiverScanner", "start");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WifiScanner scanner = this.wifiScanner;
        if (scanner != null) {
            // The scan stops before the listener is removed. Removal holds the listener list's
            // monitor.
            scanner.stopScan();
            WifiScanner currentScanner = this.wifiScanner;
            synchronized (currentScanner.listeners) {
                currentScanner.listeners.remove(this); //重要！！， 会造成fragment对象无法释放
            }
        }
    }

    @Override
    public void onScanResultsChanged(List<ScanResult> currentScanRes) {
        // A null result list is ignored, which leaves both the shown list and the reported
        // availability unchanged.
        if (currentScanRes == null) return;

        ArrayList<String> receivers = new ArrayList<>();
        for (ScanResult result : currentScanRes) {
            // Only SSIDs starting with these two prefixes count as receivers. Scan order and
            // duplicates are kept.
            if (result.SSID.startsWith("AndroidShare") || result.SSID.startsWith("MxShare")) {
                receivers.add(result.SSID);
            }
        }

        // Availability is reported on every non-null scan, even when the receiver list has not
        // changed.
        boolean hasDevices = !receivers.isEmpty();
        FragmentActivity activity = getActivity();
        if (activity instanceof WifiChooseListener) {
            ((WifiChooseListener) activity).onWifiAvailabilityChanged(hasDevices);
        }

        // 提交新列表
        List<String> oldReceivers = adapter.ssidList;
        // The adapter gets the new list before any change is dispatched, so its size matches the
        // notifications that follow. oldReceivers must not change while the diff runs.
        adapter.ssidList = receivers;

        // 使用 DiffUtil 更新列表
        ReceiverDiffCallback callback = new ReceiverDiffCallback(oldReceivers, receivers);
        // This is the Myers diff that DiffUtil uses. It splits ranges around a middle run of equal
        // items and collects the runs as diagonals.
        int oldSize = oldReceivers.size();
        int newSize = receivers.size();
        ArrayList diagonals = new ArrayList<>();
        ArrayList stack = new ArrayList<>();
        stack.add(new DiffUtil.Range(0, oldSize, 0, newSize));
        // There is one slot per diagonal from -D to D, shifted by mid. Example: oldSize 3 and
        // newSize 2 give max (6 / 2) * 2 + 1 = 7 and mid 3.
        int max = (oldSize + newSize + 1) / 2 * 2 + 1;
        int[] forward = new int[max];
        int mid = max / 2;
        int[] backward = new int[max];
        ArrayList rangePool = new ArrayList<>();
        // Ranges are processed last-in, first-out. A range with no middle run is kept in rangePool
        // for reuse below.
        while (!stack.isEmpty()) {
            DiffUtil.Range range = (DiffUtil.Range) stack.remove(stack.size() - 1);
            DiffUtil.Snake snake;
            findSnake: {
                if (range.b() >= 1 && range.a() >= 1) {
                    int oldRangeSize = range.b();
                    int halfSteps = (range.a() + oldRangeSize + 1) / 2;
                    int oldStart = range.a;
                    // Seeding slot 1 + mid lets the first step, d = 0 and k = 0, start from
                    // oldStart.
                    int center = 1 + mid;
                    forward[center] = oldStart;
                    backward[center] = range.b;
                    for (int d = 0; d < halfSteps; d++) {
                        int checkInForward;
                        // The two searches can only meet in the forward pass when the size
                        // difference is odd, and only in the backward pass when it is even.
                        if (Math.abs(range.b() - range.a()) % 2 == 1) {
                            checkInForward = 1;
                        } else {
                            checkInForward = 0;
                        }
                        int delta = range.b() - range.a();
                        int minK = -d;
                        int k = minK;
                        while (true) {
                            if (k > d) {
                                snake = null;
                                break;
                            }
                            int startX;
                            int x;
                            // Picks the neighbouring diagonal that reached further: k - 1 advances
                            // x by one, k + 1 keeps x.
                            if (k != minK && (k == d || forward[k + 1 + mid] <= forward[k - 1 + mid])) {
                                startX = forward[k - 1 + mid];
                                x = startX + 1;
                            } else {
                                startX = forward[k + 1 + mid];
                                x = startX;
                            }
                            int newStart = range.c;
                            int y = x - range.a + newStart - k;
                            int startY = d != 0 && x == startX ? y - 1 : y;
                            // Follows equal items as far as they go. Equality is String.equals via
                            // ReceiverDiffCallback.
                            for (; x < range.b && y < range.d && callback.a(x, y); x++, y++) {}
                            forward[k + mid] = x;
                            if (checkInForward != 0) {
                                int backwardK = delta - k;
                                // The forward path reaching at least as far as the backward path
                                // on the matching diagonal means they meet. The run just followed
                                // is then the middle run.
                                if (backwardK >= minK + 1 && backwardK <= d - 1 && backward[backwardK + mid] <= x) {
                                    snake = new DiffUtil.Snake();
                                    snake.a = startX;
                                    snake.b = startY;
                                    snake.c = x;
                                    snake.d = y;
                                    snake.e = false;
                                    break;
                                }
                            }
                            k += 2;
                        }
                        if (snake != null) {
                            break findSnake;
                        }
                        int checkInBackward = (range.b() - range.a()) % 2 == 0 ? 1 : 0;
                        int backwardDelta = range.b() - range.a();
                        int backK = minK;
                        while (true) {
                            if (backK > d) {
                                snake = null;
                                break;
                            }
                            int endX;
                            int backX;
                            if (backK != minK && (backK == d || backward[backK + 1 + mid] >= backward[backK - 1 + mid])) {
                                endX = backward[backK - 1 + mid];
                                backX = endX - 1;
                            } else {
                                endX = backward[backK + 1 + mid];
                                backX = endX;
                            }
                            int backY = range.d - (range.b - backX - backK);
                            int endY;
                            if (d != 0 && backX == endX) {
                                endY = backY + 1;
                            } else {
                                endY = backY;
                            }
                            int prevX;
                            int prevY;
                            // The backward search walks toward the range start while items keep
                            // matching.
                            for (; backX > range.a && backY > range.c; backX = prevX, backY = prevY) {
                                prevX = backX - 1;
                                prevY = backY - 1;
                                if (!callback.a(prevX, prevY)) {
                                    break;
                                }
                            }
                            backward[backK + mid] = backX;
                            int forwardK;
                            if (checkInBackward == 0 || (forwardK = backwardDelta - backK) < minK || forwardK > d
                                    || forward[forwardK + mid] < backX) {
                                backK += 2;
                                continue;
                            }
                            snake = new DiffUtil.Snake();
                            snake.a = backX;
                            snake.b = backY;
                            snake.c = endX;
                            snake.d = endY;
                            snake.e = true;
                            break;
                        }
                        if (snake != null) {
                            break findSnake;
                        }
                    }
                }
                snake = null;
            }
            if (snake != null) {
                if (snake.a() > 0) {
                    int endY = snake.d;
                    int startY = snake.b;
                    int yDiff = endY - startY;
                    int endX = snake.c;
                    int startX = snake.a;
                    int xDiff = endX - startX;
                    diagonals.add(yDiff != xDiff
                            ? snake.e ? new DiffUtil.Diagonal(startX, startY, snake.a())
                            : yDiff > xDiff ? new DiffUtil.Diagonal(startX, ++startY, snake.a())
                            : new DiffUtil.Diagonal(++startX, startY, snake.a())
                            : new DiffUtil.Diagonal(startX, startY, xDiff));
                }
                DiffUtil.Range left;
                if (rangePool.isEmpty()) {
                    left = new DiffUtil.Range();
                } else {
                    left = (DiffUtil.Range) rangePool.remove(rangePool.size() - 1);
                }
                // The part before the middle run becomes a new range. The current range object is
                // reused for the part after it. Both are pushed back to be split again.
                left.a = range.a;
                left.c = range.c;
                left.b = snake.a;
                left.d = snake.b;
                stack.add(left);
                range.b = range.b;
                range.d = range.d;
                range.a = snake.c;
                range.c = snake.d;
                stack.add(range);
            } else {
                rangePool.add(range);
            }
        }
        // Ranges finish out of order, so the diagonals are sorted before building the result.
        Collections.sort(diagonals, DiffUtil.a);
        DiffUtil.DiffResult diffResult = new DiffUtil.DiffResult(callback, diagonals, forward, backward, true);

        // 应用更新
        AdapterListUpdateCallback adapterCallback = new AdapterListUpdateCallback(this.adapter);
        BatchingListUpdateCallback batchingCallback;
        if ((Object) adapterCallback instanceof BatchingListUpdateCallback) {
            batchingCallback = (BatchingListUpdateCallback) (Object) adapterCallback;
        } else {
            // Batching lets consecutive changes of the same kind reach the adapter as one
            // notification.
            batchingCallback = new BatchingListUpdateCallback(adapterCallback);
        }
        int currentListSize = diffResult.e;
        ArrayDeque<DiffUtil.PostponedUpdate> postponedUpdates = new ArrayDeque<>();
        int posInOld = diffResult.e;
        int posInNew = diffResult.f;
        // Diagonals are walked from the end toward the start, so positions before the current
        // point stay valid while changes are reported.
        for (int diagonalIndex = diagonals.size() - 1; diagonalIndex >= 0; diagonalIndex--) {
            DiffUtil.Diagonal diagonal = diffResult.a.get(diagonalIndex);
            int x = diagonal.a;
            int size = diagonal.c;
            int endX = x + size;
            int endY = diagonal.b + size;
            while (posInOld > endX) {
                posInOld--;
                int status = diffResult.b[posInOld];
                if ((status & 0xc) != 0) {
                    DiffUtil.PostponedUpdate update = DiffUtil.DiffResult.a(postponedUpdates, status >> 4, false);
                    if (update != null) {
                        int updatedNewPos = currentListSize - update.b - 1;
                        batchingCallback.a(posInOld, updatedNewPos);
                        if ((status & 4) != 0) {
                            batchingCallback.d(updatedNewPos, 1, null);
                        }
                        continue;
                    }
                    postponedUpdates.add(new DiffUtil.PostponedUpdate(posInOld, currentListSize - posInOld - 1, true));
                    continue;
                }
                batchingCallback.c(posInOld, 1);
                currentListSize--;
            }
            while (posInNew > endY) {
                posInNew--;
                int status = diffResult.c[posInNew];
                if ((status & 0xc) != 0) {
                    DiffUtil.PostponedUpdate update = DiffUtil.DiffResult.a(postponedUpdates, status >> 4, true);
                    if (update == null) {
                        postponedUpdates.add(new DiffUtil.PostponedUpdate(posInNew, currentListSize - posInOld, false));
                        continue;
                    }
                    batchingCallback.a(currentListSize - update.b - 1, posInOld);
                    if ((status & 4) != 0) {
                        batchingCallback.d(posInOld, 1, null);
                    }
                    continue;
                }
                batchingCallback.b(posInOld, 1);
                currentListSize++;
            }
            int oldPos = diagonal.a;
            for (int step = 0; step < diagonal.c; step++) {
                if ((diffResult.b[oldPos] & 0xf) == 2) {
                    batchingCallback.d(oldPos, 1, null);
                }
                oldPos++;
            }
            posInOld = diagonal.a;
            posInNew = diagonal.b;
        }
        batchingCallback.e();
    }

    /**
     * Items are equal only when their SSID strings are equal. Both lists must stay unchanged while
     * the diff reads them.
     */
    public static class ReceiverDiffCallback extends DiffUtil.Callback {
        public final List<String> newList;
        public final List<String> oldList;

        public ReceiverDiffCallback(List<String> oldList, List<String> newList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public boolean a(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }


    /**
     * The host activity implements this. The fragment checks for it with instanceof before each
     * call, so implementing it is optional.
     */
    public interface WifiChooseListener {
        void onWifiAvailabilityChanged(boolean isAvailable);

        void onDeviceSelected(String ssid);
    }
}
