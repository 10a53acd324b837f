package app.video.transfer.core.ui.scanner.barcode.capture;

/**
 * Where a scan request came from; the scan screen knows only its own start.
 */
public enum DecodeMode {
    NONE
}
