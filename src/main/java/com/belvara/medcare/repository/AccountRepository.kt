/*
 * Sends account requests to the remote service and holds no state of its own beyond what the base
 * repository keeps. Each method builds a payload and passes it to a base helper. execGet and
 * execPost report through an Interfaces.ServiceResult listener. retrofitApiCall runs a call from
 * getGardaMobileCMSJwtInterface and reports to an OnRetrofitAPICallCompleted. Logout and delete
 * also send an authentication header built by Util.getAuthenticationHeader from the repository's
 * service and json objects.
 */
package com.belvara.medcare.repository

import android.util.Log

import com.belvara.medcare.codes.Constants
import com.belvara.medcare.codes.Util
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.interfaces.api.GardaMobileCMSInterface
import com.belvara.medcare.models.api.accountsetting.checkmember.CheckMemberParam
import com.belvara.medcare.models.api.accountsetting.unlinkmember.UnlinkMemberParam
import com.belvara.medcare.models.api.login.LoginRequest
import com.belvara.medcare.models.api.privacypolicy.GetPrivacyPolicyParam
import com.belvara.medcare.models.api.privacypolicy.SavePrivacyPolicyAgreementParam
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.models.internal.RegisterAccount
import com.belvara.xoom.Interfaces
import com.belvara.xoom.core.DBInterface
import com.belvara.xoom.core.JsonInterface
import com.belvara.xoom.core.WebServiceInterface

class AccountRepository(db: DBInterface.UserInterface, service: WebServiceInterface.UserInterface, json:JsonInterface.UserInterface): BaseActivityRepository(db,service,json){
    /**
     * Sends the profile's email, phone number and membership ID as name/value pairs with a fixed
     * applicationID of "1". The encrypted key may be null.
     */
    fun sendOTP(customerProfile: CustomerProfile, encryptedAesKey : String?, listener: Interfaces.ServiceResult){
        val ss = arrayOf(arrayOf("email", customerProfile.Email),
                arrayOf("phoneNo", customerProfile.PhoneNumber),
                arrayOf("CustomerID", customerProfile.MembershipID),
                arrayOf("applicationID", "1"),
                arrayOf("encryptedAesKey", encryptedAesKey))
        Log.d("XFN", "sendOTP : $encryptedAesKey")
        Log.d("XFN", "sendOTP : " +customerProfile.Email)
        execGet(Constants.API_DELETE_ACCOUNT_TOKEN_2, ss, listener)
    }

    /**
     * The device ID tells the server which of the account's device registrations to log out.
     */
    fun logoutAccount(accountMobileDeviceID: Int, retrofitAPICallCompleted: OnRetrofitAPICallCompleted){
        retrofitApiCall(getGardaMobileCMSJwtInterface().logout(
            Util.getAuthenticationHeader(
                getService(),
                getJson()
            ), accountMobileDeviceID), retrofitAPICallCompleted)
    }

    /**
     * Wraps the email in a CheckMemberParam and posts it, so the listener gets the server's raw
     * reply.
     */
    fun checkMemberNoExist(email: String, listener: Interfaces.ServiceResult){
        val checkMemberParam = CheckMemberParam(Email = email)
        execPost(Constants.CHECK_MEMBER_NO_EXIST, checkMemberParam, listener)
    }

    /**
     * Both values travel in one UnlinkMemberParam body.
     */
    fun unlinkMemberNo(email: String,customerID:String, listener: Interfaces.ServiceResult){
        val unlinkMemberParam = UnlinkMemberParam(Email = email, CustomerID = customerID)
        execPost(Constants.UNLINK_MEMBER_NO_2, unlinkMemberParam, listener)
    }

    /**
     * The second constructor argument is always 1, so this call can only record an agreement and
     * never a withdrawal.
     */
    fun savePrivacyPolicyAgreement(customerID: String, listener: Interfaces.ServiceResult){
        val savePrivacyPolicyAgreementParam = SavePrivacyPolicyAgreementParam(customerID, 1)
        execPost(Constants.SAVE_PRIVACY_POLICY_AGREEMENT, savePrivacyPolicyAgreementParam, listener)
    }

    fun getPrivacyPolicy(customerID: String, listener: Interfaces.ServiceResult) {
        val getPrivacyPolicyParam = GetPrivacyPolicyParam(customerID)
        execPost(Constants.GET_PRIVACY_POLICY, getPrivacyPolicyParam, listener)
    }

    /**
     * The form keys here start in lower case (email, accountID), while registerAccount uses
     * capitalised keys. Each map must match what its own endpoint reads, so keys cannot be shared
     * between the two.
     */
    fun loginAccount(loginRequest: LoginRequest, retrofitAPICallCompleted: OnRetrofitAPICallCompleted) {
        val params = HashMap<String, String>()
        params["email"] = loginRequest.email
        params["accountID"] = loginRequest.accountID
        params["applicationID"] = loginRequest.applicationID
        params["password"] = loginRequest.password
        params["clientDeviceID"] = loginRequest.clientDeviceID
        params["EncryptedAESKey"] = loginRequest.encryptedAESKey
        // Retrofit form maps here hold only strings, so the numeric type ID is converted to text.
        params["AccountTypeID"] = loginRequest.accountTypeID.toString()

        // Only the email is logged.
        Log.d("XFN", "loginAccount: ${params["email"]}")

        retrofitApiCall(getGardaMobileCMSJwtInterface().login(params), retrofitAPICallCompleted)
    }

    /**
     * Every field is sent as text, and the numeric type and application IDs are converted with
     * toString.
     */
    fun registerAccount(registerRequest: RegisterAccount, retrofitAPICallCompleted: OnRetrofitAPICallCompleted) {
        val params = HashMap<String, String>()
        params["Email"] = registerRequest.email
        params["AccountID"] = registerRequest.accountId
        params["CustomerID"] = registerRequest.customerId
        params["Name"] = registerRequest.name
        params["Password"] = registerRequest.password
        params["ClientDeviceID"] = registerRequest.clientDeviceId
        params["EncryptedAESKey"] = registerRequest.encryptedAESKey
        params["AccountTypeID"] = registerRequest.accountTypeId.toString()
        params["ApplicationID"] = registerRequest.applicationId.toString()

        // filterKeys makes a copy without the Password entry for logging; the map sent below still
        // holds the password.
        Log.d("XFN", "registerAccount: ${params.filterKeys { it != "Password" }}")

        retrofitApiCall(getGardaMobileCMSJwtInterface().register(params), retrofitAPICallCompleted)
    }

    /**
     * The caller's map is forwarded as it is, so the caller decides every field of the delete
     * request.
     */
    fun deleteAccount(params: Map<String,String>, retrofitAPICallCompleted: OnRetrofitAPICallCompleted){
        retrofitApiCall(getGardaMobileCMSJwtInterface().deleteAccount(Util.getAuthenticationHeader(getService(),getJson()), params), retrofitAPICallCompleted)
    }
}
