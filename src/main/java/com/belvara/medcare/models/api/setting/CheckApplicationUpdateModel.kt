/*
 * Holds per-platform force-update flags and minimum version codes, all as strings, and is
 * Serializable.
 */
package com.belvara.medcare.models.api.setting

import java.io.Serializable

data class CheckApplicationUpdateModel(
    var ForceUpdateIOS:String,
    var ForceUpdateAndroid:String,
    var AndroidMinimumVersionCode:String,
    var IosMinimumVersionCode:String):Serializable{
}
