/*
 * Signals a failed request with a message that joins the status code, message and path, for
 * example "404 : Not Found : /list".
 */
package com.torvonex.videoplayer.mxtransfer.api;

import java.io.IOException;

public class StatusCodeException extends IOException {

    public StatusCodeException(String path, String message, int statusCode) {
        super(statusCode + " : " + message + " : " + path);
    }
}
