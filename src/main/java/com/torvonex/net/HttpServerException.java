package com.torvonex.net;

import java.io.IOException;

/**
 * 当做HTTP服务器错误: 404, 500等
 */
public class HttpServerException extends IOException {}
