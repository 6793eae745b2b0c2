/*
 * Looks up sport item names for a single id or a comma-separated list of ids against the sports
 * catalog from GlobalLocalDate, joining several matches with "、" and using "全部" for id 0.
 */
package com.zenrevo.ydcoo.common;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.List;

public class SportItemCommon {

	public static String getSportItemName(Context context, int sportItem) {
		String sportTypeName="";
		// The whole catalog is scanned, so a catalog holding the same id twice contributes that
		// name once per entry.
		List<SportsTypeInfo> sportType=GlobalLocalDate.getInstance().getSportsTypeList(context);
		for(SportsTypeInfo groupType:sportType){
			if(sportItem==groupType.getSportsItemId()){
				if(TextUtils.isEmpty(sportTypeName)){
					sportTypeName=groupType.getSportType();
				}else{
					sportTypeName=sportTypeName+"、"+groupType.getSportType();
				}
			}else if(sportItem==0){
				sportTypeName="全部";
			}
		}
		return sportTypeName;
	}
	public static String getSportItemName(Context context, String sportItem) {
		String sportTypeName="";
		// Null, empty or the literal text "null" returns an empty name without reading the
		// catalog.
		if(sportItem==null||sportItem.equals("")||sportItem.equals("null")||sportItem.length()<=0){
			return sportTypeName;
		}else{
			List<SportsTypeInfo> sportType=GlobalLocalDate.getInstance().getSportsTypeList(context);
			String[]sport=sportItem.split(",");
			for(SportsTypeInfo groupType:sportType){
				for(int j=0;j<sport.length;j++){
					// Empty and "null" tokens, such as the leading one split produces from
					// ",3,5,", are skipped before parsing, and non-numeric tokens are ignored too.
					if(sport[j]!=null&&!sport[j].equals("")&&!sport[j].equals("null")){
						String sportsss=sport[j];
						if(YdStringUtils.isNumeric(sportsss)){
							if(Integer.valueOf(sport[j])==groupType.getSportsItemId()){
								if(TextUtils.isEmpty(sportTypeName)){
									sportTypeName=groupType.getSportType();
								}else{
									sportTypeName=sportTypeName+"、"+groupType.getSportType();
								}
							}else if(Integer.valueOf(sport[j])==0){
								sportTypeName="全部";
							}
						}
					}
				}
			}
			return sportTypeName;
		}
	}
}
