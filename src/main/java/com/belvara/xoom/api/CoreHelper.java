/*
 * Reads the forced-update parameters from the framework's database, with one query per Parameters
 * row ID.
 */
package com.belvara.xoom.api;

import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.models.db.Parameters;

/**
 * Decisions the framework takes from its Parameters table.
 */
class CoreHelper
{
    /**
     * Whether this version must be updated: {"1" or "0", title, message, package to update}. It
     * must when versionName is below the FUVCStart parameter.
     */
    static String[] IsShowForceUpdate(double versionName, DBInterface.UserInterface dbx)
    {
        String start = value(dbx, "FUVCStart");
        // A missing FUVCStart row means no update. For example, versionName 1.2 with FUVCStart
        // "1.5" gives "1", while 1.5 with "1.5" gives "0".
        boolean update = start != null && versionName < Double.parseDouble(start);
        // A missing title, message or package row leaves null in its slot of the array.
        return new String[]{update ? "1" : "0", value(dbx, "FUVCTitle"), value(dbx, "FUVCMessage"), value(dbx, "FUVCAppID")};
    }

    private static String value(DBInterface.UserInterface dbx, String id)
    {
        Parameters p = dbx.getData(Parameters.class, "SELECT * FROM Parameters WHERE ID='" + id + "'");
        return p == null ? null : p.Value;
    }
}
