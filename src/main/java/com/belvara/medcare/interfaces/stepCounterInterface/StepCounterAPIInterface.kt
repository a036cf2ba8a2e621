/*
 * A Retrofit declaration for posting step counter data to the Wellness API as a string-keyed body.
 */
package com.belvara.medcare.interfaces.stepCounterInterface

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Streaming
import java.util.HashMap

interface StepCounterAPIInterface {
    /**
     * Both the returned Call and its body are nullable, so callers must null-check before
     * executing.
     */
    @Streaming
    @POST("ProgramKesehatan/SaveStepCounterData")
    fun saveStepCounterWellness(
        @HeaderMap headers: HashMap<String, String>?,
        @Body stepCounterParams: Map<String, String>?
    ): Call<ResponseBody?>?
}
