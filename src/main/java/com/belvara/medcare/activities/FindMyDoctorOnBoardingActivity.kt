/*
 * Shows a single onboarding page with a toolbar and a start button, and tells its caller whether
 * the user chose to start. Pressing the button returns RESULT_OK. The toolbar's back arrow
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.belvara.medcare.activities

import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belvara.medcare.R
import com.belvara.medcare.databinding.ActivityFindMyDoctorOnBoardingBinding

class FindMyDoctorOnBoardingActivity : AppCompatActivity() {

    lateinit var binding: ActivityFindMyDoctorOnBoardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFindMyDoctorOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // findViewById works only after setContentView has run, so these lookups must stay below
        // it.
        val btnChatbotMulai: Button = findViewById(R.id.btnChatbotMulai)
        val tvHaiGarxia: TextView = findViewById(R.id.tvHaiGarxia)
        val tvHaiGarxiaDesc: TextView = findViewById(R.id.tvHaiGarxiaDesc)

        //Typeface
        val vagBdStdRegular = Typeface.createFromAsset(assets,"fonts/VAGRoundedStd-Bold.ttf")
        // createFromAsset throws if the named font is not in assets, so both font files must ship
        // with the app or onCreate fails.
        val vagLtStdLight = Typeface.createFromAsset(assets,"fonts/VAGRoundedStd-Light.otf")
        btnChatbotMulai.typeface = vagBdStdRegular
        tvHaiGarxia.typeface = vagBdStdRegular
        tvHaiGarxiaDesc.typeface = vagLtStdLight

        //Toolbar
        binding.mainToolbar.tvToolbarTitle.text = resources.getString(R.string.e_consultation_title)
        binding.mainToolbar.tvToolbarTitle.typeface = vagBdStdRegular

        binding.mainToolbar.toolbar.setNavigationIcon(R.drawable.md_nav_back)
        binding.mainToolbar.toolbar.setNavigationOnClickListener { finish() }

        btnChatbotMulai.setOnClickListener {
            // The result has to be set before finish so that it reaches the caller.
            setResult(RESULT_OK)
            finish()

        }
    }
}
