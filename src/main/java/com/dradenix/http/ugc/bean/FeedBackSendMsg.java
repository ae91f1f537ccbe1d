/*
 * Mutable holder for one outgoing feedback message: text, coordinates, an error log path, a city
 * id and an image URL, each read and written through a plain getter and setter pair with no
 * checks.
 */
package com.dradenix.http.ugc.bean;

/**
 * @description 待发送的反馈内容
 *
 */
public class FeedBackSendMsg {
	private String msgContent;
	/**
	 * Primitive doubles default to 0 when unset, so a message that is never given a location
	 * reports 0,0 rather than null.
	 */
	private double longitude;
	private double latitude;
	private String errorLogPath;
	private String cityID;
	private String imageUrl;

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getErrorLogPath() {
		return errorLogPath;
	}

	public void setErrorLogPath(String errorLogPath) {
		this.errorLogPath = errorLogPath;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
