/*
 * Wraps the question text, which is read from the JSON field named value.
 */
package com.torvitec.monetize.v2.surveyAds.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SurveyQuestion(
    @Expose
    @SerializedName("value")
    val value: String
)
