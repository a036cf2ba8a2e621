/*
 * Alarm record linked to a parent by parent_id; alarm_time and updated_date are nullable Long
 * values, not primitives.
 */
package com.belvara.medcare.models.olddb;

public class WellnessAlarmOld {

	public Integer alarm_id;
	public Integer snooze;
	public Long alarm_time;
	public String  date_format;
	public String  parent_id;
	public String  id;
	public Integer is_temp;
	public Integer deleted;
	public Integer membership_id;
	public Long updated_date;
	public Integer notified;
	
}
