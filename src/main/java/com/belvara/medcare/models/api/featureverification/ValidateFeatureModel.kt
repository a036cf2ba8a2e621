/*
 * Holds a client ID, policy number, two wording pop-up strings and four Boolean flags, and can be
 * serialized with java.io.Serializable.
 */
package com.belvara.medcare.models.api.featureverification

import java.io.Serializable

/**
 * Every String defaults to null, but each flag defaults to false, so an unset flag reads as false.
 */
data class ValidateFeatureModel (
    var ClientID                       : String? = null,
    var PolicyNo                       : String? = null,
    var WordingPopUpID                 : String? = null,
    var WordingPopUpEN                 : String? = null,
    var IsCoinsurance                  : Boolean = false,
    var IsMedcareEClaimNotActive       : Boolean = false,
    var IsMedcareEConsultationNotActive: Boolean = false,
    var IsMedcareEAppointmentNotActive : Boolean = false
): Serializable
