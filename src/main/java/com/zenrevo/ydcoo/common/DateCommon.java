/*
 * Formats server dates written as "/Date(<milliseconds>)/" into display strings in several
 * patterns, some with a Chinese weekday prefix, one moved back an hour and one moved forward a
 * given number of hours, plus an elapsed-time text measured from now. Every method first passes
 * its input through StringCheckCommon.checkString, extracts the number only when both "/Date(" and
 * ")/" are present, and otherwise returns a fixed placeholder. SimpleDateFormat and Calendar use
 * the device's default time zone, so the same input can show different clock times on differently
 * configured devices.
 */
package com.zenrevo.ydcoo.common;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateCommon {

	public static String jsonDate2DateString0(String jsondate){
		String date = "0000-00-00 00:00";
		
		String jsondates = StringCheckCommon.checkString(jsondate);
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			// Both markers are stripped and the rest parsed as a long count of milliseconds, e.g.
			// "/Date(1000)/" gives 1000; anything else left between the markers, such as
			// "1000+0800", makes Long.parseLong throw NumberFormatException.
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			date = sdf.format(new Date(minuts * 1l));
		}
		return date;
	}
	
	public static String jsonDate2DateStringNew(String jsondate){
		String date = "00-00 00:00";
		String week="";
		
		String jsondates = StringCheckCommon.checkString(jsondate);
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			
			Calendar cal = Calendar.getInstance(); 
	        cal.setTime(new Date(minuts * 1l)); 
	        // Calendar.DAY_OF_WEEK counts from Sunday as 1 to Saturday as 7, which the switch maps
	        // to 周日 through 周六, each followed by two spaces.
	        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
	    
	        switch (day_of_week){ 
		        case 1:week = "周日  ";break; 
		        case 2:week = "周一  ";break; 
		        case 3:week = "周二  ";break;   
		        case 4:week = "周三  ";break; 
		        case 5:week = "周四  ";break;
		        case 6:week = "周五  ";break;  
		        case 7:week = "周六  ";break;  
			}
	        
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			date = sdf.format(new Date(minuts * 1l));
			Log.i("TAG","date"+date.toString());
		}
		// Without the markers week stays empty, so the result is just the placeholder 00-00 00:00.
		return week+date;
	}
	//系统时间倒退一小时
    public static String jsonDate2DateString5(String jsondate){
		String date = "0000-00-00 00:00";
		String jsondates = StringCheckCommon.checkString(jsondate);
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// One hour, 3,600,000 ms, is subtracted before formatting, so a time of 10:30 displays
			// as 09:30.
			date = sdf.format(new Date((minuts-1000*60*60) * 1l));
			Log.i("TAG","date"+date.toString());
		}
		return date;
	}
	
	
	public static String jsonDate2DateString(String jsondate){
		String date = "0000-00-00";
		
		String jsondates = StringCheckCommon.checkString(jsondate);
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.format(new Date(minuts * 1l));
			Log.i("TAG","date"+date.toString());
		}
		return date;
	}
	
	
	//带周几
	public static String jsonDate2DateString2(String jsondate){
		String date = "0000-00-00";
		String week="";
		String jsondates = StringCheckCommon.checkString(jsondate);
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			
			Calendar cal = Calendar.getInstance(); 
	        cal.setTime(new Date(minuts * 1l)); 
	        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
	    
	        switch (day_of_week){ 
		        case 1:week = "周日  ";break; 
		        case 2:week = "周一  ";break; 
		        case 3:week = "周二  ";break;   
		        case 4:week = "周三  ";break; 
		        case 5:week = "周四  ";break;
		        case 6:week = "周五  ";break;  
		        case 7:week = "周六  ";break;  
			}
	        
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.format(new Date(minuts * 1l));
			Log.i("TAG","date"+date.toString());
		}
		// A Wednesday gives "周三  " followed by the yyyy-MM-dd date; without the markers only the
		// placeholder is returned.
		return week+date;
	}


   //年~日
	public static String jsonDate2DateString3(String jsondate){
		String date = "0000年00月00日";
		
		String jsondates = StringCheckCommon.checkString(jsondate);

		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			date = sdf.format(new Date(minuts * 1l));
			Log.i("TAG","date"+date.toString());
		}
		return date;
	}



	//年~日 HH:mm:ss
	public static String jsonDate2DateString4(String jsondate){
		// The placeholder keeps the literal text HH:mm:ss when no date marker is found.
		String date = "0000年00月00日 HH:mm:ss";
		
		String jsondates = StringCheckCommon.checkString(jsondate);
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			date = sdf.format(new Date(minuts * 1l));
			Log.i("TAG","date"+date.toString());
		}
		return date;
	}




	/**
	 * 获取日期文字显示
	 * 
	 * @param jsondate
	 * @return
	 */
	public static String jsonDate2DateString6(String jsondate) {
		String date = "0000月";

		String jsondates = StringCheckCommon.checkString(jsondate);
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			// The day is two digits and comes before the unpadded month, so day 5 of month 3 gives
			// 053月.
			SimpleDateFormat sdf = new SimpleDateFormat("ddM月");
			date = sdf.format(new Date(minuts * 1l));
			
		}
		return date;
	}
	
	
	
	public static String jsonDate2DateString7(String jsondate) {
		String date = "0000年00月";

		String jsondates = StringCheckCommon.checkString(jsondate);
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			// M is not zero-padded, so month 3 shows as 3月, not 03月.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月");
			date = sdf.format(new Date(minuts * 1l));
			
		}
		return date;
	}
	
	
	
	public static String jsonDate2DateString8(String jsondate) {
		String date = "00月00日 HH:mm";

		String jsondates = StringCheckCommon.checkString(jsondate);
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			// Month and day are not zero-padded, while hours and minutes keep two digits.
			SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
			date = sdf.format(new Date(minuts * 1l));
			
		}
		return date;
	}
	

	

	

	/**
	 * 获取计算数字
	 * 
	 * @param jsondate
	 * @return
	 */
	public static String jsonDate2int(String jsondate) {
		// Returns an empty string when no date marker is found.
		String date = "";
		
		String jsondates = StringCheckCommon.checkString(jsondate);
		
		if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
			Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
			
			Long time = new Date().getTime();
			Long minutsTime = time - minuts;
			// Elapsed milliseconds since the given time are cut to whole days, then years count as
			// 365 days and months as 30 days of the remainder; e.g. 400 days gives year 1 and
			// month 35 / 30 = 1, so 1年1个月.
			int day = (int) (minutsTime / (1000l * 60 * 60 * 24));
			int year = day / 365;//年份
			int month = day % 365 / 30;//月份

			// Under a year, fewer than 30 leftover days still show 1个月, so the text never reads
			// 0个月; exactly 365 days give 1年.
			if (year == 0) {
				if(month ==0){
					date = "1个月";
				}else{
					date = month + "个月";
				}
			} else {
				if(month ==0){
					date = year + "年";
				}else{
					date = year + "年" + month + "个月";
				}
			}

		}
		return date;
	}
	
	// 时间推后若干小时
	public static String dataLaterHours(String jsondate,int much){
			String date = "0000-00-00 00:00";
			String jsondates = StringCheckCommon.checkString(jsondate);
			if (jsondates.contains("/Date(")&&jsondates.contains(")/")) {
				Long minuts=Long.parseLong(jsondates.replace("/Date(", "").replace(")/", "").trim());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// much hours are added in milliseconds before formatting, so much = 2 turns 10:30
				// into 12:30 and a negative much moves the time back.
				date = sdf.format(new Date((minuts+1000*60*60*much) * 1l));
				Log.i("TAG","date"+date.toString());
			}
			return date;
		}

}
