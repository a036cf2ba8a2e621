/*
 * Row for a named service type with creation and update times plus sync and active flags, keyed by
 * ServiceTypeID.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class ServiceType {
    @PK
    @AI
    public int ServiceTypeID;

    public String Name;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;

    public Integer IsSync;

    public Integer IsActive;


    public ServiceType()
    {

    }

    /**
     * Accepts int flags, so rows built here never have a null IsSync or IsActive, while the
     * no-argument constructor leaves both null.
     */
    public ServiceType(int ServiceTypeID, String Name, Date DateTimeCreated, Date DateTimeUpdated, int IsSync, int IsActive) {
        this.ServiceTypeID = ServiceTypeID;
        this.Name = Name;
        this.DateTimeCreated = DateTimeCreated;
        this.DateTimeUpdated = DateTimeUpdated;
        this.IsSync = IsSync;
        this.IsActive = IsActive;
    }
}
