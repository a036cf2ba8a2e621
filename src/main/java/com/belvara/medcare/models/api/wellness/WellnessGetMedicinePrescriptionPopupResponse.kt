/*
 * Status and Message default to null, but Data has no default, so callers must pass it, even as
 * null.
 */
package com.belvara.medcare.models.api.wellness

import java.io.Serializable

data class WellnessGetMedicinePrescriptionPopupResponse(
    var Status: Boolean? = null,
    var Message: String? = null,
    var Data: MedicinePrescriptionPopupModel?
) : Serializable {
}
