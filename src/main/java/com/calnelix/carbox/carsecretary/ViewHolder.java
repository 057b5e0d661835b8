/*
 * Caches the five TextViews of one violation result row, so ViolationResultAdapter looks them up
 * once per inflated view and reuses them through the view's tag.
 */
package com.calnelix.carbox.carsecretary;

import android.widget.TextView;

final class ViewHolder {
	final ViolationQueryResultActivity activity;
  
	public TextView dateView;//日期
	public TextView fineView;//罚款
	public TextView pointsView;//扣分
	public TextView placeView;//地点
	public TextView infoView;//信息
	
	ViewHolder(ViolationQueryResultActivity activity) {
		this.activity = activity;
	}
}
