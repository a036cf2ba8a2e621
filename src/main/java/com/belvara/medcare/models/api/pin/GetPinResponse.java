package com.belvara.medcare.models.api.pin;

/**
 * Status is false by default, so a missing value reads the same as false.
 */
public class GetPinResponse {
    public boolean Status;
    public String PIN;
}
