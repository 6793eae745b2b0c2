/*
 * Turns a comma-separated list of venue facility ids into their names joined by "、", matched
 * against the facility list from GlobalLocalDate.
 */
package com.zenrevo.ydcoo.common;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.db.localbean.VenueFacilityInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.List;

public class VenueCommon {

	public static String getVenueFacility(Context context, String venueFacility) {
		String venueFacilityName="";
		// Null, empty or the text "null" short-circuits to an empty name.
		if(venueFacility==null||venueFacility.equals("")||venueFacility.equals("null")||venueFacility.length()<=0){
			return venueFacilityName;
		}else{
			List<VenueFacilityInfo> sportType=GlobalLocalDate.getInstance().getVenueFacilityList(context);
			String[]sport=venueFacility.split(",");
			for(VenueFacilityInfo groupType:sportType){
				for(int j=0;j<sport.length;j++){
					// Only non-empty numeric tokens are compared; id 0 adds no name, and names
					// come out in catalog order, not input order.
					if(sport[j]!=null&&!sport[j].equals("")&&!sport[j].equals("null")&&YdStringUtils.isNumeric(sport[j])){
						String sportsss=sport[j];
						if(YdStringUtils.isNumeric(sportsss)){
							if(Integer.valueOf(sport[j])==groupType.getVenueFacilityId()){
								if(TextUtils.isEmpty(venueFacilityName)){
									venueFacilityName=groupType.getVenueFacilityName();
								}else{
									venueFacilityName=venueFacilityName+"、"+groupType.getVenueFacilityName();
								}
							}else if(Integer.valueOf(sport[j])==0){
							}
						}
					}
				}
			}
			return venueFacilityName;
		}
	}
}
