/*
 * Calls two remote endpoints for a member number through a Retrofit service built in init, and
 * passes each result to the caller's OnRetrofitAPICallCompleted through retrofitApiCall. init must
 * run first: both request methods use the lateinit medcareService, which throws
 * UninitializedPropertyAccessException if it has not been assigned. Each request sends the header
 * from Util.getAuthenticationHeader plus a string map built from the request object.
 */
package com.belvara.medcare.repository

import com.belvara.medcare.codes.Util
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.interfaces.api.MedcareAPIInterface
import com.belvara.medcare.models.api.providerhospital.ClientGMAProviderRequest
import com.belvara.medcare.models.api.providerhospital.ProviderHospitalRequest
import com.belvara.xoom.core.DBInterface
import com.belvara.xoom.core.JsonInterface
import com.belvara.xoom.core.WebServiceInterface
import retrofit2.Retrofit

class NearMeRepository(
    db: DBInterface.UserInterface,
    service: WebServiceInterface.UserInterface,
    json: JsonInterface.UserInterface
) : BaseActivityRepository(db, service, json) {

    private lateinit var medcareRetrofit: Retrofit
    private lateinit var medcareService: MedcareAPIInterface

    fun init() {
        // The second argument is a lambda that always yields null here, while WellnessRepository
        // passes its stored-token getter in the same position.
        medcareRetrofit = provideRetrofit("https://medcare-api.example/Medcare/") { null }
        medcareService = medcareRetrofit.create(MedcareAPIInterface::class.java)
    }

    fun getClientTypeGma(
        param: ClientGMAProviderRequest,
        retrofitAPICallCompleted: OnRetrofitAPICallCompleted
    ) {
        val hashParam = HashMap<String, String>()
        hashParam["MemberNo"] = param.MemberNo

        retrofitApiCall(
            medcareService.getClientType(
                Util.getAuthenticationHeader(service, json),
                hashParam
            ), retrofitAPICallCompleted
        )
    }

    fun getProviderHospital(
        param: ProviderHospitalRequest,
        retrofitAPICallCompleted: OnRetrofitAPICallCompleted
    ) {
        // Only these two fields are copied from the request, each as a string under a fixed key.
        val hashParam = HashMap<String, String>()
        hashParam["LastUpdate"] = param.LastUpdate
        hashParam["MemberNo"] = param.MemberNo

        retrofitApiCall(
            medcareService.getHealthtechProvider(
                Util.getAuthenticationHeader(service, json),
                hashParam
            ), retrofitAPICallCompleted
        )
    }
}
