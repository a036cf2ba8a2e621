/*
 * Pairs an email with its member number, and both default to null.
 */
package com.belvara.medcare.models.api.accountsetting.checkmember

data class MemberData(
    var Email: String? = null,
    var MemberNo: String? = null
)
