/*
 * Holds one point of the location history as strings: status, timestamp, coordinates, location
 * text and a message.
 */
package com.calnelix.carbox.carmanager;

/**
 * 
 *         历史轨迹数据项
 */
final class LocationRecord {
	final LocationServiceActivity activity;
	
	public String status;
	public String timestamp;
	public String longitude;
	public String location;
	public String latitude;
	public String message;
	
	LocationRecord(LocationServiceActivity activity) {
		this.activity = activity;
	}
}
