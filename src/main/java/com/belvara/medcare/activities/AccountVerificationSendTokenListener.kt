/*
 * Asks the server to send a verification token once its public key is available. When invoked with
 * a PEM key, it wraps a fresh AES key with RSA and encrypts only the email with that AES key. The
 * customer ID, phone number, application ID and send-by value are sent unencrypted. The reply is
 * handled on a background thread, each UI change is posted back with OnUI, and the callback
 * receives true only when the code is 200.
 */
package com.belvara.medcare.activities

import com.belvara.medcare.R
import com.belvara.medcare.codes.Constants
import com.belvara.medcare.codes.Util
import com.belvara.medcare.interfaces.OnTaskCompleted
import com.belvara.medcare.models.api.verification.EmailVerificationResponse
import com.belvara.xoom.XTypes

internal class AccountVerificationSendTokenListener(
    private val callback: OnTaskCompleted?,
    private val activity: AccountVerificationActivity,
    private val email: String?,
    private val customerID: String?,
    private val phoneNo: String?,
    private val applicationID: Int,
    private val sendBy: Int
) : (String?) -> Unit {

    override fun invoke(publicKey: String?) {
        if (publicKey == null) {
            callback?.run(false)
            return
        }

        val rsaPublicKey = activity.encryptionHelper.loadPublicKeyFromPEM(publicKey)
        val aesKey = activity.encryptionHelper.generateOneTimeAesKey()

        val encryptedAesKey = rsaPublicKey?.let {
            activity.encryptionHelper.encryptAESKeyWithRSA(aesKey, it)
        }

        val encryptedEmail = activity.encryptionHelper.encryptAES2(email, aesKey)

        val params = arrayOf(
            arrayOf("CustomerID", customerID),
            arrayOf("PhoneNo", phoneNo),
            arrayOf("email", encryptedEmail),
            arrayOf("ApplicationID", activity.to()._string(applicationID)),
            arrayOf("SendBy", activity.to()._string(sendBy)),
            arrayOf("encryptedAesKey", encryptedAesKey)
        )

        val finalURL = Constants.API_SEND_VERIFY_TOKEN_2

        activity.service()
            .setURL(finalURL)
            .setHttp(XTypes.HTTP.GET)
            .setParameter(params)
            .setHeader(Util.getAuthenticationHeader(activity))
            .setType(XTypes.Service.Asynchronous)
            .setListener { result, asyncDialog ->
                activity.OnBackground {
                    try {
                        val emailVerificationResponse = activity.json().deserialize(result, EmailVerificationResponse::class.java) as EmailVerificationResponse
                        // A missing Code becomes 0, which matches no branch and reports false.
                        val code = emailVerificationResponse.Code?.toInt() ?: 0

                        when (code) {
                            200 -> {
                                activity.OnUI {
                                    // clickCount picks the wait: up to and including the third
                                    // click, resendOTPCountDown runs; from the fourth click on,
                                    // countDown5Min runs instead.
                                    if (activity.clickCount <= 3) {
                                        activity.resendOTPCountDown()
                                    } else {
                                        activity.countDown5Min()
                                    }
                                }
                            }

                            901 -> { // parameter Invalid
                                activity.OnUI {
                                    // Code 901 ends the flow, because clicking the message
                                    // finishes the activity; the callback still gets false.
                                    activity.msg()
                                        .msgParams(activity.res().getString(R.string.unable_process_request))
                                        .onClicked { activity.finish() }
                                        .runOnUI().show()
                                }
                            }

                            904 -> { // request already exist
                                activity.OnUI {
                                    // An already pending request also starts countDown5Min, but
                                    // the callback still reports false because the code is not
                                    // 200.
                                    activity.countDown5Min()
                                }
                            }
                        }

                        callback?.run(code == 200)

                    } catch (e: Exception) {
                        // Any exception thrown while deserializing or converting the reply is
                        // logged and reported as false.
                        activity.LOG(e)
                        callback?.run(false)
                    }
                }
            }.execute()
    }
}
