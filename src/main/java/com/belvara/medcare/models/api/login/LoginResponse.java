/*
 * Login result: a code and message, verification flags, customer and device identifiers, a QR
 * code, JWT and refresh tokens, and a password flag.
 */
package com.belvara.medcare.models.api.login;

public class LoginResponse {
    public int Code;
    public String Message;
    public boolean IsVerifiedSMS;
    public String CustomerID;
    public int AccountMobileID;
    public int AccountMobileDeviceID;
    public boolean IsVerifiedEmail;
    public String QRCode;
    public String JwtToken;
    public String RefreshToken;
    /**
     * Integer, so this stays null when the response omits it.
     */
    public Integer HasPassword;
}
