/*
 * Gathers unrelated static helpers: color tests and blending, dp-to-pixel conversion, HTTP method
 * and URL helpers, a thread pool factory, extrapolation of position lists, stream copying with
 * cancellation, and cache directory lookup. Only copyStream and shouldAbortCopy work together:
 * copyStream consults shouldAbortCopy before the first read and after each chunk.
 */
package app.ui.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;

import e.f.a.b.DefaultThreadFactory;
import e.f.a.b.LoadAndDisplayImageTask;
import e.f.a.b.ProgressRunnable;
import e.f.a.b.m.QueueProcessingType;
import e.f.a.b.m.i.LIFOLinkedBlockingDeque;
import e.f.a.c.CopyListener;
import e.f.a.c.L;

import j.a.a.a.f.a.d.PositionData;

import k.HttpUrl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageUtils {

    public static boolean isColorLight(int color) {
        int r = Color.red(color);
        r *= r;
        int g = Color.green(color);
        g *= g;
        int b = Color.blue(color);
        b *= b;
        // Weighted brightness test: the squared channels are scaled and the root is compared with
        // 130. White gives 255 and counts as light; pure red gives sqrt(0.241 × 65025) ≈ 125.2, so
        // it does not.
        return Math.sqrt(0.241 * r + 0.691 * g + 0.068 * b) > 130;
    }

    public static int dpToPx(Context context, double dp) {
        double scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 8 dp at
        // density 2.0 gives 16.5, cast to 16, while 8.3 dp gives 17.1, cast to 17.
        return (int) (dp * scale + 0.5);
    }

    public static boolean isUnsafeHttpMethod(String method) {
        // The check is case-sensitive, so anything other than exactly GET or HEAD returns true,
        // including lowercase get.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static String buildUrl(HttpUrl request) {
        String url = request.b();
        String query = request.d();
        if (query != null) {
            // The value of d is appended after a '?' only when it is non-null.
            url = url + '?' + query;
        }
        return url;
    }

    /**
     * Creates default implementation of task executor
     */
    public static Executor createExecutor(int threadPoolSize, int threadPriority, QueueProcessingType tasksProcessingType) {
        BlockingQueue<Runnable> taskQueue = tasksProcessingType == QueueProcessingType.LIFO ? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
        // Core and maximum sizes are equal with zero keep-alive, so the pool stays at
        // threadPoolSize threads. The no-argument LinkedBlockingQueue is unbounded, so extra tasks
        // wait in it, while LIFO selects LIFOLinkedBlockingDeque instead.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, new DefaultThreadFactory(threadPriority, "uil-pool-"));
    }

    /**
     * For an in-range index, returns the list's own entry; otherwise builds a new item from the
     * nearest end. Past the end, idx counts steps beyond the last entry: with 5 keys, index 6
     * gives idx 2 from keys[4]. Fields a, c, e and g shift by b() × idx, and b, d, f and h are
     * copied. An empty list throws on both paths.
     */
    public static PositionData extrapolateItem(List<PositionData> keys, int index) {
        int nbKeys = keys.size();
        if (index >= 0 && index <= nbKeys - 1) {
            return keys.get(index);
        }
        int idx;
        PositionData firstItem;
        PositionData retItem = new PositionData();
        if (index < 0) {
            idx = index;
            firstItem = keys.get(0);
        } else {
            idx = (index - nbKeys) + 1;
            firstItem = keys.get(nbKeys - 1);
        }
        retItem.a = firstItem.a + (firstItem.b() * idx);
        retItem.b = firstItem.b;
        retItem.c = firstItem.c + (firstItem.b() * idx);
        retItem.d = firstItem.d;
        retItem.e = firstItem.e + (firstItem.b() * idx);
        retItem.f = firstItem.f;
        retItem.g = firstItem.g + (firstItem.b() * idx);
        retItem.h = firstItem.h;
        return retItem;
    }

    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize) throws IOException {
        int current = 0;
        // available() may be 0 when the size is unknown, so 512000 is used as the total, and only
        // for the percentage check.
        int total = is.available();
        if (total <= 0) {
            total = 512000;
        }
        byte[] bytes = new byte[bufferSize];
        // Checked before reading so that a stopped task ends with nothing copied; a false return
        // also skips the flush.
        if (shouldAbortCopy(listener, current, total)) {
            return false;
        }
        while (true) {
            int count = is.read(bytes, 0, bufferSize);
            if (count == -1) {
                break;
            }
            os.write(bytes, 0, count);
            current += count;
            if (shouldAbortCopy(listener, current, total)) {
                return false;
            }
        }
        os.flush();
        return true;
    }

    /**
     * Returns true only to abort, and a null listener never aborts. Any other listener must be a
     * LoadAndDisplayImageTask, or the cast throws. A stop request is ignored once 75 percent is
     * copied: with a total of 1000, current 700 gives 70 and aborts, but 800 gives 80 and the copy
     * finishes.
     */
    public static boolean shouldAbortCopy(CopyListener listener, int current, int total) {
        if (listener != null) {
            LoadAndDisplayImageTask task = (LoadAndDisplayImageTask) listener;
            boolean shouldContinue;
            if (!task.q) {
                // Posts a progress update unless the task was interrupted or is no longer actual
                if (!task.d() && !task.e()) {
                    if (task.p != null) {
                        LoadAndDisplayImageTask.runTask(new ProgressRunnable(task, current, total), false, task.d, task.b_3);
                    }
                    shouldContinue = true;
                } else {
                    shouldContinue = false;
                }
            } else {
                shouldContinue = true;
            }
            if (!shouldContinue && current * 100 / total < 75) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * ("/Android/data/[app_package_name]/cache") if card is mounted and app has appropriate permission. Else -
     * Android defines cache directory on device's file system.
     *
     * @param context Application context
     * @return Cache {@link File directory}.
     */
    public static File getDiskCacheDir(Context context, boolean isExternal) {
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        boolean  writeExternalStoragePermission;
        // External storage is used only when isExternal is true, the state is mounted and write
        // permission is granted. The errors caught above are treated as not mounted.
        if (isExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            writeExternalStoragePermission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            writeExternalStoragePermission = false;
        }
        File appCacheDir = null;
        if (writeExternalStoragePermission) {
            File cacheDir = new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"), context.getPackageName());
            File externalCacheDir = new File(cacheDir, "cache");
            if (!externalCacheDir.exists()) {
                if (externalCacheDir.mkdirs()) {
                    try {
                        // A newly created external directory gets an empty .nomedia file. If
                        // creating that file fails, the failure is only logged and the directory
                        // is still used; an existing directory is reused without checking for the
                        // file.
                        new File(externalCacheDir, ".nomedia").createNewFile();
                    } catch (IOException e) {
                        L.log(4, null, "Can't create \".nomedia\" file in application external cache directory", new Object[0]);
                    }
                    appCacheDir = externalCacheDir;
                } else {
                    L.c("Unable to create external cache directory");
                }
            } else {
                appCacheDir = externalCacheDir;
            }
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir != null) {
            return appCacheDir;
        }
        String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
        L.c("Can't define system cache directory! '%s' will be used.", cacheDirPath);
        return new File(cacheDirPath);
    }

    /**
     * Interpolates each 8-bit channel separately as begin + (end − begin) × ratio, truncated.
     * Ratio 0 returns beginColor. Ratio 0.5 from 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F, since
     * 127.5 truncates to 127.
     */
    public static int blendColors(float ratio, int beginColor, int endColor) {
        int a1 = (beginColor >> 24) & 255;
        int r1 = (beginColor >> 16) & 255;
        int g1 = (beginColor >> 8) & 255;
        int b1 = beginColor & 255;
        return (((((((a1 + ((int) (((float) (((endColor >> 24) & 255) - a1)) * ratio))) << 24) | ((r1 + ((int) (((float) (((endColor >> 16) & 255) - r1)) * ratio))) << 16)) | ((g1 + ((int) (((float) (((endColor >> 8) & 255) - g1)) * ratio))) << 8)) | (b1 + ((int) (((float) ((endColor & 255) - b1)) * ratio))))));
    }
}
