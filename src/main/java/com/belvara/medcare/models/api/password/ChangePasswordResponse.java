/*
 * The result of a password change: a nullable numeric code and a message.
 */
package com.belvara.medcare.models.api.password;

public class ChangePasswordResponse {

    public Integer Code;

    public String Message;

}
