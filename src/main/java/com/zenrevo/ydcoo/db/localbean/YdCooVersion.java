/*
 * Serializable bundle of app start data (start picture, its display setting, Android version and
 * update description) plus one version string per category. The start and update fields come back
 * exactly as stored. Each per-category getter (system, sports item, pay mode, match mode, venue
 * facility, access key, group type and challenge) passes its field through
 * StringCheckCommon.checkString before returning. Callers therefore get that helper's result
 * rather than the raw field, and this holds even when the field was never set and is null.
 */
package com.zenrevo.ydcoo.db.localbean;

import com.zenrevo.ydcoo.common.StringCheckCommon;

import java.io.Serializable;

public class YdCooVersion implements Serializable {
	private static final long serialVersionUID = 1L;
	private String startPic;
	private String androidVersion;
	private String UpdateVersionDesc;
	private String startPicDisplay;
	private String systemVersion;
	private String sportsItemVersion;
	private String payModeVersion;
	private String matchModeVersion;
	private String venueFacilityVersion;
	private String accessKeyVersion;
	private String groupTypeVersion;
	/**
	 * The only field with a non-null initial value; every other String field stays null until its
	 * setter runs.
	 */
	private String challengeVersion = "v1.1.0";

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getStartPic() {
		return startPic;
	}

	public void setStartPic(String startPic) {
		this.startPic = startPic;
	}

	public String getStartPicDisplay() {
		return startPicDisplay;
	}

	public void setStartPicDisplay(String startPicdisplay) {
		this.startPicDisplay = startPicdisplay;
	}

	public String getUpdateVersionDesc() {
		return UpdateVersionDesc;
	}

	public void setUpdateVersionDesc(String updateVersionDesc) {
		UpdateVersionDesc = updateVersionDesc;
	}

	public String getSystemVersion() {
		return StringCheckCommon.checkString(systemVersion);
	}

	/**
	 * Setters store the raw value; the check runs on each read, not on write, so the stored field
	 * can still hold null.
	 */
	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getSportsItemVersion() {
		return StringCheckCommon.checkString(sportsItemVersion);
	}

	public void setSportsItemVersion(String sportsItemVersion) {
		this.sportsItemVersion = sportsItemVersion;
	}

	public String getPayModeVersion() {
		return StringCheckCommon.checkString(payModeVersion);
	}

	public void setPayModeVersion(String payModeVersion) {
		this.payModeVersion = payModeVersion;
	}

	public String getMatchModeVersion() {
		return StringCheckCommon.checkString(matchModeVersion);
	}

	public void setMatchModeVersion(String matchModeVersion) {
		this.matchModeVersion = matchModeVersion;
	}

	public String getVenueFacilityVersion() {
		return StringCheckCommon.checkString(venueFacilityVersion);
	}

	public void setVenueFacilityVersion(String venueFacilityVersion) {
		this.venueFacilityVersion = venueFacilityVersion;
	}

	public String getAccessKeyVersion() {
		return StringCheckCommon.checkString(accessKeyVersion);
	}

	public void setAccessKeyVersion(String accessKeyVersion) {
		this.accessKeyVersion = accessKeyVersion;
	}

	public String getGroupTypeVersion() {
		return StringCheckCommon.checkString(groupTypeVersion);
	}

	public void setGroupTypeVersion(String groupTypeVersion) {
		this.groupTypeVersion = groupTypeVersion;
	}

	public String getChallengeVersion() {
		return StringCheckCommon.checkString(challengeVersion);
	}

	public void setChallengeVersion(String challengeVersion) {
		this.challengeVersion = challengeVersion;
	}
}
