package com.belvara.medcare.models.olddb;

public class v2MedicalControl {

	public String id;				//id
	public String name;				//name
	public String location;			//location
	public Integer repeat;  		//repeat
	public Integer alert;			//alert
	public Integer membership_id;	//membership_id
	public Integer deleted;			//deleted
	public Long updated_date;		//updated_date
	public Integer is_temp;			//is_temp
	public String last_notified;	//last_notified
	/**
	 * date, time and date_time are separate strings, and nothing in this class keeps them
	 * consistent.
	 */
	public String date;
	public String time;
	public String date_time;
}
