/*
 * Holds one phone number of a contact, keyed by its own Id and tied to a contact through
 * ContactID.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class ContactPhone {
    @PK
    public String Id;
    public String PhoneNumber;
    public String ContactID;
}
