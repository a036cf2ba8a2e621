/*
 * Handles the result of the delete-account API call for AccountVerificationActivity. An empty
 * body, a response whose Status is false, or a transport error all show the generic API error
 * dialog. A true Status deletes screenshots and local user data, resets the saved skip flag, and
 * opens AccountDeletedActivity.
 */
package com.belvara.medcare.activities

import android.content.Intent
import com.belvara.medcare.activities.account.delete.AccountDeletedActivity
import com.belvara.medcare.codes.Util
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.models.api.accountsetting.deleteaccount.DeleteAccountResponse
import com.google.gson.Gson

class AccountVerificationDeleteAccountCallback(private val activity: AccountVerificationActivity) : OnRetrofitAPICallCompleted {
    override fun OnResponse(body: String?) {
        if(activity.util().isNullOrEmpty(body)){
            Util.showErrorAPIDialog((activity.context() as BaseYActivity))
            return
        }

        val gson = Gson()
        val deleteAccount = gson.fromJson(body, DeleteAccountResponse::class.java)
        if(deleteAccount.Status){
            activity.util().deleteAllScreenShot()
            //Reset Flag skipTHisStatus(Skip [Tidak sekarang])
            Util.saveParameter((activity.context() as BaseYActivity), "SkipThisStatus", "0")

            // delete all user data
            Util.cleanUpUserData(activity.context(), activity.db())

            val intent = Intent((activity.context() as BaseYActivity), AccountDeletedActivity::class.java)
            // Using CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back
            // cannot return to screens of the deleted account.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            activity.finish()
        }else{
            Util.showErrorAPIDialog((activity.context() as BaseYActivity))
        }
    }

    override fun OnError(error: String?) {
        Util.showErrorAPIDialog((activity.context() as BaseYActivity))
    }

}
