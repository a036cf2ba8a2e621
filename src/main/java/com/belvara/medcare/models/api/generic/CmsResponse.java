/*
 * Holds a numeric Code and a text Message; the Integer Code stays null until assigned, where an
 * int would start at 0.
 */
package com.belvara.medcare.models.api.generic;

public class CmsResponse{
    public Integer Code;
    public String Message;

    public CmsResponse(){ }
}
