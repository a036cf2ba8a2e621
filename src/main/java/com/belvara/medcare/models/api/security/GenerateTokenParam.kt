/*
 * Account and device identifiers for requesting a token; device number and push notification ID
 * may be null.
 */
package com.belvara.medcare.models.api.security

import androidx.annotation.Keep

@Keep
data class GenerateTokenParam(
    val AccountMobileID: Long,
    val AccountMobileDeviceID: Int,
    val DeviceNumber: String?,
    val PushNotificationID: String?,
)
