/*
 * Declares an empty checked exception type with no message and no state.
 */
package com.torvonex.videoplayer.mxtransfer.temp;

public class SenderStartException extends Exception {
}
