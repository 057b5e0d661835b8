/*
 * Runs AppUpdater.fetchUpdateInfo on the thread started for handler code 4.
 */
package com.calnelix.carbox.sliding;

final class UpdateCheckTask implements Runnable {
	final AppUpdater owner;

	UpdateCheckTask(AppUpdater owner) {
		this.owner = owner;
	}

	@Override  
	public final void run() {
		owner.fetchUpdateInfo();
	}
}
