/*
 * Joins lists of AreaCityInfo into strings: area ids separated by commas for the id methods, or
 * area names separated by 、. Each method reads only the area_Id or area_Name fields of the
 * entries.
 */
package com.zenrevo.ydcoo.common;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;

import java.util.List;

/**
 * 城市 地域 区域显示转换
 * 
 */
public class CityAreaChange {
	public static String getAllAreaIdStr(Context context,List<AreaCityInfo> areaCityInfo){
		String area="";
		// Ids equal to 0 are skipped and every kept id is followed by a comma, so ids 3, 0, 7 give
		// "3,7," with a trailing comma, and an empty list gives "".
		for(AreaCityInfo areaInfo:areaCityInfo){
			if(areaInfo.area_Id!=0){
        		if(TextUtils.isEmpty(area))
        		{
        			area=areaInfo.area_Id+",";
        		}else{
        			area=area+areaInfo.area_Id+",";
        		}
        		}
		}
		return area;
	}
	
	
	
	public static String getAreaIdStr(Context context,List<AreaCityInfo> areaCityInfo){
		String area="";
		// The list must hold at least one entry, since the single-item branch reads get(0); ids 3
		// and 7 give "3,7" with no trailing separator, and 0 ids are kept.
		if(areaCityInfo.size()>1){
		for(int i=0;i<areaCityInfo.size()-1;i++){
			area=area+areaCityInfo.get(i).area_Id+",";
		}
		area=area+areaCityInfo.get(areaCityInfo.size()-1).area_Id;
		}else{
		area=String.valueOf(areaCityInfo.get(0).area_Id);
		}
		return area;
	}
	public static String getAreaNameStr(Context context,List<AreaCityInfo> areaCityInfo){
		String areaName="";
		if(areaCityInfo.size()>1){
			for(int i=0;i<areaCityInfo.size()-1;i++){
				areaName=areaName+areaCityInfo.get(i).area_Name+"、";
			}
			areaName=areaName+areaCityInfo.get(areaCityInfo.size()-1).area_Name;
		}else{
			// Same one-or-more rule as getAreaIdStr; String.valueOf turns a null name into the
			// text "null".
			areaName=String.valueOf(areaCityInfo.get(0).area_Name);
		}
		return areaName;
	}
	
	 
    

}
