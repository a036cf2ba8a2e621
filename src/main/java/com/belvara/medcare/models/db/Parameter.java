/*
 * Key-value row whose ParameterType is the primary key, so its insert-or-replace query overwrites
 * any earlier value for the same type.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.PK;

public class Parameter {
    public Parameter(){}

    @PK
    public String ParameterType;
    public String Value;

    public String getQueryInsertOrReplace() {
        return String.format("insert or replace into Parameter (ParameterType, Value)values(%s,%s)", DBUtil.parseString(ParameterType), DBUtil.parseString(Value));
    }
}
