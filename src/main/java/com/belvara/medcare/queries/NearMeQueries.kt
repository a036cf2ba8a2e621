/*
 * Holds SQLite queries that list active nearby places of one category and match each place to a
 * provider row by trimmed name. The last two narrow that list to rows whose matched provider has
 * IsGMAOP set to 1.
 */
package com.belvara.medcare.queries

class NearMeQueries {
    companion object {
        /**
         * LEFT JOIN keeps places with no provider of the same trimmed name; IFNULL then reports
         * their four flags as 99 instead of null, so callers get a number for every row.
         */
        const val getAllNearestHospital =
                "SELECT p.ProviderID," +
                "IFNULL(p.fIp,99) AS fIp," +
                "IFNULL(p.fOP,99) AS fOP," +
                "IFNULL(p.IsGMA,99) AS IsGMA," +
                "IFNULL(p.IsGMAOP,99) AS IsGMAOP, n.Title,n.Detail,n.Image,n.Lat,n.lon,n.Telephone " +
                "FROM Nearme n " +
                " LEFT JOIN ProviderHospital p ON " +
                " TRIM(p.PlaceName) = TRIM(n.Title) " +
                "WHERE n.category = 2 AND " +
                " n.IsActive = 1 "
        /**
         * Reads the single Setting row stored under this fixed key.
         */
        const val getNearMeGMASetting = "SELECT * FROM Setting WHERE Key = 'MedcareNearMeHospitalGMAOP'"
        /**
         * Adding p.IsGMAOP = 1 drops places without a matching provider, because their null flag
         * fails the comparison, so the LEFT JOIN acts like an inner join here.
         */
        const val getGMAOpOnlyNearestHospitalProviderGardaMedika =
                "SELECT p.ProviderID,IFNULL(p.fIp,99) AS fIp," +
                "IFNULL(p.fOP,99) AS fOP,IFNULL(p.IsGMA,99) AS IsGMA," +
                "IFNULL(p.IsGMAOP,99) AS IsGMAOP, n.Title,n.Detail,n.Image,n.Lat,n.lon,n.Telephone " +
                "FROM Nearme n " +
                " LEFT JOIN ProviderHospital p ON " +
                " TRIM(p.PlaceName) = TRIM(n.Title) " +
                "WHERE n.category = 2 AND " +
                " n.IsActive = 1 " +
                "AND p.IsGMAOP = 1"
        /**
         * Returns only Nearme columns for category 11, with no provider flags.
         */
        const val getGMAOpOnlyNearestHospitalProviderOptic =
                "SELECT n.* " +
                "FROM Nearme n " +
                " LEFT JOIN ProviderHospital p ON " +
                " TRIM(p.PlaceName) = TRIM(n.Title) " +
                "WHERE n.category = 11 AND " +
                " n.IsActive = 1 " +
                "AND p.IsGMAOP = 1"
    }
}
