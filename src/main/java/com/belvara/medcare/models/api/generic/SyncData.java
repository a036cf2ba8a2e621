/*
 * Generic batch of synced items: an int Offset that is 0 by default, a ModifiedDate string, and a
 * List of T that stays null until assigned.
 */
package com.belvara.medcare.models.api.generic;

import java.util.List;

public class SyncData<T>{
    public int Offset;
    public String ModifiedDate;
    public List<T> Data;

    public SyncData(){ }
}
