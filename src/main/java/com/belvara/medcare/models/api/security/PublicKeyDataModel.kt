/*
 * Holds the public key string; being Serializable lets the enclosing GetPublicKeyResponse
 * serialize too.
 */
package com.belvara.medcare.models.api.security

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PublicKeyDataModel(
    var PublicKey : String
) : Serializable
