package com.torvonex.barcode;

/**
 * Barcode formats. BarcodeReader and BarcodeWriter pass them to the native library by ordinal.
 */
public enum BarcodeFormat {
	QR_CODE
}
