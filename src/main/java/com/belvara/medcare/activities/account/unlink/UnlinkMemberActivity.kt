/*
 * Unlinks a member, identified by the email passed in the intent, from the signed-in customer's
 * membership. The unlink card refuses to proceed until the confirmation box is checked, and marks
 * the confirmation card in the error colour otherwise. Once confirmed, it shows a loading dialog,
 * and unlinkMember calls the account repository inside OnBackground. Its Boolean callback then
 * chooses, inside OnUI, between an error message that closes this screen and a success message
 * that restarts the main screen.
 */
package com.belvara.medcare.activities.account.unlink

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.belvara.medcare.R
import com.belvara.medcare.activities.BaseYActivity
import com.belvara.medcare.activities.MainActivityWithoutXoom
import com.belvara.medcare.databinding.ActivityUnlinkMemberBinding
import com.belvara.medcare.interfaces.OnTaskCompleted
import com.belvara.medcare.models.api.accountsetting.unlinkmember.UnlinkMemberResponse
import com.belvara.medcare.repository.AccountRepository
import com.belvara.medcare.repository.UserDataRepository
import com.google.gson.Gson

class UnlinkMemberActivity : BaseYActivity() {

    private lateinit var binding : ActivityUnlinkMemberBinding
    /**
     * Created in onCreate before any click can reach unlinkMember.
     */
    private lateinit var accountRepository : AccountRepository

    private var email = ""

    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_unlink_member)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        accountRepository = AccountRepository(db(), service(), json())

        email = intent.getStringExtra("email").toString()

        binding = ActivityUnlinkMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
    }

    private fun initialize(){
        binding.mainToolbar.backButton.visibility = View.VISIBLE
        binding.mainToolbar.tvToolbarTitle.visibility =  View.VISIBLE
        binding.mainToolbar.tvToolbarTitle.text = getString(R.string.label_unlink_member)

        binding.mainToolbar.backButton.setOnClickListener {
            finish()
        }

        binding.cvBtnCancel.setOnClickListener {
            finish()
        }

        binding.cvBtnUnlinkMember.setOnClickListener {
            // When unchecked, the code shows the warning text, recolours the confirmation card's
            // stroke and returns without sending any request.
            if (!binding.cbConfirm.isChecked){
                binding.tvWarning.visibility = View.VISIBLE
                binding.cvConfirm.strokeColor = ContextCompat.getColor(
                    this,
                    R.color.nav_menu_separator_color_error
                )
                return@setOnClickListener
            }else{
                // p is the loading dialog handed to the listener; the success branch dismisses it
                // before showing the confirmation message.
                msg()
                    .ringParams(
                        res().getString(R.string.loading_message))
                    .runOnUI().setListener { p->
                        OnBackground {
                            unlinkMember { b ->
                                OnUI {
                                    // On failure, tapping the message finishes this screen and
                                    // returns to whatever launched it.
                                    if (!b){
                                        msg()
                                            .msgParams(
                                                res().getString(R.string.unable_process_request)
                                            ).onClicked { m->
                                                finish()
                                            }
                                            .runOnUI()
                                            .show()
                                    }else{
                                        p.dismiss()
                                        msg()
                                            .msgParams(
                                                getString(R.string.label_unlink_confirmation)
                                            )
                                            .setButton(
                                                getString(R.string.ok)
                                            ).onClicked { m->
                                                val intent = Intent(this, MainActivityWithoutXoom::class.java)
                                                // NEW_TASK with CLEAR_TASK makes the main screen the
                                                // only activity in a new task, so this screen and
                                                // its back stack are removed; openMenuFragment is
                                                // passed as 2.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                intent.putExtra("openMenuFragment", 2)
                                                startActivity(intent)
                                            }
                                            .runOnUI()
                                            .show()
                                    }
                                }
                            }
                        }
                    }.show()


            }
        }
    }

    /**
     * Looks up the stored customer profile and sends its MembershipID with the member email to
     * unlinkMemberNo. The text the repository returns is parsed as an UnlinkMemberResponse and
     * reduced to a Boolean for the callback.
     */
    private fun unlinkMember(callback: OnTaskCompleted?){
        val customerProfile = UserDataRepository(db(), service(), json()).getCustomerProfile()
        customerProfile?.let {
            accountRepository.unlinkMemberNo(
                email,
                it.MembershipID){ result, msg ->
                try {
                    val response = Gson().fromJson(result, UnlinkMemberResponse::class.java)
                    // Only a Status equal to false reports failure; any other parsed response
                    // counts as success. Example: {"Status":false} gives run(false),
                    // {"Status":true} gives run(true), and malformed or empty text falls into the
                    // catch and also gives run(false).
                    if (response.Status == false){
                        callback?.run(false)
                    }else{
                        callback?.run(true)
                    }
                }catch (e : Exception){
                    callback?.run(false)
                }

            }
        }
    }

}
