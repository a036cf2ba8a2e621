/*
 * Runs the framework's database upgrade on a handle, and writes a map of values into static fields
 * by reflection.
 */
package com.belvara.xoom.core;

import com.belvara.xoom.helpers.DatabaseUpgrader;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Brings the framework's database up to date and loads the EMS settings.
 */
public class XOOMDBUpdater
{
    public static void update(DBInterface.UserInterface dbx)
    {
        // A null handle is skipped without error.
        if (dbx != null)
            DatabaseUpgrader.XOOM.Upgrade(dbx);
    }

    /**
     * Writes each value into its static field.
     */
    public static void loadEMS(Map<Field, Object> values) throws Exception
    {
        for (Map.Entry<Field, Object> e : values.entrySet())
        {
            e.getKey().setAccessible(true);
            // Setting on a null receiver needs every Field to be static; the first failing entry
            // throws and leaves earlier ones written.
            e.getKey().set(null, e.getValue());
        }
    }
}
