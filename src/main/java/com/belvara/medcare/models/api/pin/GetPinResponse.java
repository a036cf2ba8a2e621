package com.belvara.medcare.models.api.pin;

/**
 * Status: the member has a PIN on the server; IsMatch: the PIN sent is that PIN. Both are false
 * by default, so a missing value reads the same as false.
 */
public class GetPinResponse {
    public boolean Status;
    public boolean IsMatch;
}
