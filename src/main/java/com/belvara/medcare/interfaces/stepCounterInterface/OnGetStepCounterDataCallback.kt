/*
 * A callback that hands back one StepCounter record, which may be null.
 */
package com.belvara.medcare.interfaces.stepCounterInterface

import com.belvara.medcare.models.db.StepCounter

interface OnGetStepCounterDataCallback {
    fun onGetStepCounterData(stepCounterData: StepCounter?)
}
