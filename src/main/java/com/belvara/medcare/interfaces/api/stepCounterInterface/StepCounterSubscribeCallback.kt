/*
 * Callback that reports only whether a step counter subscription succeeded.
 */
package com.belvara.medcare.interfaces.api.stepCounterInterface

interface StepCounterSubscribeCallback {
    fun onSubscribeResult(isSuccess: Boolean)
}
