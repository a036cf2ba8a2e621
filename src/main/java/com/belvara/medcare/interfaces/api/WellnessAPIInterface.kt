/*
 * Retrofit declarations for a token key request and two medicine pop-up calls, all returning the
 * raw response body with caller-supplied headers.
 */
package com.belvara.medcare.interfaces.api

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Streaming

interface WellnessAPIInterface {

    /**
     * This is the only call here with a No-Auth header, which defaults to "true", and it sends no
     * body.
     */
    @POST("General/GenerateTokenAuthKey")
    @Streaming
    fun generateTokenAuthKey(
        @HeaderMap header: HashMap<String, String>,
        @Header("No-Auth") noAuth: String = "true"
    ): Call<ResponseBody>

    /**
     * The confirm and get pop-up calls share the same header-plus-map-body shape.
     */
    @POST("ProgramKesehatan/ConfirmMedicinePopUp")
    @Streaming
    fun confirmMedicinePopup(
        @HeaderMap header: HashMap<String, String>,
        @Body parameters: Map<String, String>
    ): Call<ResponseBody>

    @POST("ProgramKesehatan/GetMedicinePrescribePopUp")
    @Streaming
    fun getMedicinePrescribePopUp(
        @HeaderMap header: HashMap<String, String>,
        @Body parameters: Map<String, String>
    ): Call<ResponseBody>
}
