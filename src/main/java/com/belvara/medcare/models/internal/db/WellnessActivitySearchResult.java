/*
 * Holds one activity string, which stays null until a caller assigns it.
 */
package com.belvara.medcare.models.internal.db;

public class WellnessActivitySearchResult {
    public String activity;
}
