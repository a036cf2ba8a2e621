/*
 * Retrofit declarations for a member feature check and a token key request, both returning the
 * unparsed response body.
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

interface GardaMedikaReactAPIInterface {
    @POST("v2/Member/CheckMedcareActiveFeature")
    @Streaming
    fun checkMedcareFeature(
        @HeaderMap headers: HashMap<String, String>,
        @Body parameters: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Sends No-Auth as "true" unless the caller passes another value, together with the caller's
     * headers and no body.
     */
    @POST("v1/GardaMedika/GenerateTokenAuthKey")
    @Streaming
    fun generateTokenAuthKey(
        @HeaderMap headers: HashMap<String, String>,
        @Header("No-Auth") noAuth: String = "true",
    ): Call<ResponseBody>
}
