/*
 * The result of a forgotten-password request: a code, a name and a message.
 */
package com.belvara.medcare.models.api.password;

public class ForgotPasswordResponse {

    public Integer Code;
    public String Name;
    public String Message;

}
