/*
 * Wellness activity record that keeps repeat and reminder as strings; every numeric field is a
 * nullable wrapper type that defaults to null.
 */
package com.belvara.medcare.models.olddb;

public class WellnessOld {

	public String id;
	public String activity_name;
	public String activity_location;
	public Integer alert;
	public Integer deleted;
	public String repeat;
	public String reminder;
	public Integer membership_id;
	public Integer is_temp;
	public Long updated_date;
	public String last_notified;
	
}
