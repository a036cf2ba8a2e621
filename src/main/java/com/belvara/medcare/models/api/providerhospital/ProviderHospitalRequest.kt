/*
 * Request pairing a LastUpdate string with a MemberNo, matching LastUpdate held in
 * ProviderHospitalData.
 */
package com.belvara.medcare.models.api.providerhospital

data class ProviderHospitalRequest(val LastUpdate:String,val MemberNo:String)
