package com.belvara.medcare.models.olddb;

/**
 * This class has the same fields and types as v2MedicalControlAlarm. The two are separate classes,
 * so a change to one is not carried to the other.
 */
public class v2MedicationAlarm {

	public String id;			//id
	public Integer alarm_id;    //alarm_id
	public String parent_id;    //parent_id
	public String parent_name;  //parent_name
	public String parent_date;  //parent_date
	public String parent_time;  //parent_time
	public String date_format;  //date_format
	public String last_notified;//last_notified
	public Long alarm_time;     //alarm_time
	public Integer snooze;      //snooze
	public Integer deleted;     //deleted
	public Long updated_date;   //updated_date
	public Integer membership_id;//membership_id
	public Integer notified;    //notified
	public Integer is_temp;     //is_temp
}
