/*
 * Holds one email address of a contact, keyed by its own Id and tied to a contact through
 * ContactID.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class ContactEmail {
    @PK
    public String Id;
    public String Email;
    public String ContactID;
}
