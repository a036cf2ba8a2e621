/*
 * Shows the account settings menu after checking in the background whether the user's email
 * belongs to a member. initialize reads the email and shows a loading dialog. It runs
 * checkMemberExist off the UI thread and, back on the UI thread, stores the answer in isShowUnlink
 * before building the menu, so initMenu depends on that order. Menu items are identified by their
 * title string resource ids, and handleOnClick uses those ids to open the unlink or delete
 * screens.
 */
package com.belvara.medcare.activities.account

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvara.medcare.R
import com.belvara.medcare.activities.BaseYActivity
import com.belvara.medcare.activities.account.delete.DeleteConfirmationActivity
import com.belvara.medcare.activities.account.unlink.UnlinkMemberActivity
import com.belvara.medcare.adapters.ListMenuAdapter
import com.belvara.medcare.databinding.ActivityAccountSettingBinding
import com.belvara.medcare.interfaces.OnTaskCompleted
import com.belvara.medcare.models.api.accountsetting.checkmember.CheckMemberNoResponse
import com.belvara.medcare.models.internal.NavigationMenu
import com.belvara.medcare.repository.AccountRepository
import com.google.gson.Gson

class AccountSettingActivity : BaseYActivity() {

    private lateinit var binding : ActivityAccountSettingBinding

    private lateinit var accountRepository: AccountRepository

    /**
     * Ignores its arguments and always passes false and this activity's layout to the base class.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_account_setting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
    }

    private fun initialize() {
        accountRepository = AccountRepository(db(),service(), json())

        // A missing "email" extra becomes the text "null" through toString, and that text is then
        // sent to the member check.
        mail = intent.getStringExtra("email").toString()
        Log.d(TAG, "initialize: $mail")

        binding.mainToolbar.backButton.visibility = View.VISIBLE
        binding.mainToolbar.tvToolbarTitle.visibility = View.VISIBLE
        binding.mainToolbar.tvToolbarTitle.text = getString(R.string.label_account_setting)

        binding.mainToolbar.backButton.setOnClickListener {
            finish()
        }

        // The dialog is dismissed and the menu built only inside the completion callback, so the
        // menu never appears before the membership answer is known.
        msg().ringParams(res().getString(R.string.loading_message))
            .runOnUI()
            .setListener { pm->
                OnBackground {
                    checkMemberExist { isExist ->
                        OnUI {
                            pm.dismiss()
                            isShowUnlink = isExist
                            initMenu()
                        }
                    }
                }
            }.show()

    }

    /**
     * Reports true only when the response is non-empty JSON, its Status is not false, Data is
     * present, and MemberNo does not contain "non-member"; every other path, including a parse
     * exception, reports false.
     */
    private fun checkMemberExist(result: OnTaskCompleted? = null) {
        accountRepository.checkMemberNoExist(mail) { res, msg ->
            if (!res.isNullOrEmpty()){
                try {
                    val memberNoResponse  = Gson().fromJson(res, CheckMemberNoResponse::class.java)
                    // A null Status does not match false here, so that response goes on to the
                    // Data checks.
                    if (memberNoResponse.Status == false) result?.run(false)
                    else{
                        if (memberNoResponse.Data == null){
                            result?.run(false)
                            return@checkMemberNoExist
                        }
                        // For example, MemberNo "non-member" gives false, while a null MemberNo
                        // makes the safe call yield null, which is not true, so the result is
                        // true.
                        if (memberNoResponse.Data?.MemberNo?.contains("non-member") == true){
                            result?.run(false)
                        }else{
                            result?.run(true)
                        }
                    }
                }catch (e : java.lang.Exception){
                    result?.run(false)
                }
            }else{
                result?.run(false)
            }
        }
    }

    private fun initMenu() {
        // Titles and icons are paired by index. Each item's id is the title's string resource id,
        // and handleOnClick compares against that id.
        val titleArray = resources.obtainTypedArray(R.array.account_setting_menu_titles)
        val iconArray = resources.obtainTypedArray(R.array.account_setting_menu_icons)
        val list = ArrayList<NavigationMenu>(titleArray.length())

        val len = titleArray.length()
        for (i in 0 until len){
            val menu = NavigationMenu()
            menu.id = titleArray.getResourceId(i, 0)
            menu.title = titleArray.getString(i)
            menu.iconResId = iconArray.getResourceId(i, 0)
            list.add(menu)
        }

        titleArray.recycle()
        iconArray.recycle()

        // Removal is by position, so the unlink entry has to stay first in the title array for
        // hiding it to remove the right item.
        if (!isShowUnlink) list.removeAt(0)

        val adapter = ListMenuAdapter(list) {
            handleOnClick(it)
        }

        binding.lvAccountMenu.adapter = adapter
        binding.lvAccountMenu.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private var mail = ""
    /**
     * Starts as true but is always replaced by the check result before initMenu runs.
     */
    private var isShowUnlink = true

    private fun handleOnClick(menu: NavigationMenu) {
        // Ids that match neither branch do nothing when clicked.
        when(menu.id){
            R.string.label_unlink_member ->{
                val intent = Intent(this, UnlinkMemberActivity::class.java)
                intent.putExtra("email", mail)
                startActivity(intent)
            }
            // Unlike the unlink screen, the delete screen is started without the email extra.
            R.string.delete_account_2 ->{
                val intent = Intent(this, DeleteConfirmationActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
