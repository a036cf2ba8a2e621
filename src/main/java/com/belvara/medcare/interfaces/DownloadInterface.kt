/*
 * Declares a Retrofit POST call that sends a string map as the body, with Authorization and Cookie
 * headers, and returns the raw response body.
 */
package com.belvara.medcare.interfaces

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Streaming

interface DownloadInterface {

    /**
     * Streaming leaves the response unbuffered, so the caller reads it from the ResponseBody and
     * must close it.
     */
    @POST("v9/EAppointment/ViewDownloadDocument")
    @Streaming
    fun downloadFile(@Body body: HashMap<String,String>,@Header("Authorization") token: String,
                        @Header("Cookie") cookie: String): Call<ResponseBody>
}
