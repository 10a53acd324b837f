package com.torvonex.barcode;

/**
 * Barcode reader
 */
public class BarcodeReader {
	/**
	 * construct
	 */
	@SuppressWarnings("WeakerAccess")
	public BarcodeReader(BarcodeFormat... formats) {
		// Formats reach native code as enum ordinals, so reordering BarcodeFormat constants
		// changes the ids it receives.
		int[] ids = new int[formats.length];
		for (int i=0; i<formats.length; ++i) {
			ids[i] = formats[i].ordinal();
		}
		native_create(ids);
	}

	/**
	 * destroy
	 */
	@SuppressWarnings("unused")
	public void release() {
		// Native memory is freed only here. Nothing calls it automatically.
		native_release();
	}

	/**
	 * @return instance of {@link Result} or null if not found
	 */
	@SuppressWarnings("WeakerAccess")
	public Result readBarcode(byte[] bytes, int offset, int length) {
		// Uses the data offset as the luminance offset too.
		return readBarcode(bytes, offset, length, offset);
	}

	/**
	 * @param yOffset of image data.
	 * @return instance of {@link Result} or null if not found
	 */
	@SuppressWarnings("WeakerAccess")
	public Result readBarcode(byte[] bytes, int offset, int length, int yOffset) {
		// This one-element array receives the decoded text from native code.
		Object[] holder = new Object[1];
		int format = readBarcode(bytes, offset, length, yOffset, holder);
		// A negative result means no barcode was found. Otherwise it is an ordinal into
		// BarcodeFormat.values().
		if (format >= 0) {
			return new Result(BarcodeFormat.values()[format], (String)holder[0]);
		}
		return null;
	}

	// prepare jni
	static {
		System.loadLibrary("barcode.mx");
	}

	// data
	public long _nativeReader;

	// native methods
	private native void native_create(int[] formatIds);

	private native void native_release();

	private native int readBarcode(byte[] buf, int offset, int length, int yOffset, Object[]holder);

	// container class for barcode reading result
	public static class Result {
		public Result(BarcodeFormat format, String text) {
			this.format = format;
			this.text = text;
		}

		@SuppressWarnings("WeakerAccess")
		public BarcodeFormat getFormat() {
			return format;
		}

		@SuppressWarnings("WeakerAccess")
		public String getText() {
			return text;
		}

		public BarcodeFormat format;
		public String text;
	}
}
