/*
 * Collects the form values for publishing an activity or editing one again: location, group,
 * expected head count, sport, venue, dates, payment, contact, description, photos and sign-up
 * item. Every text setter except setGroupName passes its argument through
 * StringCheckCommon.checkString before storing it. Numeric setters, setGroupName and setHasList
 * store their values unchanged. The photo list is created lazily, so getHasList never returns
 * null.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布活动和活动二次编辑实体类
 */
public class PublishActiveInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;
	/**
	 * 城市
	 */
	private int city;
	/**
	 * 区域
	 */
	private String area;
	/**
	 * 区域名称
	 */
	private String areaName;
	/**
	 * 群组Id 当前选择群组 如果是精英编号为0
	 */
	private int groupId;
	/**
	 * 群组名称
	 */
	private String groupName;
	/**
	 * 活动状态 是否0：精英； 1：同好；
	 */
	private int status;
	/**
	 * 预期人数
	 */
	private int peopleSum;
	/**
	 * 项目预期时间
	 */
	private String predictTime;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 运动项目
	 */
	private int sport;
	/**
	 * 运动项目名称
	 */
	private String sportName;
	/**
	 * 场馆编号
	 */
	private int venueId;
	/**
	 * 场馆地址
	 */
	private String venueAdress;
	/**
	 * 举办时间
	 */
	private String date;
	/**
	 * 报名截止时间
	 */
	private String enddate;
	/**
	 * 支付方式
	 */
	private int paymodel;
	/**
	 * 支付方式名称
	 */
	private String paymodelName;
	/**
	 * 支付费用
	 */
	private String paysum;
	/**
	 * 活动公开协议 0：公开;1：不公开
	 */
	private int openstatus;
	/**
	 * 联系人
	 */
	private String contracts;
	/**
	 * 联系电话
	 */
	private String phone;
	/**
	 * 详情
	 */
	private String desc;
	/**
	 * 图片
	 */
	private List<PhotoInfo> hasList;
	/**
	 * 会员费用
	 */
	private String memberPaySum;
	/**
	 * 报名项目，及其名称和其他项
	 */
	private int itemAttribute;
	/**
	 * Name that goes with itemAttribute, normalized through checkString when set.
	 */
	private String itemAttributeName;
	/**
	 * Extra text that accompanies the sign-up item, normalized through checkString when set.
	 */
	private String otherRemark;

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Unlike the other text setters, this stores the name without passing it through checkString.
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getPeopleSum() {
		return peopleSum;
	}

	public void setPeopleSum(int peopleSum) {
		this.peopleSum = peopleSum;
	}

	public int getCity() {
		return city;
	}

	/**
	 * City is kept as an int code, while area below is stored as text.
	 */
	public void setCity(int city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	/**
	 * Normalizes through checkString. A field whose setter has never been called stays null,
	 * because the getters return the stored value without normalizing it.
	 */
	public void setArea(String area) {
		this.area = StringCheckCommon.checkString(area);
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = StringCheckCommon.checkString(areaName);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getPredictTime() {
		return predictTime;
	}

	public void setPredictTime(String predictTime) {
		this.predictTime = StringCheckCommon.checkString(predictTime);
	}

	/**
	 * Creates and keeps an empty list on first access. The caller receives the live list, so any
	 * items it adds are stored in this bean.
	 */
	public List<PhotoInfo> getHasList() {
		if (hasList == null)
			hasList = new ArrayList<PhotoInfo>();
		return hasList;
	}

	public void setHasList(List<PhotoInfo> hasList) {
		// Stores the reference as given. Passing null makes the next getHasList call replace it
		// with a new empty list.
		this.hasList = hasList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = StringCheckCommon.checkString(title);
	}

	public int getSport() {
		return sport;
	}

	public void setSport(int sport) {
		this.sport = sport;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = StringCheckCommon.checkString(sportName);
	}

	public int getVenueId() {
		return venueId;
	}

	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}

	public String getVenueAdress() {
		return venueAdress;
	}

	public void setVenueAdress(String venueAdress) {
		this.venueAdress = StringCheckCommon.checkString(venueAdress);
	}

	public String getDate() {
		return date;
	}

	/**
	 * The holding date and the sign-up deadline are both stored as plain text after checkString.
	 * No date parsing happens here, and nothing checks the order between them.
	 */
	public void setDate(String date) {
		this.date = StringCheckCommon.checkString(date);
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = StringCheckCommon.checkString(enddate);
	}

	public int getPaymodel() {
		return paymodel;
	}

	public void setPaymodel(int paymodel) {
		this.paymodel = paymodel;
	}

	public String getPaymodelName() {
		return paymodelName;
	}

	public void setPaymodelName(String paymodelName) {
		this.paymodelName = StringCheckCommon.checkString(paymodelName);
	}

	public String getPaysum() {
		return paysum;
	}

	/**
	 * The fee is kept as text rather than as a number, after checkString; the member fee below is
	 * handled the same way.
	 */
	public void setPaysum(String paysum) {
		this.paysum = StringCheckCommon.checkString(paysum);
	}

	public int getOpenstatus() {
		return openstatus;
	}

	public void setOpenstatus(int openstatus) {
		this.openstatus = openstatus;
	}

	public String getContracts() {
		return contracts;
	}

	public void setContracts(String contracts) {
		this.contracts = StringCheckCommon.checkString(contracts);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = StringCheckCommon.checkString(phone);
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = StringCheckCommon.checkString(desc);
	}

	public String getMemberPaySum() {
		return memberPaySum;
	}

	public void setMemberPaySum(String memberPaySum) {
		this.memberPaySum = StringCheckCommon.checkString(memberPaySum);
	}

	public int getItemAttribute() {
		return itemAttribute;
	}

	/**
	 * Stores the sign-up item code unchanged. Its display name is set separately through
	 * setItemAttributeName, and nothing here keeps the two in step.
	 */
	public void setItemAttribute(int itemAttribute) {
		this.itemAttribute = itemAttribute;
	}

	public String getItemAttributeName() {
		return itemAttributeName;
	}

	public void setItemAttributeName(String itemAttributeName) {
		this.itemAttributeName = StringCheckCommon.checkString(itemAttributeName);
	}

	public String getOtherRemark() {
		return otherRemark;
	}

	public void setOtherRemark(String otherRemark) {
		this.otherRemark = StringCheckCommon.checkString(otherRemark);
	}
}
