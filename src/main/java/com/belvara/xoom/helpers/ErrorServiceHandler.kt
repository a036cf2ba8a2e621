/*
 * Holds retry helpers; WhileTry.run waits by sleeping on its calling thread, so that thread is
 * blocked for up to four seconds.
 */
package com.belvara.xoom.helpers

/**
 * Handling of calls that fail for a while (e.g. starting a service while the app is not yet in
 * the foreground).
 */
object ErrorServiceHandler {
    object WhileTry {
        private const val ATTEMPTS = 5
        private const val WAIT_MILLIS = 1000L

        /**
         * Runs block until it does not throw, at most five times one second apart; the last
         * failure is thrown.
         */
        fun run(block: () -> Unit) {
            var attempt = 1
            while (true) {
                try {
                    block()
                    return
                } catch (ex: Exception) {
                    // attempt counts calls made: after the fifth failure 5 >= 5 rethrows, so there
                    // are at most four waits.
                    if (attempt++ >= ATTEMPTS) throw ex
                    Thread.sleep(WAIT_MILLIS)
                }
            }
        }
    }
}
