/*
 * Bundles impression tracker strings and companion tracking info with two mutable tracking flags.
 */
package com.torvitec.monetize.mxads.adextensions.data

data class ImpressionData (
    val impressionTracker: List<String>,
    val data: CompanionTrackingInfo,
    var isBiTracked:Boolean = false,
    var isRemoteTracked:Boolean = false,
)
