/*
 * Pairs the generated token data with a non-null status flag; @Keep stops code shrinkers removing
 * or renaming it.
 */
package com.belvara.medcare.models.api.security

import androidx.annotation.Keep

@Keep
data class GenerateTokenAuthResponse(
    val Data: GenerateTokenAuthModel,
    val Status: Boolean
)
