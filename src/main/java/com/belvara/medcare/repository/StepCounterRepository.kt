/*
 * Reads the device's locally recorded step counts through the Play services fitness
 * LocalRecordingClient and sends step data to a wellness web API. The last-updated timestamp and
 * the credentials live in string storage inherited from BaseActivityRepository. Reads run on the
 * IO dispatcher, add up step deltas into one-day buckets, and return a Result, so callers get a
 * failure value instead of an exception. Uploads go either through the inherited execPost with a
 * ServiceResult listener, or through a Retrofit service that init must build first. Both upload
 * paths read the cookie and bearer token from storage at call time.
 */
package com.belvara.medcare.repository

import android.util.Log

import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.interfaces.api.stepCounterInterface.StepCounterAPIInterface
import com.belvara.medcare.models.api.wellness.stepcounter.SaveStepCounterParam
import com.belvara.medcare.models.db.StepCounter
import com.belvara.xoom.Interfaces
import com.belvara.xoom.core.DBInterface
import com.belvara.xoom.core.JsonInterface
import com.belvara.xoom.core.WebServiceInterface
import com.google.android.gms.fitness.LocalRecordingClient
import com.google.android.gms.fitness.data.LocalDataType
import com.google.android.gms.fitness.data.LocalField
import com.google.android.gms.fitness.request.LocalDataReadRequest

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

