/*
 * MAIN reads the member's phone number from the intent and the customer id and email from the
 * stored profile, fills the message and the four digit boxes, then sends the first code at once.
 * sendCode fetches the server public key once per screen, wraps a fresh AES key with it and asks
 * for an SMS; a 200 answer starts the resend lock. Typing the fourth digit runs checkCode, which
 * calls validateCode and, when the code is valid, opens the PIN screen for a result. Each call's
 * loading dialog is dismissed on the UI thread when its answer arrives.
 */
package com.belvara.medcare.activities

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.belvara.medcare.R
import com.belvara.medcare.codes.Constants
import com.belvara.medcare.codes.Util
import com.belvara.medcare.databinding.ActivityVerifyPhoneNumberBinding
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.interfaces.OnTaskCompleted
import com.belvara.medcare.models.api.generic.GenericResponse
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse
import com.belvara.medcare.models.api.security.GetPublicKeyResponse
import com.belvara.medcare.models.api.verification.EmailVerificationResponse
import com.belvara.medcare.models.api.verification.ValidateTokenResponse
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.repository.AccountRepository
import com.belvara.xoom.XTypes
import com.belvara.xoom.controls.iDialog
import com.belvara.xoom.models.JsonModel
import com.google.gson.Gson

/**
 * Links a membership (GardaMedikaNonMemberFragment): a code goes by SMS to the phone number the insurer holds for
 * the member, the four digits typed are checked, and the same extras (MEMBERSHIP_DATA, MemberCardNumber) go on to
 * PinCreate2Activity, whose result this screen hands back to the main screen's 1004 handler.
 */
class VerifyPhoneNumberActivity : BaseYActivity() {

