/*
 * Pairs an application ID with a refresh token; either may be null.
 */
package com.belvara.medcare.models.api.security

import java.io.Serializable

data class RefreshTokenRequest(
    val ApplicationID: String?,
    val RefreshToken: String?
) : Serializable
