/*
 * Builds a two-button confirmation dialog on top of AlertDialog.Builder, with all content taken
 * from an inflated layout binding rather than the builder's own title and buttons. The init block
 * installs the view and its defaults (cancelable, both buttons shown) and wires both button
 * clicks. Callers then adjust texts, visibility and enabled state, register a listener, and call
 * show(). show() keeps the created AlertDialog so that the click handlers and dismiss() can reach
 * it, so dismiss() must not be called before show().
 */
package com.belvara.medcare.custom

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.belvara.medcare.R
import com.belvara.medcare.databinding.LayoutGeneralDialogBinding
import com.belvara.medcare.interfaces.OnDialogButtonClick

class GeneralConfirmDialog(context: Context) : AlertDialog.Builder(context) {

    private var onDialogButtonClick: OnDialogButtonClick? = null
    private val binding = LayoutGeneralDialogBinding.inflate(LayoutInflater.from(context))
    /**
     * Assigned only in show(); reading it earlier, as dismiss() would, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: AlertDialog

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
        setDialogCancelable(true)
        setButtonVisibility(true, true)
        // Each button notifies the optional listener first, passing it the live dialog, and then
        // always dismisses, so the listener cannot keep the dialog open.
        binding.cvBtnLeft.setOnClickListener {
            onDialogButtonClick?.OnLeftButtonClick(dialog)
            dialog.dismiss()
        }
        binding.cvBtnRight.setOnClickListener {
            onDialogButtonClick?.OnRightButtonClick(dialog)
            dialog.dismiss()
        }
    }

    fun setDialogCancelable(isCancelable: Boolean) {
        setCancelable(isCancelable)
    }

    fun setButtonVisibility(isLeftButtonVisible: Boolean, isRightButtonVisible: Boolean) {
        // Weight is 1 when both buttons show, 2 when only one shows, and 0 when neither shows. For
        // example, (true, false) hides the right card and gives the left card weight 2f.
        val weight = if (!isLeftButtonVisible || !isRightButtonVisible) {
            if (!isLeftButtonVisible && !isRightButtonVisible) 0f else 2f
        }else{
            1f
        }
        binding.cvBtnLeft.also {

            it.isVisible = isLeftButtonVisible
            (it.layoutParams as LinearLayout.LayoutParams).also { p ->
                p.weight = weight
                it.layoutParams = p
            }
        }

        binding.cvBtnRight.also {
            it.isVisible = isRightButtonVisible
            (it.layoutParams as LinearLayout.LayoutParams).also { p ->
                p.weight = weight
                it.layoutParams = p
            }
        }

    }

    fun setTitle(title: String){
        binding.tvTitle.text = title
    }

    fun setSubtitle(subtitle: String){
        binding.tvSubtitle.text = subtitle
    }

    fun setLeftButtonText(btnText: String){
        binding.tvLeftButton.text = btnText
    }

    fun setRightButtonText(btnText: String){
        binding.tvRightButton.text = btnText
    }

    /**
     * Besides the enabled flag, the card background, stroke and label colours are swapped by hand
     * between the disabled and normal colour resources.
     */
    fun enableLeftButton(isEnable: Boolean){
        binding.cvBtnLeft.isEnabled = isEnable
        if(!isEnable){
            binding.cvBtnLeft.setCardBackgroundColor(ContextCompat.getColor(context, R.color.grey_disable))
            binding.cvBtnLeft.setStrokeColor(ContextCompat.getColor(context, R.color.blue_dark_button_disable))
            binding.tvLeftButton.setTextColor(ContextCompat.getColor(context, R.color.event_detail_button_color))
        }else{
            binding.cvBtnLeft.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            binding.cvBtnLeft.setStrokeColor(ContextCompat.getColor(context, R.color.colorPrimary))
            binding.tvLeftButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }

    fun enableRightButton(isEnable: Boolean){
        binding.cvBtnRight.isEnabled = isEnable
        binding.tvRightButton.isEnabled = isEnable
    }

    /**
     * With no listener registered, both buttons still dismiss the dialog.
     */
    fun setOnDialogClick(onDialogButtonClick: OnDialogButtonClick){
        this.onDialogButtonClick = onDialogButtonClick
    }

    fun removeView() {
    }
}
