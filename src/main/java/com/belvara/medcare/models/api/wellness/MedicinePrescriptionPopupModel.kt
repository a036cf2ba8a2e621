/*
 * Carries whether to show the wellness medicine popup, with member and patient summary
 * identifiers.
 */
package com.belvara.medcare.models.api.wellness

import java.io.Serializable

data class MedicinePrescriptionPopupModel(
    val IsShowWellnessMedicinePopUp: Boolean,
    val MemberNo: String,
    val PatientSummaryID: Int
) : Serializable {
}
