package com.belvara.medcare.models.db;

public class TableInfo {
    public String cid;
    public String name;
    public String type;
    public Boolean notnull;
    public String dflt_value;
    public Boolean PK;
}
