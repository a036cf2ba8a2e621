/*
 * Field names match table_info's columns; pk is 0 for non-key columns.
 */
package com.belvara.xoom.models.db;

/**
 * A row of SQLite's PRAGMA table_info: one column of a table.
 */
public class TableInfo
{
    public int cid;
    public String name;
    public String type;
    public int notnull;
    public String dflt_value;
    public int pk;
}
