/*
 * Reminder time row with builders for insert-or-replace and delete statements keyed by Id.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class WaterCustomReminderTime {
    @PK
    public String Id;

    public String Time;

    public Integer Switch;

    public Integer IsActive;

    public String MembershipID;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;

    public int IsSync;

    /**
     * Values sit inside quotes in the template, so single quotes are doubled first, turning it's
     * into it''s. Only Id, Time and Switch are written, so on replace SQLite gives the other
     * columns their defaults.
     */
    public String getQueryInsert(ConverterInterface.UserInterface userInterface){
        return String.format(
                "INSERT OR REPLACE INTO WaterCustomReminderTime('Id', 'Time', 'Switch') VALUES('%s', '%s', %s)",
                Id == null ? null : Id.replace("'", "''"),
                Time == null ? null : Time.replace("'", "''"),
                Switch);
    }

    /**
     * Deletes the row whose Id matches, using the same quote doubling as the insert.
     */
    public String getQueryDelete(ConverterInterface.UserInterface userInterface){
        return String.format(
                "DELETE FROM WaterCustomReminderTime WHERE Id = '%s'",
                Id == null ? null : Id.replace("'", "''"));
    }
}
