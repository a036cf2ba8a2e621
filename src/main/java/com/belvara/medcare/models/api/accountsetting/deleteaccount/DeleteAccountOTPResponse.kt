/*
 * Response to a delete-account OTP request, with every field nullable and defaulting to null.
 */
package com.belvara.medcare.models.api.accountsetting.deleteaccount

data class DeleteAccountOTPResponse(
    var Code: String? = null,
    var Message: String? = null,
    var Name: String? = null
)
