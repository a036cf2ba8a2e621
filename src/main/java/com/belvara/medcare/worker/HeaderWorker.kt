/*
 * Runs a background job that fetches fresh signed request headers, stores them in
 * AuthenticationHeader, then queues itself again so the headers keep being refreshed. doWork turns
 * the callback-based repository call into a suspend call, treats an empty map as a failed fetch,
 * and reschedules only after a successful update.
 */
package com.belvara.medcare.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.belvara.medcare.codes.AuthenticationHeader
import com.belvara.medcare.components.TokenManager
import com.belvara.medcare.repository.BaseActivityRepository
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class HeaderWorker(
    var context: Context, workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        try {
            Log.d("XFN","doWork: ")
            Log.d("XFN","HeaderWorker Context: "+context::class.java.simpleName)
            AuthenticationHeader.getInstance().setAppContext(context)

            // Ambil header terbaru dari API (tanpa callback)
            val updatedHeaders = fetchHeadersFromApiSuspend()
            // SuspendHeadersCallback gives an empty map on error or blank reply and five entries
            // otherwise, so emptiness alone marks failure.
            if (updatedHeaders.isNotEmpty()) {
                Log.d("XFN","doWork Success: ")
                // Update header
                AuthenticationHeader.getInstance().updateHeaders(updatedHeaders)
                // Jadwalkan ulang
                WorkerScheduler.scheduleWorker(context)
                return Result.success()
            } else {
                println("Failed to fetch headers")
                // Retry makes WorkManager rerun this request under its backoff policy rather than
                // queuing a new delayed request.
                return Result.retry()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failure ends the refresh chain, since the next run is enqueued only on the success
            // path.
            return Result.failure()
        }
    }

    /**
     * Suspends until the callback resumes the continuation; if generateHeader throws
     * synchronously, the catch resumes with an empty map, which doWork treats as a retry.
     */
    private suspend fun fetchHeadersFromApiSuspend(): HashMap<String, String> =
        suspendCoroutine { continuation ->
            val tokenManager = TokenManager(context)
            val activityRepository = BaseActivityRepository(null, null, null)
            try {
                activityRepository.generateHeader(
                    tokenManager,
                    SuspendHeadersCallback(tokenManager, continuation)
                )
            } catch (e: Exception) {
                Log.e("XFN", "fetchHeadersFromApiSuspend: Exception - ${e.localizedMessage}", e)
                // Fallback kalau pemanggilan API gagal
                continuation.resume(HashMap())
            }
        }


    private fun fetchHeadersFromApi(callback: (HashMap<String, String>) -> Unit) {
        val tokenManager = TokenManager(applicationContext) // Pastikan dapat context worker
        val activityRepository = BaseActivityRepository(null, null, null)
        activityRepository.generateHeader(tokenManager, FetchHeadersCallback(callback))
    }

    object WorkerScheduler {
        /**
         * Each call enqueues one run 30 seconds later under a fixed unique name, and REPLACE drops
         * earlier work under that name, so repeated calls keep one pending refresh.
         */
        fun scheduleWorker(context: Context) {
            val request = OneTimeWorkRequest.Builder(HeaderWorker::class.java)
                .setInitialDelay(30, TimeUnit.SECONDS) // delay 30 detik
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                "HeaderRefreshWorker",
                ExistingWorkPolicy.REPLACE,
                request
            )
        }
    }
}
