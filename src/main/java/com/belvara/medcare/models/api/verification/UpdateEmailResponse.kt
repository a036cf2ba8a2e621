/*
 * Holds a nullable code and message, plus a status that defaults to false.
 */
package com.belvara.medcare.models.api.verification

data class UpdateEmailResponse(
    var code : String ? =null,
    var status : Boolean = false,
    var message : String ? = null
) {
}
