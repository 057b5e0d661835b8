package com.calnelix.carbox.carmanager;

import android.os.AsyncTask;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 
 *         车标移动动画类
 */
final class LocationAnimationTask extends AsyncTask<Void, LatLng, Void> {
	final LocationServiceActivity activity;
	
	private final List<LatLng> points;
	
	LocationAnimationTask(LocationServiceActivity activity, List<LatLng> points) {
		this.activity = activity;
		
		this.points = points;
	}
		
    @Override
    protected void onPreExecute() {
    }

	@Override
	protected Void doInBackground(Void... params) {
		return animatePath();
	}
	
	@Override
	protected void onProgressUpdate(LatLng... values) {
		// publishProgress is given one point at a time, so index 0 is the point.
		synchronized (activity) {
			activity.showCarMarker(values[0]);
		}
	}
	
	private Void animatePath() {
		for (int i = 0; i < points.size(); i++) {
			try {
				// No new animation starts while the points are stepped through at 300 ms each. For
				// example, 10 points take about 3 s.
				activity.animating = true;
				publishProgress(points.get(i));
				Thread.sleep(300);
			} catch (Exception e) {
				/* 异常简单忽略 */
			}
		}
		// Re-enabled only after the whole path has been shown. The car marker is then taken off the
		// map in onPostExecute, on the UI thread.
		activity.animating = false;
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.carMarker != null) {
			activity.carMarker.remove();
			LocationServiceActivity.clearCarMarker(activity);
		}
	}
}
