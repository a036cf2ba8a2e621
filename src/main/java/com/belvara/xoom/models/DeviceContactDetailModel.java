package com.belvara.xoom.models;

/**
 * A contact of the device: name and phone numbers.
 */
public class DeviceContactDetailModel
{
    public String id;
    public String name;
    public java.util.List<String> phoneNumbers = new java.util.ArrayList<>();
}
