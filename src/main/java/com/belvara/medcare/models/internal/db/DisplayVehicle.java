/*
 * Maps a Vehicle row together with its brand, type, series and year names, and builds the SQLite
 * queries that produce this shape. The static builders join the four lookup tables and alias each
 * name column to the matching field name. generateVehicleDetailQuery instead reads this object's
 * four ID fields. The name fields start empty rather than null.
 */
package com.belvara.medcare.models.internal.db;

import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.PK;

public class DisplayVehicle {
    @PK
    public String CustomerID, VehicleID, InsuranceID;

    public String VehicleBrandID;
    public String VehicleBrand = "";
    public String VehicleTypeID;
    public String VehicleType = "";
    public String VehicleSeriesID;
    public String VehicleSeries = "";
    public String VehicleYearID;
    public String VehicleYear = "";

    public String PoliceNumber;
    public String ChassisNumber;
    public String EngineNumber;
    public String StnkExpiredDate;
    public String GardaCardID;


    /**
     * IsDefault is a primitive that defaults to 0, while the Integer flags stay null until they
     * are set.
     */
    public int IsDefault;
    public Integer IsSync, IsCustomer, IsActive;
    public String SyncType;

    public String DateTimeCreated, DateTimeUpdated;

    //<editor-fold desc="Query">
    public static String getDisplayAllFromVehicleQuery() {
        // INNER JOIN drops any vehicle whose brand, year, type or series ID has no lookup row.
        // COLLATE NOCASE compares the IDs case-insensitively, and only rows with IsActive = 1 are
        // kept.
        String query = "SELECT DISTINCT v.*, vb.[Name] AS VehicleBrand, vy.[Year] AS VehicleYear, vt.[Name] AS VehicleType, vs.[Name] AS VehicleSeries FROM Vehicle v " +
                "INNER JOIN VehicleBrand vb ON v.[VehicleBrandID] = vb.[VehicleBrandID] COLLATE NOCASE " +
                "INNER JOIN VehicleYear vy ON v.[VehicleYearID] = vy.[VehicleYearID] COLLATE NOCASE " +
                "INNER JOIN VehicleType vt ON v.[VehicleTypeID] = vt.[VehicleTypeID] COLLATE NOCASE " +
                "INNER JOIN VehicleSeries vs ON v.[VehicleSeriesID] = vs.[VehicleSeriesID] COLLATE NOCASE " +
                "WHERE v.[IsActive] = 1 ORDER BY VehicleBrand";
        return query;
    }

    public static String getDisplayVehicleById(String vehicleId) {
        // There is no IsActive filter here, so an inactive vehicle is still found. The %s has no
        // quotes around it, so the text from DBUtil.parseString is inserted exactly as returned.
        String query = "SELECT v.*, vb.[Name] AS VehicleBrand, vy.[Year] AS VehicleYear, vt.[Name] AS VehicleType, vs.[Name] AS VehicleSeries FROM Vehicle v " +
                "INNER JOIN VehicleBrand vb ON v.[VehicleBrandID] = vb.[VehicleBrandID] COLLATE NOCASE " +
                "INNER JOIN VehicleYear vy ON v.[VehicleYearID] = vy.[VehicleYearID] COLLATE NOCASE " +
                "INNER JOIN VehicleType vt ON v.[VehicleTypeID] = vt.[VehicleTypeID] COLLATE NOCASE " +
                "INNER JOIN VehicleSeries vs ON v.[VehicleSeriesID] = vs.[VehicleSeriesID] COLLATE NOCASE " +
                "WHERE v.[VehicleID] = %s";
        return String.format(query, DBUtil.parseString(vehicleId));
    }
    //</editor-fold>

    public String generateVehicleDetailQuery() {
        // The comma-joined tables are filtered by all four IDs, and if any ID matches nothing the
        // result is empty. The year ID has no COLLATE NOCASE, so it uses SQLite's default
        // case-sensitive comparison.
        String query = "SELECT vb.[Name] AS VehicleBrand, vy.[Year] AS VehicleYear, vt.[Name] AS VehicleType, vs.[Name] AS VehicleSeries FROM " +
                "VehicleBrand vb, VehicleType vt, VehicleSeries vs, VehicleYear vy WHERE " +
                "vb.[VehicleBrandID] = %s COLLATE NOCASE AND vt.[VehicleTypeID] = %s COLLATE NOCASE AND " +
                "vs.[VehicleSeriesID] = %s COLLATE NOCASE AND vy.[VehicleYearID] = %s LIMIT 1";
        return String.format(query, DBUtil.parseString(VehicleBrandID), DBUtil.parseString(VehicleTypeID),
                DBUtil.parseString(VehicleSeriesID), DBUtil.parseString(VehicleYearID));
    }
}
