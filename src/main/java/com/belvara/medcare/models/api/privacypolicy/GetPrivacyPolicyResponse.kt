/*
 * Holds a status flag, a message and policy data; Data has no default, so it must be given, even
 * if null.
 */
package com.belvara.medcare.models.api.privacypolicy

import java.io.Serializable

data class GetPrivacyPolicyResponse(
    var Status: Boolean? = null,
    var Message: String? = null,
    var Data: PrivacyPolicyModel?): Serializable
