/*
 * Outcome of a token refresh: a required status flag plus JWT, refresh token, user ID and error
 * message, each nullable.
 */
package com.belvara.medcare.models.api.security

import java.io.Serializable

data class RefreshTokenResponse(
    val Status: Boolean,
    val JwtToken: String?,
    val RefreshToken: String?,
    val UserID: String?,
    val ErrorMessage: String?
) : Serializable
