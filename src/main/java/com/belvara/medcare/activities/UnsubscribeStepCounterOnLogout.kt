package com.belvara.medcare.activities

import com.belvara.medcare.components.StepCounterManager

/**
 * Memanggil unsubscribeStepCounter() dari coroutine
 * ketika logout dilakukan.
 */
internal suspend fun unsubscribeStepCounterOnLogout(stepCounterManager: StepCounterManager) {
    // Suspends until the manager finishes unsubscribing, so it must run inside a coroutine.
    stepCounterManager.unsubscribeStepCounter()
}
