/*
 * The body of a password change request: account, customer and email ids, the old and new
 * passwords, an application id and an encrypted key.
 */
package com.belvara.medcare.models.api.password;

public class ChangePasswordRequest {

    public long AccountMobileID;

    public String CustomerID;

    public String Email;

    public String OldPassword;

    public String NewPassword;

    public Integer ApplicationID;

    public String EncryptedAESKey;

}
