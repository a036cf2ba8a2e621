/*
 * Holds the policy text, its ID and a nullable Int telling whether the latest policy was agreed
 * to.
 */
package com.belvara.medcare.models.api.privacypolicy

import java.io.Serializable

data class PrivacyPolicyModel(
    var PrivacyPolicyEN: String? = null,
    var PrivacyPolicyID: String? = null,
    var IsAgreeLatesPrivacyPolicy: Int? = null): Serializable
