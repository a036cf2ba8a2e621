/*
 * Plain carrier for the fields of an account registration. It has nine private fields, each
 * reached only through its getter and setter, with no checks, defaults or conversion in between,
 * so the mapped request holds exactly what callers set.
 */
package com.belvara.medcare.models.internal;

/**
 * Body of data/account3/RegisterAccount before AccountRepository.registerAccount turns it into the
 * request's PascalCase map. Email, AccountId and Password arrive already encrypted with the
 * one-time AES key that EncryptedAESKey carries.
 */
public class RegisterAccount {
    private String email;
    private String accountId;
    private String customerId;
    private String name;
    /**
     * Stored as given: nothing here encrypts or encodes, so the caller must set the
     * already-encrypted text before the body is mapped.
     */
    private String password;
    private String clientDeviceId;
    private String encryptedAESKey;
    /**
     * The two int ids start at 0 when never set, while the String fields start at null, so an
     * unset id cannot be told apart from an explicit 0.
     */
    private int accountTypeId;
    private int applicationId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientDeviceId() {
        return clientDeviceId;
    }

    public void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
    }

    public String getEncryptedAESKey() {
        return encryptedAESKey;
    }

    public void setEncryptedAESKey(String encryptedAESKey) {
        this.encryptedAESKey = encryptedAESKey;
    }

    public int getAccountTypeId() {
        return accountTypeId;
    }

    public void setAccountTypeId(int accountTypeId) {
        this.accountTypeId = accountTypeId;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }
}
