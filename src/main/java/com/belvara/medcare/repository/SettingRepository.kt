/*
 * Reads and stores the server's app settings. Single settings and the update check go through the
 * member-token Retrofit client and answer as text. setAppSettings fetches the full list through
 * the framework GET and writes it into the Setting table off the main thread, and the local
 * getters read single rows back from that table. util and converter are optional, and each use of
 * them has a fallback.
 */
package com.belvara.medcare.repository

import com.belvara.medcare.codes.Constants
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.models.db.Setting
import com.belvara.medcare.queries.MainActivitiesQueries
import com.belvara.medcare.queries.NearMeQueries
import com.belvara.xoom.XTypes
import com.belvara.xoom.core.ConverterInterface
import com.belvara.xoom.core.DBInterface
import com.belvara.xoom.core.JsonInterface
import com.belvara.xoom.core.UtilityInterface
import com.belvara.xoom.core.WebServiceInterface
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The server's settings: single values by key (the settings API), the app's update check, and the
 * whole list kept in the Setting table, which the screens read.
 */
class SettingRepository(db: DBInterface.UserInterface?, service: WebServiceInterface.UserInterface?, json: JsonInterface.UserInterface?) : BaseActivityRepository(db, service, json) {
    private var util: UtilityInterface.UserInterface? = null
    private var converter: ConverterInterface.UserInterface? = null

    fun setUtil(util: UtilityInterface.UserInterface) {
        this.util = util
    }

    fun setConverterInterface(converter: ConverterInterface.UserInterface) {
        this.converter = converter
    }

    /** The value of one setting as plain text (OnResponse gets null when the server has none). */
    fun getSettingByKey(key: String, retrofitAPICallCompleted: OnRetrofitAPICallCompleted) {
        retrofitApiCall(getGardaMobileCMSJwtInterface().getAppSettingByKey(1, key, "true"), retrofitAPICallCompleted)
    }

    fun checkAppUpdate(retrofitAPICallCompleted: OnRetrofitAPICallCompleted) {
        retrofitApiCall(getGardaMobileCMSJwtInterface().checkAppUpdate(1, "true"), retrofitAPICallCompleted)
    }

    /**
     * getData gives the first matching row, so this is null when no stored row matches.
     */
    fun getNearMeGMASetting(): Setting? = getData(Setting::class.java, NearMeQueries.getNearMeGMASetting) as Setting?

    fun getGoogleZoomRadius(): Setting? = getData(Setting::class.java, MainActivitiesQueries.getSetting + "'ZoomRadius'") as Setting?

    /** Downloads the app's settings (when online) and replaces the stored ones with them. */
    fun setAppSettings(coroutineScope: CoroutineScope) {
        // With no util set, the comparison is null == false, which is false, so the download goes
        // ahead without a connectivity check.
        if (util?.isConnecToInternet == false) return
        // Without a converter, the parameters fall back to the literal texts "1" and "0".
        val parameters = arrayOf(arrayOf("applicationID", converter?._string(1) ?: "1"), arrayOf("deviceType", converter?._string(0) ?: "0"))
        execGet(Constants.API_SETTING_URL, parameters) { result, _ ->
            coroutineScope.launch(Dispatchers.IO) {
                try {
                    // Gson turns a null result into a null array, and malformed JSON throws into
                    // the catch below, so the stored settings survive both.
                    val settings = Gson().fromJson(result, Array<Setting>::class.java)
                    // An empty download is skipped rather than written, which keeps the settings
                    // already stored.
                    if (settings != null && settings.isNotEmpty()) {
                        db?.execute(Setting.getInsertOrReplaceQuery(ArrayList(settings.asList())))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
