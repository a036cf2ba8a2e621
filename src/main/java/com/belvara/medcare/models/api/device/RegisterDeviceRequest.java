/*
 * Request body for registering a device: app id, unique id, token, int device type and app
 * version.
 */
package com.belvara.medcare.models.api.device;

public class RegisterDeviceRequest {
    public int AppID;
    public String UniqueID;
    public String DeviceToken;
    public int DeviceType;
    public String AppVersion;
}
