/*
 * Holds one device contact, keyed by ID, with its display name and photo URI.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class Contact {
    @PK
    public String ID;
    public String PhotoURI;
    public String DisplayName;
}
