/*
 * A reminder type paired with its time in milliseconds, which is stored as a String rather than a
 * number.
 */
package com.belvara.medcare.models.internal;

public class VehicleAllReminder {
  private String type;
  private String dateInMilis;

  public String getDateInMilis() {
    return dateInMilis;
  }

  public void setDateInMilis(String dateInMilis) {
    this.dateInMilis = dateInMilis;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
