/*
 * Holds a reply's Message and Code, both strings; Code is text, so compare it with equals, not
 * with ==.
 */
package com.belvara.medcare.models.api.friend;

public class AddFriendResponse {

    private String Message;

    private String Code;

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public String getCode ()
    {
        return Code;
    }

    public void setCode (String Code)
    {
        this.Code = Code;
    }
}
