/*
 * Wraps Status, Message and Data; only Data lacks a default, so every constructor call must pass
 * it, even as null.
 */
package com.belvara.medcare.models.api.featureverification

import java.io.Serializable

data class ValidateFeatureResponse (
    var Status : Boolean?               = null,
    var Message: String?                = null,
    var Data   : ValidateFeatureModel?
):Serializable
