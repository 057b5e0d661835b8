/*
 * Holds the three TextViews of one alarm row, stored as the row's tag for reuse.
 */
package com.calnelix.carbox.view;

import android.widget.TextView;

final class AlarmHistoryViewHolder {
	final AlarmHistoryAdapter adapter;
	
	AlarmHistoryViewHolder(AlarmHistoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView dateView;
	public TextView timeView;
	public TextView contentView;
}
