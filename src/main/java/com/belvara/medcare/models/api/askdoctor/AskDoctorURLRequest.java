/*
 * Request body with four private string fields behind getter and setter pairs that store values
 * unchanged.
 */
package com.belvara.medcare.models.api.askdoctor;

public class AskDoctorURLRequest {
    /**
     * ApplicationID is a String here, whereas the response holders in this package type it as
     * Integer or long. A numeric id must therefore be turned into text before it is set.
     */
    private String ApplicationID;
    private String CustomerID;
    private String DeviceID;
    private String Menu;

    public String getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getMenu() {
        return Menu;
    }

    public void setMenu(String menu) {
        Menu = menu;
    }
}
