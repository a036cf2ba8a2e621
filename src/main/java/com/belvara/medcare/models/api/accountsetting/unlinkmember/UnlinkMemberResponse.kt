/*
 * Holds a nullable Status flag and ErrorMessage, both starting null.
 */
package com.belvara.medcare.models.api.accountsetting.unlinkmember

data class UnlinkMemberResponse (
    var Status      : Boolean? = null,
    var ErrorMessage: String?  = null
)
