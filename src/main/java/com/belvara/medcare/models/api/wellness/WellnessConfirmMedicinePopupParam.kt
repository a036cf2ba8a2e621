/*
 * Holds a nullable customer ID, a confirm flag and a patient summary ID.
 */
package com.belvara.medcare.models.api.wellness

data class WellnessConfirmMedicinePopupParam(
    val CustomerID: String?,
    val IsConfirmPopup: Boolean,
    val PatientSummaryID: Int
) {
}
