/*
 * Confirms that the account was deleted and offers one way forward: the card returns to the login
 * screen as the root of a fresh task.
 */
package com.belvara.medcare.activities.account.delete

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belvara.medcare.R
import com.belvara.medcare.activities.LoginActivity
import com.belvara.medcare.databinding.ActivityAccountDeletedBinding

class AccountDeletedActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAccountDeletedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountDeletedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
    }

    private fun initialize(){
        // The back button is hidden, so the login card is the only exit from this screen.
        binding.mainToolbar.backButton.visibility = View.GONE
        binding.mainToolbar.tvToolbarTitle.visibility = View.VISIBLE
        binding.mainToolbar.tvToolbarTitle.text = getString(R.string.delete_account_2)

        binding.cvBackToLogin.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            // NEW_TASK with CLEAR_TASK discards every activity already in the task, so pressing
            // back on the login screen cannot return to the deletion screens; finish() then closes
            // this one as well.
            intent.flags  = Intent.FLAG_ACTIVITY_NEW_TASK or  Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }
}
