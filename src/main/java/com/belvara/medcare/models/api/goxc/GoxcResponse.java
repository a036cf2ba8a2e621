/*
 * Describes a vehicle's GOXC record: ids and an expiry date as strings, and ProgramID, IsActive
 * and RowStatus as ints. The int fields default to 0 when never set, so a 0 cannot be told apart
 * from an absent value.
 */
package com.belvara.medcare.models.api.goxc;

public class GoxcResponse {
    private String VehicleID;
    private String GOXCNumber;
    private int ProgramID;
    private int IsActive;
    /**
     * Held as text; no date parsing or check happens in this class.
     */
    private String ExpiredDate;
    private int RowStatus;

    public GoxcResponse(){

    }

    public String getVehicleID() { return this.VehicleID; }

    public void setVehicleID(String vehicle){ this.VehicleID = vehicle;}

    public String getGOXCNumber(){ return this.GOXCNumber;}

    public void setGOXCNumber(String number){ this.GOXCNumber = number;}

    public int getProgramID(){ return this.ProgramID;}

    public void setProgramID(int id){ this.ProgramID = id;}

    public int getIsActive(){ return this.IsActive;}

    public void setIsActive(int status){ this.IsActive = status;}

    public String getExpiredDate(){ return this.ExpiredDate;}

    public void setExpiredDate(String date){ this.ExpiredDate = date;}

    public int getRowStatus() { return this.RowStatus;}

    public void setRowStatus(int status){ this.RowStatus = status;}

}
