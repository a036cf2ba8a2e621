/*
 * Implements the dialog button callback so that the right button dismisses the dialog and the left
 * button leaves it open.
 */
package com.belvara.medcare.activities

import android.app.AlertDialog

import com.belvara.medcare.interfaces.OnDialogButtonClick

internal class FeatureValidationDialogClick : OnDialogButtonClick {
    override fun OnRightButtonClick(dialog: AlertDialog) {
        dialog.dismiss()
    }

    override fun OnLeftButtonClick(dialog: AlertDialog) {
        // Left button does nothing
    }
}
