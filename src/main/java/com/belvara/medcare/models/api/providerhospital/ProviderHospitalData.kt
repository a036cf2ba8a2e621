/*
 * Carries a LastUpdate string alongside the list of ProviderHospitalList entries returned as
 * response Data.
 */
package com.belvara.medcare.models.api.providerhospital

data class ProviderHospitalData(val LastUpdate:String,val Provider:List<ProviderHospitalList>)
