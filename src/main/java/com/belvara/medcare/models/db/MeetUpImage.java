/*
 * Pairs the @PK field MeetUpId with one image path string.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class MeetUpImage {
    @PK
    public String MeetUpId;
    public String ImagePath;
}
