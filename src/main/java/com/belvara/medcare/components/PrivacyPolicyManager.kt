package com.belvara.medcare.components

import com.belvara.medcare.models.api.privacypolicy.SavePrivacyPolicyAgreementResponse
import com.belvara.medcare.repository.AccountRepository
import com.belvara.xoom.Interfaces
import com.google.gson.Gson

/**
 * The user's consent to the privacy policy. The screens show NewPrivacyPolicyDialog while the
 * latest policy (GET_PRIVACY_POLICY) is not agreed to; its OK button saves the agreement here.
 */
class PrivacyPolicyManager(private val repository: AccountRepository) {

    /**
     * Records that the customer agrees to the latest policy (SAVE_PRIVACY_POLICY_AGREEMENT) and
     * tells the listener whether the server took it: true only for an answer with Status true. No
     * customer id (nobody signed in) is false at once.
     */
    fun savePolicy(customerID: String?, listener: Interfaces.OnSuccessListener<Boolean>) {
        if (customerID.isNullOrEmpty()) {
            listener.onSuccess(false)
            return
        }
        repository.savePrivacyPolicyAgreement(customerID) { result, _ ->
            val saved = try {
                Gson().fromJson(result, SavePrivacyPolicyAgreementResponse::class.java)?.Status == true
            } catch (e: Exception) {
                false
            }
            listener.onSuccess(saved)
        }
    }
}
