/*
 * Reports whether a path exists, using the native check when AppContext.nativeFiles is set and
 * java.io.File otherwise.
 */
package com.torvonex.io;

import android.text.TextUtils;

import app.ui.AppContext;

import java.io.File;

public final class Files {
	public static boolean exists2(String path) {
		// A null or empty path returns false before either check runs.
		if (TextUtils.isEmpty(path))
			return false;
		if (AppContext.nativeFiles)
			return exists_(path);
		return new File(path).exists();
	}

	public static native boolean exists_(String path);
}
