/*
 * Same fields as XLog without their doc comments, with both ID and LTime marked @PK.
 */
package com.belvara.xoom.models.db.xlog;

import com.belvara.xoom.annotations.PK;

public class XULog1 {
    public String LTag;
    public String LClass;
    public String LState;
    public String LMessage;

    public String LCode;

    public String LPackage;

    @PK
    public String ID;

    @PK
    public long LTime;

    public String FieldChanged;

    public String PrimaryChanged;

    public String RowState;
}
