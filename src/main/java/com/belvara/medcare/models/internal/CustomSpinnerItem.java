/*
 * Public fields set by the constructor; no toString is defined, so showing Name takes code that
 * reads it.
 */
package com.belvara.medcare.models.internal;

/**
 * One spinner entry: ID is the entry's position as text and Name the text shown for it.
 */
public class CustomSpinnerItem {
    public String ID;
    public String Name;

    public CustomSpinnerItem(String ID, String Name) {
        this.ID = ID;
        this.Name = Name;
    }
}
