/*
 * Adapts the header-generation API callback to a coroutine continuation, resuming it with a full
 * header map on success or an empty map otherwise.
 */
package com.belvara.medcare.worker

import android.util.Log
import com.belvara.medcare.components.TokenManager
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.models.api.GenerateHeaderResponse
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SuspendHeadersCallback(
    private val tokenManager: TokenManager, // TokenManager untuk access token
    private val continuation: Continuation<HashMap<String, String>>
) : OnRetrofitAPICallCompleted {
    /**
     * Every branch resumes the continuation exactly once, as suspendCoroutine requires, since a
     * second resume would throw.
     */
    override fun OnResponse(response: String?) {
        val map = HashMap<String, String>()
        if (!response.isNullOrBlank()) {
            val generateHeaderResponse = Gson().fromJson<GenerateHeaderResponse>(
                response,
                GenerateHeaderResponse::class.java
            )
            map["X-Cons-ID"] = "YOUR_CONS_ID"
            map["X-Timestamp"] = generateHeaderResponse.timestamp.toString()
            map["X-Signature"] = generateHeaderResponse.hash
            // Content-Type is added only on success here, so both a blank reply and OnError give
            // an empty map the caller can test for.
            map["Content-Type"] = "application/json"

            // Access token untuk header Authorization
            map["Authorization"] = "Bearer ${tokenManager.getAccessToken()}"

            Log.d("XFN", "OnResponse Success")
            continuation.resume(map)
        } else {
            Log.e("XFN", "Response body was empty")
            continuation.resume(HashMap())
        }
    }

    override fun OnError(error: String?) {
        Log.e("XFN", "Error fetching headers: $error")
        continuation.resume(HashMap())
    }
}
