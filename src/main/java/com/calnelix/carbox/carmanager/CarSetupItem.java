/*
 * Holds one maintenance-setup row as display strings (name, mileage and days), which
 * CarSetupListAdapter shows.
 */
package com.calnelix.carbox.carmanager;

/**
 * 
 *         保养设置项类
 */
final class CarSetupItem {
	final CarSetupActivity activity;
	
	public String name;
	public String mileage;
	public String days;
	
	CarSetupItem(CarSetupActivity activity) {
		this.activity = activity;
	}
}
