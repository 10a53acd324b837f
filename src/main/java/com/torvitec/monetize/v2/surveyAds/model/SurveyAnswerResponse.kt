/*
 * Holds what the user submits: the chosen option ids or free text, each left null when unused.
 */
package com.torvitec.monetize.v2.surveyAds.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SurveyAnswerResponse(
    @Expose
    @SerializedName("multiChoiceAnswerIds")
    val multiChoiceAnswers: List<String>? = null,
    @Expose
    @SerializedName("paragraphAnswer")
    val paragraphAnswer: String? = null
)
