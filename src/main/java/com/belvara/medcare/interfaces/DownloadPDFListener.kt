/*
 * Callback pair reporting a file path on success or an error message.
 */
package com.belvara.medcare.interfaces

interface DownloadPDFListener {
    fun onDownloadSuccess(filePath: String)
    fun onDownloadFailed(errorMessage: String)
}
