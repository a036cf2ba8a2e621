/*
 * Pairs a table name with a clauses string, both private and reached only through plain getters
 * and setters.
 */
package com.belvara.medcare.models.internal;

public class SyncDataMapping {
    private String TableName;
    public String getTableName() { return this.TableName; }
    public void setTableName(String value) { this.TableName = value; }
    private String Clauses;
    public String getClauses() { return this.Clauses; }
    public void setClauses(String value) { this.Clauses = value; }
}
