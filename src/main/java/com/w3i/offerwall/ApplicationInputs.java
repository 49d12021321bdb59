/*
 * Holder for an app's numeric id, name, package name and publisher user id, set and read through
 * plain accessors with no checks. An unset appId reads as 0 and unset strings as null, so callers
 * must set each field they rely on.
 */
package com.w3i.offerwall;

/**
 * The app's details for W3iPublisher.
 */
public class ApplicationInputs {
	private int appId;
	private String applicationName;
	private String packageName;
	private String publisherUserId;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPublisherUserId() {
		return publisherUserId;
	}

	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}
}
