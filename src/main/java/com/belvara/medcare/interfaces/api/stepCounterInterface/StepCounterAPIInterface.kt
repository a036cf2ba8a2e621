/*
 * Retrofit service that posts step counter data, with the request headers and body map both
 * supplied by the caller.
 */
package com.belvara.medcare.interfaces.api.stepCounterInterface

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Streaming

interface StepCounterAPIInterface {
    /**
     * Streaming leaves the response body unbuffered, so the caller must read and close it.
     */
    @Streaming
    @POST("ProgramKesehatan/SaveStepCounterData")
    fun saveStepCounterWellness(@HeaderMap headers: HashMap<String, String?>, @Body params: Map<String, String>): Call<ResponseBody>
}
