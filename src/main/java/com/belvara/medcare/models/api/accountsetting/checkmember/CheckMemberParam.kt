/*
 * Request body for a member check, carrying only an optional email.
 */
package com.belvara.medcare.models.api.accountsetting.checkmember

data class CheckMemberParam(
    var Email: String? = null
)
