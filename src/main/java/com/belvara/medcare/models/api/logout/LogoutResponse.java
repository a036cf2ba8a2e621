/*
 * Status is a String, not a boolean, and stays null when the answer omits it.
 */
package com.belvara.medcare.models.api.logout;

/**
 * Answer of data/account/LogoutAccount. Status is the text "true" when the server ended the
 * session.
 */
public class LogoutResponse {
    public String Status;
}
