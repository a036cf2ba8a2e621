/*
 * Turns a header-generation API reply into a request header map and hands it to the supplied
 * function; a parsed reply adds consumer ID, timestamp and signature, while an error yields an
 * empty map.
 */
package com.belvara.medcare.worker

import android.util.Log
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.models.api.GenerateHeaderResponse
import com.google.gson.Gson

class FetchHeadersCallback(
    private val callback: (HashMap<String, String>) -> Unit,
) : OnRetrofitAPICallCompleted {
    override fun OnResponse(response: String) {
        val map = HashMap<String, String>()
        // A blank or whitespace-only reply skips parsing, so the map holds only Content-Type, one
        // entry, unlike the empty map from OnError.
        val hasilConvert = response.trim().isNotEmpty()
        if (hasilConvert) {
            val generateHeaderResponse = Gson().fromJson<GenerateHeaderResponse>(
                response,
                GenerateHeaderResponse::class.java
            )
            map["X-Cons-ID"] = "YOUR_CONS_ID"
            map["X-Timestamp"] = generateHeaderResponse.timestamp.toString()
            map["X-Signature"] = generateHeaderResponse.hash
        }
        map["Content-Type"] = "application/json"
        callback(map)
    }

    override fun OnError(error: String) {
        Log.d("XFN", "OnError: $error")
        callback(HashMap())
    }
}
