/*
 * Turns stored id values into display text or objects: a group type id into its name,
 * comma-separated sport ids into a joined name string or a list of SportsTypeInfo, and
 * comma-separated area ids into a joined name string or a list of AreaCityInfo rows. Group and
 * sport types come from the lists held by GlobalLocalDate, while areas are looked up one id at a
 * time through DBDateManager.queryCity. Null, empty and the literal text "null" all give an empty
 * result, and in the list and area methods a first id of 0 is handled as a special all-items case.
 */
package com.zenrevo.ydcoo.common;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.ArrayList;
import java.util.List;

public class BeanDateChangeUtils {

	/**
	 * 传入类型ID 获取type名字
	 * @param context
	 * @param typeId
	 * @return
	 */
	public static String getGroupTypeName(Context context,int typeId)
    {
		String typeName="";
		// Id 0 skips the lookup and returns an empty name; otherwise every entry is scanned, so if
		// two entries share the id the last one's value wins, and an unknown id also gives an
		// empty string.
		if(typeId!=0)
		{
		List<GroupTypeInfo> grouptypeinfoall=GlobalLocalDate.getInstance().getGroupTypeList(context);
		for(GroupTypeInfo groupTypes:grouptypeinfoall)
		{
			if(groupTypes.getGroupType_Id()==typeId)
			{
				typeName=groupTypes.getValue();
			}
		}
		}
        return typeName;
   }
	
	public static String getSportItemName(Context context,String sportItem)
    {
		String sportTypeName="";
		// Null, empty and the literal text "null" all return an empty string without reading the
		// type list.
		if(sportItem!=null&&!sportItem.equals("")&&!sportItem.equals("null")&&sportItem.length()>0)
				{
		List<SportsTypeInfo> groupVserListFirstAccept=GlobalLocalDate.getInstance().getSportsTypeList(context);
		String sport[]=sportItem.split(",");
		// Types are the outer loop, so joined names follow the order of the type list, not the
		// order of the ids; e.g. ids "5,2" give the name of whichever of 2 and 5 comes first in
		// the list, then the other, joined by 、.
		for(SportsTypeInfo groupType:groupVserListFirstAccept){
			for(int j=0;j<sport.length;j++){
				if(sport[j]!=null&&!sport[j].equals("")&&!sport[j].equals("null"))
				{
					String sportsss=sport[j];
				// Non-numeric pieces are skipped rather than parsed, so Integer.valueOf only ever
				// sees digits.
				if(YdStringUtils.isNumeric(sportsss))
				{
				if(Integer.valueOf(sport[j]) == groupType.getSportsItemId()) {
					if(TextUtils.isEmpty(sportTypeName)){
						sportTypeName=groupType.getSportType();
					}else{
					sportTypeName=sportTypeName+"、"+groupType.getSportType();
					}
				}
				else if(Integer.valueOf(sport[j]) ==0) {
					sportTypeName="全部";
				}
				}
				}
			}
		}
				}
        return sportTypeName;
   }
	
	public static List<SportsTypeInfo> getSportList(Context context,String sportItem)
    {
		List<SportsTypeInfo> areaCityInfos = new ArrayList<SportsTypeInfo>();
		if(sportItem!=null&&!sportItem.equals("")&&!sportItem.equals("null")&&sportItem.length()>0){
			String area[]=sportItem.split(",");
			List<SportsTypeInfo> areaInfo = GlobalLocalDate.getInstance().getSportsTypeList(context);
			 // Only the first piece is checked for 0; then the result is one new checked 全部 entry
			 // with ids 0, and every other piece is ignored.
			 if((YdStringUtils.isNumeric(area[0])&&Integer.valueOf(area[0]) == 0))
			 {
				 SportsTypeInfo sp=new SportsTypeInfo();
				 sp.setSportType("全部");
				 sp.setItemSports(0);
				 sp.setSportsItemId(0);
				 sp.setChecked(true);
				 areaCityInfos.add(sp);
			 }else{
			// Results follow the order of the ids, and a repeated id adds its matching entry
			// again.
			for(int j=0;j<area.length;j++){
				if(YdStringUtils.isNumeric(area[j])){
				int areaIds = Integer.valueOf(area[j]);  
			for(SportsTypeInfo areaCityInfo:areaInfo){
				if(areaIds == areaCityInfo.getSportsItemId()) {
					areaCityInfos.add(areaCityInfo);
				}
			}
				}
			}
			 }
		}
        return areaCityInfos;
   }
	
	public static String getAreaName(Context context,String areaItem)
    {
		String areaStr="";
		if(areaItem!=null&&!areaItem.equals("")&&!areaItem.equals("null")&&areaItem.length()>0)
				{
			String area[]=areaItem.split(",");
			DBDateManager DM= DBDateManager.getInstance(context);
			 ArrayList<AreaCityInfo> areaInfo=null;
			 // A leading 0 means the whole city and returns 全市 without any database query.
			 if((YdStringUtils.isNumeric(area[0])&&Integer.valueOf(area[0]) == 0))
			 {
				 areaStr="全市";
			 }else{
			for(int j=0;j<area.length;j++){
				int areaIds = 0;
				if(YdStringUtils.isNumeric(area[j]))
				{
				areaIds = Integer.valueOf(area[j]);  
				// Each numeric id costs one database query; only the first returned row is used,
				// and it must carry the same area_Id to be added to the name.
				areaInfo= DM.queryCity(areaIds,"Area_Id") ;
				}
				if(areaInfo!=null&&areaInfo.size()>0){
				if(areaIds == areaInfo.get(0).area_Id) {
					if(TextUtils.isEmpty(areaStr)){
						areaStr=areaInfo.get(0).area_Name;
					}else{
					areaStr=areaStr+"、"+areaInfo.get(0).area_Name;
					}
				}
				}
			}
			 }
				}
        return areaStr;
   }
	
	public static List<AreaCityInfo> getAreaList(Context context,String areaItem)
    {
		List<AreaCityInfo> areaCityInfos = new ArrayList<AreaCityInfo>();
		if(areaItem!=null&&!areaItem.equals("")&&!areaItem.equals("null")&&areaItem.length()>0){
			DBDateManager DM= DBDateManager.getInstance(context);
			String area[]=areaItem.split(",");
			 if((YdStringUtils.isNumeric(area[0])&&Integer.valueOf(area[0]) == 0))
			 {
				 // 0 表示全市，返回空列表
			 }else{
			for(int j=0;j<area.length;j++){
				// Reset for each piece, so a non-numeric piece leaves it null and adds nothing to
				// the list.
				ArrayList<AreaCityInfo> areaInfo=null;
				int areaIds = 0;
				if(YdStringUtils.isNumeric(area[j]))
				{
				 areaIds = Integer.valueOf(area[j]); 
				 areaInfo= DM.queryCity(areaIds,"Area_Id") ;
				}
				if(areaInfo!=null&&areaInfo.size()>0){
				if(areaIds == areaInfo.get(0).area_Id) {
					areaCityInfos.add(areaInfo.get(0));
				}
				}
			}
			 }
		}
        return areaCityInfos;
   }
	
	

}
