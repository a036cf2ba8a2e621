/*
 * Request body for login. It holds the account identifier and type, the application and device
 * identifiers, a password and an encrypted key, and each value is set through its setter before
 * sending.
 */
package com.belvara.medcare.models.api.login;

public class LoginRequest {
    private String email;
    /**
     * An int, so a request whose account type is never set carries 0.
     */
    private int accountTypeID;
    private String accountID; // Nomor Handphone/Email/No Polis
    private String applicationID;
    private String password;
    private String clientDeviceID;
    /**
     * Capitalised unlike the other fields, so a serializer that uses field names emits the key
     * EncryptedAESKey.
     */
    private String EncryptedAESKey;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public int getAccountTypeID() {
        return accountTypeID;
    }

    public void setAccountTypeID(int accountTypeID) {
        this.accountTypeID = accountTypeID;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getEncryptedAESKey() {
        return EncryptedAESKey;
    }

    /**
     * Stores the given value as is; no encryption happens in this class.
     */
    public void setEncryptedAESKey(String encryptedAESKey) {
        EncryptedAESKey = encryptedAESKey;
    }
}
