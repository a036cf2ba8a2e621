/*
 * Sorts a Java value into one of four bind kinds when constructed, filling the matching field and
 * leaving the others at their defaults.
 */
package com.belvara.xoom.core.models;

import com.belvara.xoom.core.DBInterface;

import java.util.Date;

/**
 * One value bound to a parameter of a compiled statement: its 1-based index, its type and the
 * value in the field of that type.
 */
public class SqlBind
{
    public enum Type
    {
        Null, Long, Double, String
    }

    public int index;
    public Type type = Type.Null;
    public long valueLong;
    public double valueDouble;
    public String valueString;

    public SqlBind(int index, Object value)
    {
        this.index = index;
        // Float and Double are tested before the general Number test; otherwise 2.5f would be
        // stored as the long 2.
        if (value == null)
            type = Type.Null;
        else if (value instanceof Boolean)
        {
            type = Type.Long;
            // true binds as 1 and false as 0.
            valueLong = ((Boolean) value) ? 1 : 0;
        }
        else if (value instanceof Float || value instanceof Double)
        {
            type = Type.Double;
            valueDouble = ((Number) value).doubleValue();
        }
        else if (value instanceof Number)
        {
            type = Type.Long;
            // Other Number types are truncated by longValue; a BigDecimal of 2.7 binds as 2.
            valueLong = ((Number) value).longValue();
        }
        else if (value instanceof Date)
        {
            type = Type.String;
            valueString = DBInterface.dateText((Date) value);
        }
        else
        {
            type = Type.String;
            // Anything else is bound as its toString text.
            valueString = value.toString();
        }
    }
}
