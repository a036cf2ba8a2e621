/*
 * The reply to setting a PIN: shared metadata plus an int response code.
 */
package com.belvara.medcare.models.api.pin;

import com.belvara.medcare.models.api.generic.Metadata;

public class SetPinResponse {

    public Metadata metadata;


    public int response;

}
