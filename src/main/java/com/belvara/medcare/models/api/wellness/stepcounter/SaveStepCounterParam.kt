/*
 * Groups a date and step count with optional customer and device IDs.
 */
package com.belvara.medcare.models.api.wellness.stepcounter

data class SaveStepCounterParam
(
    val CustomerID: String?,
    val DeviceID: String?,
    val Date: String,
    val Steps: Int
)
