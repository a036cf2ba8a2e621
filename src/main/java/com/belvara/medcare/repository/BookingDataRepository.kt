/*
 * Reads a stored booking from the local database and refreshes the cached banner table from the
 * web service. setBannerTimeline sends a GET with a fixed application ID and the current date. Its
 * callback runs in the caller's coroutine scope, parses the banner list, clears the Banner table
 * and writes the new rows through Util helpers. getAuthCode only forwards a token request to the
 * listener.
 */
package com.belvara.medcare.repository

import android.database.DatabaseUtils
import com.belvara.medcare.activities.MainActivity
import com.belvara.medcare.codes.Constants
import com.belvara.medcare.codes.Util
import com.belvara.medcare.models.api.BannerResponse
import com.belvara.medcare.models.api.econsultation.Booking
import com.belvara.medcare.models.db.Banner
import com.belvara.medcare.queries.MainActivitiesQueries
import com.belvara.xoom.Interfaces
import com.belvara.xoom.core.DBInterface
import com.belvara.xoom.core.JsonInterface
import com.belvara.xoom.core.WebServiceInterface
import com.belvara.xoom.models.JsonModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BookingDataRepository(db: DBInterface.UserInterface,service:WebServiceInterface.UserInterface,json:JsonInterface.UserInterface): BaseActivityRepository(db,service,json) {
    fun getBookingInfo(bookingNo: String) : Booking? {
        // sqlEscapeString quotes the value and doubles any single quotes, so a booking number of
        // O'B becomes 'O''B' and cannot end the SQL string early. getData's result is cast to
        // Booking?, so null means no row was found.
        return getData(Booking::class.java,"SELECT * FROM Booking WHERE BookingNo = ${DatabaseUtils.sqlEscapeString(bookingNo)}") as Booking?
    }

    /**
     * Returns at once; the table is rewritten later, inside coroutineScope, when the response
     * arrives.
     */
    fun setBannerTimeline(coroutineScope: CoroutineScope) {
        val signatureDate = MainActivity.getCurrentDate()
        val ss = arrayOf(arrayOf("applicationID", "1"), arrayOf("currentDate", signatureDate))

        execGet(Constants.API_GET_BANNER_URL,ss) { output, progressDialog ->
            coroutineScope.launch {
                // Skip empty responses and empty JSON arrays
                if (output != null && output != "" && !output.equals("[]", true)) {
                    try {
                        val bannerResponses = getJson()?.deserialize<ArrayList<BannerResponse>>(
                            output,
                            object : JsonModel<ArrayList<BannerResponse>>() {},
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                        )
                        // Deletion waits until parsing has succeeded, so a parse error caught
                        // below leaves the old banners in place. A parsed empty list would still
                        // clear the table, but a literal "[]" is skipped above and keeps it.
                        if (bannerResponses != null) {
                            getDb()?.execute(MainActivitiesQueries.deleteBanner)
                        }
                        if (bannerResponses != null && bannerResponses.size > 0) {
                            val banners =
                                ArrayList<Banner>()
                            // Copies each response field into a Banner row one by one, so a new
                            // column needs a line here as well.
                            for (bannerResponse in bannerResponses) {
                                val item = Banner()
                                item.BannerID = bannerResponse.bannerID
                                item.ApplicationID = bannerResponse.applicationID
                                item.BannerType = bannerResponse.bannerType
                                item.ImageURL = bannerResponse.imageURL
                                item.TargetURL = bannerResponse.targetURL
                                item.StartPeriod = bannerResponse.startPeriod
                                item.EndPeriod = bannerResponse.endPeriod
                                item.IsActive = bannerResponse.isActive
                                item.OrderID = bannerResponse.orderID
                                banners.add(item)
                            }

                            // The old rows are already gone at this point. An insert that fails is
                            // only printed, so the table can end up holding part of the new list.
                            Util.sliceArrayListAndDoTheJob(banners, 400){
                                try {
                                    getDb()?.execute(Util.generateInsertOrReplaceQuery(it))
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun getAuthCode(listener: Interfaces.ServiceResult) {
        val m = HashMap<String,String>().also {
           // The token is a fixed Cookie header value, not one read from stored login state.
           it["Cookie"] = "public-anonymous=YOUR_PUBLIC_ANONYMOUS_TOKEN"
        }
        // The third argument is null, so this request passes only the header map.
        execPost(Constants.GARDA_MEDIKA_GENERATE_TOKEN_AUTH_KEY_API, m , null, listener)
    }

}
