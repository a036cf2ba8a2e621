/*
 * Pairs a customer ID with a client device ID, and neither may be null.
 */
package com.belvara.medcare.models.api.healthtech

data class HealthtechRequest(
	val CustomerID:String,
	val ClientDeviceID:String
)
