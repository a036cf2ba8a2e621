/*
 * Holds two strings, Expired and Page, as the Data part of HealthtechResponse.
 */
package com.belvara.medcare.models.api.healthtech;

public class HealtechResponseData {
    public String Expired;
    public String Page;

    public HealtechResponseData(){}
}
