/*
 * Declares an empty checked exception type with no added fields or constructors.
 */
package com.torvonex.videoplayer.mxtransfer.temp;

public class ReceiverStartException extends Exception {
}
