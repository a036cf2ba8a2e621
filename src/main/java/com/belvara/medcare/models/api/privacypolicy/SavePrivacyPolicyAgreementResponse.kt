/*
 * Holds a nullable status and error message, both null by default.
 */
package com.belvara.medcare.models.api.privacypolicy

data class SavePrivacyPolicyAgreementResponse(
    var Status: Boolean? = null,
    var ErrorMessage: String? = null)
