/*
 * Holds Message and Status, both strings that stay null until their setters run; Status is text
 * rather than a boolean, so any test of it is a string comparison.
 */
package com.belvara.medcare.models.api.inbox;

public class InvalidateResponse {
    private String Message;
    private String Status;

    public String getStatus(){ return Status;}

    public void setStatus(String status){ Status = status;}

    public  String getMessage(){ return Message;}

    public void setMessage(String message){ Message = message;}
}
