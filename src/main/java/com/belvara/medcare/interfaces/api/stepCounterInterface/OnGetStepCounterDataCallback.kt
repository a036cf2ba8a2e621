/*
 * Callback that hands back one StepCounter record once it has been fetched.
 */
package com.belvara.medcare.interfaces.api.stepCounterInterface

import com.belvara.medcare.models.db.StepCounter

interface OnGetStepCounterDataCallback {
    fun onGetStepCounterData(stepCounterData: StepCounter)
}
