/*
 * Holds the single device id string returned for a device request.
 */
package com.belvara.medcare.models.api.device;

public class RequestDeviceResponse {
    public String DeviceID;
}
