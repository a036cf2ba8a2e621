/*
 * Delete-account result with a code, a message and a success flag, none of them nullable.
 */
package com.belvara.medcare.models.api.accountsetting.deleteaccount

data class DeleteAccountResponse (
    val Code: Int,
    val Message: String,
    val Status: Boolean
)
