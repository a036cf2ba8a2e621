/*
 * Retrofit declarations for two document download endpoints that take caller-built header and body
 * maps and return the raw response body.
 */
package com.belvara.medcare.interfaces.api

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Streaming

interface DownloadInterface {

    @POST("v9/EAppointment/ViewDownloadDocument")
    @Streaming
    fun downloadFile(
        @HeaderMap header: HashMap<String, String>,
        @Body param: HashMap<String, String>
    ): Call<ResponseBody>

    @POST("General/ViewDownloadDocument")
    @Streaming
    fun downloadFileWellness(
        @HeaderMap header: HashMap<String, String>,
        @Body param: Map<String, String>
    ): Call<ResponseBody>

}
