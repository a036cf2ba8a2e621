/*
 * A Serializable holder for a token and anonymous ID; both default to null.
 */
package com.belvara.medcare.models.api.wellness.generatetoken

import java.io.Serializable

data class WellnessGenerateTokenModel(

    // properties
    var Token: String? = null,

        var anonymousID: String? = null

) : Serializable
