/*
 * Plain holder for one device contact; the phone and e-mail lists start empty, not null, so
 * callers can add to them directly.
 */
package com.belvara.xoom.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the device: its id, name, photo and phone numbers and e-mail addresses.
 */
public class DeviceContactDetailModel
{
    public String ID;
    public String DisplayName;
    public String PhotoURI;
    public List<String> PhoneNumbers = new ArrayList<>();
    public List<String> Emails = new ArrayList<>();
}
