/*
 * Wraps one nullable customer ID; as a data class it compares by that value.
 */
package com.belvara.medcare.models.api.wellness

data class WellnessGetMedicinePrescriptionPopupParam(
    val CustomerID: String?
) {
}
