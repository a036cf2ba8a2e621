package com.belvara.medcare.components

import android.content.Context
import android.content.pm.PackageManager

import java.io.File

/**
 * The Magisk step of the startup's tamper gate (SplashActivity.checkForMagisk): Magisk counts as
 * present when its manager app is installed or a file Magisk puts on the device exists.
 */
object MagiskDetect {

    private val MAGISK_PACKAGES = arrayOf(
        "com.topjohnwu.magisk",
        "io.github.vvb2060.magisk",
        "io.github.huskydg.magisk"
    )

    private val MAGISK_PATHS = arrayOf(
        "/sbin/.magisk",
        "/sbin/magisk",
        "/system/bin/magisk",
        "/data/adb/magisk",
        "/data/adb/magisk.db",
        "/data/adb/modules",
        "/cache/.disable_magisk",
        "/cache/magisk.log",
        "/dev/.magisk.unblock",
        "/debug_ramdisk/.magisk"
    )

    @JvmStatic
    fun isMagiskDetected(context: Context): Boolean {
        val packageManager = context.packageManager
        return MAGISK_PACKAGES.any { isInstalled(packageManager, it) } || MAGISK_PATHS.any { File(it).exists() }
    }

    private fun isInstalled(packageManager: PackageManager, packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
