/*
 * Talks to a wellness API using a bearer token and a public-anonymous cookie that are kept in
 * local string storage. init must run first, because every request uses the lateinit
 * wellnessService. getWellnessHeader reads the values that saveTokenAuthKey and saveTokenCookie
 * write, so those methods must run before the popup requests for the headers to carry real values.
 */
package com.belvara.medcare.repository

import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.interfaces.api.WellnessAPIInterface
import com.belvara.medcare.models.api.wellness.WellnessConfirmMedicinePopupParam
import com.belvara.medcare.models.api.wellness.WellnessGetMedicinePrescriptionPopupParam
import com.belvara.xoom.core.DBInterface
import com.belvara.xoom.core.JsonInterface
import com.belvara.xoom.core.WebServiceInterface
import retrofit2.Retrofit

class WellnessRepository(db: DBInterface.UserInterface, service: WebServiceInterface.UserInterface, json: JsonInterface.UserInterface) : BaseActivityRepository(db, service, json) {

    private lateinit var wellnessService : WellnessAPIInterface;
    private lateinit var retrofit: Retrofit;
    
    fun init() {
        // getTokenAuthKey is passed as a lambda, so it is evaluated whenever the lambda is invoked
        // rather than read once at init.
        retrofit = provideRetrofit ("https://publicapi.example/PublicAPI/WellnessReactAPI/", { getTokenAuthKey() });
        wellnessService = retrofit.create(WellnessAPIInterface::class.java);
    }

    fun generateTokenAuthKey(retrofitAPICallCompleted: OnRetrofitAPICallCompleted){
        val header = HashMap<String, String>();
        // This uses getCookie from the base class, not the stored wellness_cookie that
        // getWellnessHeader reads.
        header["Cookie"] = "public-anonymous=${getCookie()}"
        retrofitApiCall(wellnessService.generateTokenAuthKey(header), retrofitAPICallCompleted);
    }

    fun saveTokenAuthKey(token: String){
        saveStringData("wellness_token", token);
    }

    fun saveTokenCookie(cookie: String) {
        saveStringData("wellness_cookie", cookie)
    }

    private fun getTokenAuthKey(): String?{
        return getStringData("wellness_token");
    }

    private fun getWellnessCookie(): String?{
        return getStringData("wellness_cookie");
    }

    fun getWellnessHeader() : HashMap<String, String>{
        val header = HashMap<String, String>()
        // If nothing was saved, the string templates insert the text null, e.g. Bearer null. These
        // reads use the same keys that the save methods write.
        header["Cookie"] = "public-anonymous=${getWellnessCookie()}"
        header["Authorization"] = "Bearer ${getTokenAuthKey()}"
        return header;
    }

    fun getMedicinePrescribePopup(param: WellnessGetMedicinePrescriptionPopupParam, retrofitAPICallCompleted: OnRetrofitAPICallCompleted){
        val hashParam = HashMap<String, String>();
        hashParam["CustomerID"] = param.CustomerID.toString();

        retrofitApiCall(wellnessService.getMedicinePrescribePopUp(getWellnessHeader(), hashParam), retrofitAPICallCompleted);
    }

    fun confirmMedicinePopup(param: WellnessConfirmMedicinePopupParam, retrofitAPICallCompleted: OnRetrofitAPICallCompleted){
        val hashParam = HashMap<String, String>()
        hashParam["CustomerID"] = param.CustomerID.toString()
        // Whatever their field types, all three values are sent as their toString text.
        hashParam["IsConfirmPopup"] = param.IsConfirmPopup.toString();
        hashParam["PatientSummaryID"] = param.PatientSummaryID.toString();

        retrofitApiCall(wellnessService.confirmMedicinePopup(getWellnessHeader(), hashParam), retrofitAPICallCompleted);
    }

}
