/*
 * A Serializable envelope for the token reply, holding a status, error fields and a nested token
 * model. AuthObject has no default and must be passed, but it may be null.
 */
package com.belvara.medcare.models.api.wellness.generatetoken

import java.io.Serializable

class WellnessGenerateTokenResponse(
    var Status: Boolean? = null,
    var ErrorCode: String? = null,
    var ErrorMessage: String? = null,
    var AuthObject: WellnessGenerateTokenModel?
) : Serializable {
}
