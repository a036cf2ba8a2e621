/*
 * Holds an optional token and anonymous ID, both null unless set.
 */
package com.belvara.medcare.models.api.wellness.generatetoken

import java.io.Serializable

data class GenerateTokenModel(
    var Token: String? = null,
    var anonymousID: String? = null
) : Serializable
