/*
 * Holds three nullable strings, code, message and name, each defaulting to null.
 */
package com.belvara.medcare.models.api.verification

data class EmailVerificationResponse(
    var Code: String ? = null,
    var Message: String ? = null,
    var Name: String ?= null
) {
}
