/*
 * Defines an unchecked RuntimeException subclass that takes no arguments and carries no message or
 * cause.
 */
package com.torvitec.interactivemedia.internal.data.xml.parser

class XmlPullParserException: RuntimeException()
