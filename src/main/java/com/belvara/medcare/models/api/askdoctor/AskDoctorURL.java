/*
 * Holds only the link string that AskDoctorURLResult carries as its payload.
 */
package com.belvara.medcare.models.api.askdoctor;

public class AskDoctorURL {
    public String AskDoctorUrl;
}
