/*
 * Static helpers that turn file paths and MediaStore rows into FileInfo records, sort files into
 * categories by extension, list installed apps and folders for a folder picker, and find the share
 * folder and removable storage. A path is split on '/' into its folder names, parent prefix and
 * file name. The fileType set on each record uses the codes getFileCategory returns: 1 apk, 2
 * video, 3 audio, 4 image. getSecondaryStoragePath finds removable storage by reflection, and
 * isOnSecondaryStorage, getShareDirectory and getAvailableStorageBytes choose paths from its
 * result and from the saved path held by TransferUtils. The only shared state is the three
 * extension lists and the application context read from AppContext.
 */
package app.hotspot;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.report.CrashReporter;
import app.res.Strings;
import e.d.u.a.files.model.FileInfo;
import e.d.u.a.files.model.FolderInfo;
import app.ui.AppContext;
import app.util.TransferUtils;

/**
 * 文件工具类
 * 1. 指定路径的文件信息获取,文件路径的切割
 * 2. 获取外部存储中文件 : 音频 视频 图片
 * 3. 获取存储信息
 */
public class FileUtils {

    /**
     * Lowercase extensions without the dot, matched by getFileCategory after it lowercases a
     * path's extension. "mp2" is in both this list and audioTypes; video is checked first, so
     * "clip.mp2" gets category 2.
     */
    public static List<String> videoTypes = Arrays.asList(
            "3g2", "3gp", "3gp2", "3gpp", "amv", "asf", "avi", "divx",
            "drc", "dv", "f4v", "flv", "gvi", "gxf", "ismv", "iso",
            "m1v", "m2v", "m2t", "m2ts", "m4v", "mkv", "mov", "mp2",
            "mp2v", "mp4", "mp4v", "mpe", "mpeg", "mpeg1", "mpeg2",
            "mpeg4", "mpg", "mpv2", "mts", "mtv", "mxf", "mxg",
            "nsv", "nut", "nuv", "ogm", "ogv", "ogx", "ps", "rec",
            "rm", "rmvb", "tod", "ts", "tts", "vob", "vro", "webm",
            "wm", "wmv", "wtv", "xesc"
    );
    /**
     * Only these three extensions count as images, so a name such as "a.gif" or "a.webp" falls
     * through to category 5.
     */
    public static List<String> picTypes = Arrays.asList(
            "png", "jpg", "jpeg"
    );
    /**
     * Checked after video, image and apk, so an extension listed here and in videoTypes never
     * yields category 3.
     */
    public static List<String> audioTypes = Arrays.asList(
            "mp3", "ape", "aac", "ogg", "flac", "m4a", "dsf", "3ga",
            "a52", "ac3", "adt", "adts", "aif", "aifc", "aiff",
            "alac", "amr", "aob", "awb", "caf", "dts", "it", "m4b",
            "m4p", "mid", "mka", "mlp", "mod", "mpa", "mp1", "mp2", "mpc",
            "mpga", "oga", "oma", "opus", "ra", "ram", "rmi", "s3m", "spx", "tta",
            "voc", "vqf", "w64", "wav", "wma", "wv", "xa", "xm"
    );

