/*
 * Formats comma-separated price pairs into Chinese display strings: male/female per-person prices,
 * member and non-member rates, and busy/idle venue hourly rates. Each method expects a non-null
 * string containing a comma and otherwise returns an empty string, so callers get blank text
 * rather than partial values.
 */
package com.zenrevo.ydcoo.common;

import com.zenrevo.ydcoo.utils.YdStringUtils;

public class PepleSumCommon {
	/**
	 * For "30,20" this yields "男30  女20"; a one-element split such as "30," leaves the result
	 * empty.
	 */
	public static String getPepleSumName(String pepleSum){
		String pepleSumName="";
		if(pepleSum.length()>0&&pepleSum.contains(",")){
			String[] pay =pepleSum.split(",");
			if(pay.length>1){
				pepleSumName="男"+pay[0]+"  女"+pay[1];
			}
		}
		return pepleSumName;
	}

	public static String getVipSumName(String pepleSum, String vip) {
		String pepleSumName="";
		String vipPayName="";
		if(pepleSum.length()>0&&pepleSum.contains(",")){
			String[] pay =pepleSum.split(",");
			if(pay.length>1){
				pepleSumName="非会员   男"+pay[0]+"元/人  女"+pay[1]+"元/人";
			}
		}
		if(vip.length()>0&&vip.contains(",")){
			String[] pay =vip.split(",");
			if(pay.length>1){
				vipPayName="会员   男"+pay[0]+"元/人  女"+pay[1]+"元/人";
			}
		}
		// The newline is always added, so a caller gets a lone line break when neither input is
		// usable.
		return pepleSumName+"\n"+vipPayName;
	}

	public static String getPay(String pepleSum, int sex) {
		String manPay = "";
		if(pepleSum.length()>0&&pepleSum.contains(",")){
			String[] pay =pepleSum.split(",");
			if(pay.length>1){
				// sex is used directly as the index, so 0 picks the first value and 1 the second;
				// for "30,20" and sex 1 the result is "20".
				manPay=pay[sex];
			}
		}
		return manPay;
	}

	public static String getVenuePayName(String pepleSum) {
		String pepleSumName="";
		if(pepleSum.length()>0&&pepleSum.contains(",")){
			String[] pay =pepleSum.split(",");
			if(pay.length>0){
				// A range is shown only when there are two prices, the first is not "0" and the
				// two differ: "80,50" becomes "50-80元/小时", while "80,80" or "80," fall through to
				// " 80元/小时".
				if(pay.length>1&&!pay[0].equals("0")&&!(pay[1].equals(pay[0]))){
					if(YdStringUtils.isNumeric(pay[1])){
						pepleSumName=""+pay[1];
					}
					if(YdStringUtils.isNumeric(pay[0])){
						pepleSumName=pepleSumName+"-"+pay[0]+"元/小时";
					}
				}else{
					if(YdStringUtils.isNumeric(pay[0])){
						pepleSumName=" "+pay[0]+"元/小时";
					}else
					pepleSumName=" ";

				}
			}
		}
		return pepleSumName;
	}

	public static String getVenueDetailPayName(String pepleSum) {
		String pepleSumName="";
		if(pepleSum.length()>0&&pepleSum.contains(",")){
			String[] pay =pepleSum.split(",");
			if(pay.length>0){
				// Same test as the venue range, but busy price comes first: "80,50" yields " 忙时
				// 80元/小时、闲时50元/小时".
				if(pay.length>1&&!pay[0].equals("0")&&!(pay[1].equals(pay[0]))){
					if(YdStringUtils.isNumeric(pay[0])){
						pepleSumName=" 忙时 "+pay[0]+"元/小时";
					}
					if(YdStringUtils.isNumeric(pay[1])){
						pepleSumName=pepleSumName+"、闲时"+pay[1]+"元/小时";
					}
				}else{
					if(YdStringUtils.isNumeric(pay[0])){
						pepleSumName=" "+pay[0]+"元/小时";
					}else{
						pepleSumName=" ";
					}

				}
			}
		}
		return pepleSumName;
	}
}
