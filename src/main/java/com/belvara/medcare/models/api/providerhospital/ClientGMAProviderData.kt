/*
 * Holds the IsGMAOnly flag and ClientType string carried as Data in ClientGMAProviderResponse.
 */
package com.belvara.medcare.models.api.providerhospital

data class ClientGMAProviderData(
    val IsGMAOnly: Boolean,
    val ClientType: String
)
