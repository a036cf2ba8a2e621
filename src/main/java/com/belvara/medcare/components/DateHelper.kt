package com.belvara.medcare.components

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates to and from text in a given pattern; null in, or text that does not parse, gives null. */
object DateHelper {
    @JvmStatic
    fun StringToDate(pattern: String, value: String?): Date? {
        if (value == null) return null
        return try {
            SimpleDateFormat(pattern, Locale.ENGLISH).apply { isLenient = false }.parse(value)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun formatDate(pattern: String, date: Date?): String? =
        date?.let { SimpleDateFormat(pattern, Locale.ENGLISH).format(it) }
}
