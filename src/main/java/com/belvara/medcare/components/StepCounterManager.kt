/*
 * Reads daily step counts from the device's local fitness recording API and passes them to a
 * repository that persists them and tracks the last-updated date. `init` must run first: it looks
 * up the hardware step sensor and builds the repository. Every read first subscribes, which
 * creates the `LocalRecordingClient` and hands it to the repository. A missing sensor makes every
 * read fail. The history range is derived from the stored last-updated date and capped at seven
 * days, and a main-thread loop can invoke a caller's callback periodically until its `Job` is
 * cancelled.
 */
package com.belvara.medcare.components

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.models.api.wellness.stepcounter.SaveStepCounterParam
import com.belvara.medcare.models.db.StepCounter
import com.belvara.medcare.repository.StepCounterRepository
import com.belvara.xoom.Interfaces
import com.belvara.xoom.core.DBInterface
import com.belvara.xoom.core.JsonInterface
import com.belvara.xoom.core.WebServiceInterface
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.fitness.FitnessLocal
import com.google.android.gms.fitness.LocalRecordingClient
import com.google.android.gms.fitness.data.LocalDataType
import com.google.android.gms.tasks.Tasks

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `activity` supplies the sensor service, the repository's shared preferences, the Play services
 * dialog and the recording client.
 */
class StepCounterManager(private var activity:FragmentActivity) {

    private var sensorManager: SensorManager? = null
    private var stepSensor: Sensor? = null
    private lateinit var localRecordingClient: LocalRecordingClient
    private lateinit var stepCounterRepository: StepCounterRepository
    /**
     * Runs on the main dispatcher and is never cancelled here, so each loop started from it lives
     * until its own `Job` is cancelled.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    companion object {
        const val STEP_COUNTER_REQUEST_CODE = 1
        const val REQUEST_GOOGLE_PLAY_SERVICES_UPDATE = 2
        const val DEFAULT_STEP_COUNTER_DAY_RANGE = 7
    }

    /**
     * Must be called before any read or save, because `stepCounterRepository` is lateinit and
     * accessing it earlier throws `UninitializedPropertyAccessException`.
     */
    fun init(db: DBInterface.UserInterface, service: WebServiceInterface.UserInterface, json: JsonInterface.UserInterface) {
        sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Null on devices without a step counter sensor, which makes `subscribeStepCounter` return
        // a failure.
        stepSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        stepCounterRepository = StepCounterRepository(db, service, json).apply {
            setSharedPreferences(activity)
            createTable(StepCounter::class.java)
            deleteLastDateTimeUpdate()
        }
    }

