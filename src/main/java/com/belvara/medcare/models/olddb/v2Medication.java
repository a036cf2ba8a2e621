package com.belvara.medcare.models.olddb;

public class v2Medication {

	public String id;					//id
	public String name;					//name
	public String image;				//image
	public String start_date;			//start_date
	public String end_date;				 //end_date
	/**
	 * Only six fixed alarm slots exist, alarm1 to alarm6, so a seventh time would need a new
	 * field.
	 */
	public String alarm1;				//alarm1
	public String alarm2;				//alarm2
	public String alarm3;				//alarm3
	public String alarm4;				//alarm4
	public String alarm5;				//alarm5
	public String alarm6;				//alarm6
	public Integer repeat;				//repeat
	public Integer membership_id;		//membership_id
	public Integer deleted;				//deleted
	public Long updated_date;			//updated_date
	public Integer is_temp;				//is_temp
}
