/*
 * Holds one disease-history entry: its id, a disease type id and free text for another disease,
 * all strings.
 */
package com.belvara.medcare.models.api.disease;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class DiseaseHistoryResponse extends MedcareDataResponse {
    public String DiseaseHistoryId;
    public String OtherDisease;
    public String DiseaseTypeId;
}
