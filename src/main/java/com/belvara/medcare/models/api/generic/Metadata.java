/*
 * Carries a numeric Code and a text Message, the same two fields as CmsResponse, as the metadata
 * of MedcareResponse.
 */
package com.belvara.medcare.models.api.generic;

public class Metadata {
    public Integer Code;
    public String Message;

    public Metadata(){ }
}
