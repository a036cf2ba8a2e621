/*
 * A boolean Status, false until set, with a Message and a HealtechResponseData that holds Expired
 * and Page.
 */
package com.belvara.medcare.models.api.healthtech;

public class HealthtechResponse {
    public boolean Status;
    public String Message;
    public HealtechResponseData Data;

    public HealthtechResponse(){}
}
