/*
 * Holds one wellness activity option and renders the INSERT OR REPLACE statement for it, with the
 * @PK int id as the first column.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class WellnessActivity {
  @PK
  public int id;

  public String ActivityName;
  public Integer CustomText;
  public Integer IsActive;
  public String ModifiedDate;

  public String getQueryInsertOrReplace(){
    // id, CustomText and IsActive are numeric and go in unquoted; only the two text fields pass
    // through quoteText.
    return String.format("insert or replace into WellnessActivity (id,ActivityName,CustomText,IsActive,ModifiedDate)values(%s,'%s',%s,%s,'%s')",
        this.id,
        quoteText(this.ActivityName),
        this.CustomText,
        this.IsActive,
        quoteText(this.ModifiedDate));
  }

  private static String quoteText(String value) {
    return value == null ? null : value.replace("'", "''");
  }
}
