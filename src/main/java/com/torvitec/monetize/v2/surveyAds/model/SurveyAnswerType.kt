/*
 * Pairs each answer kind with its string value, matching the response constants.
 */
package com.torvitec.monetize.v2.surveyAds.model

enum class SurveyAnswerType(val value: String) {
    MULTI_CHOICE("MULTICHOICE"),
    PARAGRAPH("PARAGRAPH"),
    MULTI_CORRECT("MULTICORRECT");
}
