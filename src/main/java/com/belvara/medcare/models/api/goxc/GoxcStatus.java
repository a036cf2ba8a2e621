/*
 * Holds a status Code, a Vehicle string and a Message, all null until set; ActivateGoxc carries
 * one of these beside its GoxcResponse.
 */
package com.belvara.medcare.models.api.goxc;

public class GoxcStatus {
    private String Code;
    private String Vehicle;
    private String Message;

    public GoxcStatus(){

    }

    public String getCode(){ return this.Code;}

    public void setCode(String code){ this.Code = code;}

    public String getVehicle(){ return this.Vehicle;}

    public void setVehicle(String vehicle){ this.Vehicle = vehicle;}

    public String getMessage(){ return this.Message;}

    public void setMessage(String message){ this.Message = message;}

}
