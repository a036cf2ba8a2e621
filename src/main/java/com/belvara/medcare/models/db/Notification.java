/*
 * Simple in-memory notification record; id starts at 0 until it is assigned.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.crosscontrol.XCCDate;

public class Notification {
    public int id = 0;
    public String message;
    public XCCDate date;
    public Boolean isActive;
}
