/*
 * Callbacks for a two-button AlertDialog, each receiving the dialog itself.
 */
package com.belvara.medcare.interfaces

import android.app.AlertDialog

interface OnDialogButtonClick {
    fun OnRightButtonClick(dialog: AlertDialog)
    fun OnLeftButtonClick(dialog: AlertDialog)
}
