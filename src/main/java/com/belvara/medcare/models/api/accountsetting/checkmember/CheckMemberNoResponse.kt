/*
 * Member-check response where Status, ErrorMessage and Data may each be null.
 */
package com.belvara.medcare.models.api.accountsetting.checkmember

data class CheckMemberNoResponse(
    var Status: Boolean?,
    var ErrorMessage: String?,
    var Data: MemberData?
)
