/*
 * Holds four required strings, Medium, Source, Campaign and Content, as one immutable value.
 */
package com.belvara.medcare.models.api.healthtech

data class HealthTechPartnerRequest(
    val Medium: String,
    val Source: String,
    val Campaign: String,
    val Content: String
)
