/*
 * Holds the raw SQL prefix for reading one booking; callers append the booking number.
 */
package com.belvara.medcare.queries

class BookingQueries {
     companion object{
         const val qGetBooking = "SELECT * FROM Booking WHERE BookingNo = "
     }
}
