/*
 * Token validation input. ValidateByPhone is a primitive int that defaults to 0, while the string
 * fields default to null.
 */
package com.belvara.medcare.models.api.token;

public class ValidateTokenRequest {
    public String AccountMobileID;
    public String Npk;
    public String CompanyId;
    public String Token;
    public String MembershipNumber;
    public int ValidateByPhone;
}
