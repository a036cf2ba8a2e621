/*
 * Wraps one InvalidateResponse, null until setResponse runs, which holds the Message and Status
 * strings.
 */
package com.belvara.medcare.models.api.inbox;

public class InvalidateMessageResponse {
    private InvalidateResponse response;

    public InvalidateResponse getResponse(){ return response;}

    public void setResponse(InvalidateResponse response){ this.response = response;}
}
