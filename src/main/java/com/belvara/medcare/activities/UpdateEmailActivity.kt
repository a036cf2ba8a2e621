/*
 * Lets a signed-in user change the account email. It reads the locally stored account and profile,
 * shows a masked current email, and checks the new email and password fields. It then fetches a
 * server public key, wraps a one-time AES key with it, and sends the AES-encrypted values to the
 * update endpoint. On a 200 reply it saves the new email in shared preferences and shows a dialog
 * whose OK button opens AccountVerificationActivity with request code 42. A successful result from
 * that screen is passed back to this activity's caller. loadData must run before initView and
 * before any click, because both read the fields it fills.
 */
package com.belvara.medcare.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.belvara.medcare.R
import com.belvara.medcare.codes.Constants
import com.belvara.medcare.codes.Util
import com.belvara.medcare.databinding.ActivityUpdateEmailBinding
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.models.api.security.GetPublicKeyResponse
import com.belvara.medcare.models.api.verification.UpdateEmailResponse
import com.belvara.medcare.models.db.Account
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.models.internal.ViewHolder
import com.belvara.medcare.repository.AccountRepository
import com.belvara.xoom.XTypes
import com.belvara.xoom.controls.iButton
import com.belvara.xoom.controls.iTextView
import com.belvara.xoom.crosscontrol.XCCFont
import com.facebook.FacebookSdk
import com.google.gson.Gson
import java.security.PublicKey
import java.util.regex.Pattern
import javax.crypto.SecretKey

