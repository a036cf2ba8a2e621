/*
 * Holds fixed SQL strings for the main screen's local tables; getSetting ends at "Key=", so
 * callers must append the key.
 */
package com.belvara.medcare.queries

class MainActivitiesQueries {
    companion object{
        const val getCustomerProfile = "SELECT * FROM CustomerProfile LIMIT 1"
        const val getAccount = "SELECT * FROM account"
        const val deleteBanner = "DELETE FROM Banner"
        const val getBio = "SELECT * FROM Bio LIMIT 1"
        const val getSetting = "SELECT * FROM Setting WHERE Key="
    }
}
