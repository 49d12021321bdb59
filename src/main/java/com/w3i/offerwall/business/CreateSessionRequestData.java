/*
 * A Gson-mapped data holder for the fields sent when a session is created. Each field's
 * @SerializedName string is its JSON key, so renaming a Java field leaves the wire format
 * unchanged. Changing an annotation string changes it. Boxed fields stay null until set, and Gson
 * by default leaves null fields out of its output.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.UDIDs;

/**
 * Data required to generate the CreateSessionRequest.
 */
public class CreateSessionRequestData {
	/**
	 * Once setUdids has run, this is never null, but it is null until then.
	 */
	@SerializedName("UDIDs")
	private UDIDs udids;
	/**
	 * A primitive that defaults to 0, so it is always written even if setAppId is never called.
	 */
	@SerializedName("AppId")
	private long appId;
	/**
	 * The boxed flags stay null until set; with Gson's default settings an unset flag is left out
	 * of the JSON rather than sent as false.
	 */
	@SerializedName("IsHacked")
	private Boolean isHacked;
	@SerializedName("IsOnCellular")
	private Boolean isOnCellular;
	@SerializedName("IsUsingSdk")
	private Boolean isUsingSDK;
	@SerializedName("DeviceGenerationInfo")
	private String deviceGenerationInfo;
	@SerializedName("OSVersion")
	private String osVersion;
	@SerializedName("PublisherUserId")
	private String publisherUserId;
	@SerializedName("PublisherSDKVersion")
	private String publisherSDKVersion;
	/**
	 * Kept as a plain string; no time format is parsed or checked here.
	 */
	@SerializedName("PreviousSessionEndTimeUtc")
	private String previousSessionEndTime;
	/**
	 * A null value means no previous session id, and the key is then left out of the output.
	 */
	@SerializedName("PreviousSessionId")
	private Long previousSessionId;

	public UDIDs getUdids() {
		return udids;
	}
	
	/**
	 * Rejects null up front, so a missing device id fails here rather than later during
	 * serialization.
	 */
	public void setUdids(UDIDs udids) {
		if(udids == null){
			throw new NullPointerException("UDIDs must not be null");
		}
		this.udids = udids;
	}

	public String getDeviceGenerationInfo() {
		return deviceGenerationInfo;
	}
	
	public void setDeviceGenerationInfo(String deviceInfo) {
		this.deviceGenerationInfo = deviceInfo;
	}

	public String getOsVersion() {
		return osVersion;
	}
	
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPublisherUserId() {
		return publisherUserId;
	}
	
	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}

	public String getPublisherSDKVersion() {
		return publisherSDKVersion;
	}

	public void setPublisherSDKVersion(String publisherSDKVersion) {
		this.publisherSDKVersion = publisherSDKVersion;
	}
	
	public String getPreviousSessionEndTime() {
		return previousSessionEndTime;
	}

	public void setPreviousSessionEndTime(String previousSessionEndTime) {
		this.previousSessionEndTime = previousSessionEndTime;
	}
	
	public long getAppId(){
		return appId;
	}
	
	public void setAppId(long appId){
		this.appId = appId;
	}
	
	/**
	 * Returns the boxed value; unboxing an unset flag into a boolean throws NullPointerException.
	 */
	public Boolean isHacked(){
		return isHacked;
	}
	
	public void setHacked(Boolean isHacked){
		this.isHacked = isHacked;
	}

	public Boolean isOnCellular(){
		return isOnCellular;
	}
	
	public void setOnCellular(Boolean isOnCellular){
		this.isOnCellular = isOnCellular;
	}
	
	public Boolean isUsingSDK(){
		return isUsingSDK;
	}
	
	public void setUsingSDK(Boolean isUsingSDK){
		this.isUsingSDK = isUsingSDK;
	}
	public Long getPreviousSessionId() {
		return previousSessionId;
	}
	public void setPreviousSessionId(Long previousSessionId) {
		this.previousSessionId = previousSessionId;
	}	
}
