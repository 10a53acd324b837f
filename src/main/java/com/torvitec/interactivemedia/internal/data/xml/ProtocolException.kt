/*
 * Defines an Exception subclass that takes no arguments and carries no message or cause.
 */
package com.torvitec.interactivemedia.internal.data.xml

class ProtocolException : Exception()
