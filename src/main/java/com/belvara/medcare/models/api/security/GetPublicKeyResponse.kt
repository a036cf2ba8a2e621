/*
 * Public-key response with an optional status and message but required key data; Serializable,
 * with mutable fields.
 */
package com.belvara.medcare.models.api.security

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GetPublicKeyResponse(
    var Status: Boolean ? = null,
    var Message: String? = null,
    var Data: PublicKeyDataModel
) : Serializable
