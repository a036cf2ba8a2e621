/*
 * Row for a photo with its path, extra info, send date and an IsQueued flag, keyed by Id.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class Photo {
    @PK
    public String Id;
    public String Path;
    public String AdditionalInfo;
    public String SendDate;
    public int IsQueued;
}
