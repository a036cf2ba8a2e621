/*
 * Pairs a ClientGMAProviderData payload with a Status flag, a Message string and a
 * HealthTechErrorResponse; all four fields are declared non-null.
 */
package com.belvara.medcare.models.api.providerhospital

import com.belvara.medcare.models.api.healthtech.HealthTechErrorResponse

data class ClientGMAProviderResponse(val Data:ClientGMAProviderData,
                                     val Status:Boolean,
                                     val Message:String,
                                     val Error:HealthTechErrorResponse)
