/*
 * Wraps a native barcode encoder. The constructor creates a native writer for one format,
 * writeBarcode renders text into a bitmap of the given size, and release frees the native state.
 */
package com.torvonex.barcode;

import android.graphics.Bitmap;

/**
 * Barcode writer
 */
@SuppressWarnings("unused")
public class BarcodeWriter {
	public BarcodeWriter(BarcodeFormat format) {
		// Only the enum ordinal crosses into native code, so the order of BarcodeFormat must match
		// the native side.
		native_create(format.ordinal());
	}

	public void release() {
		native_release();
	}

	///////////////////////////////////////////////////////////////////////////
	// JNI

	// prepare jni
	static {
		System.loadLibrary("barcode.mx");
	}

	// data
	public long _nativeWriter;

	// native methods
	private native void  native_create(int formatId);
	private native void  native_release();
	public native Bitmap writeBarcode(String contents, int width, int height);
}
