/*
 * Retrofit declarations for security calls (token, public key, integrity-token check, certificate
 * error report) and for provider lookup and data sync, all returning the raw response body. The
 * security calls take no caller headers: generateToken sends a typed body, and the other three
 * carry a No-Auth header that defaults to "true". Provider and sync calls take caller-built
 * headers.
 */
package com.belvara.medcare.interfaces.api

import com.belvara.medcare.models.api.security.GenerateTokenParam
import com.belvara.medcare.models.api.sync.SyncRequest

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

interface MedcareAPIInterface {

    @POST("api/v10/Security/GetToken")
    @Streaming
    fun generateToken(
        @Body generateTokenParam: GenerateTokenParam,
    ): Call<ResponseBody>

    @GET("api/v10/Security/GetPublicKey")
    @Streaming
    fun generatePublicKey(
        @Header("No-Auth") noAuth: String = "true",
    ): Call<ResponseBody>

    @POST("api/v10/Security/VerifyIntegrityToken")
    @Streaming
    fun verifyIntegrityToken(
        @Body parameters: Map<String, String>,
        @Header("No-Auth") noAuth: String = "true",
    ): Call<ResponseBody>

    @POST("api/v10/Security/SendCertificateError")
    @Streaming
    fun sendCertificateLog(
        @Body parameters: Map<String, String>,
        @Header("No-Auth") noAuth: String = "true",
    ): Call<ResponseBody>

    @POST("data/v10/Sync/DataProvider")
    @Streaming
    fun getHealthtechProvider(
        @HeaderMap headers: HashMap<String, String>,
        @Body parameters: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Uses the same HashMap header and Map body shape as getHealthtechProvider.
     */
    @POST("data/v8/Provider/GetMappingClientGMAProvider")
    @Streaming
    fun getClientType(
        @HeaderMap headers: HashMap<String, String>,
        @Body parameters: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Both sync calls share one path: this GET passes the last sync timestamp and membership id as
     * query strings, while syncDataPost sends a SyncRequest body.
     */
    @GET("data/v11/sync/data")
    @Streaming
    fun syncData(
        @HeaderMap headers: HashMap<String, String>,
        @Query("lastsynctimestamp") lastSyncTimestamp: String,
        @Query("membershipId") membershipId: String,
    ): Call<ResponseBody>

    @POST("data/v11/sync/data")
    @Streaming
    fun syncDataPost(
        @HeaderMap headers: HashMap<String, String>,
        @Body syncRequest: SyncRequest,
    ): Call<ResponseBody>

}
