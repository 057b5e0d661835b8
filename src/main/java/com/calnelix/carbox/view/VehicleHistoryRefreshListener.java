/*
 * Asks for the next inspection-history page on pull-up, and turns pulling off once the last page
 * is already shown.
 */
package com.calnelix.carbox.view;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class VehicleHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final VehicleHistoryView view;

    VehicleHistoryRefreshListener(VehicleHistoryView view) {
        this.view = view;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (this.view.currentPage + 1 < this.view.totalPages) {
            this.view.requestPage();
        }
        // The counters come from the last reply, so this tests the page already on screen. With
        // totalPages 2 and currentPage 1, no request is sent and a toast appears.
        if (this.view.currentPage + 1 == this.view.totalPages) {
            refreshView.setPullToRefreshEnabled(false);
            this.view.showToast("已经到达末尾");
        }
    }
}
