/*
 * Describes a venue offered for choice when publishing an activity. Two setters take an Android
 * Context and derive their value from other fields: the area name from VenueArea, and the distance
 * from venueLat and venueLong. Those fields must be set first, or the derivation works from their
 * defaults of 0. The last activity date is converted through Utils.jsonDate2DateString as it is
 * stored.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.common.BeanDateChangeUtils;
import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.utils.Utils;

import java.io.Serializable;

public class PublishChoiceVenueInfo extends YdCooBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 场馆ID
	 */
	private int venueId;
	/**
	 * 场馆所在区域名称
	 */
	private String VenueAreaName;
	/**
	 * 场馆所在城市
	 */
	private int VenueCity;
	/**
	 * 场馆所在区域
	 */
	private int VenueArea;
	/**
	 * 距离
	 */
	private String distance;
	/**
	 * 场馆纬度
	 */
	private double venueLat;
	/**
	 * 场馆经度
	 */
	private double venueLong;
	/**
	 * 场馆名称
	 */
	private String venueName;
	/**
	 * 最近一次发活动的时间
	 */
	private String activeDate;

	public String getVenueAreaName() {
		return VenueAreaName;
	}

	public void setVenueAreaName(Context context) {
		// Converts the int area code to a string for the lookup; area 12 becomes "12".
		this.VenueAreaName = BeanDateChangeUtils.getAreaName(context, VenueArea + "");
	}

	public int getVenueCity() {
		return VenueCity;
	}

	public void setVenueCity(int venueCity) {
		VenueCity = venueCity;
	}

	public int getVenueArea() {
		return VenueArea;
	}

	public void setVenueArea(int venueArea) {
		VenueArea = venueArea;
	}

	public int getVenueId() {
		return venueId;
	}

	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(Context context) {
		// Reads the stored coordinates. Calling this before setVenueLat and setVenueLong measures
		// to latitude 0 and longitude 0.
		this.distance = LocationDistance.getDistance(context, venueLat, venueLong);
	}

	public double getVenueLat() {
		return venueLat;
	}

	public void setVenueLat(double venueLat) {
		this.venueLat = venueLat;
	}

	public double getVenueLong() {
		return venueLong;
	}

	public void setVenueLong(double venueLong) {
		this.venueLong = venueLong;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = StringCheckCommon.checkString(venueName);
	}

	public String getActiveDate() {
		return activeDate;
	}

	public void setActiveDate(String activeDate) {
		this.activeDate = Utils.jsonDate2DateString(activeDate);
	}
}
