/*
 * Declares a bare checked exception type that adds nothing to Exception.
 */
package com.torvonex.videoplayer.mxtransfer.temp;

public class SenderAllFileFinishException extends Exception {
}
