/*
 * One weekday choice. Note that the constructor takes dayName and isSelected before DAY_OF_WEEK,
 * unlike the field order.
 */
package com.belvara.medcare.models.internal;

public class SelectedDay {
    public int DAY_OF_WEEK;
    public String dayName;
    public boolean isSelected;

    public SelectedDay(){

    }

    public SelectedDay(String dayName, boolean isSelected, int DAY_OF_WEEK) {
        this.dayName = dayName;
        this.isSelected = isSelected;
        this.DAY_OF_WEEK = DAY_OF_WEEK;
    }
}
