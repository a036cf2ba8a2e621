/*
 * Bundles an account id, a GOXC number and vehicle details into one object of ten private String
 * fields, each exposed through a getter and setter pair. Every value is stored as text, and each
 * field stays null until its setter runs. The setters assign the given reference directly with no
 * checks, so empty or null input is kept as passed.
 */
package com.belvara.medcare.models.api.goxc;

public class ActivateGoxcRequest {
    private String AccountMobileID;
    private String GOXCNumber;
    private String VehicleID;
    private String VehicleBrandID;
    private String VehicleTypeID;
    private String VehicleSeriesID;
    /**
     * Kept as a String rather than a number, so a year such as "2019" is stored exactly as given
     * and no numeric range is enforced.
     */
    private String VehicleYear;
    private String ChassisNumber;
    private String EngineNumber;
    private String PoliceNumber;

    public ActivateGoxcRequest(){

    }

    public String getAccountMobileID(){ return this.AccountMobileID;}

    public void setAccountMobileID(String account){ this.AccountMobileID =account;}

    public String getGOXCNumber(){ return this.GOXCNumber;}

    public void setGOXCNumber(String number){ this.GOXCNumber = number;}

    public String getVehicleID(){ return this.VehicleID;}

    public void setVehicleID(String id){ this.VehicleID = id;}

    public  String getVehicleBrandID(){ return VehicleBrandID;}

    public void setVehicleBrandID(String id){ VehicleBrandID = id;}

    public String getVehicleTypeID(){ return VehicleTypeID;}

    public void setVehicleTypeID(String id){VehicleTypeID = id;}

    public String getVehicleSeriesID(){ return VehicleSeriesID;}

    public void setVehicleSeriesID(String id){ VehicleSeriesID = id;}

    public String getVehicleYear(){ return VehicleYear;}

    public void setVehicleYear(String vehicle){ VehicleYear = vehicle;}

    public String getChassisNumber(){ return ChassisNumber;}

    public void setChassisNumber(String chassis){ ChassisNumber = chassis;}

    public String getEngineNumber(){ return EngineNumber;}

    public void setEngineNumber(String engine){ EngineNumber = engine;}

    public String getPoliceNumber(){ return PoliceNumber;}

    public void setPoliceNumber(String police){ PoliceNumber = police;}
}
