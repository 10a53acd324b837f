/*
 * Holds a survey's id and its list of queries, mapped from JSON by Gson. Only the first query is
 * exposed through query, and both query and isEmpty treat a null list like an empty one.
 */
package com.torvitec.monetize.v2.surveyAds.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SurveyAdsResponse(
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("questionAndAnswers")
    val queries: List<SurveyQuery>
) {
    companion object {
        const val MULTICHOICE = "MULTICHOICE"
        const val PARAGRAPH = "PARAGRAPH"
    }

    val query: SurveyQuery?
        get() = if (!queries.isNullOrEmpty()) {
            queries[0]
        } else {
            null
        }

    fun isEmpty(): Boolean {
        return queries.isNullOrEmpty()
    }
}
