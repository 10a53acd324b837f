/*
 * Links a query id to its question and to the answer definition that says how it is answered, all
 * parsed by Gson.
 */
package com.torvitec.monetize.v2.surveyAds.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SurveyQuery(
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("question")
    val question: SurveyQuestion,
    @Expose
    @SerializedName("answer")
    val answer: SurveyAnswer
)
