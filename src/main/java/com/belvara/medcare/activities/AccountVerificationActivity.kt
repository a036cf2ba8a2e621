/*
 * Runs a one-time-code verification screen whose flow is picked by the Destination extra: email
 * verification, phone verification or delete-account verification. At start, loadData reads the
 * first CustomerProfile row and decrypts four of its fields in place. initVew then reads the
 * extras and sends a first code for the chosen flow while a loading dialog is up. Submit validates
 * the typed code and then either changes the email, deletes the account, or shows a verified popup
 * whose OK button syncs the profile and finishes with RESULT_OK. Resend counts clicks to choose
 * between a 90-second and a 5-minute lock on the resend button. Requests that carry an encrypted
 * AES key first get the server's PEM public key through getPublicKeyString, which caches it in
 * publicKey.
 */
package com.belvara.medcare.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.View.INVISIBLE
import androidx.activity.OnBackPressedCallback
import com.belvara.medcare.R
import com.belvara.medcare.codes.Constants
import com.belvara.medcare.codes.Util
import com.belvara.medcare.databinding.ActivityAccountVerificationBinding
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.interfaces.OnTaskCompleted
import com.belvara.medcare.models.api.accountsetting.deleteaccount.DeleteAccountOTPResponse
import com.belvara.medcare.models.api.accountsetting.deleteaccount.DeleteAccountParam
import com.belvara.medcare.models.api.profile.SyncCustomerProfile
import com.belvara.medcare.models.api.security.GetPublicKeyResponse
import com.belvara.medcare.models.api.sync.SyncRequest
import com.belvara.medcare.models.api.verification.ValidateTokenResponse
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.models.internal.SyncDataMapping
import com.belvara.medcare.models.internal.ViewHolder
import com.belvara.medcare.repository.AccountRepository
import com.belvara.xoom.XTypes
import com.belvara.xoom.controls.iButton
import com.belvara.xoom.controls.iDialog
import com.belvara.xoom.controls.iListPopup
import com.belvara.xoom.controls.iTextView
import com.belvara.xoom.crosscontrol.XCCFont
import com.facebook.FacebookSdk
import com.google.gson.Gson

/**
 * State is held in fields that several callbacks share. initVew fills them from the extras,
 * loadData fills them from the stored profile, and the background listeners of the send, validate
 * and sync calls read and write the same fields later.
 */
class AccountVerificationActivity : BaseYActivity() {


    private lateinit var binding: ActivityAccountVerificationBinding
    private lateinit var accountRepository: AccountRepository
    /**
     * Read from the parcelable extra stored under deleteAccountData. Only deleteAccount uses it,
     * and when it is null deleteAccount sends nothing after the key fetch.
     */
    private var deleteAccountParam: DeleteAccountParam? = null
    /**
     * Holds one of the three destination constants from the companion. initVew,
     * handleOnSubmitClick, handleOnResendClick, syncData and showDialog branch on it. If it is
     * null or holds another value, initVew sends no first code and showDialog has no message text.
     */
    private var strDestination: String? = null
    private var email: String? = null
    private var phoneNumber: String? = null
    private var strSource: String? = null
    /**
     * PEM text of the server public key. It comes from the publicApikey extra, or it is fetched
     * and stored by getPublicKeyString, which reuses it once it is set. The delete-account resend
     * reads this field directly and does not fetch.
     */
    private var publicKey: String? = null
    private var password: String? = null
    /**
     * MembershipID of the stored profile, set in loadData. Callers pass customerID.toString(), so
     * a null value is sent as the text "null".
     */
    private var customerID: String? = null
    /**
     * When true, validateOTP does not write the profile on a 200 reply, and handleOnSubmitClick
     * runs changeEmail after validation instead of the other routes.
     */
    private var isUpdateEmail = false
    /**
     * Channel used by handleOnResendClick for non-delete resends: sendByEmail (1) or sendBySMS
     * (2), set in initVew. In the delete-account flow it stays 0, but that flow does not resend
     * through sendToken.
     */
    private var sendBy = 0

    /**
     * Passed to validateOTP as its tokenType. On a 200 reply, 1 marks IsVerifiedEmail and 2 marks
     * IsVerifiedSMS. In the delete-account flow it stays 0, so neither flag is set.
     */
    private var tokentype = 0

    // Timer
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Written on each tick of resendOTPCountDown with the milliseconds left.
     */
    private var mTimeLeftInMillis: Long = 90000

    private var activeCustomerProfile: CustomerProfile? = null
    /**
     * Sent as applicationID by sendToken and validateOTP. The delete-account resend writes "1"
     * straight into its parameters.
     */
    private var applicationID = 1

    //1 email token Type
    //2 SMS token Type
    private var sendByEmail = 1
    private var sendBySMS = 2
    private var tokenTypeEmail = 1
    private var tokenTypeSMS = 2
    /**
     * Incremented before each resend request and read when a delete-account send returns 200.
     * Values 0 to 3 start the 90-second timer and larger values start the 5-minute one. Example:
     * the first send sees 0 and gets 90 s; the fourth resend sees 4 and gets 5 minutes.
     */
    internal var clickCount = 0
    /**
     * Read from the isCancelable extra, default true. While it is false, the dispatcher callback,
     * onBackPressed and the toolbar Up button (which calls onBackPressed) all leave the activity
     * open.
     */
    private var isCancelable = true
    /**
     * Both typefaces are built when the activity object is constructed, from the assets of
     * FacebookSdk's application context, so that context has to exist before this activity is
     * created.
     */
    var bold: Typeface = Typeface.createFromAsset(
        FacebookSdk.getApplicationContext().assets,
        "fonts/VAGRoundedStd-Bold.ttf"
    )
    var light: Typeface = Typeface.createFromAsset(
        FacebookSdk.getApplicationContext().assets,
        "fonts/VAGRoundedStd-Light.otf"
    )

