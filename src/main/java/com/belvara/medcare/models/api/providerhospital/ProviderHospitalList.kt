/*
 * One provider entry: ProviderID and PlaceName strings plus five Int fields kept as they are
 * named.
 */
package com.belvara.medcare.models.api.providerhospital

data class ProviderHospitalList(
    val ProviderID: String,
    val PlaceName: String,
    val PNO: Int,
    val fIP: Int,
    val fOP: Int,
    val IsGMA: Int,
    val IsGMAOP: Int
)
