/*
 * Declares the Retrofit POST calls to the Wellness API. Each method only builds an unexecuted
 * Call, and the caller must execute or enqueue it. Because of @Streaming, the raw ResponseBody is
 * not buffered, so the caller reads and parses it itself. Headers are supplied per call as a map.
 */
package com.belvara.medcare.interfaces

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Streaming
import java.util.HashMap

/**
 * interface untuk membuat request ke Wellness API
 */
interface WellnessAPIInterface {
    /**
     * Kotlin callers that omit noAuth send the header No-Auth: true.
     */
    @Streaming
    @POST("General/GenerateTokenAuthKey")
    fun generateTokenAuthKey(
        @HeaderMap headers: HashMap<String, String>?,
        @Header("No-Auth") noAuth: String? = "true"
    ): Call<ResponseBody?>

    /**
     * The map becomes the request body through the Retrofit converter; headers come only from the
     * map.
     */
    @Streaming
    @POST("ProgramKesehatan/GetMedicinePrescribePopUp")
    fun getMedicinePrescribePopUp(
        @HeaderMap headers: HashMap<String, String>?,
        @Body prescribePopUpParams: Map<String, String>?
    ): Call<ResponseBody?>

    /**
     * This has the same request shape as the pop-up fetch, but goes to the confirm endpoint.
     */
    @Streaming
    @POST("ProgramKesehatan/ConfirmMedicinePopUp")
    fun confirmMedicinePopup(
        @HeaderMap headers: HashMap<String, String>?,
        @Body prescribeParams: Map<String, String>?
    ): Call<ResponseBody?>
}
