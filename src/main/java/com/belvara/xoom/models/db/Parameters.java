/*
 * Row type keyed by the string ID; Value and Description are plain strings.
 */
package com.belvara.xoom.models.db;

import com.belvara.xoom.annotations.PK;

/**
 * A row of the framework's Parameters table: a named setting with its value.
 */
public class Parameters
{
    @PK
    public String ID;
    public String Value;
    public String Description;
}