    private lateinit var binding: ActivityVerifyPhoneNumberBinding
    /**
     * Null when the profile read fails; null then goes into both parameter lists.
     */
    private var customerID: String? = null
    private var email: String? = null
    private var phoneNumber: String? = null
    /**
     * Cached after the first successful fetch, so a resend reuses it without another request. It
     * lives only as long as this activity.
     */
    private var publicKey: String? = null
    /**
     * At most one timer runs: resendCountDown cancels the previous timer before starting a new
     * one, and onDestroy cancels it so no ticks arrive after the screen is gone.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * The same value is sent to both the send call and the validate call.
     */
    private val applicationID = 1
    private val sendBySMS = 2
    /**
     * The TokenType of the validate call, kept separate from sendBySMS even though they hold the
     * same number.
     */
    private val tokenTypeSMS = 2

    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_verify_phone_number)
        // After super.MAIN, the binding's root becomes the content view, so every view from here
        // on is reached through binding.
        binding = ActivityVerifyPhoneNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before initView and sendCode, which read phoneNumber, customerID and email.
        loadData()
        initView()

        binding.btnResendToken.setOnClickListener { sendCode() }
        sendCode()
    }

    private fun loadData() {
        try {
            // The pattern tells the deserializer how to read dates in the member data. A missing
            // or malformed extra throws and is caught below, leaving every field not yet set null.
            val data: GenericResponse<InsuranceDataResponse> = json().deserialize(
                intent.getStringExtra("MEMBERSHIP_DATA"),
                object : JsonModel<GenericResponse<InsuranceDataResponse>>() {},
                "yyyy-MM-dd HH:mm:ss.SSS"
            )
            phoneNumber = data.response.PhoneNumber
            val profile = db().getData(CustomerProfile::class.java, "SELECT * FROM CustomerProfile LIMIT 1")
            customerID = profile?.MembershipID
            email = encryptionHelper.decryptAES(profile?.Email)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        // Only the last four digits of the member's number are shown.
        val number = phoneNumber.orEmpty()
        binding.tvMessage.text = String.format(
            res().getString(R.string.number_verification_desc), "********", number.takeLast(4)
        )
        Util.setupPinEditText(util(), binding.et1, binding.et2, binding.et3, binding.et4)
        // The code is checked once the fourth digit is in.
        binding.et4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Joins the boxes in order; any empty box leaves fewer than 4 characters, and then
                // nothing is checked.
                val code = listOf(binding.et1, binding.et2, binding.et3, binding.et4).joinToString("") { it.text.toString() }
                if (code.length == 4) checkCode(code)
            }
        })
    }

    private fun sendCode() {
        // When offline, the attempt stops before any dialog opens, so the resend lock is not
        // started and the button keeps its state.
        if (!Util.checkInternetConnection(util())) {
            Util.showOfflineDialog(this)
            return
        }
        msg().ringParams(res().getString(R.string.loading_message)).runOnUI<iDialog>().setListener<iDialog> { msg ->
            OnBackground<iDialog> {
                getPublicKeyString { key ->
                    if (key == null) {
                        OnUI { msg.dismiss(); Util.showErrorAPIDialog(this) }
                        return@getPublicKeyString
                    }
                    // A new AES key is made for each send. It encrypts the email, and is itself
                    // wrapped with the server's RSA key so it can travel as a parameter.
                    val aesKey = encryptionHelper.generateOneTimeAesKey()
                    val encryptedAesKey = encryptionHelper.loadPublicKeyFromPEM(key)?.let {
                        encryptionHelper.encryptAESKeyWithRSA(aesKey, it)
                    }
                    val params = arrayOf(
                        arrayOf("CustomerID", customerID),
                        arrayOf("PhoneNo", phoneNumber),
                        arrayOf("email", encryptionHelper.encryptAES2(email, aesKey)),
                        arrayOf("ApplicationID", to()._string(applicationID)),
                        arrayOf("SendBy", to()._string(sendBySMS)),
                        arrayOf("encryptedAesKey", encryptedAesKey)
                    )
                    // An asynchronous GET with the authentication header; the answer is parsed off
                    // the UI thread, and the work then switches to the UI thread for the dialog.
                    service().setURL(Constants.API_SEND_VERIFY_TOKEN_2)
                        .setHttp(XTypes.HTTP.GET)
                        .setParameter(params)
                        .setHeader(Util.getAuthenticationHeader(this))
                        .setType(XTypes.Service.Asynchronous)
                        .setListener { result, _ ->
                            OnBackground<iDialog> {
                                val code = try {
                                    // A missing or non-numeric Code becomes 0, which fails like
                                    // any code other than 200.
                                    json().deserialize(result, EmailVerificationResponse::class.java)?.Code?.toInt() ?: 0
                                } catch (e: Exception) {
                                    LOG(e)
                                    0
                                }
                                OnUI {
                                    msg.dismiss()
                                    when (code) {
                                        // Only 200 starts the 90-second lock. On failure the
                                        // button is left as it was, so the user can retry at once.
                                        200 -> resendCountDown()
                                        else -> Util.showErrorAPIDialog(this)
                                    }
                                }
                            }
                        }.execute()
                }
            }
        }.show()
    }

    private fun checkCode(token: String) {
        msg().ringParams(res().getString(R.string.loading_message)).runOnUI<iDialog>().setListener<iDialog> { msg ->
            OnBackground<iDialog> {
                validateCode(token) { valid ->
                    OnUI {
                        msg.dismiss()
                        if (valid) {
                            // Hides the message that validateCode has just set; after a 200 that
                            // text is empty anyway.
                            binding.tvIfInvalid.visibility = View.INVISIBLE
                            // PinCreate2Activity reads the same extras; its result is this screen's.
                            val pin = Intent(this, PinCreate2Activity::class.java)
                            pin.putExtras(intent)
                            // Request code 1004 brings the PIN screen's answer back through
                            // onActivityResult.
                            startActivityForResult(pin, requestPin)
                        } else {
                            // The boxes are cleared from last to first, so the watcher on et4
                            // fires while et1 to et3 still hold three digits; it sees three
                            // characters and does not check again. Focus then returns to the first
                            // box.
                            listOf(binding.et4, binding.et3, binding.et2, binding.et1).forEach { it.setText("") }
                            binding.et1.requestFocus()
                        }
                    }
                }
            }
        }.show()
    }

    private fun validateCode(token: String, onTaskCompleted: OnTaskCompleted) {
        val parameter = arrayOf<Array<String?>>(
            arrayOf("CustomerID", customerID),
            arrayOf("applicationID", to()._string(applicationID)),
            arrayOf("TokenType", to()._string(tokenTypeSMS)),
            arrayOf("token", token)
        )
        service().setURL(Constants.API_GET_VALIDATION_TOKEN_2)
            .setHttp(XTypes.HTTP.GET)
            .setType(XTypes.Service.Asynchronous)
            .setParameter(parameter)
            .setHeader(Util.getAuthenticationHeader(this))
            .setListener { result, _ ->
                OnBackground<iDialog> {
                    val code = try {
                        // Any parse failure, including a null response, becomes 0 and shows the
                        // generic message.
                        Integer.parseInt(json().deserialize(result, ValidateTokenResponse::class.java).Code)
                    } catch (e: Exception) {
                        LOG(e)
                        0
                    }
                    OnUI {
                        // The message view is made visible on every answer. For 200 it gets an
                        // empty text, which checkCode then hides.
                        binding.tvIfInvalid.visibility = View.VISIBLE
                        binding.tvIfInvalid.text = when (code) {
                            200 -> ""
                            901 -> res().getString(R.string.Expired_token)
                            902 -> res().getString(R.string.Wrong_token)
                            else -> res().getString(R.string.unable_process_request)
                        }
                    }
                    // Called on the background thread outside the OnUI block, so the callback has
                    // to switch to the UI thread itself, as checkCode does.
                    onTaskCompleted.run(code == 200)
                }
            }.execute()
    }

    private fun resendCountDown() {
        mCountDownTimer?.cancel()
        // Runs 90000 ms with a tick every 1000 ms, and the label shows whole seconds left. For
        // example, 89500 ms left shows 89 because of integer division. The button stays disabled
        // until onFinish.
        mCountDownTimer = object : CountDownTimer(90000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.btnResendToken.text = String.format(
                    res().getString(R.string.remaining_second), (millisUntilFinished / 1000).toString()
                )
                binding.btnResendToken.isEnabled = false
            }

            override fun onFinish() {
                binding.btnResendToken.isEnabled = true
                binding.btnResendToken.text = res().getString(R.string.resend_otp_btn)
            }
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestPin) {
            // RESULT_OK goes on to the main screen, which opens the member card; a cancelled PIN ends the link.
            setResult(if (resultCode == Activity.RESULT_OK) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
            finish()
        }
    }

    override fun onDestroy() {
        mCountDownTimer?.cancel()
        super.onDestroy()
    }

    private fun getPublicKeyString(callback: (String?) -> Unit) {
        if (publicKey != null) {
            callback(publicKey)
            return
        }
        AccountRepository(db(), service(), json()).getPublicKey(object : OnRetrofitAPICallCompleted {
            override fun OnResponse(body: String) {
                // An empty body, a false Status or an error all give null, which sendCode turns
                // into the error dialog.
                if (util().isNullOrEmpty(body)) {
                    callback(null)
                    return
                }
                // Parsed with Gson rather than json(). Only an explicit false Status fails; a null
                // Status goes on to read Data.
                val data: GetPublicKeyResponse = Gson().fromJson(body, GetPublicKeyResponse::class.java)
                if (data.Status == false) {
                    callback(null)
                    return
                }
                publicKey = data.Data.PublicKey
                callback(publicKey)
            }

            override fun OnError(error: String) {
                callback(null)
            }
        })
    }

    companion object {
        private const val requestPin = 1004
    }
}
