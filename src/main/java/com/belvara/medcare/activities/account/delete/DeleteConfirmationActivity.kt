/*
 * Collects a reason for deleting the account and a confirmation of the risk, then hands the
 * request to the verification screen. Both the reason field's text watcher and the checkbox
 * listener rerun validateField and restyle the Yes card. As a result, the card is active only
 * while the reason is non-empty and the box is checked. Pressing Yes reads the stored email and
 * device ID and sends them with the reason as a DeleteAccountParam extra.
 */
package com.belvara.medcare.activities.account.delete

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.belvara.medcare.R
import com.belvara.medcare.activities.AccountVerificationActivity
import com.belvara.medcare.activities.BaseYActivity
import com.belvara.medcare.databinding.ActivityDeleteConfirmationBinding
import com.belvara.medcare.models.api.accountsetting.deleteaccount.DeleteAccountParam
import com.belvara.medcare.repository.UserDataRepository
import com.google.android.material.card.MaterialCardView

class DeleteConfirmationActivity : BaseYActivity() {

    private lateinit var binding : ActivityDeleteConfirmationBinding
    /**
     * Holds the latest text of the reason field, copied by the text watcher; validateField reads
     * this value instead of the view.
     */
    private var reason = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
    }

    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_delete_confirmation)
    }

    private fun initialize(){
        initView()
    }

    private fun initView(){
        binding.mainToolbar.tvToolbarTitle.text = getString(R.string.delete_account_2)
        binding.mainToolbar.backButton.visibility = View.VISIBLE

        // The Yes card starts disabled because the reason is empty and the box is unchecked at
        // launch.
        enableOrDisableButton(binding.cvBtnYes, false)

        binding.mainToolbar.backButton.setOnClickListener {
            finish()
        }

        binding.etCancelReason.addTextChangedListener(textWatcher)

        binding.cvBtnYes.setOnClickListener {
            // The listener checks isEnabled as well, so a tap does nothing until validation has
            // passed through enableOrDisableButton.
            if(binding.cvBtnYes.isEnabled){
                val intent = Intent(this, AccountVerificationActivity::class.java)
                val db = UserDataRepository(db(), service(), json())

                // The stored profile email is decrypted here; a null result becomes an empty
                // string, and a missing account gives device ID 0.
                val email = encryptionHelper.decryptAES(db.getCustomerProfile()?.Email) ?: ""
                val mobileDeviceID = db.getAccount()?.AccountMobileDeviceID ?: 0

                Log.d("XFN", "send intent email")
                val deleteAccountParam = DeleteAccountParam(email, mobileDeviceID, reason)
                // Destination is set to a fixed value for this deletion flow, next to the packed
                // parameters.
                intent.putExtra("Destination", "Delete_Account_Verification")
                intent.putExtra("deleteAccount", deleteAccountParam)
                startActivity(intent)
            }
        }

        binding.cvBtnNo.setOnClickListener {
            finish()
        }

        binding.cbConfirmRisk.setOnCheckedChangeListener { buttonView, isChecked ->
            enableOrDisableButton(binding.cvBtnYes, validateField())
        }
    }

    private val textWatcher = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            reason = s.toString()
            enableOrDisableButton(binding.cvBtnYes, validateField())
        }

    }

    /**
     * Example: the reason "moving" with the box unchecked returns false, checking the box makes it
     * true, and clearing the text returns false again. Text made only of spaces still counts as
     * non-empty.
     */
    private fun validateField() : Boolean{
        if (reason.isNotEmpty()){
            if(binding.cbConfirmRisk.isChecked){
                return true
            }
        }
        return false
    }

    /**
     * Clickable, focusable and enabled are set together with the card colour, so the card's look
     * matches whether it reacts to taps.
     */
    private fun enableOrDisableButton(button : MaterialCardView, isEnable: Boolean){
        button.isClickable = isEnable
        button.isFocusable = isEnable
        button.isEnabled = isEnable
        if (isEnable){
            button.setCardBackgroundColor(
                ContextCompat.getColor(this, R.color.colorPrimary))
        }else{
            button.setCardBackgroundColor(
                ContextCompat.getColor(this, R.color.gray_de))
        }
    }
}