    /**
     * The passed arguments are ignored. super.MAIN always gets false and this layout id, and the
     * view binding is then inflated and set as the content view.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_account_verification)

        binding = ActivityAccountVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered on the dispatcher with this activity as owner. When isCancelable is false,
        // the press is consumed and nothing happens; otherwise the activity finishes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isCancelable)
                    return
                else
                    finish() // finish activity
            }
        })

        // loadData must run before initVew. The first send in initVew reads customerID, and the
        // delete-account branch shows activeCustomerProfile.Email, and loadData sets both.
        loadData()
        initVew()

        binding.btnSubmit.setOnClickListener {
            handleOnSubmitClick()
        }

        binding.btnResendToken.setOnClickListener {
            handleOnResendClick()
        }

        // Request code 41 is handled in onActivityResult. A RESULT_OK there moves on to
        // ProfileInfoActivity.
        binding.btnUpdateEmail.setOnClickListener {
            startActivityForResult(Intent(this, UpdateEmailActivity::class.java), 41)
        }

    }

    /**
     * Sets up the toolbar and fonts, then copies the extras into fields and starts the first send
     * for the destination. Without extras, every field keeps its default and no code is sent.
     */
    private fun initVew() {
        val actionBar = supportActionBar
        binding.toolbar.tvToolbarTitle.setText(this.getString(R.string.title_email_verification))
        if (null != actionBar) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true)
            actionBar().setDisplayShowHomeEnabled(true)
        }

        binding.tvEmailVerificationDesc.setTypeface(light)
        binding.toolbar.tvToolbarTitle.setTypeface(bold)
        binding.tvResendOtp.setTypeface(light)
        binding.btnResendToken.setTypeface(light)
        binding.btnSubmit.setTypeface(bold)
        binding.edtOtpCode.setTypeface(light)
        binding.btnUpdateEmail.setTypeface(bold)

        binding.tvResendOtp.visibility = View.VISIBLE
        val b = intent.extras
        if (b != null) {
            strDestination = b.getString(constDestination)
            strSource = b.getString(constSource)
            email = b.getString(emailValue)
            phoneNumber = b.getString(phoneNoValue)
            password = b.getString(passwordValue)
            isUpdateEmail = b.getBoolean(updateEmail, false)
            // A null default here makes the first encrypted send fetch the key from the server.
            publicKey = b.getString(publicApikey, null)
            isCancelable = b.getBoolean(cancelable, true)
            when (strDestination) {

                destinationEmailVerification -> {
                    // Only the "Register" source hides the update-email button in the email flow;
                    // other sources leave it visible.
                    if ("Register" == strSource) {
                        binding.btnUpdateEmail.visibility = INVISIBLE
                    }

                    binding.tvEmailVerificationDesc.text = String.format(
                        res().getString(R.string.email_verification_desc), email
                    )
                    // Records the email channel so that a later resend and the submit's
                    // validateOTP use the same token type.
                    sendBy = sendByEmail
                    tokentype = tokenTypeEmail

                    // The loading dialog's listener starts sendToken in the OnBackground block
                    // with sendByEmail as its TokenType argument. Both outcomes only dismiss the
                    // dialog. On the offline path sendToken shows the offline dialog and does not
                    // run this callback.
                    msg().ringParams(res().getString(R.string.loading_message)).runOnUI<iDialog>().setListener<iDialog> { msg ->
                        OnBackground<iDialog> {
                            sendToken(
                                customerID.toString(),
                                phoneNumber.toString(),
                                email.toString(),
                                applicationID, sendByEmail
                            ) {
                                if (it) {
                                    OnUI {
                                        msg.dismiss()
                                    }
                                } else {
                                    OnUI {
                                        msg.dismiss()
                                    }
                                }
                            }
                        }
                    }.show()
                }

                destinationPhoneNumberVerification -> {
                    // Phone verification has no email to update, so the button is hidden whatever
                    // the source.
                    binding.btnUpdateEmail.visibility = INVISIBLE
                    // Get the last 4 digits of the phone number.
                    val s =
                        phoneNumber.toString().substring(phoneNumber.toString().length - 4)

                    // parseInt turns the last four characters into an Int, so leading zeros are
                    // dropped: a number ending in 0042 is shown as 42. A number shorter than four
                    // characters throws in substring above, and non-digits throw
                    // NumberFormatException; neither is caught here.
                    val day = Integer.parseInt(s)
                    val stringBuilder = StringBuilder()
                    stringBuilder.append(res().getString(R.string.number_verification_desc))
                    // The format gets a fixed eight-star mask and the four-digit number as its two
                    // arguments, so the full number is never put into the text.
                    binding.tvEmailVerificationDesc.text = String.format(
                        stringBuilder.toString(),
                        "********",
                        day
                    )
                    // Records the SMS channel for resend and for the token type that validateOTP
                    // later sends.
                    sendBy = sendBySMS
                    tokentype = tokenTypeSMS

                    msg().ringParams(res().getString(R.string.loading_message)).runOnUI<iDialog>().setListener<iDialog> { msg ->
                        OnBackground<iDialog> {
                            sendToken(
                                customerID.toString(),
                                phoneNumber.toString(),
                                email.toString(),
                                applicationID,
                                sendBySMS
                            ) {
                                // Like the email branch, this dismisses the loading dialog on
                                // success and on failure.
                                if (it) {
                                    OnUI {
                                        msg.dismiss()
                                    }
                                } else {
                                    OnUI {
                                        msg.dismiss()
                                    }
                                }
                            }
                        }
                    }.show()
                }

                // sendBy and tokentype are not set in this branch. A later submit validates with
                // token type 0, which sets neither verified flag, and it still writes the profile
                // unless isUpdateEmail is true.
                destinationDeleteAccountVerification -> {
                    binding.btnUpdateEmail.visibility = INVISIBLE

                    // Shows the profile email that loadData decrypted. If no profile was loaded,
                    // the format argument is null.
                    binding.tvEmailVerificationDesc.text = String.format(
                        res().getString(R.string.email_verification_desc),
                        activeCustomerProfile?.Email
                    )

                    msg().ringParams(res().getString(R.string.loading_message)).runOnUI<iDialog>().setListener<iDialog> { msg ->
                        OnBackground<iDialog> {

                            // The dialog is dismissed only when sendDeleteAccountToken runs its
                            // callback, which happens after a non-empty reply parses. A missing
                            // key, an empty reply or a parse exception leaves this callback unrun.
                            sendDeleteAccountToken() {
                                OnUI {
                                    msg.dismiss()
                                }
                            }
                        }
                    }.show()
                }
            }
        }
    }

    /**
     * Reads the delete-account parcelable, builds the shared repository and loads the first
     * CustomerProfile row. Email, Name, NPK and DateOfBirth are then decrypted in place, so the
     * in-memory profile holds plain text until validateOTP or the submit path encrypts it again
     * before saving. An exception is printed and stops the steps after it, which can leave
     * customerID null. With a null profile, the ?. calls skip every assignment.
     */
    private fun loadData() {


        // get parcelable data
        deleteAccountParam =
            intent.getParcelableExtra(deleteAccountData)

        accountRepository = AccountRepository(
            db(),
            service(),
            json()
        )

        try {

            // Active Customer Profile
            activeCustomerProfile =
                db().getData(
                    CustomerProfile::class.java,
                    "SELECT * FROM CustomerProfile LIMIT 1"
                )

            activeCustomerProfile?.Email = encryptionHelper.decryptAES(
                activeCustomerProfile?.Email
            )
            activeCustomerProfile?.Name =
                encryptionHelper.decryptAES(activeCustomerProfile?.Name)
            activeCustomerProfile?.NPK =
                encryptionHelper.decryptAES(activeCustomerProfile?.NPK)
            activeCustomerProfile?.DateOfBirth =
                encryptionHelper.decryptAES(activeCustomerProfile?.DateOfBirth)
            customerID =
                activeCustomerProfile?.MembershipID
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Offline, the offline dialog is shown and onTaskCompleted is not run. Online, the public key
     * is fetched or reused, and an AccountVerificationSendTokenListener built from these arguments
     * is invoked with that key, which may be null.
     */
    private fun sendToken(
        CustomerId: String?,
        phoneNo: String?,
        email: String?,
        ApplicationID: Int,
        TokenType: Int,
        onTaskCompleted: OnTaskCompleted?
    ) {

        if (!Util.checkInternetConnection(util())) {
            OnUI {
                Util.showOfflineDialog(this)
            }
        } else {

            // An AccountVerificationSendTokenListener is built and then applied to the key. The key
            // is null when it could not be fetched.
            getPublicKeyString { encryptedKey ->
                AccountVerificationSendTokenListener(
                    onTaskCompleted,
                    this,
                    email,
                    CustomerId,
                    phoneNo,
                    ApplicationID,
                    TokenType
                ).invoke(encryptedKey)
            }
        }
    }

    /**
     * Sends CustomerID, applicationID, TokenType and token as GET parameters. The reply's Code
     * decides the outcome, and onTaskCompleted gets true only for 200. An empty reply or an
     * exception while parsing gives false. Offline, the offline dialog is shown and the callback
     * is not run.
     */
    private fun validateOTP(
        CustomerId: String?, applicationID: Int, tokenType: Int,
        token: String?,
        onTaskCompleted: OnTaskCompleted?
    ) {
        val parameter = arrayOf<Array<String?>>(
            arrayOf("CustomerID", CustomerId),
            arrayOf("applicationID", to()._string(applicationID)),
            arrayOf("TokenType", to()._string(tokenType)),
            arrayOf("token", token)
        )
        if (!Util.checkInternetConnection(util())) {
            OnUI { Util.showOfflineDialog(this) }
        } else {
            val url = StringBuilder(Constants.API_GET_VALIDATION_TOKEN_2)
            service().setURL(url.toString())
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameter)
                .setHeader(Util.getAuthenticationHeader(this))
                .setListener { result, asyncTask ->
                    OnBackground<iDialog> {
                        if (!util().isNullOrEmpty(result)) {
                            try {
                                var responseFlag = false
                                val responseObject: ValidateTokenResponse =
                                    json().deserialize(
                                        result,
                                        ValidateTokenResponse::class.java
                                    )
                                // A null or non-numeric Code throws NumberFormatException here.
                                // The catch below then logs it and reports false.
                                when (Integer.parseInt(responseObject.Code)) {
                                    200 -> {
                                        responseFlag = true
                                        // With isUpdateEmail true, this step is skipped because
                                        // handleOnSubmitClick saves the profile itself after
                                        // changeEmail succeeds.
                                        if (!isUpdateEmail) {
                                            when (tokenType) {
                                                1 -> activeCustomerProfile?.IsVerifiedEmail =
                                                    1

                                                2 -> {
                                                    activeCustomerProfile?.IsVerifiedSMS = 1
                                                    // The phone number from the extras is stored as it
                                                    // is, without the encryptAES step applied to the
                                                    // four fields below.
                                                    activeCustomerProfile?.PhoneNumber = phoneNumber
                                                }
                                            }

                                            // Email is replaced with the encrypted email from the
                                            // extras, not the stored one. Name, NPK and
                                            // DateOfBirth are encrypted again because loadData
                                            // decrypted them. After this, those in-memory fields
                                            // hold ciphertext, and syncData later copies them as
                                            // they are.
                                            activeCustomerProfile?.MembershipID = CustomerId
                                            activeCustomerProfile?.IsSync = 0
                                            activeCustomerProfile?.Email = encryptionHelper.encryptAES(
                                                email
                                            )
                                            activeCustomerProfile?.Name = encryptionHelper.encryptAES(
                                                activeCustomerProfile?.Name
                                            )
                                            activeCustomerProfile?.NPK = encryptionHelper.encryptAES(
                                                activeCustomerProfile?.NPK
                                            )
                                            activeCustomerProfile?.DateOfBirth = encryptionHelper.encryptAES(
                                                activeCustomerProfile?.DateOfBirth
                                            )
                                            // A failed write is only logged. The 200 result is
                                            // still reported as true.
                                            try {
                                                db().execute(
                                                    Util.generateInsertOrReplaceQuery(
                                                        activeCustomerProfile
                                                    )
                                                )
                                            } catch (e: Exception) {
                                                Log.e("validateOTP", e.toString())
                                            }
                                        }
                                    }

                                    // 901 and 902 show their messages and leave responseFlag
                                    // false. Any other code shows nothing and also reports false.
                                    901 -> msg().msgParams(
                                        res()
                                            .getString(R.string.Expired_token)
                                    ).runOnUI().show()

                                    902 -> msg().msgParams(
                                        res()
                                            .getString(R.string.Wrong_token)
                                    ).runOnUI().show()
                                }
                                // Runs for every parsed code, so callers hear about 901, 902 and
                                // unknown codes as false.
                                onTaskCompleted?.run(responseFlag)
                            } catch (exception: Exception) {
                                Log.e("validateOTP", exception.toString())
                                onTaskCompleted?.run(false)
                            }
                        } else {
                            onTaskCompleted?.run(false)
                        }
                    }
                }.execute()
        }
    }

    /**
     * Fetches or reuses the public key, then hands it, which may be null, to an
     * AccountVerificationChangeEmailListener along with the old email, new email, password and
     * customer id.
     */
    private fun changeEmail(
        email: String?, newEmail: String?, password: String?,
        CustomerId: String?, onTaskCompleted: OnTaskCompleted?
    ) {
        getPublicKeyString { encryptedKey ->
            AccountVerificationChangeEmailListener(onTaskCompleted, this, email, newEmail, password, CustomerId)
                .invoke(encryptedKey)
        }
    }

    /**
     * Without a key, the error dialog is shown and the callback is not run. Otherwise a one-time
     * AES key is made and wrapped with the server's RSA key; if the PEM does not load,
     * encryptedAESKey is null and is sent anyway. The profile itself goes to sendOTP, which is why
     * its Email is swapped for ciphertext for the duration of the call.
     */
    private fun sendDeleteAccountToken(onTaskCompleted: OnTaskCompleted?) {

        getPublicKeyString { encryptedKey ->
            encryptedKey ?: run {
                Util.showErrorAPIDialog(this)
                return@getPublicKeyString
            }

            val publicKey = encryptionHelper.loadPublicKeyFromPEM(encryptedKey)
            val aesKey = encryptionHelper.generateOneTimeAesKey()
            val encryptedAESKey = publicKey?.let { encryptionHelper.encryptAESKeyWithRSA(aesKey, it) }
            // parameter
            activeCustomerProfile?.run {
                // Replaces the in-memory Email with its AES2 form under this request's one-time
                // key for this request. The plain value is put back when the response arrives.
                val plainEmail = activeCustomerProfile?.Email
                activeCustomerProfile?.Email = activeCustomerProfile?.Email?.let {
                    encryptionHelper.encryptAES2(
                        it,
                        aesKey
                    )
                }
                // Inside activeCustomerProfile?.run, this is the CustomerProfile, so the
                // repository receives the profile object whose Email currently holds the AES2
                // ciphertext.
                accountRepository.sendOTP(this, encryptedAESKey) { result, asyncTask ->
                    activeCustomerProfile?.Email = plainEmail
                    Log.d(TAG, "sendDeleteAccountToken: $result")

                    // This will check for empty response.
                    if (null == result || result.isEmpty()) {
                        // Some error occured.
                        msg().msgParams(
                            res()
                                .getString(R.string.unable_process_request)
                        ).onClicked() {
                            finish()
                        }
                            .runOnUI()
                            .show()
                    } else {
                        try {
                            var responseFlag = false
                            val responseObject: DeleteAccountOTPResponse =
                                json().deserialize(result, DeleteAccountOTPResponse::class.java)
                            // A null Code is mapped to 0, which matches no branch and reports
                            // false.
                            when (if (null != responseObject.Code) Integer.parseInt(
                                responseObject.Code
                            ) else 0) {
                                200 -> run {
                                    OnUI {
                                        when (clickCount) {
                                            // The timer starts in the OnUI block. responseFlag is
                                            // set to true in the same run block, so the callback
                                            // below gets true for 200.
                                            0, 1, 2, 3 -> resendOTPCountDown()
                                            else ->
                                                countDown5Min()
                                        }

                                    }
                                    responseFlag = true
                                }
                                // 901 shows a message whose click finishes the activity, and 904
                                // starts the 5-minute lock. Both report false.
                                901 -> OnUI {
                                    msg().msgParams(
                                        res()
                                            .getString(R.string.unable_process_request)
                                    ).onClicked() {
                                        finish()
                                    }
                                        .runOnUI()
                                        .show()
                                }
                                904 -> OnUI { countDown5Min() }
                            }
                            onTaskCompleted?.run(responseFlag)
                        } catch (exception: Exception) {
                            // A parse or number exception is logged and the callback is not run,
                            // so a caller waiting on it is not told.
                            LOG(exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing but show the required-field message when the code box is empty. Otherwise it
     * validates the code in the background and, on success, takes one of three routes: change
     * email when isUpdateEmail is set, delete the account in the delete flow, or show the verified
     * popup. On failure it only dismisses the loading dialog, since validateOTP has already shown
     * any 901 or 902 message.
     */
    private fun handleOnSubmitClick() {
        if (!util().isNullOrEmpty(binding.edtOtpCode?.getText().toString())) {

            msg().ringParams(res().getString(R.string.loading_message)).runOnUI<iDialog>().setListener<iDialog> { msg ->
                OnBackground<iDialog> {

                    validateOTP(
                        customerID.toString(),
                        applicationID,
                        tokentype,
                        binding.edtOtpCode?.getText().toString(),
                        onTaskCompleted = { result ->
                            if (result) {
                                if (isUpdateEmail) {
                                    // With a null profile, nothing after validation runs,
                                    // including the dismiss. changeEmail gets the decrypted stored
                                    // email as the old address and the extras email as the new
                                    // one.
                                    activeCustomerProfile?.run {
                                        changeEmail(
                                            activeCustomerProfile?.Email,
                                            email.toString(),
                                            password.toString(),
                                            activeCustomerProfile?.MembershipID
                                        ) {
                                            if (it) {
                                                OnUI {
                                                    msg.dismiss()
                                                    // Restores MembershipID from customerID, sets the
                                                    // verified and unsynced flags, and encrypts the four
                                                    // decrypted fields before the insert-or-replace.
                                                    // This mirrors what validateOTP skipped for the
                                                    // update-email case.
                                                    activeCustomerProfile?.MembershipID = customerID
                                                    activeCustomerProfile?.IsVerifiedEmail = 1
                                                    activeCustomerProfile?.IsSync = 0
                                                    activeCustomerProfile?.Email =
                                                        encryptionHelper.encryptAES(
                                                            email
                                                        )
                                                    activeCustomerProfile?.Name =
                                                        encryptionHelper.encryptAES(
                                                            activeCustomerProfile?.Name

                                                        )
                                                    activeCustomerProfile?.NPK =
                                                        encryptionHelper.encryptAES(
                                                            activeCustomerProfile?.NPK

                                                        )
                                                    activeCustomerProfile?.DateOfBirth =
                                                        encryptionHelper.encryptAES(
                                                            activeCustomerProfile?.DateOfBirth

                                                        )
                                                    try {
                                                        db().execute(
                                                            Util
                                                                .generateInsertOrReplaceQuery(
                                                                    activeCustomerProfile
                                                                )
                                                        )
                                                    } catch (e: Exception) {
                                                        Log.e("changeEmail", e.toString())
                                                    }

                                                    // showDialog reads strDestination, so in the email
                                                    // flow this shows the email-verified text. After OK,
                                                    // syncData sends the now-encrypted fields.
                                                    showDialog()

                                                }

                                            } else {
                                                // When the email change fails, the error dialog is
                                                // shown instead.
                                                OnUI {
                                                    msg.dismiss()
                                                    Util.showErrorAPIDialog(this@AccountVerificationActivity)
                                                }

                                            }

                                        }
                                    }


                                } else {
                                    if (strDestination ==
                                        destinationDeleteAccountVerification
                                    ) {
                                        // The loading dialog is not dismissed on this route. What
                                        // happens next is decided by
                                        // AccountVerificationDeleteAccountCallback.
                                        OnUI {
                                            deleteAccount()
                                        }
                                    } else {
                                        OnUI {
                                            msg.dismiss()
                                            showDialog()
                                        }

                                    }
                                }
                            } else {
                                OnUI {
                                    msg.dismiss()
                                }
                            }
                        })
                }
            }.show()

        } else {
            msg().msgParams(
                res().getString(R.string.please_fill_required_field)
            ).runOnUI().show()
        }
    }

    // delete account
    private fun deleteAccount() {
        // Gets the key the same way as sendDeleteAccountToken, then sends the AES2-encrypted email
        // from deleteAccountParam with the reason, customerID and the RSA-wrapped AES key. When
        // deleteAccountParam is null, nothing is sent.
        getPublicKeyString { encryptedKey ->
            encryptedKey ?: run {
                Util.showErrorAPIDialog(this)
                return@getPublicKeyString
            }

            val publicKey = encryptionHelper.loadPublicKeyFromPEM(encryptedKey)
            val aesKey = encryptionHelper.generateOneTimeAesKey()
            val encryptedAESKey = publicKey?.let { encryptionHelper.encryptAESKeyWithRSA(aesKey, it) }
            // parameter
            deleteAccountParam?.run {

                val encryptedEmail = deleteAccountParam?.Email?.let {
                    encryptionHelper.encryptAES2(
                        it,
                        aesKey
                    )
                }
                // Any of the four values can be null: no email or key gives null ciphertext, and a
                // missing reason or customer id stays null. The map is cast to non-null String
                // values before it goes to the repository.
                val map = mapOf(
                    "email" to encryptedEmail,
                    "reason" to deleteAccountParam?.reason,
                    "customerID" to customerID,
                    "encryptedAesKey" to encryptedAESKey
                )
                accountRepository.deleteAccount(
                    map as Map<String, String>,
                    AccountVerificationDeleteAccountCallback(this@AccountVerificationActivity)
                )
            }
        }
    }

    /**
     * clickCount goes up before the request, so the first resend is seen as 1. The typed code is
     * cleared so that an old code is not submitted against the new one.
     */
    private fun handleOnResendClick() {
        clickCount += 1
        binding.edtOtpCode?.setText(null)
        msg().ringParams(res().getString(R.string.loading_message)).runOnUI<iDialog>().setListener<iDialog> { msg ->
            OnBackground<iDialog> {


                if (strDestination == destinationDeleteAccountVerification) {
                    // Like the first send, the email goes AES2-encrypted under a fresh one-time
                    // key, sent RSA-encrypted with the server key that the first send cached.
                    val aesKey = encryptionHelper.generateOneTimeAesKey()
                    // Parameters come from the in-memory profile, which loadData decrypted. If the
                    // cached publicKey is null or does not load, encryptedAesKey is sent as null.
                    val parameter = arrayOf(
                        arrayOf(
                            "email",
                            activeCustomerProfile?.Email?.let { encryptionHelper.encryptAES2(it, aesKey) }

                        ),
                        arrayOf("phoneNo", activeCustomerProfile?.PhoneNumber),
                        arrayOf("CustomerID", activeCustomerProfile?.MembershipID),
                        arrayOf("applicationID", "1"),
                        arrayOf("encryptedAesKey", publicKey?.let { encryptionHelper.loadPublicKeyFromPEM(it) }?.let { encryptionHelper.encryptAESKeyWithRSA(aesKey, it) })
                    )
                    // Uses the service-and-json overload of getAuthenticationHeader, not the
                    // activity overload used by validateOTP.
                    service().setURL(Constants.API_DELETE_ACCOUNT_TOKEN_2)
                        .setHeader(Util.getAuthenticationHeader(service(), json()))
                        .setHttp(XTypes.HTTP.GET)
                        .setType(XTypes.Service.Asynchronous)
                        .setParameter(parameter)
                        .setListener { result, asyncTask ->

                            // This will check for empty response.
                            if (null == result || result.isEmpty()) {
                                // Some error occured.
                                msg().msgParams(
                                    res()
                                        .getString(R.string.unable_process_request)
                                ).onClicked() {
                                    finish()
                                }
                                    .runOnUI()
                                    .show()
                            } else {
                                try {
                                    val responseObject: DeleteAccountOTPResponse =
                                        json().deserialize(
                                            result,
                                            DeleteAccountOTPResponse::class.java
                                        )
                                    // A null Code becomes 0, which matches no branch but still
                                    // reaches the non-200 handling below.
                                    val code = if (null != responseObject.Code) Integer.parseInt(
                                        responseObject.Code
                                    ) else 0
                                    when (code) {
                                        200 -> {
                                            OnUI {
                                                when (clickCount) {
                                                    0, 1, 2, 3 -> resendOTPCountDown()

                                                    else ->
                                                        countDown5Min()
                                                }

                                            }
                                            // On 200 the timer is picked by clickCount as in
                                            // sendDeleteAccountToken, and the loading dialog is
                                            // dismissed.
                                            OnUI () {
                                                msg.dismiss()
                                            }
                                        }
                                        901 -> OnUI {
                                            msg().msgParams(
                                                res()
                                                    .getString(R.string.unable_process_request)
                                            ).onClicked() {
                                                finish()
                                            }
                                                .runOnUI()
                                                .show()
                                        }
                                        904 -> OnUI { countDown5Min() }
                                    }
                                    // Every code other than 200, including 901, 904 and 0, also
                                    // dismisses the loading dialog and shows the error dialog. For
                                    // 901 this means two dialogs are posted.
                                    if (code != 200) {
                                        OnUI {
                                            msg.dismiss()
                                            Util.showErrorAPIDialog(this)
                                        }
                                    }
                                } catch (exception: Exception) {
                                    // A parse or number exception is only logged, and the loading
                                    // dialog is not dismissed on this path.
                                    LOG(exception)
                                }
                            }
                        }.execute()

                } else {

                    // Email and phone resends use sendBy, the channel chosen in initVew. Unlike
                    // the first send, a failure here also shows the error dialog.
                    sendToken(
                        customerID.toString(),
                        phoneNumber.toString(),
                        email.toString(),
                        applicationID,
                        sendBy
                    ) {
                        if (it) {
                            OnUI {
                                msg.dismiss()
                            }
                        } else {
                            OnUI {
                                msg.dismiss()
                                Util.showErrorAPIDialog(this)
                            }
                        }
                    }


                }
            }
        }
            .show()
    }


    /**
     * Home is routed through onBackPressed, so isCancelable also blocks the toolbar Up button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Same rule as the dispatcher callback: while isCancelable is false, back presses are ignored.
     */
    override fun onBackPressed() {
        Log.d(TAG, "onBackPressed XFN: $isCancelable")
        if (!isCancelable)
            return
        else
            super.onBackPressed()
    }

    /**
     * Counts down 90 s in 1 s ticks. Each tick shows the whole seconds left, using integer
     * division, so 89500 ms is shown as 89, and keeps the resend button disabled. onFinish hides
     * the hint and enables the button again. The new timer object replaces the stored reference.
     */
    internal fun resendOTPCountDown() {
        mCountDownTimer = object : CountDownTimer(90000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTimeLeftInMillis = millisUntilFinished
                binding.btnResendToken.text = String.format(
                    res().getString(R.string.remaining_second), (millisUntilFinished / 1000).toString()
                )

                binding.btnResendToken.isEnabled = false
                binding.tvResendOtp.visibility = View.VISIBLE
            }

            override fun onFinish() {

                binding.tvResendOtp.visibility = View.INVISIBLE
                binding.btnResendToken.isEnabled = true
                binding.btnResendToken.text = res().getString(R.string.resend_otp_btn)


            }
        }.start()

    }

    /**
     * Counts down 5 minutes in 1 s ticks. Each tick replaces the description with the limit text,
     * shows the seconds left, disables resend and hides update-email. onFinish enables resend but
     * does not restore the description or the update-email button.
     */
    internal fun countDown5Min() {
        mCountDownTimer = object : CountDownTimer(300000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                binding.tvEmailVerificationDesc.text = res().getString(R.string.OTP_limit_desc)
                binding.btnResendToken.text = String.format(
                    res().getString(R.string.remaining_second), (millisUntilFinished / 1000).toString()
                )
                binding.btnResendToken.isEnabled = false
                binding.btnUpdateEmail.visibility = INVISIBLE
            }

            override fun onFinish() {
                binding.tvResendOtp.visibility = View.INVISIBLE
                binding.btnResendToken.isEnabled = true
                binding.btnResendToken.text = res().getString(R.string.resend_otp_btn)

            }
        }.start()
    }

    /**
     * Copies the in-memory profile into a SyncRequest and hands it to Util.SyncData with a mapping
     * for the CustomerProfile table. Primitive fields are copied inside let, so a null profile
     * leaves their defaults.
     */
    private fun syncData(listener: OnTaskCompleted?) {
        val syncRequest = SyncRequest()
        val customerProfileSync = SyncCustomerProfile()
        val syncDataMapping = SyncDataMapping()
        syncRequest.MembershipId = activeCustomerProfile?.MembershipID
        customerProfileSync.ImageURL = activeCustomerProfile?.PhotoPath
        customerProfileSync.Sex = activeCustomerProfile?.Sex
        customerProfileSync.Address = activeCustomerProfile?.Address
        customerProfileSync.MembershipId = activeCustomerProfile?.MembershipID
        customerProfileSync.MembershipNumber = activeCustomerProfile?.MembershipNumber
        customerProfileSync.CardNumber = activeCustomerProfile?.CardNumber
        customerProfileSync.NPK = activeCustomerProfile?.NPK
        customerProfileSync.DateOfBirth = activeCustomerProfile?.DateOfBirth
        customerProfileSync.PolicyNumber = activeCustomerProfile?.PolicyNumber
        customerProfileSync.CompanyId = activeCustomerProfile?.CompanyId
        activeCustomerProfile?.let { customerProfileSync.FamilyType = it.FamilyType }
        customerProfileSync.MainMembershipId = activeCustomerProfile?.MainMembershipID
        customerProfileSync.Name = activeCustomerProfile?.Name
        activeCustomerProfile?.let { customerProfileSync.Age = it.Age }
        customerProfileSync.Company = activeCustomerProfile?.Company
        customerProfileSync.MobileNumber = activeCustomerProfile?.PhoneNumber
        customerProfileSync.EmergencyName = activeCustomerProfile?.EmergencyNumberName
        customerProfileSync.EmergencyNumber = activeCustomerProfile?.EmergencyNumber
        activeCustomerProfile?.let { customerProfileSync.ViewSetting = it.ViewSetting }
        customerProfileSync.InsuranceCardImageUrl = activeCustomerProfile?.InsuranceCardImageURL
        activeCustomerProfile?.let { customerProfileSync.IsEmployee = it.IsEmployee }
        customerProfileSync.DateTimeCreated =
            to()._string(
                activeCustomerProfile?.DateTimeCreated,
                "yyyy-MM-dd HH:mm:ss"
            )
        customerProfileSync.DateTimeUpdated =
            to()._string(
                activeCustomerProfile?.DateTimeUpdated,
                "yyyy-MM-dd HH:mm:ss"
            )
        customerProfileSync.Email = activeCustomerProfile?.Email
        customerProfileSync.PIN = activeCustomerProfile?.PIN
        activeCustomerProfile?.let { customerProfileSync.PinStatus = it.PinStatus }
        customerProfileSync.PinEntryDate = activeCustomerProfile?.PinEntryDate
        // The flag for the verified channel is forced to 1 and the other is copied from the
        // profile. In the delete flow neither branch runs, so both keep their defaults.
        if (destinationEmailVerification == strDestination) {
            customerProfileSync.IsVerifiedEmail = 1
            activeCustomerProfile?.let { customerProfileSync.IsVerifiedSMS = it.IsVerifiedSMS }
        } else if (destinationPhoneNumberVerification == strDestination) {
            customerProfileSync.IsVerifiedSMS = 1
            activeCustomerProfile?.let { customerProfileSync.IsVerifiedEmail = it.IsVerifiedEmail }
        }
        syncRequest.CustomerProfile = customerProfileSync
        syncDataMapping.setTableName("CustomerProfile")
        // The mapping clause limits the update to rows whose DateTimeUpdated is not later than the
        // profile's, formatted as yyyy-MM-dd HH:mm:ss and escaped with sqlEscapeString.
        syncDataMapping.setClauses(
            "DATETIME(DateTimeUpdated) <= DATETIME(" + Util.sqlEscapeString(
                customerProfileSync.DateTimeUpdated
            ) + ")"
        )
        Util.SyncData(
            this,
            syncRequest,
            syncDataMapping,
            listener
        )
    }

    /**
     * Picks the success text for email or phone verification. For any other destination, messageID
     * stays null and the popup item is null.
     */
    private fun showDialog() {
        var messageID: String? = null
        when (strDestination) {
            destinationEmailVerification -> {
                messageID = res().getString(R.string.email_verified)

            }

            destinationPhoneNumberVerification -> {


                messageID = res().getString(R.string.number_verified)

            }


        }

        // A one-item list popup whose single row is built by buildView with the chosen message.
        popup()
            .listView(R.layout.custom_dialog_verified)
            .runOnUI<iListPopup>()
            .setItem(messageID) { vh, item, position, msg ->
                buildView(vh, item as String, msg)
            }.show()

    }


    /**
     * OK cancels the popup. Offline, it sets RESULT_OK and finishes at once. Online, it shows a
     * loading dialog and runs syncData: success dismisses, sets RESULT_OK and finishes, and
     * failure shows the error dialog and keeps the activity open.
     */
    private fun buildView(v: View, item: String, msg: Dialog) {

        val vh = viewHolderCustomDialog(v)
        vh.tvComplete.setFont(XCCFont("VAGRoundedStd-Bold.ttf"))
        vh.tvVerify.setFont(XCCFont("VAGRoundedStd-Light.otf"))
        vh.buttonOk.setFont(XCCFont("VAGRoundedStd-Bold.ttf"))
        vh.tvVerify.setText(item)
        vh.buttonOk.setOnClickListener() {
            msg.cancel()
            // Offline, the activity closes at once. Online, it closes after the sync below
            // succeeds.
            if (!util().isConnecToInternet) {
                setResult(Activity.RESULT_OK)
                finish()
            }

            if (util().isConnecToInternet) {

                msg().ringParams(res().getString(R.string.loading_message))
                    .runOnUI<iDialog>()
                    .setListener<iDialog> { msg ->

                        OnBackground<iDialog> {
                            syncData { result ->
                                if (result) {
                                    OnUI {
                                        msg.dismiss()
                                    }
                                    setResult(Activity.RESULT_OK)
                                    finish()

                                } else {
                                    OnUI {
                                        msg.dismiss()
                                        Util.showErrorAPIDialog(this)
                                    }
                                }

                            }

                        }

                    }.runOnUI().show()
            }
        }
    }

    /**
     * Finds the three row views once and caches the holder in the view's tag, so later binds reuse
     * it. A tag of another type would fail the cast on return.
     */
    private fun viewHolderCustomDialog(v: View): ViewHolder.CustomRegisterDialog {
        var vh = v.tag
        if (vh == null) {
            vh = ViewHolder.CustomRegisterDialog()
            vh.tvVerify = ui().find(R.id.tvVerify, v, iTextView::class.java)
            vh.tvComplete = ui().find(R.id.tvComplete, v, iTextView::class.java)
            vh.buttonOk = ui().find(R.id.buttonOk, v, iButton::class.java)
            v.tag = vh
        }
        return vh as ViewHolder.CustomRegisterDialog
    }


    /**
     * Extra keys and Destination values that callers must use when starting this activity. initVew
     * compares strDestination against the three destination strings.
     */
    companion object {
        const val publicApikey: String = "publicApiKey"
        const val constDestination: String = "Destination"
        const val constSource: String = "Source"
        const val phoneNoValue: String = "phoneNo"
        const val emailValue: String = "email"
        const val passwordValue: String = "password"
        const val deleteAccountData: String = "deleteAccount"
        const val updateEmail: String = "updateEmail"
        const val cancelable: String = "isCancelable"
        const val destinationPhoneNumberVerification: String = "Phone_Number_Verification"
        const val destinationEmailVerification: String = "Email_Verification"
        const val destinationDeleteAccountVerification: String = "Delete_Account_Verification"
    }

    /**
     * Only request code 41 with RESULT_OK is handled. It opens ProfileInfoActivity with the same
     * Source extra and request code, then finishes this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            41 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val intent = Intent(this, ProfileInfoActivity::class.java)
                    intent.putExtra(
                        "Source",
                        strSource
                    )
                    startActivityForResult(intent, 41)
                    finish()
                }

            }
        }
    }

    /**
     * A cached key is passed to the callback straight away on the calling thread. Otherwise a new
     * AccountRepository fetches it: an empty body, Status false or OnError all give null, and a
     * successful reply stores Data.PublicKey in publicKey so later calls reuse it.
     */
    private fun getPublicKeyString(callback: (String?) -> Unit) {
        if (publicKey != null) {
            Log.d(TAG, "GetPublicKey Exist: $publicKey")
            callback(publicKey)
        } else {
            AccountRepository(
                db(),
                service(),
                json()
            ).getPublicKey(object : OnRetrofitAPICallCompleted {
                override fun OnResponse(body: String) {
                    Log.d(TAG, "GetPublicKey Not Exist: $body")
                    if (util().isNullOrEmpty(body)) {
                        callback(null)
                        return
                    }

                    val data: GetPublicKeyResponse = Gson().fromJson(body, GetPublicKeyResponse::class.java)

                    if (data.Status == false) {
                        callback(null)
                        return
                    }

                    publicKey = data.Data.PublicKey
                    Log.d(TAG, "GetPublicKey Not Exist 2: $publicKey")
                    callback(publicKey)
                }

                override fun OnError(error: String) {
                    callback(null)
                }
            })
        }
    }
}
