/*
 * Row for a provider hospital keyed by ProviderID, with boxed numeric fields that may be null.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class ProviderHospital {
    @PK
    public String ProviderID;
    public String PlaceName;
    public Integer PNO;
    public Integer fIP;
    public Integer IsGMA;
    public Integer fOP;
    public Integer IsGMAOP;
}
