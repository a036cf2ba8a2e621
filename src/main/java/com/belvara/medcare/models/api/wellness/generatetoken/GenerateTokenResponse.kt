/*
 * Groups optional status and error fields with an optional token model that must be passed
 * explicitly.
 */
package com.belvara.medcare.models.api.wellness.generatetoken

import java.io.Serializable

/**
 * A plain class, not a data class, so instances compare by identity and have no copy().
 */
class GenerateTokenResponse(
    var Status: Boolean? = null,
    var ErrorCode: String? = null,
    var ErrorMessage: String? = null,
    var AuthObject: GenerateTokenModel?
) : Serializable {
}
