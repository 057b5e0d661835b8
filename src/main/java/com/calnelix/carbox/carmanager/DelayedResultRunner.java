/*
 * Deferred step of a result poll: RequestResultHandler posts it with a delay, and when run it
 * hands the same request to its activity's pollResult.
 */
package com.calnelix.carbox.carmanager;

import com.calnelix.carbox.request.BaseRequest;

final class DelayedResultRunner implements Runnable {
    private final BaseRequest request;
    final RequestResultHandler parent;

    DelayedResultRunner(RequestResultHandler parent, BaseRequest request) {
        this.parent = parent;
        this.request = request;
    }

    @Override

    public final void run() {
        parent.activity.pollResult(request);
    }
}