    /**
     * Returns true only for `SUCCESS`. A resolvable error shows the Play services dialog tagged
     * with `REQUEST_GOOGLE_PLAY_SERVICES_UPDATE`, so the activity can match the result; any other
     * error shows a toast.
     */
    fun checkGooglePlay(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Minimum Google Play services version required by the local recording API
        val status = googleApiAvailability.isGooglePlayServicesAvailable(activity, 241500000)
        return if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, REQUEST_GOOGLE_PLAY_SERVICES_UPDATE)?.show()
            } else {
                Log.e("GooglePlay", "Google Play services are unavailable or need updating.")
                Toast.makeText(activity, "Google Play services are unavailable or need updating.", Toast.LENGTH_LONG).show()
            }
            false
        } else {
            true
        }
    }

    /**
     * Subscribes on every call, and a null repository result becomes an empty `StepCounter()`
     * rather than a failure.
     */
    suspend fun getTodayStepCounter(): Result<StepCounter> {
        if (subscribeStepCounter().isFailure) return Result.failure(Exception("Subscription failed"))
        return stepCounterRepository.getStepCounter(localRecordingClient)
            .map { it ?: StepCounter() }
    }

    suspend fun getStepCountersRange(): Result<List<StepCounter>> {
        if (subscribeStepCounter().isFailure) return Result.failure(Exception("Subscription failed"))
        // If the last update was 3 days ago, this gives 3 - 1 = 2. With no stored date it gives 7
        // - 1 = 6. A same-day date gives 0 - 1 = -1, which is passed on unchanged.
        val dayRange = getDifferenceInDays(stepCounterRepository.getLastDateTimeUpdated()).minus(1)
        return stepCounterRepository.getStepCountersDayRange(localRecordingClient, dayRange)
            .map { it ?: emptyList() }
    }

    fun saveStepCounterData(saveStepCounterParam: SaveStepCounterParam, listener: Interfaces.ServiceResult) {
        stepCounterRepository.saveStepCounter(saveStepCounterParam, listener)
    }

    fun saveStepCounterData2(saveStepCounterParam: SaveStepCounterParam, retrofitAPICallCompleted: OnRetrofitAPICallCompleted) {
        // `init` is called on the repository before this save path; `saveStepCounterData` does not
        // call it.
        stepCounterRepository.init()
        stepCounterRepository.saveStepCounter2(saveStepCounterParam, retrofitAPICallCompleted)
    }

    suspend fun savePreviousCounterData(saveStepCounterParam: SaveStepCounterParam, listener: Interfaces.ServiceResult) {
        getStepCountersRange()
    }

    /**
     * Recreates `localRecordingClient` on each call. `Tasks.await` blocks, so it runs on the IO
     * dispatcher, and any thrown exception is returned as a failure.
     */
    private suspend fun subscribeStepCounter(): Result<Boolean> {
        return if (stepSensor != null) {
            withContext(Dispatchers.IO) {
                try {
                    localRecordingClient = FitnessLocal.getLocalRecordingClient(activity)
                    Tasks.await(localRecordingClient.subscribe(LocalDataType.TYPE_STEP_COUNT_DELTA))
                    Result.success(true)
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
        } else {
            Result.failure(Exception("Step sensor is null"))
        }
    }

    suspend fun unsubscribeStepCounter() {
        // Does nothing if no subscription has created the client yet. `Tasks.await` blocks
        // whichever thread the caller's dispatcher provides.
        if (::localRecordingClient.isInitialized) {
            try {
                Tasks.await(localRecordingClient.unsubscribe(LocalDataType.TYPE_STEP_COUNT_DELTA))
                Log.i("StepCounterManager", "Unsubscribed from step counter successfully")
            } catch (e: Exception) {
                Log.e("StepCounterManager", "Error unsubscribing from step counter: $e")
            }
        }
    }

    /**
     * `inputDate` must match `yyyy-MM-dd HH:mm:ss.SSS`, otherwise `parse` throws. Only the date
     * part is stored. The method returns false without saving when that date is today, and true
     * after saving any other date.
     */
    fun saveLatestDateStepCounter(inputDate: String): Boolean {
        val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

        val lastDateUpdated = dateTimeFormatter.parse(inputDate)?.let { dateFormatter.format(it) }

        if (lastDateUpdated.equals(currentDate, ignoreCase = false)) {
            return false
        }

        lastDateUpdated?.let { stepCounterRepository.saveLastDateTimeUpdated(it) }
        return true
    }

    /**
     * The date is parsed at local midnight and the elapsed time is truncated to whole days, so 2.9
     * days counts as 2. A null input, or any result of 7 or more, returns 7.
     */
    private fun getDifferenceInDays(latestDateTime: String?): Int {
        latestDateTime?.let {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = dateFormat.parse(latestDateTime)
            val differenceInMillis = Date().time - (date?.time ?: 0)
            val differenceInDays = TimeUnit.MILLISECONDS.toDays(differenceInMillis)
            return if (differenceInDays < DEFAULT_STEP_COUNTER_DAY_RANGE) differenceInDays.toInt() else DEFAULT_STEP_COUNTER_DAY_RANGE
        }
        return DEFAULT_STEP_COUNTER_DAY_RANGE
    }

    /**
     * The delay comes before each call, so the first callback fires after `seconds` seconds. The
     * loop never exits by itself and runs the callback on the main thread until the returned `Job`
     * is cancelled.
     */
    fun startForegroundTaskSaveStepCounter(seconds: Long, callback: () -> Unit): Job {
        return coroutineScope.launch {
            while (true) {
                delay(seconds * 1000)
                callback()
            }
        }
    }
}
