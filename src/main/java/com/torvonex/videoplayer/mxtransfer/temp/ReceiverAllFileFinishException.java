/*
 * Declares an empty checked exception type that carries no message or state of its own.
 */
package com.torvonex.videoplayer.mxtransfer.temp;

public class ReceiverAllFileFinishException extends Exception {
}
