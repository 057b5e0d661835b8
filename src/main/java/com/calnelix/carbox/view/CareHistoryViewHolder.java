/*
 * Holds the date and content TextViews of one care row, stored as the row's tag.
 */
package com.calnelix.carbox.view;

import android.widget.TextView;

final class CareHistoryViewHolder {
	final CareHistoryAdapter adapter;
	
	CareHistoryViewHolder(CareHistoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView dateView;
	public TextView contentView;
}
