/*
 * Holds the three text views of one history row, so HistoryAdapter can get them back from the
 * row's tag without looking them up again.
 */
package com.calnelix.carbox;

import android.widget.TextView;

final class HistoryViewHolder {
	public TextView dateText;
	public TextView diagnoseTimeText;
	public TextView contentText;
	final HistoryAdapter adapter;

	HistoryViewHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
