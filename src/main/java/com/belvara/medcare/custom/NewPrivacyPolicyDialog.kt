/*
 * Shows a non-cancelable privacy-policy consent dialog whose OK card only takes effect after the
 * agree checkbox is ticked. The checkbox listener drives enableOrDisableButton, which both
 * restyles the OK card and updates isAgree. The OK click checks isAgree before forwarding to the
 * callback. Neither the OK click nor the text click dismisses the dialog here; the callback
 * receives the dialog to do so.
 */
package com.belvara.medcare.custom

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.belvara.medcare.R
import com.belvara.medcare.databinding.LayoutPrivacyDialogBinding
import com.belvara.medcare.interfaces.OnPrivacyPolicyDialogAction
import com.google.android.material.card.MaterialCardView

class NewPrivacyPolicyDialog(
    context: Context,
    private val onPrivacyPolicyDialogAction: OnPrivacyPolicyDialogAction
) : AlertDialog.Builder(context) {

    private val binding = LayoutPrivacyDialogBinding.inflate(LayoutInflater.from(context))
    private lateinit var dialog: AlertDialog
    /**
     * Starts false, so OK clicks are ignored until the checkbox is first checked, whatever the
     * card's initial look.
     */
    private var isAgree = false

    init {
        handleView()
    }

    override fun show(): AlertDialog {
        dialog = super.show()
        return dialog
    }
    fun dismiss() {
        dialog.dismiss()
    }

    private fun handleView() {
        setView(binding.root)
        setCancelable(false)
        binding.cbAgreePp.setOnCheckedChangeListener { buttonView, isChecked ->
            enableOrDisableButton(binding.cvBtnOk, isChecked)
        }
        binding.cvBtnOk.setOnClickListener {
            if(!isAgree) return@setOnClickListener
            onPrivacyPolicyDialogAction.OnOkClick(dialog)
        }
        binding.tvAgreePp.setOnClickListener {
            onPrivacyPolicyDialogAction.OnTextClick(dialog)
        }
    }

    private fun enableOrDisableButton(button: MaterialCardView, isEnable: Boolean) {
        button.isClickable = isEnable
        button.isFocusable = isEnable
        button.isEnabled = isEnable
        val bgColor = if (isEnable) {
            ContextCompat.getColor(context, R.color.blue_dark_button)
        } else {
            ContextCompat.getColor(context, R.color.blue_dark_button_disable)
        }
        isAgree = isEnable
        button.setCardBackgroundColor(bgColor)
    }

}
