/*
 * An ovulation reminder record that adds the last period date, the cycle length, the estimated
 * ovulation, repeat and alert codes, and notes to the shared reply fields.
 */
package com.belvara.medcare.models.api.ovulationperiod;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class OvulationPeriodResponse extends MedcareDataResponse {

    public String OvulationPeriodId;
    public String LastMonthPeriod;
    public int MenstruationCycle;
    public String EstimatesOfOvulation;
    public int RepeatOption;
    public int AlertOption;
    public String Notes;
}
