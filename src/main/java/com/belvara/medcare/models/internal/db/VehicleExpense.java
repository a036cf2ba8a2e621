/*
 * Pairs a date with a monthly total; the no-argument constructor leaves OccurDate null and
 * MonthlyTotal at 0.
 */
package com.belvara.medcare.models.internal.db;

import java.util.Date;

public class VehicleExpense {
    public VehicleExpense() {

    }

    public VehicleExpense(Date occurDate, double monthlyTotal) {
        OccurDate = occurDate;
        MonthlyTotal = monthlyTotal;
    }

    public Date OccurDate;
    public double MonthlyTotal;

}
