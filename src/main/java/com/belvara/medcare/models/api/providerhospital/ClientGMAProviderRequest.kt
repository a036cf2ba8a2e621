/*
 * Wraps a single MemberNo string as the request for ClientGMAProvider data.
 */
package com.belvara.medcare.models.api.providerhospital

data class ClientGMAProviderRequest (val MemberNo:String)
