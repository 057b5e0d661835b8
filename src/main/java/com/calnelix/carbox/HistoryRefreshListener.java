/*
 * Pull-to-refresh listener for the history list: pulling down does nothing, while pulling up
 * requests the next page as long as pages remain, and on the last page it disables pulling and
 * shows an end-of-list toast.
 */
package com.calnelix.carbox;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final OperationHistoryView historyView;

	HistoryRefreshListener(OperationHistoryView historyView) {
		this.historyView = historyView;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase refresh) {

	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase refresh) {
		// currentPage is zero-based, so with totalPages 3 a pull at pages 0 or 1 fetches more, and
		// at page 2 the second test disables pulling.
		if (historyView.currentPage + 1 < historyView.totalPages) {
			historyView.requestHistoryPage();
		}
		if (historyView.currentPage + 1 == historyView.totalPages) {
			refresh.setPullToRefreshEnabled(false);
			historyView.showToast("已经到达末尾");
		}
	}
}
