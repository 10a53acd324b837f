/*
 * Holds an answer's type string and the options offered for it, as read from JSON.
 */
package com.torvitec.monetize.v2.surveyAds.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SurveyAnswer(
    @Expose
    @SerializedName("type")
    val type: String,
    @Expose
    @SerializedName("options")
    val options: List<SurveyOption>
)
