/*
 * Holds required token, code and message strings, plus a status that defaults to false.
 */
package com.belvara.medcare.models.api.verification

data class ValidateTokenResponse(
    var Token: String,
    var Status: Boolean= false,
    var Code: String,
    var Message: String
) {
}