class UpdateEmailActivity : BaseYActivity() {
    /**
     * Holds the decrypted current email, copied from the profile in initView, and is used there to
     * build the masked text.
     */
    var email: String? = null
    private lateinit var binding: ActivityUpdateEmailBinding
    private var activeAccount: Account? = null
    private var activeCustomerProfile: CustomerProfile? = null
    /**
     * Both typefaces are loaded from assets when the activity object is constructed, through
     * FacebookSdk's application context rather than this activity's own context.
     */
    var bold: Typeface = Typeface.createFromAsset(
            FacebookSdk.getApplicationContext().assets,
            "fonts/VAGRoundedStd-Bold.ttf")
    var light: Typeface = Typeface.createFromAsset(
            FacebookSdk.getApplicationContext().assets,
            "fonts/VAGRoundedStd-Light.otf")
    /**
     * Keeps the PEM text of the last server key that was fetched successfully, so buildView can
     * forward it to the verification screen. It stays empty until a key response succeeds.
     */
    private var publicKeyString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Both arguments are ignored. The base class always gets false and this layout, and the
     * content view is then replaced by the view-binding root.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_update_email)
        binding= ActivityUpdateEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.d("XFN", "onCreate: ")
        // loadData has to come first because initView reads activeAccount and
        // activeCustomerProfile.
        loadData()
        initView()
        binding.btnUpdate.setOnClickListener{
            if (util().isConnecToInternet()) {
                // If no profile row was loaded, the click does nothing. The current email sent is
                // the decrypted stored value, not the masked text shown in edtEmail.
                activeCustomerProfile?.let { profile ->
                    updateEmail(
                            profile.Email,
                            binding.edtNewEmail.text.toString(),
                            binding.edtPassword.text.toString(),
                            profile.MembershipID
                    )
                }
            } else {
                Util.showOfflineDialog(this)
            }
        }
    }

    /**
     * Reads the first row of each table and decrypts four profile fields in place, so the
     * in-memory profile holds readable text from then on. An exception is only printed, and any
     * fields decrypted before it stay decrypted while the rest stay as stored.
     */
    fun loadData() {
        try {
            activeAccount = db().getData(Account::class.java, "SELECT * FROM Account LIMIT 1")
            activeCustomerProfile =
                    db().getData(CustomerProfile::class.java, "SELECT * FROM CustomerProfile LIMIT 1")
            activeCustomerProfile?.Email = this.encryptionHelper.decryptAES(
                    activeCustomerProfile?.Email
            )
            activeCustomerProfile?.Name = this.encryptionHelper.decryptAES(
                    activeCustomerProfile?.Name
            )
            activeCustomerProfile?.NPK = this.encryptionHelper.decryptAES(
                    activeCustomerProfile?.NPK
            )
            activeCustomerProfile?.DateOfBirth = this.encryptionHelper.decryptAES(
                    activeCustomerProfile?.DateOfBirth
            )
            Log.d("XFN", "loadData: ${activeCustomerProfile?.Email}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        binding.toolbar.tvToolbarTitle.text = getString(R.string.Update_Email_Title)

        // The block runs only when a support action bar exists, but the calls inside go through
        // actionBar().
        supportActionBar?.let {
            actionBar().setDisplayShowTitleEnabled(false)
            actionBar().setDisplayHomeAsUpEnabled(true)
            actionBar().setDisplayShowHomeEnabled(true)
        }

        binding.toolbar.tvToolbarTitle.setTypeface(bold)
        binding.edtEmail.setTypeface(light)
        binding.edtPassword.setTypeface(light)
        binding.edtNewEmail.setTypeface(light)
        binding.edtConfirmPassword.setTypeface(light)
        binding.btnUpdate.setTypeface(bold)

        // When HasPassword equals 1 the confirm field is hidden. INVISIBLE keeps its layout space,
        // and isFormValid also skips the password checks for such accounts.
        activeAccount?.let {
            if (1 == it.HasPassword?.toInt()) {
                binding.edtConfirmPassword.visibility = View.INVISIBLE
            }
        }

        email = activeCustomerProfile?.Email
        val value = email?.substringBeforeLast("@")
        val len = value?.length ?: 0
        var encryptedValue = value
        if (len > 4) {
            encryptedValue = "**" + value?.subSequence(2, len - 2) + "**"
        }
        val domain = email?.substringAfterLast("@")
        val encryptedEmail = "$encryptedValue@$domain"
        binding.edtEmail.setText(encryptedEmail)
        // The field is display only. isFormValid checks just that it is not empty.
        binding.edtEmail.isEnabled = false
    }

    /**
     * Validation runs first. The key fetch is asynchronous, so all encryption and the update call
     * happen inside its callback. customerID receives the profile's MembershipID and is sent
     * without encryption.
     */
    private fun updateEmail(
            currentEmail: String,
            newEmail: String,
            password: String,
            customerID: String
    ) {
        if (isFormValid()) {
            AccountRepository(db(), service(), json())
                    .getPublicKey(object : OnRetrofitAPICallCompleted {
                        override fun OnResponse(body: String) {
                            // An empty body or a false Status ends the flow with no message, and
                            // OnError below is empty, so a failed key fetch is silent.
                            if (util().isNullOrEmpty(body)) return
                            val response: GetPublicKeyResponse =
                                    Gson().fromJson(body, GetPublicKeyResponse::class.java)
                            if (response.Status == false) return
                            val publicKey = response.Data.PublicKey
                            val publicKeyObject: PublicKey? =
                                    encryptionHelper.loadPublicKeyFromPEM(publicKey)

                            //generate aeskey one time to encrypt request
                            val aesKey: SecretKey = encryptionHelper.generateOneTimeAesKey()

                            //encrypt aeskey with public key
                            val encryptedAesKey: String? = if (publicKeyObject != null) {
                                encryptionHelper.encryptAESKeyWithRSA(aesKey, publicKeyObject)
                            } else {
                                null
                            }
                            val emailEncryptedWithAESKey =
                                    encryptionHelper.encryptAES2(currentEmail, aesKey)
                            val newEmailEncryptedWithAESKey =
                                    encryptionHelper.encryptAES2(newEmail, aesKey)
                            val passwordEncryptedWithAESKey =
                                    encryptionHelper.encryptAES2(password, aesKey)
                            // Each inner array is a name/value pair passed as a request parameter,
                            // in the order listed.
                            val array: Array<Array<String?>> = arrayOf(
                                    arrayOf("currentEmail", emailEncryptedWithAESKey),
                                    arrayOf("newEmail", newEmailEncryptedWithAESKey),
                                    arrayOf("applicationID", to()._string(1)),
                                    arrayOf("password", passwordEncryptedWithAESKey),
                                    arrayOf("customerID", customerID),
                                    arrayOf("encryptedAesKey", encryptedAesKey)
                            )
                            publicKeyString = publicKey
                            callUpdateEmailApi(array)
                        }

                        override fun OnError(error: String) {}
                    })
        }
    }

    /**
     * Sends the pairs as an asynchronous GET with the authentication header. The listener's work
     * runs OnBackground, and any dialog it shows goes through runOnUI.
     */
    private fun callUpdateEmailApi(params: Array<Array<String?>>) {
        val url = Constants.API_CEK_UPDATE_EMAIL_2
        service()
                .setURL(url)
                .setHttp(XTypes.HTTP.GET)
                .setParameter(params)
                .setHeader(Util.getAuthenticationHeader(this))
                .setType(XTypes.Service.Asynchronous)
                .setListener { result, dialog ->
                    OnBackground {
                        try {
                            val response = json().deserialize(
                                    result,
                                    UpdateEmailResponse::class.java
                            ) as UpdateEmailResponse
                            Log.d(TAG, "callUpdateEmailApi: $response")
                            // A missing code becomes 0 and shows the generic API error dialog. 200
                            // is success, and 902 to 905 each show a specific message. Any other
                            // code is ignored without a message.
                            when (response.code?.toInt() ?: 0) {
                                200 -> {
                                    // Stores the new email as typed and the password only after
                                    // encryptAES, both under fixed keys in a private preferences
                                    // file.
                                    val settings =
                                            applicationContext!!.getSharedPreferences(
                                                    "New Email Value",
                                                    Context.MODE_PRIVATE
                                            )
                                    val editor = settings.edit()
                                    editor.putString("New Email", binding.edtNewEmail.text.toString())
                                    editor.putString("password", encryptionHelper.encryptAES(binding.edtPassword.text.toString()))
                                    editor.apply()
                                    showDialog()
                                }
                                0 -> Util.showErrorAPIDialog(this)
                                902 -> {
                                    msg().msgParams(
                                            res().getString(R.string.login_wrong_password)
                                    ).runOnUI().show()
                                }
                                903 -> {
                                    msg().msgParams(
                                            res().getString(R.string.email_has_registered)
                                    ).runOnUI().show()
                                }
                                904 -> {
                                    msg().msgParams(
                                            res().getString(R.string.Wrong_Email_Format)
                                    ).runOnUI().show()
                                }
                                905 -> {
                                    msg().msgParams(
                                            res().getString(R.string.Current_Email_Invalid)
                                    ).runOnUI().show()
                                }
                            }
                        } catch (e: Exception) {
                            // Deserialization or cast failures are only logged, and the user sees
                            // nothing.
                            LOG(e)
                        }
                    }
                }.execute()
    }

    /**
     * The toolbar's up arrow acts like back, and every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> {
                handled = super.onOptionsItemSelected(item)
            }
        }
        return handled
    }

    /**
     * Checks run in a fixed order, and the first failure shows a message and returns false. For
     * accounts with a nonzero HasPassword the result is decided by the email rules alone. All
     * other accounts, including a missing account row, go on to the password checks.
     */
    private fun isFormValid(): Boolean {
        val length = binding.edtNewEmail.text.length
        // Despite its name, lastChar holds the whole new email text, or "" when it is empty, so
        // the pattern below is matched against the full address.
        val lastChar =
                if (length > 0) binding.edtNewEmail.text else ""
        var firstChar = ""
        if (null != binding.edtNewEmail.text && 0 < binding.edtNewEmail.text.length) {
            firstChar = binding.edtNewEmail.text[0].toString() //get position[0]
        }
        val pattern =
                "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"
        val pat = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
        val mat = pat.matcher(lastChar)

        // Keys 1 to 6 are read back by the index loop below, so any new entry needs the next
        // consecutive key.
        val arrEmailText: HashMap<Int, String> = LinkedHashMap() //prohibited text
        arrEmailText[1] = "tidakada"
        arrEmailText[2] = "tidakpunya"
        arrEmailText[3] = "nomail"
        arrEmailText[4] = "no.mail"
        arrEmailText[5] = "gaada"
        arrEmailText[6] = "gapunya"

        val arrEmail: HashMap<Int, String> = LinkedHashMap() //available domain
        arrEmail[1] = "gmail.com"
        arrEmail[2] = "mail.com"
        arrEmail[3] = "gmx.com"

        val str: CharSequence = binding.edtNewEmail.text
        val domain = str.subSequence(str.lastIndexOf("@") + 1, str.length).toString()

        // email cant empty.
        if (util().isNullOrEmpty(binding.edtEmail.text.toString())) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show()
            return false
        } else if (util().isNullOrEmpty(binding.edtNewEmail.text.toString())) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show()
            return false
        } else if (!mat.matches()) {
            msg().msgParams(res().getString(R.string.Wrong_Email_Format)).runOnUI().show()
            return false
        }
        activeAccount?.let {
            if (it.HasPassword != null && it.HasPassword != 0) {
                if (binding.edtNewEmail.text.contains("..")) {
                    msg().msgParams(res().getString(R.string.Wrong_Email_Format)).runOnUI().show()
                    return false
                } else if (isInteger(firstChar)) {
                    for (i in 1..arrEmail.size) {
                        if (domain == arrEmail[i].toString()) {
                            return true
                        }
                    }
                    msg().msgParams(res().getString(R.string.Wrong_Email_Format)).runOnUI().show()
                    return false
                } else {
                    for (i in 1..arrEmailText.size) {
                        if (binding.edtNewEmail.text.contains(arrEmailText[i].toString())) {
                            msg().msgParams(res().getString(R.string.Wrong_Email_Format)).runOnUI().show()
                            return false
                        }
                    }
                    return true
                }
            }
        }

        // Both password fields are required. The 8-character minimum is checked on the confirm
        // field, and the equality check that follows means the password must meet it too.
        if (util().isNullOrEmpty(binding.edtPassword.text.toString())) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show()
            return false
        } else if (util().isNullOrEmpty(
                        binding.edtConfirmPassword.text.toString()
                )
        ) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show()
            return false
        } else if (binding.edtConfirmPassword.text.toString().length < 8) {
            msg().msgParams(
                    res().getString(R.string.Password_minimum_length)
            ).runOnUI().show()
            return false
        }

        val confirmPassword = binding.edtConfirmPassword.text.toString()
        val password = binding.edtPassword.text.toString()

        if (confirmPassword != password) {
            msg().msgParams(
                    res().getString(R.string.error_doesnt_match_current_password)
            ).runOnUI().show()
            return false
        }
        return true
    }

    /**
     * Returns true only when toInt parses the whole string. "7" gives true, while "-" or "" gives
     * false.
     */
    private fun isInteger(input: String): Boolean {
        var result = true
        try {
            input.toInt()
        } catch (ex: Exception) {
            result = false
        }
        return result
    }

    /**
     * Shows a one-item list popup whose single item is the title string, and buildView fills in
     * that row.
     */
    private fun showDialog() {
        val title: String = res().getString(R.string.verify_data_title)
        popup().listView(R.layout.custom_dialog_data_change)
                .runOnUI()
                .setItem(title) { v, item, _, d -> buildView(v, item as String, d) }
                .show()
    }

    /**
     * OK closes the dialog and opens the verification screen with the new email, the raw password
     * field text and the saved key. Request code 42 is the value onActivityResult matches.
     */
    private fun buildView(v: View, o: String, d: Dialog) {
        val change = vhcr(v)
        change.tvComplete.setFont(XCCFont("VAGRoundedStd-Bold.ttf"))
        change.tvVerify.setFont(XCCFont("VAGRoundedStd-Light.otf"))
        change.tvComplete.text = o
        change.tvVerify.text = this.resources.getString(R.string.verify_data)

        change.buttonOk.setOnClickListener {
            d.cancel()
            val intent = Intent(this, AccountVerificationActivity::class.java)
            intent.putExtra("updateEmail", true)
            intent.putExtra("Destination", "Email_Verification")
            intent.putExtra("email", binding.edtNewEmail.text.toString())
            intent.putExtra("password", binding.edtPassword.text.toString())

            // pass the server public key to the email verification screen
            intent.putExtra("publicApiKey", publicKeyString)

            startActivityForResult(intent, 42)
        }

        change.buttonCancel.setOnClickListener { d.cancel() }
    }

    /**
     * Caches the row's view lookups in the view's tag, so a reused view skips the find calls.
     */
    private fun vhcr(v: View): ViewHolder.CustomDataHasChange {
        var change: ViewHolder.CustomDataHasChange
        if (v.tag == null) {
            change = ViewHolder.CustomDataHasChange()
            change.tvVerify =
                    ui().find(R.id.tvVerify, v, iTextView::class.java)
            change.tvComplete =
                    ui().find(R.id.tvComplete, v, iTextView::class.java)
            change.buttonOk =
                    ui().find(R.id.buttonOk, v, iButton::class.java)
            change.buttonCancel =
                    ui().find(R.id.buttonCancel, v, iButton::class.java)
            v.tag = change
        } else {
            change = v.tag as ViewHolder.CustomDataHasChange
        }
        return change
    }

    /**
     * Only request 42 returning RESULT_OK hands the new email and password back to this screen's
     * caller and closes it. Any other result leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 42) {
            if (resultCode == RESULT_OK) {
                val intent = Intent()
                intent.putExtra("email", binding.edtNewEmail.text.toString())
                intent.putExtra("password", binding.edtPassword.text.toString())
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
}
