/*
 * Callbacks for an AlertDialog's OK action and a text tap.
 */
package com.belvara.medcare.interfaces

import android.app.AlertDialog

interface OnPrivacyPolicyDialogAction {
    fun OnOkClick(dialog: AlertDialog)
    fun OnTextClick(dialog: AlertDialog)
}
