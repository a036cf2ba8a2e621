/*
 * Alarm record that copies its parent's id, name, date and time into its own fields, alongside
 * alarm_time, snooze and the notified flag; every field is a nullable reference type.
 */
package com.belvara.medcare.models.olddb;

public class v2MedicalControlAlarm {

	public String id;
	public Integer alarm_id;
	public String parent_id;
	public String parent_name;
	public String parent_date;
	public String parent_time;
	public String date_format;
	public String last_notified;
	public Long alarm_time;
	public Integer snooze;
	public Integer deleted;
	public Long updated_date;
	public Integer membership_id;
	public Integer notified;
	public Integer is_temp;
	
}
