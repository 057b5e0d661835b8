package com.calnelix.carbox.carmanager;

/**
 *  重新请求请求车辆信息
 *
 */
final class DelayedCarInfoRequest implements Runnable {
	final VehicleResponseTask outer;
	private final String method;
	
	DelayedCarInfoRequest(VehicleResponseTask vehicleResponseTask, String tiprom) {
		outer = vehicleResponseTask;
		// The server tip is kept as the method name for the repeated car-info request.
		method = tiprom;
	}

	@Override
	public final void run() {
		outer.activity.requestCarInfo(method);
	}
	
}
