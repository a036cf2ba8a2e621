package com.belvara.medcare.components

import android.app.Activity
import java.lang.ref.WeakReference

/** The screen in front, as the screens report it on resume (and clear it when they go). */
object ActivityTracker {
    private var current: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: Activity?) {
        current = activity?.let { WeakReference(it) }
    }

    /** The screen in front, or null when none is (or it is gone). */
    fun currentActivity(): Activity? = current?.get()
}
