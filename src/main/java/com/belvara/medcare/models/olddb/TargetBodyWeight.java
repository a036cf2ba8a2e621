/*
 * Body-weight target record; weight, height and target value are strings, and updated_date is a
 * BigInteger.
 */
package com.belvara.medcare.models.olddb;

import java.math.BigInteger;

public class TargetBodyWeight {

    public String id;
    public Integer membership_id;
    public String target_type, basic_weight, basic_height, target_value, created_date;
    public BigInteger updated_date;
    public Integer is_temp, deleted;
}
