/*
 * Carries an Email and CustomerID pair; both default to null.
 */
package com.belvara.medcare.models.api.accountsetting.unlinkmember

data class UnlinkMemberParam (
    var Email     : String? = null,
    var CustomerID: String? = null
)