import retrofit2.Call
import okhttp3.ResponseBody
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class StepCounterRepository (
    db: DBInterface.UserInterface,
    service: WebServiceInterface.UserInterface,
    json: JsonInterface.UserInterface
) : BaseActivityRepository(db, service, json) {

    /**
     * Assigned only in init, so using it or stepCounterService before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var retrofit: Retrofit
    private lateinit var stepCounterService: StepCounterAPIInterface
    private var retrofitAPICallCompleted: OnRetrofitAPICallCompleted? = null

    fun init()
    {
        // The token is passed as a function rather than a value, so the stored string is read each
        // time the function is invoked, not captured once here.
        retrofit = provideRetrofit(
            "https://publicapi.insurer.example/PublicAPI/WellnessReactAPI/",
            { getTokenAuthKey() }
        )

        stepCounterService = retrofit.create(StepCounterAPIInterface::class.java)
    }

    fun saveLastDateTimeUpdated(dateTime: String)
    {
        saveStringData("last_step_counter_date_time_updated", dateTime)
    }
    fun deleteLastDateTimeUpdate()
    {
        // When sharedPreferences is null, the safe calls skip the removal silently; the inner
        // apply is Kotlin's scope function and the outer one is the editor's asynchronous commit.
        sharedPreferences?.edit()?.apply { remove("last_step_counter_date_time_updated") }?.apply()
    }
    fun getLastDateTimeUpdated(): String?
    {
        return getStringData("last_step_counter_date_time_updated")
    }


    private fun getTokenAuthKey(): String?
    {
        return getStringData("wellness_token")
    }

    private fun getWellnessCookie(): String?
    {
        return getStringData("wellness_cookie")
    }

    /**
     * Kotlin string templates render null as the text "null", so a missing stored cookie or token
     * still produces both headers with that text in place.
     */
    private fun getWellnessHeader(): HashMap<String,String>
    {
        val headers = HashMap<String, String>()
        headers.put("Cookie", "public-anonymous=${getWellnessCookie()}")
        headers.put("Authorization", "Bearer ${getTokenAuthKey()}")

        return headers
    }

    fun saveStepCounter(saveStepCounterParam: SaveStepCounterParam, listener: Interfaces.ServiceResult)
    {
        val headers = HashMap<String, String>()
        headers.put("Cookie", "public-anonymous=${getWellnessCookie()}")
        headers.put("Authorization", "Bearer ${getTokenAuthKey()}")

        // Uses the same two headers as getWellnessHeader and posts a fresh copy built from the
        // caller's four fields.
        execPost("ProgramKesehatan/SaveStepCounterData",headers, SaveStepCounterParam(saveStepCounterParam.CustomerID,
            saveStepCounterParam.DeviceID, saveStepCounterParam.Date, saveStepCounterParam.Steps),listener)
    }

    fun saveStepCounter2(saveStepCounterParam: SaveStepCounterParam, retrofitAPICallCompleted: OnRetrofitAPICallCompleted)
    {
        // The service takes every field as a string, so numeric fields are converted with toString
        // while Date is passed through unchanged.
        val params = HashMap<String, String>()

        params.put("CustomerID", saveStepCounterParam.CustomerID.toString())
        params.put("DeviceID", saveStepCounterParam.DeviceID.toString())
        params.put("Date", saveStepCounterParam.Date)
        params.put("Steps", saveStepCounterParam.Steps.toString())

        // Copies the headers into a map with nullable values, the type handed to
        // saveStepCounterWellness.
        val headers = HashMap<String, String?>(getWellnessHeader())

        stepCounterService.saveStepCounterWellness(headers, params)
            .enqueue(object : Callback<ResponseBody> {
                // Retrofit calls onResponse for any HTTP status, and body() is null for non-2xx
                // responses, so OnResponse can receive null.
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    retrofitAPICallCompleted.OnResponse(response.body()?.string())
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Only transport-level failures reach here; the throwable's message may itself
                    // be null.
                    retrofitAPICallCompleted.OnError(t.message)
                }
            })
    }

    /**
     * Covers today from local midnight to 23:59:59.999, so the one-day bucketing yields a single
     * bucket; if no data point is returned, the result is a default StepCounter.
     */
    suspend fun getStepCounter(localRecordingClient: LocalRecordingClient) : Result<StepCounter>
    {
        // For example, at 15:42 on a given day this truncates to 00:00:00.000 of that same day in
        // the device's time zone.
        val c = Calendar.getInstance()
        c.timeInMillis = System.currentTimeMillis()
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        val startTime = c.timeInMillis

        val endCal = Calendar.getInstance()
        endCal.timeInMillis = System.currentTimeMillis()
        endCal[Calendar.HOUR_OF_DAY] = 23
        endCal[Calendar.MINUTE] = 59
        endCal[Calendar.SECOND] = 59
        endCal[Calendar.MILLISECOND] = 999
        val endTime = endCal.timeInMillis

        val localReadRequest = LocalDataReadRequest.Builder()
            .aggregate(LocalDataType.TYPE_STEP_COUNT_DELTA)
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

        return withContext(Dispatchers.IO) {
            try {
                // await suspends until the Play services Task completes, and a failed task throws
                // into the catch below.
                val readDataResult = localRecordingClient.readData(localReadRequest)
                val dataReadResponse = readDataResult.await()
                Log.d("XFN","stepCount: ${dataReadResponse}")
                var step = StepCounter()
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                // Each data point overwrites StepCount and Date, so only the last one visited
                // survives in the returned object.
                dataReadResponse.buckets.forEach { bucket ->
                    bucket.dataSets.forEach { dataSet ->
                        dataSet.dataPoints.forEach { dataPoint ->
                            step.StepCount = dataPoint.getValue(LocalField.FIELD_STEPS).asInt()
                            step.Date = sdf.format(dataPoint.getEndTime(TimeUnit.MILLISECONDS))
                        }
                    }
                }
                return@withContext Result.success(step)
            }
            catch (ex: Exception) {
                Log.d("XFN","Exception: ${ex}")
                return@withContext Result.failure(ex)
            }
        }
    }

    /**
     * With range 3 at 14:00 on day D, the read spans from midnight of D-3 to the current moment,
     * so up to four daily buckets; range 0 covers only today up to now.
     */
    suspend fun getStepCountersDayRange(localRecordingClient: LocalRecordingClient, range: Int) : Result<List<StepCounter>>
    {
        val currentTimeStamp =  Calendar.getInstance();
        currentTimeStamp.timeInMillis = System.currentTimeMillis()

        val currentTimeInMillis = currentTimeStamp.timeInMillis

        // Start of the day that lies `range` days before now
        val endCal = Calendar.getInstance()
        // Treats each day as a fixed 24 hours, and the truncation to midnight below then picks the
        // calendar day.
        val msRange = TimeUnit.DAYS.toMillis(range.toLong())

        endCal.timeInMillis = currentTimeInMillis-msRange
        endCal[Calendar.HOUR_OF_DAY] = 0
        endCal[Calendar.MINUTE] = 0
        endCal[Calendar.SECOND] = 0
        endCal[Calendar.MILLISECOND] = 0
        val startTime = endCal.timeInMillis
        // Unlike getStepCounter, the end is the current instant, not the end of today.
        val endTime = currentTimeInMillis

        val localReadRequest = LocalDataReadRequest.Builder()
            .aggregate(LocalDataType.TYPE_STEP_COUNT_DELTA)
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

        return withContext(Dispatchers.IO) {
            try {
                val readDataResult = localRecordingClient.readData(localReadRequest)
                val dataReadResponse = readDataResult.await()

                var steps: MutableList<StepCounter> = arrayListOf()

                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                dataReadResponse.buckets.forEach { bucket ->
                    bucket.dataSets.forEach { dataSet ->
                        dataSet.dataPoints.forEach { dataPoint ->
                            var step = StepCounter()
                            step.StepCount = dataPoint.getValue(LocalField.FIELD_STEPS).asInt()
                            // Date is the data point's end time, formatted in the device's default
                            // time zone with millisecond precision.
                            step.Date = sdf.format(dataPoint.getEndTime(TimeUnit.MILLISECONDS))
                            steps.add(step)
                        }
                    }
                }
                // The list follows the order of buckets, data sets and data points as the client
                // returns them, and is empty when nothing was recorded.
                return@withContext Result.success(steps)
            }
            catch (ex: Exception) {
                Log.d("XFN","Exception: ${ex}")
                return@withContext Result.failure(ex)
            }
        }
    }
}
