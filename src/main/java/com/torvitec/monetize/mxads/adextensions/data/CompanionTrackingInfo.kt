package com.torvitec.monetize.mxads.adextensions.data

/**
 * The companion ad's tracking data that an ImpressionData carries; nothing reads a member of it.
 */
class CompanionTrackingInfo
