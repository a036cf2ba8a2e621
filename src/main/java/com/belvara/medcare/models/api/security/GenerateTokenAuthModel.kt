/*
 * Holds the single token string returned inside a token-generation response.
 */
package com.belvara.medcare.models.api.security

import androidx.annotation.Keep

@Keep
data class GenerateTokenAuthModel(
    val Token: String
)
