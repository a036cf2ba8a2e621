package com.belvara.medcare.models.api

import androidx.annotation.Keep

/** The answer of data/auth/GenerateHeader: the timestamp and the signature over it for the X-Timestamp/X-Signature headers. */
@Keep
data class GenerateHeaderResponse(
    var timestamp: Long? = null,
    var hash: String = ""
)
