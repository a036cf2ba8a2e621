/*
 * Holds a success flag and the list of Booking entries that go with it.
 */
package com.belvara.medcare.models.api.econsultation;

import java.util.List;

public class Response {
    public boolean IsSuccess;
    public List<Booking> ListBooking;
}
