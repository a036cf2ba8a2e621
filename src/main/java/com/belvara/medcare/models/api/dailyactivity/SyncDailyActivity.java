/*
 * Base for the daily-activity records here, adding only the activity date as text to
 * MedcareDataResponse.
 */
package com.belvara.medcare.models.api.dailyactivity;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncDailyActivity extends MedcareDataResponse {
    public String ActivityDate;
}
