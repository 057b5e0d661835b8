/*
 * Handles pull-up on the alarm-history list: it asks for the next page while one is left and turns
 * pulling off at the last.
 */
package com.calnelix.carbox.view;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

final class AlarmHistoryRefreshListener implements OnRefreshListener2 {
	final AlarmHistoryView alarmView;
	
	AlarmHistoryRefreshListener(AlarmHistoryView alarmView) {
		this.alarmView = alarmView;
	}
	
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
		
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
		boolean hasMorePages = alarmView.currentPage + 1 < alarmView.totalPages;
		
		if (hasMorePages) {
			alarmView.requestPage();
		} 
		
		// currentPage changes only when a reply arrives: with 3 pages, the pull at page 1 requests
		// page 2, and the next pull disables pulling.
		boolean isLastPage = alarmView.currentPage + 1 == alarmView.totalPages;
		
		if (isLastPage) {
			refreshView.setPullToRefreshEnabled(false);
			alarmView.showToast("已经到达末尾");
		}		
	}
}
