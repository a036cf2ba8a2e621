/*
 * Wraps ProviderHospitalData with Status, Message and a HealthTechErrorResponse, in the same
 * four-field shape as ClientGMAProviderResponse.
 */
package com.belvara.medcare.models.api.providerhospital

import com.belvara.medcare.models.api.healthtech.HealthTechErrorResponse

data class ProviderHospitalResponse(val Data:ProviderHospitalData,
                                    val Status:Boolean,
                                    val Message:String,
                                    val Error:HealthTechErrorResponse)