    /**
     * 获取指定路径的文件信息
     */
    public static FileInfo buildFileInfo(String filePath) {
        // The record is created before the try, so even when parsing fails the caller gets
        // filePath and fileType 2 rather than null.
        FileInfo info = new FileInfo();
        info.filePath = filePath;
        info.fileType = 2;

        try {
            File file = new File(filePath);
            info.filePath = filePath;
            // Example: "/sdcard/a/b.mp4" splits into ["", "sdcard", "a", "b.mp4"], so
            // filePathLength is 4; the leading empty element comes from the leading slash.
            String[] fileFolderNames = filePath.split("/");
            if (fileFolderNames != null) {
                info.filePathLength = fileFolderNames.length;
                info.fileFolderNames = fileFolderNames;
            }
            // With no '/' in the path, lastIndexOf gives -1 and substring(0, -1) throws. The catch
            // then leaves name and prefix unset, while the folder fields set above are kept.
            // Example: "/sdcard/a/b.mp4" gives the prefix "/sdcard/a".
            info.filePathPrefix = filePath.substring(0, filePath.lastIndexOf("/"));
            // File.length returns 0 for a missing file, which queryVideoFiles relies on to drop
            // stale rows.
            info.size = file.length();
            // Everything after the last slash. For "/sdcard/a/b.mp4" this is "b.mp4"; a path
            // ending in '/' gives "".
            info.name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            info.fileType = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * 获取指定类型路径
     *
     * @param categoryType key
     */
    public static String getShareDirectory(int categoryType) {
        // The root is chosen in this order: the saved path from TransferUtils if it is non-empty,
        // then a fixed folder on mounted external storage, then a fixed path under /mnt/download.
        String rootDir;
        String ret = null;
        String rShareDir = TransferUtils.getSavePath(AppContext.applicationContext);
        if (!TextUtils.isEmpty(rShareDir)) {
            rootDir = rShareDir;
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDir = Environment.getExternalStorageDirectory() + "/MXShareKaro";
        } else {
            rootDir = "/mnt/download/MXShareKaro";
        }
        // Category subfolders are added only when the saved path is not on removable storage. An
        // empty saved path also counts as not removable. The codes match getFileCategory: 4
        // (image) goes to /photos, 1 (apk) goes to /apps, and any other value gets the root
        // itself.
        if (!isOnSecondaryStorage(rShareDir)) {
            switch (categoryType) {
                case 4:
                    ret = rootDir + "/photos";
                    break;
                case 1:
                    ret = rootDir + "/apps";
                    break;
                default:
                    ret = rootDir;
                    break;
            }
        } else {
            ret = rootDir;
        }
        return ret;
    }

    /**
     * 获取指定类型目录或者新建
     *
     * @param categoryType 分组类型
     */
    public static String getOrCreateShareDirectory(int categoryType) {
        // Returns the path even if mkdirs fails; the mkdirs result is not checked.
        String shareDir = getShareDirectory(categoryType);
        File file = new File(shareDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return shareDir;
    }

    /**
     * 可用的存储空间
     *
     * @return 返回单位是 byte
     */
    public static long getAvailableStorageBytes() {
        // Stays 0 only if StatFs reports no free blocks; a failure in the volume lookup still goes
        // on to StatFs below.
        long availableBytes = 0;
        // 没有找到可移除的存储卷时保持为 null
        String sPath = null;
        // 判断分享目录是否在外置存储
        if (isOnSecondaryStorage(TransferUtils.getSavePath(AppContext.applicationContext))) {
            // Walks the volume list by reflection and takes the first volume whose isRemovable is
            // true; a list with no removable volume leaves sPath null. Only the four reflection
            // exceptions below are caught.
            try {
                StorageManager mStorageManager = (StorageManager) AppContext.applicationContext.getSystemService(Context.STORAGE_SERVICE);
                // 利用反射拿到这个类
                Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume"); // 这里你可以认为拿到的是StorageVolume类

                Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
                Method getPath = storageVolumeClazz.getMethod("getPath");
                Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
                Object result = getVolumeList.invoke(mStorageManager);
                for (int i = 0; i < Array.getLength(result); i++) {
                    Object storageVolumeElement = Array.get(result, i);
                    String volumePath = (String) getPath.invoke(storageVolumeElement);
                    boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                    if (true == removable) {
                        sPath = volumePath;
                        break;
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // When the share folder is not on removable storage, free space is measured on primary
            // external storage.
            sPath = Environment.getExternalStorageDirectory().getPath();
        }

        // The share directory is on the removable card, so its path stands in when the volume
        // lookup failed.
        if (sPath == null) {
            sPath = getSecondaryStoragePath(AppContext.applicationContext);
        }
        // Both values are long, so the product does not overflow int. Example: 4096-byte blocks ×
        // 1,000,000 free blocks gives 4,096,000,000 bytes.
        final StatFs stat = new StatFs(sPath);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        availableBytes = blockSize * availableBlocks;

        return availableBytes;
    }

    /**
     * 查询所有图片
     */
    public static List<FileInfo> queryImages(Context context) {
        // Only the DATA column (the file path) is read; rows come sorted by that path.
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        List<FileInfo> fileInfoList = new ArrayList<>();
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATA);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    // 获取图片的路径
                    String path = cursor.getString(columnIndex);
                    if (TextUtils.isEmpty(path)) {
                        CrashReporter.report(new IllegalArgumentException("path is null."));
                    } else {
                        // Rejects a path with no slash or with exactly one, such as "/a.png",
                        // because indexOf and lastIndexOf then agree. The prefix and name cut
                        // below need at least two levels. A rejected row is reported and skipped,
                        // not added.
                        if (path.indexOf('/') == -1 || path.indexOf('/') == path.lastIndexOf('/')) {
                            CrashReporter.report(new IllegalArgumentException("path doesn't have slash."));
                        } else {
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.filePath = path;
                            // 4 is the image category code from getFileCategory.
                            fileInfo.fileType = 4;

                            File file = new File(path);
                            fileInfo.filePath = path;
                            String[] fileFolderNames = path.split("/");
                            if (fileFolderNames != null) {
                                fileInfo.filePathLength = fileFolderNames.length;
                                fileInfo.fileFolderNames = fileFolderNames;
                            }
                            fileInfo.filePathPrefix = path.substring(0, path.lastIndexOf("/"));
                            fileInfo.size = file.length();
                            fileInfo.name = path.substring(path.lastIndexOf("/") + 1, path.length());
                            fileInfoList.add(fileInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure of the query or of a row ends the scan; the rows already collected are
            // still returned.
            Log.i("FileUtils", "------>>>" + e.getMessage());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileInfoList;
    }

    /**
     * 查询所有音频文件
     *
     * @param context 上下文
     */
    public static List<FileInfo> queryAudioFiles(Context context) {
        List<FileInfo> fileInfoList = new ArrayList<>();
        Cursor cursor = null;
        // DURATION is requested but never read; the path is taken from column 0, which is DATA
        // because of this array's order.
        String[] mediaColumns = new String[]{MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION};
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                    null, null, MediaStore.Audio.Media.DATA);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //获取到mp3的地址
                    String path = cursor.getString(0);
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.filePath = path;
                    fileInfo.fileType = 3;
                    // The per-row try means a row whose path has no slash is still added, with
                    // only filePath and fileType set. A null path throws inside new File and is
                    // added the same way.
                    try {
                        File file = new File(path);
                        fileInfo.filePath = path;
                        String[] fileFolderNames = path.split("/");
                        if (fileFolderNames != null) {
                            fileInfo.filePathLength = fileFolderNames.length;
                            fileInfo.fileFolderNames = fileFolderNames;
                        }
                        fileInfo.filePathPrefix = path.substring(0, path.lastIndexOf("/"));
                        fileInfo.size = file.length();
                        fileInfo.name = path.substring(path.lastIndexOf("/") + 1, path.length());
                        fileInfo.fileType = 3;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fileInfoList.add(fileInfo);
                }
            }
        } catch (Exception e) {
            Log.i("FileUtils", "------>>>" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileInfoList;
    }

    /**
     * 获取所有视频文件
     *
     * @param context 上下文
     */
    public static List<FileInfo> queryVideoFiles(Context context) {
        List<FileInfo> fileInfoList = new ArrayList<>();
        Cursor cursor = null;
        String[] mediaColumns = new String[]{MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};
        try {
            // Sorted by TITLE, unlike the audio and image queries, which sort by DATA.
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                    null, null, MediaStore.Video.Media.TITLE);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    FileInfo fileInfo = buildFileInfo(path);
                    // buildFileInfo leaves name null when the path could not be parsed. Those rows
                    // are skipped, and so are names containing ".mp3".
                    if (fileInfo.name == null || fileInfo.name.contains(".mp3")) {
                        continue;
                    }
                    // A zero size covers both empty files and files that no longer exist, since
                    // File.length returns 0 for a missing file.
                    if (fileInfo.size != 0) {
                        fileInfoList.add(fileInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileInfoList;
    }

    /**
     * 获取SD卡的根目录
     *
     * @return 返回SD卡的根目录
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns the first removable volume's path, or "" when none is found on API 23 and later.
     * Below 23 it returns the SECONDARY_STORAGE environment variable, which is null when that
     * variable is unset.
     */
    @SuppressLint("NewApi")
    public static String getSecondaryStoragePath(Context context) {
        String path = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            path = System.getenv("SECONDARY_STORAGE");
        } else {
            try {
                // 6.0以上用反射拿 StorageVolume path
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                    List<StorageVolume> list = storageManager.getStorageVolumes();
                    Class<?> cls = Class.forName("android.os.storage.StorageVolume");
                    Method getPath = cls.getDeclaredMethod("getPath");
                    Method isRemovable = cls.getDeclaredMethod("isRemovable");
                    getPath.setAccessible(true);
                    isRemovable.setAccessible(true);
                    for (int i = 0; i < list.size(); i++) {
                        StorageVolume storageVolume = list.get(i);
                        // path is overwritten for each volume, but only a removable one returns
                        // early; the reset to "" after the loop discards the last non-removable
                        // path.
                        path = (String) getPath.invoke(storageVolume);
                        if ((Boolean) isRemovable.invoke(storageVolume)) {
                            return path;
                        }
                    }
                } else {
                    // The API 23 branch builds the hidden per-user environment for the current
                    // user id and checks each of its external dirs with the public
                    // isExternalStorageRemovable.
                    Class<?> userEnvironmentClass = Class.forName("android.os.Environment$UserEnvironment");
                    Method getExternalDirs = userEnvironmentClass.getDeclaredMethod("getExternalDirs");
                    getExternalDirs.setAccessible(true);
                    Class<?> usClass = Class.forName("android.os.UserHandle");
                    Method myUserId = usClass.getDeclaredMethod("myUserId");
                    myUserId.setAccessible(true);
                    // myUserId is static, so the receiver passed to invoke is ignored.
                    int userid = (int) myUserId.invoke(UserHandle.class);
                    Object userEnvironment = userEnvironmentClass.getDeclaredConstructor(int.class).newInstance(userid);
                    File[] files = (File[]) getExternalDirs.invoke(userEnvironment);
                    for (int r = 0; r < files.length; r++) {
                        File tmpfile = files[r];
                        if (Environment.isExternalStorageRemovable(tmpfile)) {
                            path = tmpfile.getPath();
                            return path;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // 没有找到可移除的存储时返回空
            path = "";
        }

        return path;
    }

    /**
     * 所有已安装的应用
     *
     * @param context 上下文
     * @return 列表
     */
    public static final List<FileInfo> listInstalledApps(Context context) {
        // Produces one apk-category record (type 1) per listed package, with its icon, the path of
        // the installed archive, its size, label and package name.
        List<FileInfo> fileInfos = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(context).getInstalledProviders();
        // Package names of every installed widget provider, collected once so the loop below can
        // test each package against them.
        List<String> widgetPackages = new ArrayList<>();
        for (AppWidgetProviderInfo p : providers) {
            widgetPackages.add(p.provider.getPackageName());
        }
        for (int i = 0; i < packageInfos.size(); ++i) {
            PackageInfo info = packageInfos.get(i);
            boolean isSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

            // 没有启动入口 且 没有widget 的系统应用 跳过
            boolean isLauncherApp = pm.getLaunchIntentForPackage(info.packageName) != null;
            boolean hasWidgets = widgetPackages.contains(info.packageName);
            // A package is skipped only when all three hold: it is a system app, it has no
            // launcher entry and it provides no widget. Every user-installed app is kept.
            if (!isLauncherApp && isSystemApp && !hasWidgets) {
                continue;
            }

            FileInfo fileInfo = new FileInfo();
            fileInfo.fileType = 1;

            // Any failure while reading icon, path, size or label drops just this package. A null
            // publicSourceDir ends up here through new File(null).
            try {
                Drawable d = info.applicationInfo.loadIcon(pm);
                // an adaptive icon (Android 8 on) is no bitmap: the app is listed without it
                if (d instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    fileInfo.bitmap = bitmap;
                }
                fileInfo.filePath = info.applicationInfo.publicSourceDir;
                // Size of the installed base archive at publicSourceDir.
                fileInfo.size = new File(fileInfo.filePath).length();
                fileInfo.name = info.applicationInfo.loadLabel(pm).toString();
                fileInfo.packageName = info.packageName;
            } catch (Exception e) {
                continue;
            }
            fileInfos.add(fileInfo);
        }
        return fileInfos;
    }

    /**
     * Does nothing when the package has no launcher activity.
     */
    public static void launchPackage(Context context, String packageName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.putExtra("type", "110");
            // setFlags replaces any flags already on the launch intent. NEW_TASK is needed to
            // start an activity from a context that is not an Activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    /**
     * 查询目录下的子文件夹
     *
     * @param filePath 文件完整路径
     * @return 列表
     */
    public static List<FolderInfo> listSubfolders(String filePath) {
        // Lists two levels: each visible child folder, with the visible folders inside it attached
        // as subfolders. Hidden entries (names starting with '.') and plain files are left out.
        List<FolderInfo> subfolderInfos = new ArrayList<>();
        File file = new File(filePath);
        File[] lists = file.listFiles();
        // listFiles returns null when the path is not a readable directory; both null and an empty
        // folder give an empty list.
        if (lists == null || lists.length <= 0) {
            return subfolderInfos;
        }
        try {
            for (File temp : lists) {
                if (temp.isDirectory() && !temp.getName().startsWith(".")) {
                    FolderInfo subFolderInfo = new FolderInfo();
                    subFolderInfo.name = temp.getName();
                    // parentPath actually holds the folder's own canonical path, which resolves
                    // symlinks and "..". An IOException here ends the loop, and the folders
                    // gathered so far are returned.
                    subFolderInfo.parentPath = temp.getCanonicalPath();
                    // listFolderEntries goes only one level deeper, so the returned tree never has
                    // more than two levels.
                    List<FolderInfo> secondSubfolders = listFolderEntries(temp.getCanonicalPath());
                    subFolderInfo.subfolders = secondSubfolders;
                    subfolderInfos.add(subFolderInfo);
                }
            }
        } catch (IOException e) {
        }
        return subfolderInfos;
    }

    /**
     * A plain substring test against the removable volume path. Example: with a card at
     * "/storage/X", "/storage/X/Share" gives true. Empty card or empty path gives false.
     */
    public static boolean isOnSecondaryStorage(String path) {
        String sdcardPath = FileUtils.getSecondaryStoragePath(AppContext.applicationContext);
        if (TextUtils.isEmpty(sdcardPath) || TextUtils.isEmpty(path)) {
            return false;
        } else return path.contains(sdcardPath);
    }

    /**
     * Treats an empty or null path as acceptable (true); otherwise reports whether the file
     * exists.
     */
    public static boolean isEmptyOrExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * Compares the versionCode of the archive at targetApkPath with that of the installed package.
     */
    public static boolean isNewerApk(Context ctx, String curApkPackageName, String targetApkPath) {
        boolean newer = false;
        PackageInfo packageInfo = ctx.getPackageManager().getPackageArchiveInfo(targetApkPath, PackageManager.GET_ACTIVITIES);
        int curPkgVersion = 0;
        int targetPkgVersion;
        // A null result from getPackageArchiveInfo (unreadable archive) throws here and is caught,
        // so the target version becomes 0.
        try {
            targetPkgVersion = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            targetPkgVersion = 0;
        }
        try {
            PackageInfo curPkgInfo = ctx.getPackageManager().getPackageInfo(curApkPackageName, 0);
            curPkgVersion = curPkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Strictly greater: equal versions return false.
        newer = (targetPkgVersion - curPkgVersion > 0);

        return newer;
    }

    /**
     * 获取文件名或者路径
     *
     * @param filePath 文件路径
     * @return 文件名
     */
    public static String getFileNameOrPath(String filePath) {
        // Returns "" for null or empty input. Example: "a/b.txt" gives "b.txt", "b.txt" is
        // returned as it is, and "dir/" gives "".
        String fileName = "";
        if (TextUtils.isEmpty(filePath)) {
            return fileName;
        }
        if (filePath.indexOf("/") >= 0) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        } else {
            fileName = filePath;
        }
        return fileName;
    }

    /**
     * First tries the icon inside the archive file. If no bitmap results, it falls back to the
     * icon of the installed package with that name. Returns null when context is null or both
     * attempts fail.
     */
    public static Bitmap loadApkIcon(Context context, String filePath, String packageName) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // Pointing both source dirs at the archive makes loadIcon read resources from the
                // file rather than from an installed copy.
                appInfo.sourceDir = filePath;
                appInfo.publicSourceDir = filePath;
                Drawable d = appInfo.loadIcon(pm);
                // The icon is drawn into a bitmap of its intrinsic size: ARGB_8888 unless the
                // drawable reports itself opaque, then RGB_565. A drawable without an intrinsic
                // size (-1) makes createBitmap throw, and the catch below leads to the fallback.
                bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                        d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                d.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback runs only when a package name is given; loadPackageIcon passes null, so it
        // uses the archive icon alone.
        if (bitmap == null && !TextUtils.isEmpty(packageName)) {
            try {
                Drawable dr = context.getPackageManager().getApplicationIcon(packageName);
                if (dr != null) {
                    bitmap = Bitmap.createBitmap(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(),
                            dr.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                    dr.draw(canvas);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The same root as getDefaultShareDirectory and the fallback branch of getShareDirectory, with
     * the saved path ignored.
     */
    public static String getShareRootDirectory() {
        String rootDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDir = Environment.getExternalStorageDirectory() + "/MXShareKaro";
        } else {
            rootDir = "/mnt/download/MXShareKaro";
        }
        return rootDir;
    }

    /**
     * Opens the system installer on the archive, with NEW_TASK so a non-Activity context can start
     * it.
     */
    public static void installApk(Context context, String filePath) {

        File file = new File(filePath);

        Intent apkIntent = new Intent(Intent.ACTION_VIEW);
        apkIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容7.0
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 文件作为数据源
            uri = Uri.fromFile(file);
        }
        apkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(apkIntent);
    }

    /**
     * The "mxshare" subfolder of the default share root; getNameIndexPath puts its index file
     * here.
     */
    public static String getMxShareDirectory() {
        String rootDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDir = Environment.getExternalStorageDirectory() + "/MXShareKaro";
        } else {
            rootDir = "/mnt/download/MXShareKaro";
        }
        return rootDir + "/" + "mxshare";
    }

    /**
     * The file of the received-name index, one "name:=:saved name" per line; its folder is made
     * on first use.
     */
    public static String getNameIndexPath() {
        // mkdirs returns false when the folder already exists; that result is ignored, so calling
        // this again has no effect.
        File folder = new File(getMxShareDirectory());
        folder.mkdirs();
        return folder.getPath() + "/names";
    }


    /**
     * Unlike getFileNameOrPath, a path without '/' gives "" rather than the input. Example:
     * "x/y.jpg" gives "y.jpg"; "y.jpg" gives "".
     */
    public static String getFileNameFromPath(String path) {
        if (path == null || path.equals("")) {
            return "";
        }
        if (path.contains("/")) {
            int lastSlashIdx = path.lastIndexOf("/");
            return path.substring(lastSlashIdx + 1);
        } else {
            return "";
        }
    }

    /**
     * Passes no package name, so no fallback to an installed app's icon is tried.
     */
    public static Bitmap loadPackageIcon(Context context, String packageSrcPath) {
        return loadApkIcon(context, packageSrcPath, null);
    }

    /**
     * @param context     上下文
     * @param apkPath     备份的包的路径
     * @return State: 备份文件不正确或应用未安装为0, 备份文件正确 并且 新于原先安装的应用为1  备份文件正确 并且 旧于或等于原先安装的应用为2
     */
    public static int getApkUpdateState(Context context, String apkPath) {
        // Stays 0 unless the archive parses and the same package is installed; each other failure
        // leaves it at 0.
        int updateState = 0;

        boolean applicationValidate = false;
        boolean newApk = false;

        String extension = "";
        // The extension check ignores case, and Locale.ENGLISH keeps "APK" lowercasing the same in
        // every locale.
        int i = apkPath.lastIndexOf('.');
        // Example: "a.APK" gives extension "apk"; a path with no dot skips every check and returns
        // 0.
        if (i != -1) {
            extension = apkPath.substring(i + 1);
            extension = extension.toLowerCase(Locale.ENGLISH);
            if (extension.equals("apk")) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    try {
                        // Throws NameNotFoundException when the package is not installed, which
                        // skips setting applicationValidate and keeps the state at 0.
                        PackageInfo exPackageInfo = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_ACTIVITIES);
                        // From API 28, getLongVersionCode includes versionCodeMajor; the int
                        // versionCode is used only on older releases.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (packageInfo.getLongVersionCode() > exPackageInfo.getLongVersionCode()) {
                                newApk = true;
                            }
                        } else {
                            if (packageInfo.versionCode > exPackageInfo.versionCode) {
                                newApk = true;
                            }
                        }
                        applicationValidate = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                }
            }
        }

        // Example: archive 12 over installed 10 gives 1; equal or lower versions give 2.
        if (applicationValidate) {
            if (newApk) {
                updateState = 1;
            } else {
                updateState = 2;
            }
        }

        return updateState;
    }

    /**
     * 获取内置目录及SD卡目录
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    public static List<FolderInfo> listStorageRoots(Context context, String filePath) {
        // A null context returns null rather than an empty list.
        if (context == null) {
            return null;
        }

        // A non-empty filePath returns an empty list. An empty one returns exactly two entries,
        // internal storage first and then the card, with no subfolders loaded. The card entry is
        // added even when getSecondaryStoragePath gives an empty path.
        List<FolderInfo> pathChoices = new ArrayList<>();
        if (TextUtils.isEmpty(filePath)) {
            String externalPath = FileUtils.getExternalStoragePath();
            FolderInfo externalSubFolderInfo = new FolderInfo();
            externalSubFolderInfo.name = context.getResources().getString(Strings.choose_folder_internal_storage);
            externalSubFolderInfo.parentPath = externalPath;
            pathChoices.add(externalSubFolderInfo);

            String sdCardPath = FileUtils.getSecondaryStoragePath(context);
            FolderInfo sdCardSubFolderInfo = new FolderInfo();
            sdCardSubFolderInfo.name = context.getResources().getString(Strings.choose_folder_external_sdcard);
            sdCardSubFolderInfo.parentPath = sdCardPath;
            pathChoices.add(sdCardSubFolderInfo);
        }

        return pathChoices;
    }


    /**
     * 获取可选择的文件夹列表
     *
     * @param context      上下文
     * @param filePath     文件路径
     */
    public static List<FolderInfo> listFolderChoices(Context context, String filePath) {
        List<FolderInfo> pathChoices = new ArrayList<>();
        // At the top level, a storage root is offered only when it has at least one visible
        // subfolder. Its subfolders (two levels deep) are attached to it.
        if (TextUtils.isEmpty(filePath)) {
            String externalPath = FileUtils.getExternalStoragePath();
            List<FolderInfo> externalSubFolders = listSubfolders(externalPath);
            if (externalSubFolders.size() > 0) {
                FolderInfo externalSubFolderInfo = new FolderInfo();
                externalSubFolderInfo.name = context.getResources().getString(Strings.choose_folder_internal_storage);
                externalSubFolderInfo.parentPath = externalPath;
                externalSubFolderInfo.subfolders = externalSubFolders;
                pathChoices.add(externalSubFolderInfo);
            }

            String sdCardPath = FileUtils.getSecondaryStoragePath(context);
            // The card is skipped when no removable path was found, which keeps an empty path from
            // being listed.
            if (!TextUtils.isEmpty(sdCardPath)) {
                List<FolderInfo> sdCardSubFolders = listSubfolders(sdCardPath);
                if (sdCardSubFolders.size() > 0) {
                    FolderInfo sdCardSubFolderInfo = new FolderInfo();
                    sdCardSubFolderInfo.name = context.getResources().getString(Strings.choose_folder_external_sdcard);
                    sdCardSubFolderInfo.parentPath = sdCardPath;
                    sdCardSubFolderInfo.subfolders = sdCardSubFolders;
                    pathChoices.add(sdCardSubFolderInfo);
                }
            }
        } else {
            // Below the top level, the result is the visible subfolders of filePath, each carrying
            // its own children.
            List<FolderInfo> subFolders = listSubfolders(filePath);
            if (subFolders.size() > 0) {
                pathChoices.addAll(subFolders);
            }
        }

        // 文件夹排序
        Collections.sort(pathChoices, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                FolderInfo fileInfo1 = (FolderInfo) o1;
                FolderInfo fileInfo2 = (FolderInfo) o2;
                return fileInfo1.name.compareToIgnoreCase(fileInfo2.name);
            }
        });

        return pathChoices;
    }

    /**
     * One level only: visible child folders with name and canonical path, and subfolders left
     * unset. Missing, unreadable and empty folders give an empty list; an IOException from
     * getCanonicalPath ends the loop and returns what was already gathered.
     */
    public static List<FolderInfo> listFolderEntries(String filePath) {
        List<FolderInfo> subfolderInfos = new ArrayList<>();
        File file = new File(filePath);
        File[] lists = file.listFiles();
        if (lists == null || lists.length <= 0) {
            return subfolderInfos;
        }
        try {
            for (File temp : lists) {
                if (temp.isDirectory() && !temp.getName().startsWith(".")) {
                    FolderInfo subFolderInfo = new FolderInfo();
                    subFolderInfo.name = temp.getName();
                    subFolderInfo.parentPath = temp.getCanonicalPath();
                    subfolderInfos.add(subFolderInfo);
                }
            }
        } catch (IOException e) {
        }
        return subfolderInfos;
    }

    /**
     * Any exception, such as the one from new File(null), is reported as false.
     */
    public static boolean fileExists(String path) {
        try {
            File file = new File(path);
            boolean exists = file.exists();
            if (!exists) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据文件的完整路径返回文件的分类
     *
     * @param filePath 文件完整路径
     * @return 文件类型分类: 0 空路径, 1 apk, 2 视频, 3 音频, 4 图片, 5 其他
     */
    public static int getFileCategory(String filePath) {
        // Code 0 is returned only for a null or empty path.
        int fileType = 0;
        if (TextUtils.isEmpty(filePath)) {
            return fileType;
        }
        // The first dot in the whole path decides whether there is an extension, but the extension
        // is taken after the last dot. A name starting with a dot, like ".nomedia", or a path with
        // no dot gives 5. Example: "/sdcard/a.MP4" gives "mp4" and then 2.
        int firstDot = filePath.indexOf(".");
        String extension = "";
        if (firstDot > 0) {
            extension = filePath.substring(filePath.lastIndexOf(".") + 1);
            extension = extension.toLowerCase(Locale.ENGLISH);
            // The order sets priority: video, then image, then apk, then audio. A path like
            // "/a.b/c" yields the extension "b/c", which matches nothing and gives 5.
            if (videoTypes.contains(extension)) {
                fileType = 2;
            } else if (picTypes.contains(extension)) {
                fileType = 4;
            } else if ("apk".equals(extension)) {
                fileType = 1;
            } else if (audioTypes.contains(extension)) {
                fileType = 3;
            } else {
                fileType = 5;
            }
        } else {
            fileType = 5;
        }
        return fileType;
    }

    /**
     * Does the same as getShareRootDirectory: the fixed share root on mounted external storage, or
     * the /mnt/download path otherwise.
     */
    public static String getDefaultShareDirectory() {
        String rootDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDir = Environment.getExternalStorageDirectory() + "/MXShareKaro";
        } else {
            rootDir = "/mnt/download/MXShareKaro";
        }
        return rootDir;
    }
}
