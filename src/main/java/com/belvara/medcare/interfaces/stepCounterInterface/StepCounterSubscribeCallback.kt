/*
 * A callback that reports only whether a step counter subscription succeeded, with no error
 * detail.
 */
package com.belvara.medcare.interfaces.stepCounterInterface

interface StepCounterSubscribeCallback {
    fun onSubscribeResult(isSuccess: Boolean)
}
