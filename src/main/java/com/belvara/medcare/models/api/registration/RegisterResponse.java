/*
 * Registration reply with account, customer and device identifiers, a QR code, a status code and
 * message, and two tokens. Its Integer fields stay null when unset.
 */
package com.belvara.medcare.models.api.registration;

public class RegisterResponse {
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
