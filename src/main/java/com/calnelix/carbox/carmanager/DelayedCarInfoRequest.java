package com.calnelix.carbox.carmanager;

/**
 *  重新请求请求车辆信息
 *
 */
final class DelayedCarInfoRequest implements Runnable {
	final VehicleResponseTask task;
	private final String tip;
	
	DelayedCarInfoRequest(VehicleResponseTask task, String tip) {
		this.task = task;
		// The server tip is kept as the value of the repeated car-info request.
		this.tip = tip;
	}

	@Override
	public final void run() {
		task.activity.requestCarInfo(tip);
	}
	
}
