/*
 * Sends a request to change the account's email once a server public key arrives, protecting the
 * credentials with hybrid encryption. The class is used as a function that takes the PEM public
 * key: it loads the RSA key, creates a one-time AES key, encrypts the current email, new email and
 * password with it, and sends the AES key itself encrypted under RSA. The asynchronous reply is
 * parsed on a background thread, known error codes show a message, and the callback receives true
 * only for code 200.
 */
package com.belvara.medcare.activities

import com.belvara.medcare.R
import com.belvara.medcare.codes.Constants
import com.belvara.medcare.codes.Util
import com.belvara.medcare.interfaces.OnTaskCompleted
import com.belvara.medcare.models.api.verification.UpdateEmailResponse
import com.belvara.xoom.XTypes
import java.security.PublicKey
import javax.crypto.SecretKey

internal class AccountVerificationChangeEmailListener(
    private val callback: OnTaskCompleted?,
    private val activity: AccountVerificationActivity,
    private val currentEmail: String?,
    private val newEmail: String?,
    private val password: String?,
    private val customerID: String?
) : (String?) -> Unit {

    override fun invoke(publicKey: String?) {
        // A null key means no key was obtained, so no request is sent and the callback gets false.
        if (publicKey == null) {
            callback?.run(false)
            return
        }

        val rsaPublicKey: PublicKey? = activity.encryptionHelper.loadPublicKeyFromPEM(publicKey)
        // A fresh AES key is made on each call, and this one key encrypts all three fields, so the
        // server needs only its single RSA-wrapped copy to read them.
        val aesKey: SecretKey = activity.encryptionHelper.generateOneTimeAesKey()

        // When the PEM text cannot be loaded, rsaPublicKey is null and encryptedAesKey stays null
        // as well.
        val encryptedAesKey = rsaPublicKey?.let {
            activity.encryptionHelper.encryptAESKeyWithRSA(aesKey, it)
        }

        val encryptedCurrentEmail = activity.encryptionHelper.encryptAES2(currentEmail, aesKey)
        val encryptedNewEmail = activity.encryptionHelper.encryptAES2(newEmail, aesKey)
        val encryptedPassword = activity.encryptionHelper.encryptAES2(password, aesKey)

        // Each entry is a name/value pair; customerID is sent as given, while the email and
        // password entries carry AES ciphertext.
        val params = arrayOf(
            arrayOf("currentEmail", encryptedCurrentEmail),
            arrayOf("newEmail", encryptedNewEmail),
            arrayOf("applicationID", activity.to()._string(1)),
            arrayOf("password", encryptedPassword),
            arrayOf("customerID", customerID),
            arrayOf("encryptedAesKey", encryptedAesKey)
        )

        val finalURL = Constants.API_VALIDATE_EMAIL_2

        activity.service()
            .setURL(finalURL)
            .setHttp(XTypes.HTTP.GET)
            .setParameter(params)
            .setType(XTypes.Service.Asynchronous)
            .setHeader(Util.getAuthenticationHeader(activity))
            .setListener { result, asyncDialog ->
                activity.OnBackground {
                    var success = false

                    // A null or empty reply skips parsing and reports failure.
                    if (!activity.util().isNullOrEmpty(result)) {
                        try {
                            val gson = activity.json()
                            val response = gson.deserialize(
                                result,
                                UpdateEmailResponse::class.java
                            ) as UpdateEmailResponse

                            val code = response.code?.toInt()

                            // A code outside the listed ones, such as 500, matches no branch, so
                            // no message is shown and success stays false.
                            when (code) {
                                200 -> {
                                    // Email updated successfully
                                    success = true
                                }

                                901 -> {
                                    // Current Email Invalid
                                    activity.msg()
                                        .msgParams(activity.res().getString(R.string.Current_Email_Invalid))
                                        .runOnUI().show()
                                }

                                903 -> {
                                    // Email has registered
                                    activity.msg()
                                        .msgParams(activity.res().getString(R.string.email_has_registered))
                                        .runOnUI().show()
                                }

                                904 -> {
                                    // Wrong Email Format
                                    activity.msg()
                                        .msgParams(activity.res().getString(R.string.Wrong_Email_Format))
                                        .runOnUI().show()
                                }
                            }

                            // This runs after whichever branch matched, so every parsed reply
                            // calls the callback exactly once; the messages use runOnUI because
                            // this block runs on a background thread.
                            callback?.run(success)

                        } catch (e: Exception) {
                            // Any parsing or conversion failure is logged and reported as false.
                            activity.LOG(e)
                            callback?.run(false)
                        }

                    } else {
                        callback?.run(false)
                    }
                }
            }.execute()
    }

}
