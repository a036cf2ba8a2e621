/*
 * Retrofit declarations for header generation, login, registration, update and setting checks,
 * refresh-token validation, account deletion and logout. Most calls return Call<ResponseBody> and
 * leave parsing to the caller, while generateHeaderSuspend is a suspend function with a typed
 * result and getAppSettingByKey yields a String. Calls with a No-Auth parameter default it to
 * "true", while deleteAccount and logout take caller headers instead.
 */
package com.belvara.medcare.interfaces.api

import com.belvara.medcare.models.api.GenerateHeaderResponse
import com.belvara.medcare.models.api.security.RefreshTokenRequest

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

interface GardaMobileCMSInterface {

    @GET("data/auth/GenerateHeader")
    @Streaming
    fun generateHeader(
        @Query("appId") appId: String,
    ): Call<ResponseBody>

    /**
     * Because this suspend function returns Response, an HTTP error status comes back inside the
     * Response instead of throwing, so the caller must check isSuccessful.
     */
    @GET("data/auth/GenerateHeader")
    @Streaming
    suspend fun generateHeaderSuspend(
        @Query("appId") appId: String,
    ): Response<GenerateHeaderResponse>

    @POST("data/account3/loginaccount")
    @Streaming
    fun login(
        @Body parameters: Map<String, String>,
        @Header("No-Auth") noAuth: String = "true",
    ): Call<ResponseBody>

    @GET("data/Setting/CheckUpdate")
    @Streaming
    fun checkAppUpdate(
        @Query("applicationID") applicationID: Int,
        @Header("No-Auth") noAuth: String = "true",
    ): Call<ResponseBody>

    @GET("GetBasicSettingValueByKey")
    @Streaming
    fun getAppSettingByKey(
        @Query("applicationID") applicationID: Int,
        @Query("key") key: String,
        @Header("No-Auth") noAuth: String = "true",
    ): Call<String>

    @POST("data/auth/ValidateRefreshToken")
    @Streaming
    fun validateRefreshToken(
        @Body parameters: RefreshTokenRequest,
        @Header("No-Auth") noAuth: String = "true",
    ): Call<ResponseBody>

    @POST("data/account3/RegisterAccount")
    @Streaming
    fun register(
        @Body parameters: Map<String, String>,
        @Header("No-Auth") noAuth: String = "true",
    ): Call<ResponseBody>

    @GET("data/account3/DeleteAccount")
    @Streaming
    fun deleteAccount(
        @HeaderMap headers: Map<String, String>,
        @QueryMap parameters: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * The device id goes as a single Int query parameter, whereas deleteAccount takes an arbitrary
     * query map.
     */
    @GET("data/account/LogoutAccount")
    @Streaming
    fun logout(
        @HeaderMap headers: Map<String, String>,
        @Query("accountMobileDeviceID") accountMobileDeviceID: Int,
    ): Call<ResponseBody>
}
