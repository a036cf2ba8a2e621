/*
 * Declares the same ten public fields as RegisterResponse. The two types are unrelated, so an
 * instance of one cannot be assigned to the other.
 */
package com.belvara.medcare.models.api.registration;

public class RegistrationResponse {
    public String AccountMobileID;
    public String CustomerID;
    public String OldCustomerID;
    public String AccountMobileDeviceID;
    public String QRCode;
    public Integer IsAccountExist;
    public Integer Code;
    public String Message;
    public String JwtToken;
    public String RefreshToken;
}
