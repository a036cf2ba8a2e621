/*
 * Sets up Certificate Transparency checking for the whole process, with a single common-name
 * pattern; Java reaches it as CertificateTransparencyKt.installCertificateTransparency.
 */
package com.belvara.medcare.repository

import com.appmattus.certificatetransparency.installCertificateTransparencyProvider

/**
 * Certificate Transparency for the insurer's hosts: a certificate issued for *.insurer.example must be logged
 * publicly, or the connection is refused. (The library's installer can only be called from Kotlin.)
 */
fun installCertificateTransparency() = installCertificateTransparencyProvider {
    includeCommonName("*.insurer.example")
}
