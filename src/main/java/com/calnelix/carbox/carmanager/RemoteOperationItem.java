package com.calnelix.carbox.carmanager;

/**
 * titleResId is both the displayed text and the dispatch key in RemoteOperationItemListener.
 * iconResId is passed to setTopDrawable.
 */
final class RemoteOperationItem {
    public int titleResId;
    public int iconResId;
    final RemoteOperationActivity activity;

    RemoteOperationItem(RemoteOperationActivity activity) {
        this.activity = activity;
    }
}
