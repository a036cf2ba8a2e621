/*
 * Only a Context constructor exists, so instances are made in code, and init turns the square
 * frame on once for each.
 */
package com.belvara.medcare.custom

import android.content.Context
import me.dm7.barcodescanner.core.ViewFinderView

/**
 * The view finder of the QR scan screen: the scanner library's finder (mask, corner borders,
 * laser), with a square frame, the shape of a QR code.
 */
class CustomQRLayout(context: Context) : ViewFinderView(context) {
    init {
        setSquareViewFinder(true)
    }
}
