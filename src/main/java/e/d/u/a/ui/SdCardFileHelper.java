/*
 * Maps ordinary file paths on secondary storage to Storage Access Framework DocumentFile objects
 * under one granted tree URI, so files there can be found, created, renamed and written.
 * findExternalRoot works out which storage root contains a file and caches the roots in
 * storagePaths on first use. getDocumentFile strips that root and walks down from the tree's root
 * document, creating entries that are missing. findDocumentFile and relativeSegments instead strip
 * the secondary storage path plus the tree folder named in the URI, and they walk without creating
 * anything. exists and openOutputStream2 build on findDocumentFile, createFile on
 * relativeSegments, and renameFile on getDocumentFile.
 */
package e.d.u.a.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import app.hotspot.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SdCardFileHelper {

    /**
     * The tree URI's path is split on ':' and the second piece is taken as a folder below the
     * secondary storage path; with no colon the tree stands for the storage root itself.
     */
    public Uri treeUri;
    
    /**
     * Filled by the first findExternalRoot call; once it holds any entry, findExternalRoot reuses
     * it and does not scan again.
     */
    public List<String> storagePaths = new ArrayList<>();
    
    public SdCardFileHelper(Uri treeUri) {
        this.treeUri = treeUri;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final String findExternalRoot(File f, Context context) {
        String[] storagePaths;
        if (this.storagePaths.size() > 0) {
            storagePaths = this.storagePaths.toArray(new String[0]);
        } else {
            // No path cached, collect the roots of the other external files dirs
            for (File otherRoot : context.getExternalFilesDirs("external")) {
                // getExternalFilesDirs returns null entries for unavailable volumes, and these are
                // skipped along with the primary dir.
                if (otherRoot != null && !otherRoot.equals(context.getExternalFilesDir("external"))) {
                    int index = otherRoot.getAbsolutePath().lastIndexOf("/Android/data");
                    if (index < 0) {
                        Log.w("k", "Unexpected external file dir: " + otherRoot.getAbsolutePath());
                    } else {
                        String separate = otherRoot.getAbsolutePath().substring(0, index);
                        try {
                            // The canonical form is kept so that it matches the canonical file
                            // path compared below; if resolution fails, the raw prefix is kept.
                            separate = new File(separate).getCanonicalPath();
                        } catch (IOException e) {
                            // Keep non-canonical path.
                        }

                        this.storagePaths.add(separate);

                    }
                }
            }
            if (this.storagePaths.isEmpty()) {
                // This fallback root is cached like a discovered one, so later calls will not look
                // for secondary dirs again.
                this.storagePaths.add("/storage/sdcard1");

            }
            storagePaths = this.storagePaths.toArray(new String[0]);
        }
        // Iterate over all storage paths to find the root that is parent to f
        for (String storagePath : storagePaths) {
            String canonicalPath = null;
            try {
                // An I/O failure ends the whole search with null instead of trying the next root.
                canonicalPath = f.getCanonicalPath();
            } catch (IOException e) {
                return null;
            }

            if (canonicalPath.startsWith(storagePath)) {
                return storagePath;
            }
        }
        return null;
    }

    /**
     * Returns null when path does not lie under the tree's subfolder.
     */
    public final String[] relativeSegments(Context context, String path) {
        // Appending a separator to both sides makes the prefix test match whole folder names, so a
        // tree folder Music does not accept a path under Music2. When the URI path has no colon,
        // every path is accepted and only the storage path is stripped.
        String[] treeParts = treeUri.getPath().split(":");

        if (treeParts.length > 1 && !(path + File.separator).startsWith(
                FileUtils.getSecondaryStoragePath(context) + File.separator + treeParts[1] + File.separator)) {
            return null;

        }

        String storagePath = FileUtils.getSecondaryStoragePath(context);

        String fullPath;
        if (treeParts.length > 1) {
            fullPath = storagePath + File.separator + treeParts[1];

        } else {
            fullPath = storagePath;

        }

        // replaceFirst takes fullPath as a regular expression, and the leading separator leaves an
        // empty first segment, which callers skip. With storage /storage/X, tree folder DCIM and
        // path /storage/X/DCIM/a/b, the result is ["", "a", "b"].
        String[] segs = path.replaceFirst(fullPath, "").split(File.separator);
        return segs;
    }

    /**
     * Walks down from the tree root with findFile and creates nothing. Returns null when the path
     * lacks the tree folder name or a segment is missing, and returns the tree root itself when no
     * non-empty segment remains.
     */
    public DocumentFile findDocumentFile(Context context, String path) {
        DocumentFile target = DocumentFile.fromTreeUri(context, this.treeUri);
        String[] treeParts = treeUri.getPath().split(":");
        String[] segs;
        // This check only asks whether the folder name occurs anywhere in the path, which is
        // looser than the prefix check in relativeSegments.
        if (treeParts.length > 1 && !path.contains(treeParts[1])) {
            return null;
        } else {
            String storagePath = FileUtils.getSecondaryStoragePath(context);
            segs = path.replaceFirst(treeParts.length > 1 ? storagePath + File.separator + treeParts[1] : storagePath, "")
                    .split(File.separator);
        }
        // A rejected path returns null. The walk stops
        // stepping once target is null.
        if (segs != null && segs.length != 0) {
            for (int i = 0; i < segs.length; i++) {
                // Empty segments from a leading or doubled separator are skipped, and once a
                // lookup returns null the remaining segments are ignored.
                if (!TextUtils.isEmpty(segs[i]) && target != null) {
                    target = target.findFile(segs[i]);

                }
            }
        }
        return target;
    }

    /**
     * Returns null when no storage root matches, canonicalisation fails, or a step of the walk
     * yields null.
     */
    public DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        boolean withinApplication;
        String externalRoot;
        String originalDirectory = null;

        // On KitKat and older the file is wrapped directly and the tree URI is not used.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            return DocumentFile.fromFile(file);

        }

        externalRoot = findExternalRoot(file, context);
        if (externalRoot == null) {
            return null;
        }

        try {
            String filePath = file.getCanonicalPath();
            // A file equal to its root maps to the tree root document; otherwise the root and the
            // separator after it are cut, so root /storage/S and file /storage/S/Movies/a.mp4 give
            // Movies/a.mp4.
            withinApplication = externalRoot.equals(filePath);
            if (!withinApplication) {
                originalDirectory = filePath.substring(externalRoot.length() + 1);
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            // Any non-I/O exception in this block makes the method return the tree root document.
            withinApplication = true;
        }

        // the stored value is read but not used
        PreferenceManager.getDefaultSharedPreferences(context).getString(externalRoot, null);

        // start with root of SD card and then parse through document tree.
        DocumentFile document = DocumentFile.fromTreeUri(context, this.treeUri);

        if (withinApplication) {
            return document;
        }

        // Segments here are relative to the storage root, not to the tree folder that
        // findDocumentFile strips, and they are split on '/' rather than File.separator.
        String[] parts = originalDirectory.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (document == null) {
                return null;
            }
            DocumentFile nextDocument = document.findFile(parts[i]);

            if (nextDocument == null) {
                // A missing segment is created as a directory, except the last one of a
                // non-directory, which is created as a file with an empty MIME type.
                if ((i < parts.length - 1) || isDirectory) {
                    nextDocument = document.createDirectory(parts[i]);
                } else {
                    nextDocument = document.createFile("", parts[i]);
                }
            }
            document = nextDocument;
        }

        return document;
    }

    /**
     * Tries File.renameTo first, and falls back to the document API only when that fails and the
     * target lies under a storage root. A rename within the same parent uses
     * DocumentFile.renameTo; a move to another folder uses DocumentsContract.moveDocument on
     * Android N and later, and otherwise returns false.
     */
    public boolean renameFile(Context context, File sourceFile, File targetFile) {
        boolean success = sourceFile.renameTo(targetFile);
        if (!success) {
            if (findExternalRoot(targetFile, context) != null) {
                // A source under a storage root is resolved through the tree URI; any other source
                // is wrapped as a plain file document.
                DocumentFile sourceDocument = findExternalRoot(sourceFile, context) != null ?
                        getDocumentFile(sourceFile, false, context) : DocumentFile.fromFile(sourceFile);
                DocumentFile targetParentDocument = getDocumentFile(targetFile.getParentFile(), false, context);
                // If either document cannot be resolved, the false result from File.renameTo is
                // returned.
                if (sourceDocument != null && targetParentDocument != null) {
                    try {
                        if (sourceFile.getParent().equals(targetFile.getParent())) {
                            return sourceDocument.renameTo(targetFile.getName());

                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // moveDocument needs the source's current parent URI, and a non-null
                            // result counts as success; exceptions are printed and the method
                            // returns false.
                            return DocumentsContract.moveDocument(context.getContentResolver(), sourceDocument.getUri(), sourceDocument.getParentFile().getUri(), targetParentDocument.getUri()) != null;

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return success;
    }

    public boolean exists(Context context, String path) {
        DocumentFile file = findDocumentFile(context, path);

        // Because findDocumentFile returns the tree root when no segments remain, a path that is
        // exactly the tree folder reports true if the root exists.
        return file != null && file.exists();
    }

    /**
     * Never creates the file. Returns null when the document is not found, does not exist, or
     * opening throws FileNotFoundException. Mode "wa" appends, while the one-argument call uses
     * the resolver's default "w" mode.
     */
    public OutputStream openOutputStream2(Context context, String filePath, boolean append) {
        OutputStream outputStream = null;
        try {
            DocumentFile document = findDocumentFile(context, filePath);
            if (document != null && document.exists()) {
                if (!append) {
                    outputStream = context.getContentResolver().openOutputStream(document.getUri());

                } else {
                    outputStream = context.getContentResolver().openOutputStream(document.getUri(), "wa");

                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return outputStream;
    }
    
    /**
     * Walks the relativeSegments of parentPath from the tree root and creates name there, either
     * as a file with mimeType or as a directory. Returns false when a parent segment is missing,
     * an entry named name already exists, or creation yields null.
     */
    public boolean createFile(Context context, String parentPath, String name, boolean asFile, String mimeType) {
        DocumentFile childFile = null;
        String[] segs = relativeSegments(context, parentPath);
        DocumentFile newFile = DocumentFile.fromTreeUri(context, this.treeUri);
        if (segs != null && segs.length != 0) {
            for (int i = 0; i < segs.length; i++) {
                if (!TextUtils.isEmpty(segs[i]) && newFile != null) {
                    childFile = newFile.findFile(segs[i]);
                    newFile = childFile;
                }
            }
        }
        if (newFile == null) {
            return false;
        }
        
        // an existing entry with that name is not replaced
        if (newFile.findFile(name) != null) {
            return false;
        }
        childFile = asFile ? newFile.createFile(mimeType, name) : newFile.createDirectory(name);
        if (childFile != null) {
            return true;
        }
        
        return false;
    }
}
