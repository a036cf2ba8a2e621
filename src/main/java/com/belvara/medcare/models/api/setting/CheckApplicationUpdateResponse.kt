/*
 * Pairs a required update-check model with a nullable status that defaults to null.
 */
package com.belvara.medcare.models.api.setting

import java.io.Serializable

data class CheckApplicationUpdateResponse(
    var Status:Boolean? = null,
    var Data: CheckApplicationUpdateModel):Serializable{

}
