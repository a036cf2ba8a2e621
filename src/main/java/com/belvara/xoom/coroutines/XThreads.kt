/*
 * Moves work between threads: either onto a fresh background thread or onto the main thread.
 */
package com.belvara.xoom.coroutines

import android.os.Handler
import android.os.Looper

/**
 * Runs action on a new background thread.
 */
internal fun XOnThread(action: () -> Unit) {
    Thread { action() }.start()
}

/**
 * Runs action on the main thread: at once when called there, else posted to it.
 */
internal fun XOnUI(action: () -> Unit) {
    // On the main thread, action runs before this call returns.
    if (Looper.myLooper() == Looper.getMainLooper()) action()
    else Handler(Looper.getMainLooper()).post { action() }
}
