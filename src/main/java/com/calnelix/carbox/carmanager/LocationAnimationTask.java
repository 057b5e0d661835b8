package com.calnelix.carbox.carmanager;

import android.os.AsyncTask;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 
 *         车标移动动画类
 */
final class LocationAnimationTask extends AsyncTask {
	final LocationServiceActivity activity;
	
	private final List points;
	
	LocationAnimationTask(LocationServiceActivity activity, List points) {
		this.activity = activity;
		
		this.points = points;
	}
		
    @Override
    protected void onPreExecute() {
    }

	@Override
	protected Object doInBackground(Object... params) {
		return animatePath();
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		// publishProgress is given a LatLng[] as its varargs array, so the cast holds and index 0
		// is the point.
		LatLng[] tLatLng = (LatLng[])values;
		synchronized (activity) {
			activity.showCarMarker(tLatLng[0]);
		}
	}
	
	private String animatePath() {
		for (int i = 0; i < points.size(); i++) {
			try {
				// Route drawing stays disabled while the points are stepped through at 300 ms
				// each. For example, 10 points take about 3 s.
				activity.routeDisabled = true;
				publishProgress(new LatLng[]{(LatLng)points.get(i)});
				Thread.sleep(300);
			} catch (Exception e) {
				/* 异常简单忽略 */
			}
		}
		// Re-enabled only after the whole path has been shown. The car marker is then taken off the
		// map in onPostExecute, on the UI thread.
		activity.routeDisabled = false;
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (activity.carMarker != null) {
			activity.carMarker.remove();
			LocationServiceActivity.clearCarMarker(activity);
		}
	}
}
