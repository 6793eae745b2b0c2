/*
 * Converts between a comma-wrapped string of sport item ids and the checked flags on a list of
 * SportsTypeInfo whose first element stands for every sport. getSportItemStr writes that string
 * from the flags, and getLikeSportList reads it back, setting flags and building a display label.
 */
package com.zenrevo.ydcoo.common;

import android.text.TextUtils;

import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.List;

public class SportChange {
	//判断列表是否被选中，以及返回选中名字
	public static String getLikeSportList(String sportItemStr, List<SportsTypeInfo> sportsTypeListAll) {
		String sportLikeStr="";
		String[]sportStr=sportItemStr.split(",");
		if(sportStr.length>0){
			// A leading 0 means every sport: only the first list entry is checked and the label is
			// "全部".
			if(YdStringUtils.isNumeric(sportStr[0])&&Integer.valueOf(sportStr[0])==0){
				sportLikeStr="全部";
				sportsTypeListAll.get(0).setChecked(true);
			}else{
				for(SportsTypeInfo sportInfo:sportsTypeListAll){
					for(int j=0;j<sportStr.length;j++){
						if(YdStringUtils.isNumeric(sportStr[j])){
							if(sportInfo.getSportsItemId()==Integer.valueOf(sportStr[j])){
								sportInfo.setChecked(true);
								// Id 0 is still marked checked but is kept out of the joined
								// label.
								if(sportInfo.getSportsItemId()!=0){
									if(TextUtils.isEmpty(sportLikeStr)){
										sportLikeStr=sportLikeStr+sportInfo.getSportType();
									}else{
										sportLikeStr=sportLikeStr+"、"+sportInfo.getSportType();
									}
								}
							}

						}
					}
				}
			}
		}else{
			// split gives no tokens only when the input is made of commas alone, and that is also
			// read as every sport.
			sportLikeStr="全部";
		}
		return sportLikeStr;
	}
	public static String getSportItemStr( List<SportsTypeInfo> sportsTypeList){
		String selectSportItem="";
		if(sportsTypeList.get(0).isChecked()){
			// Yields ",0,"; otherwise checked ids 3 and 7 give ",3,7,", and nothing checked gives
			// an empty string.
			selectSportItem=","+selectSportItem+0+",";
		}else{
			for(int j=1;j<sportsTypeList.size();j++){
				if(sportsTypeList.get(j).isChecked()){
					if(selectSportItem.equals("")){
						selectSportItem=","+selectSportItem+sportsTypeList.get(j).getSportsItemId()+",";
					}else{
						selectSportItem=selectSportItem+sportsTypeList.get(j).getSportsItemId()+",";
					}
				}
			}
		}
		return selectSportItem;
	}

}
